/*
 * A guitar-effects screen with three mutually exclusive impulse-response buttons and their on/off
 * switch, a preset switch with three mutually exclusive effect buttons, and rate and depth
 * sliders. User actions go through the checked-change and seek listeners to presenter calls, most
 * ending in AndSend. The presenter pushes state back through the ModelingView methods below. Those
 * methods detach the affected listeners while they set widgets, so applied state is not sent back
 * out. Sizes are scaled once when the view is created, and each resume subscribes to device data
 * and asks for a refresh. The isOnOffSignal flag is shared between the preset switch and the
 * effect listeners.
 */
package com.welvirix.gapa.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;

import com.welvirix.gapa.GapaApplication;
import com.welvirix.gapa.R;
import com.welvirix.gapa.bean.ImpulseResponseBean;
import com.welvirix.gapa.ui.dialog.ConnectDialogFragment;
import com.welvirix.gapa.ui.presenter.ModelingPresenter;
import com.welvirix.gapa.ui.view.ModelingView;
import com.welvirix.gapa.util.DoubleTouch;
import com.welvirix.gapa.util.DoubleTouchListener;

import java.util.List;

/**
 * Acts both as the screen and as the ModelingView the presenter calls back into. presenter,
 * navigator and mBleControllerProvider are inherited through BaseFragment.
 */
public class ModelingFragment extends BaseFragment<ModelingView, ModelingPresenter> implements ModelingView {

    @BindArray(R.array.gm_preset_type)
    String[] presetSpDataSet;

    @BindView(R.id.blue)
    CheckBox blueBtn;
    @BindView(R.id.greenback)
    CheckBox greenBtn;
    @BindView(R.id.vintage)
    CheckBox vintageBtn;
    @BindView(R.id.tremolo)
    CheckBox tremoloBtn;
    @BindView(R.id.chorus)
    CheckBox chorusBtn;
    @BindView(R.id.flanger)
    CheckBox flangerBtn;
    @BindView(R.id.impuse_onoff)
    CheckBox irSw;
    @BindView(R.id.preset_onoff)
    CheckBox presetSw;

    @BindView(R.id.tv_gm_ir)
    TextView guitarSpeakerText;
    @BindView(R.id.tv_preset)
    TextView presetText;
    @BindView(R.id.tv_rate)
    TextView rateText;
    @BindView(R.id.tv_depth)
    TextView depthText;
    @BindView(R.id.text_rate_value)
    TextView rateValue;
    @BindView(R.id.text_depth_value)
    TextView depthValue;

    @BindView(R.id.seekbar_rate)
    SeekBar rateSeekbar;
    @BindView(R.id.seekbar_depth)
    SeekBar depthSeekbar;

    @BindView(R.id.ll_rate)
    LinearLayout rateAll;
    @BindView(R.id.ll_depth)
    LinearLayout depthAll;

    @BindView(R.id.preset_all)
    LinearLayout presetAll;
    @BindView(R.id.impuse_all)
    LinearLayout impulseAll;

    @BindColor(R.color.White)
    int enableColor;

    @BindColor(R.color.colorWidgetDisable)
    int disableColor;

    boolean isUserTouch = true;
    int irNameCountTemp = 1;
    /**
     * Set to true only while presetListener unchecks the effect buttons, so their listeners return
     * early instead of re-checking themselves.
     */
    boolean isOnOffSignal = false;

    final ConnectDialogFragment loadingDialog = ConnectDialogFragment.newInstance(ConnectDialogFragment.DIALOG_LOADING, null, null);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both calls dereference the bound view fields, so they must run after
        // super.onViewCreated. Sizing comes before listeners are attached.
        setScreenRatio();
        init();
    }

    private void setScreenRatio() {
        // These casts assume irSw, impulseAll, presetSw, presetAll, rateAll and depthAll sit
        // directly in a RelativeLayout and the others in a LinearLayout. A different parent in the
        // layout XML would throw ClassCastException.
        RelativeLayout.LayoutParams irSwParams = (RelativeLayout.LayoutParams) irSw.getLayoutParams();
        RelativeLayout.LayoutParams impulseAllParams = (RelativeLayout.LayoutParams) impulseAll.getLayoutParams();
        RelativeLayout.LayoutParams presetSwParams = (RelativeLayout.LayoutParams) presetSw.getLayoutParams();
        RelativeLayout.LayoutParams presetAllParams = (RelativeLayout.LayoutParams) presetAll.getLayoutParams();

        LinearLayout.LayoutParams vintageBtnParams = (LinearLayout.LayoutParams) vintageBtn.getLayoutParams();
        LinearLayout.LayoutParams blueBtnParams = (LinearLayout.LayoutParams) blueBtn.getLayoutParams();
        LinearLayout.LayoutParams greenBtnParams = (LinearLayout.LayoutParams) greenBtn.getLayoutParams();
        LinearLayout.LayoutParams tremoloBtnParams = (LinearLayout.LayoutParams) tremoloBtn.getLayoutParams();
        LinearLayout.LayoutParams chorusBtnParams = (LinearLayout.LayoutParams) chorusBtn.getLayoutParams();
        LinearLayout.LayoutParams flangerBtnParams = (LinearLayout.LayoutParams) flangerBtn.getLayoutParams();

        RelativeLayout.LayoutParams rateAllParams = (RelativeLayout.LayoutParams) rateAll.getLayoutParams();
        LinearLayout.LayoutParams rateSeekbarParams = (LinearLayout.LayoutParams) rateSeekbar.getLayoutParams();
        LinearLayout.LayoutParams rateValueParams = (LinearLayout.LayoutParams) rateValue.getLayoutParams();

        RelativeLayout.LayoutParams depthAllParams = (RelativeLayout.LayoutParams) depthAll.getLayoutParams();
        LinearLayout.LayoutParams depthSeekbarParams = (LinearLayout.LayoutParams) depthSeekbar.getLayoutParams();
        LinearLayout.LayoutParams depthValueParams = (LinearLayout.LayoutParams) depthValue.getLayoutParams();

        // Each size is a fixed reference number multiplied by the app-wide width or height rate,
        // then truncated by the int cast. For example, with widthRate 0.75, switchWidth is 204 *
        // 0.75 = 153 and btnWidth is 440 * 0.75 = 330.
        int switchWidth = (int) (204 * GapaApplication.widthRate);
        int switchHeight = (int) (116 * GapaApplication.heightRate);
        int btnWidth = (int) (440 * GapaApplication.widthRate);
        int btnHeight = (int) (116 * GapaApplication.heightRate);

        int panelLeftMargin = (int) (734 * GapaApplication.widthRate);
        int btnLeftMargin = (int) (40 * GapaApplication.widthRate);
        int switchLeftMargin = (int) (426 * GapaApplication.widthRate);

        int irTopMargin = (int) (332 * GapaApplication.heightRate);
        int presetTopMargin = (int) (680 * GapaApplication.heightRate);

        // The two switches share size and left margin and differ only in top margin, 332 versus
        // 680 reference units.
        irSwParams.width = switchWidth;
        irSwParams.height = switchHeight;
        irSwParams.leftMargin = switchLeftMargin;
        irSwParams.topMargin = irTopMargin;

        presetSwParams.width = switchWidth;
        presetSwParams.height = switchHeight;
        presetSwParams.leftMargin = switchLeftMargin;
        presetSwParams.topMargin = presetTopMargin;

        irSw.setLayoutParams(irSwParams);
        presetSw.setLayoutParams(presetSwParams);

        // Each panel gets the same top margin as its switch, so a switch and its button row line
        // up vertically.
        impulseAllParams.topMargin = irTopMargin;
        impulseAllParams.leftMargin = panelLeftMargin;

        presetAllParams.topMargin = presetTopMargin;
        presetAllParams.leftMargin = panelLeftMargin;

        impulseAll.setLayoutParams(impulseAllParams);
        presetAll.setLayoutParams(presetAllParams);

        vintageBtnParams.width = btnWidth;
        vintageBtnParams.height = btnHeight;
        vintageBtnParams.leftMargin = btnLeftMargin;

        blueBtnParams.width = btnWidth;
        blueBtnParams.height = btnHeight;
        blueBtnParams.leftMargin = btnLeftMargin;

        // greenBtn and tremoloBtn get width and height only; their left margin stays as the layout
        // defines it.
        greenBtnParams.width = btnWidth;
        greenBtnParams.height = btnHeight;

        vintageBtn.setLayoutParams(vintageBtnParams);
        blueBtn.setLayoutParams(blueBtnParams);
        greenBtn.setLayoutParams(greenBtnParams);

        tremoloBtnParams.width = btnWidth;
        tremoloBtnParams.height = btnHeight;

        chorusBtnParams.width = btnWidth;
        chorusBtnParams.height = btnHeight;
        chorusBtnParams.leftMargin = btnLeftMargin;

        flangerBtnParams.width = btnWidth;
        flangerBtnParams.height = btnHeight;
        flangerBtnParams.leftMargin = btnLeftMargin;

        tremoloBtn.setLayoutParams(tremoloBtnParams);
        chorusBtn.setLayoutParams(chorusBtnParams);
        flangerBtn.setLayoutParams(flangerBtnParams);

        // The rate and depth rows share height, left margin and slider width, and sit 104
        // reference units apart vertically (978 - 874).
        int panelHeight = (int) (64 * GapaApplication.heightRate);
        int pLeftMargin = (int) (674 * GapaApplication.widthRate);
        int ratePanelTopMargin = (int) (874 * GapaApplication.heightRate);
        int depthPanelTopMargin = (int) (978 * GapaApplication.heightRate);
        int seekbarWidth = (int) (1148 * GapaApplication.widthRate);

        rateAllParams.height = panelHeight;
        rateAllParams.leftMargin = pLeftMargin;
        rateAllParams.topMargin = ratePanelTopMargin;

        depthAllParams.height = panelHeight;
        depthAllParams.leftMargin = pLeftMargin;
        depthAllParams.topMargin = depthPanelTopMargin;

        rateSeekbarParams.width = seekbarWidth;
        depthSeekbarParams.width = seekbarWidth;

        rateAll.setLayoutParams(rateAllParams);
        depthAll.setLayoutParams(depthAllParams);
        rateSeekbar.setLayoutParams(rateSeekbarParams);
        depthSeekbar.setLayoutParams(depthSeekbarParams);

        // COMPLEX_UNIT_PX makes the size raw pixels scaled by the width rate, so 54 at widthRate
        // 0.5 gives 27 px. It is not a scaled sp value.
        rateValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54 * GapaApplication.widthRate));
        depthValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54 * GapaApplication.widthRate));

        int panelLValueMargin = (int) (112 * GapaApplication.widthRate);

        rateValueParams.leftMargin = panelLValueMargin;
        depthValueParams.leftMargin = panelLValueMargin;

        rateValue.setLayoutParams(rateValueParams);
        depthValue.setLayoutParams(depthValueParams);
    }

    private void init() {
        // createFromAsset reads the font files from the APK assets on every view creation.
        Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/KlavikaMedium.otf");
        Typeface regularFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/KlavikaRegular.otf");

        guitarSpeakerText.setTypeface(boldFont);
        presetText.setTypeface(boldFont);
        rateText.setTypeface(boldFont);
        depthText.setTypeface(boldFont);

        rateValue.setTypeface(regularFont);
        depthValue.setTypeface(regularFont);

        // irSw is not wired here; its listener is first attached by updateIrSwitch.
        vintageBtn.setOnCheckedChangeListener(vintageListener);
        blueBtn.setOnCheckedChangeListener(blueListener);
        greenBtn.setOnCheckedChangeListener(greenListener);
        presetSw.setOnCheckedChangeListener(presetListener);
        tremoloBtn.setOnCheckedChangeListener(tremoloListener);
        chorusBtn.setOnCheckedChangeListener(chorusListener);
        flangerBtn.setOnCheckedChangeListener(flangerListener);

        rateSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every progress change, including programmatic ones from
                // updateRate and the double-click reset. Only a user drag is passed to the
                // presenter, so a value pushed by the presenter is not sent back.
                rateValue.setText(String.format("%d", progress));
                if (fromUser) {
                    presenter.updateRateAndSend(progress, getCurrPresetType());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        depthSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same split as the rate slider: the label always follows, and only fromUser
                // changes call updateDepthAndSend.
                depthValue.setText(String.format("%d", progress));
                if (fromUser) {
                    presenter.updateDepthAndSend(progress, getCurrPresetType());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Of the DoubleTouch callbacks, only onDoubleClick acts.
        rateSeekbar.setOnTouchListener(new DoubleTouch(new DoubleTouchListener() {
            @Override
            public void onDoubleClick(View v) {
                // A double click on an enabled slider resets it to 0 in every branch, whichever
                // effect is checked. The explicit send is needed because setProgress(0) reports
                // fromUser false, or nothing at all if progress is already 0, so the seek listener
                // would not send.
                if (rateSeekbar.isEnabled()) {
                    if (tremoloBtn.isChecked()) {
                        rateSeekbar.setProgress(0);
                        presenter.updateRateAndSend(0, getCurrPresetType());
                    } else if (chorusBtn.isChecked()) {
                        rateSeekbar.setProgress(0);
                        presenter.updateRateAndSend(0, getCurrPresetType());
                    } else {
                        rateSeekbar.setProgress(0);
                        presenter.updateRateAndSend(0, getCurrPresetType());
                    }
                }
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }

            @Override
            public void onSingleClick(View v) {

            }
        }));
        depthSeekbar.setOnTouchListener(new DoubleTouch(new DoubleTouchListener() {
            @Override
            public void onDoubleClick(View v) {
                // Mirrors the rate reset: on an enabled slider, depth goes to 0 and 0 is sent with
                // the current preset type.
                if (depthSeekbar.isEnabled()) {
                    if (tremoloBtn.isChecked()) {
                        depthSeekbar.setProgress(0);
                        presenter.updateDepthAndSend(0, getCurrPresetType());
                    } else if (chorusBtn.isChecked()) {
                        depthSeekbar.setProgress(0);
                        presenter.updateDepthAndSend(0, getCurrPresetType());
                    } else {
                        depthSeekbar.setProgress(0);
                        presenter.updateDepthAndSend(0, getCurrPresetType());
                    }
                }
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }

            @Override
            public void onSingleClick(View v) {

            }
        }));
    }

    /**
     * Turning off passes -1 to updateIrSpinner, which matches no case there and so only unchecks
     * all three IR buttons. Turning on leaves the selection to the presenter.
     */
    private void setIrSpEnable(boolean enable) {
        if (!enable) {
            updateIrSpinner(-1);
        } else {
            presenter.updateSpinner();
        }
    }

    /**
     * Only the rate and depth sliders are affected; the effect buttons stay enabled.
     */
    private void setPresetEnable(boolean enable) {
        setSeekbarEnable(enable);
    }

    private void showLoadingDialog() {
        // showNow adds the dialog right away, and it is dismissed after 2 seconds whatever the
        // device has replied, also while the app is in the background; once Android has destroyed
        // the screen, there is nothing left to dismiss. The same dialog instance is reused on
        // every IR change.
        loadingDialog.showNow(getFragmentManager(), "LOADING");
        // The Handler binds to the calling thread's Looper, which is the main thread because this
        // runs from checked-change callbacks. The isAdded check skips the dismiss when the dialog
        // is already gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isAdded()) {
                    loadingDialog.dismissAllowingStateLoss();
                }
            }
        }, 2 * 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        navigator.changeTitle("CHANNEL 3 GUITAR FX", R.mipmap.icon_modeling);
        // Subscribing comes first, then the two refresh requests, so state is reloaded each time
        // the screen returns to the foreground.
        presenter.subscribeDeviceDataHandler();
        presenter.updateUI();
        presenter.updatePresetPanel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guitar_modeling;
    }

    @Override
    public ModelingPresenter createPresenter() {
        // A new presenter gets the BLE controller from the provider and the navigator from the
        // base class.
        return new ModelingPresenter(mBleControllerProvider.getBleController(), navigator);
    }

    @Override
    public int getCurrPresetType() {
        // The checks run in order and the later ones win. If tremolo and chorus were both checked,
        // the result would be CHORUS. With nothing checked it stays PRESET_OFF.
        int currPresetType = ModelingPresenter.PRESET_OFF;
        if (tremoloBtn.isChecked()) {
            currPresetType = ModelingPresenter.PRESET_TYPE_TREMOLO;
        }
        if (chorusBtn.isChecked()) {
            currPresetType = ModelingPresenter.PRESET_TYPE_CHORUS;
        }
        if (flangerBtn.isChecked()) {
            currPresetType = ModelingPresenter.PRESET_TYPE_FLANGE;
        }
        return currPresetType;
    }

    @Override
    public void updateIrNameList(List<ImpulseResponseBean> irNameList) {
    }

    @Override
    public void updateIrSwitch(boolean on) {
        // With the listener detached, setChecked does not reach updateIrSwitchAndSend, so applying
        // a pushed state is not echoed. The IR buttons are still enabled or cleared through
        // setIrSpEnable.
        irSw.setOnCheckedChangeListener(null);
        irSw.setChecked(on);
        setIrSpEnable(on);
        // Reattaching here is also what first installs the IR switch listener, since init does
        // not.
        irSw.setOnCheckedChangeListener(listener);
    }

    @Override
    public void updateIrSpinner(int sltIrType) {
        // The IR listeners are detached so clearing and checking do not send types, show the
        // loading dialog, or trigger the re-check logic that keeps one button checked.
        vintageBtn.setOnCheckedChangeListener(null);
        blueBtn.setOnCheckedChangeListener(null);
        greenBtn.setOnCheckedChangeListener(null);
        clearAllIrButton();
        // The mapping matches what the listeners send: 1 is green, 2 is blue, 3 is vintage. Any
        // other value, such as the -1 from setIrSpEnable, leaves all three unchecked.
        switch (sltIrType) {
            case 1:
                greenBtn.setChecked(true);
                break;
            case 2:
                blueBtn.setChecked(true);
                break;
            case 3:
                vintageBtn.setChecked(true);
                break;
        }
        vintageBtn.setOnCheckedChangeListener(vintageListener);
        blueBtn.setOnCheckedChangeListener(blueListener);
        greenBtn.setOnCheckedChangeListener(greenListener);
    }

    @Override
    public void updatePresetSpinner(int presetType) {
        // All four preset listeners are detached, so nothing is sent while the pushed state is
        // applied. presetSw is also covered, so setChecked(true) on it does not reload lastPreset.
        tremoloBtn.setOnCheckedChangeListener(null);
        chorusBtn.setOnCheckedChangeListener(null);
        flangerBtn.setOnCheckedChangeListener(null);
        presetSw.setOnCheckedChangeListener(null);
        // The numbering here differs from getCurrPresetType and from the values the listeners
        // send: 0, 1 and 2 select tremolo, chorus and flanger, while 3 only disables the sliders.
        // For example, presetType 1 checks chorus, but checking chorus by hand sends 2.
        // The effect buttons are cleared first, so a button checked earlier does not stay checked
        // beside the new one.
        if (presetType >= 0 && presetType < 3) {
            setPresetEnable(true);
            presetSw.setChecked(true);
            tremoloBtn.setChecked(false);
            chorusBtn.setChecked(false);
            flangerBtn.setChecked(false);
        } else if (presetType == 3) {
            setPresetEnable(false);
        }
        // For a presetType of 3 or any value outside 0..3, no case matches, so the effect buttons
        // keep whatever state they had.
        switch (presetType) {
            case 2:
                flangerBtn.setChecked(true);
                break;
            case 1:
                chorusBtn.setChecked(true);
                break;
            case 0:
                tremoloBtn.setChecked(true);
                break;
        }
        tremoloBtn.setOnCheckedChangeListener(tremoloListener);
        chorusBtn.setOnCheckedChangeListener(chorusListener);
        flangerBtn.setOnCheckedChangeListener(flangerListener);
        presetSw.setOnCheckedChangeListener(presetListener);
    }

    @Override
    public void updateRate(int rate) {
        // SeekBar clamps out-of-range values to its own range. The resulting onProgressChanged
        // reports fromUser false, so only the label changes.
        rateSeekbar.setProgress(rate);
    }

    @Override
    public void updateDepth(int depth) {
        depthSeekbar.setProgress(depth);
    }

    private void setSeekbarEnable(boolean enable) {
        rateSeekbar.setEnabled(enable);
        depthSeekbar.setEnabled(enable);
    }

    /**
     * Runs only for user or code changes to irSw made while it is attached. It sends the new
     * state, then enables or clears the IR buttons.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.updateIrSwitchAndSend(isChecked);
            // On off, this goes through updateIrSpinner(-1), which detaches the IR listeners
            // first, so the cleared buttons do not re-check themselves.
            setIrSpEnable(isChecked);
        }
    };

    private CompoundButton.OnCheckedChangeListener presetListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int type;
            // On, the effect comes from the lastPreset preference that the effect listeners save,
            // defaulting to tremolo. Off always sends PRESET_OFF. No effect button is checked here
            // directly.
            if (isChecked) {
                type = GapaApplication.getPreferences().getInt("lastPreset", ModelingPresenter.PRESET_TYPE_TREMOLO);
            } else {
                type = ModelingPresenter.PRESET_OFF;
            }
            presenter.updatePresetMode(type);
            presenter.updatePresetSwitchAndSend(isChecked, type);
            presenter.updatePresetPanel();
            setPresetEnable(isChecked);
            // Each uncheck below fires that button's listener. With isOnOffSignal true, it returns
            // before its rule that the last checked button re-checks itself, so all three can end
            // up unchecked.
            if (!isChecked) {
                isOnOffSignal = true;
                if (tremoloBtn.isChecked()) {
                    tremoloBtn.setChecked(false);
                }
                if (chorusBtn.isChecked()) {
                    chorusBtn.setChecked(false);
                }
                if (flangerBtn.isChecked()) {
                    flangerBtn.setChecked(false);
                }
                isOnOffSignal = false;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener vintageListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the other two first fires their listeners with isChecked false. Because
            // this button is already checked, their all-unchecked test fails and they stay off. A
            // button that is already unchecked fires nothing.
            if (isChecked) {
                blueBtn.setChecked(false);
                greenBtn.setChecked(false);
                // 3 is the vintage code that updateIrSpinner maps back to vintageBtn.
                presenter.updateIrTypeAndSend(3);
                // Choosing a type while the switch is off turns it on. If its listener is
                // attached, that also sends updateIrSwitchAndSend(true) and calls
                // presenter.updateSpinner, after the type has been sent.
                if (!irSw.isChecked()) {
                    irSw.setChecked(true);
                }
                showLoadingDialog();
            } else {
                // Tapping the only checked button re-checks it with the listener detached, so one
                // IR type stays selected and nothing is sent.
                if (!blueBtn.isChecked() && !greenBtn.isChecked()) {
                    vintageBtn.setOnCheckedChangeListener(null);
                    vintageBtn.setChecked(true);
                    vintageBtn.setOnCheckedChangeListener(this);
                }
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener blueListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                vintageBtn.setChecked(false);
                greenBtn.setChecked(false);
                // 2 is the blue code, matching case 2 in updateIrSpinner.
                presenter.updateIrTypeAndSend(2);
                if (!irSw.isChecked()) {
                    irSw.setChecked(true);
                }
                showLoadingDialog();
            } else {
                // Same rule as vintage: blue cannot be the last button unchecked by a tap.
                if (!vintageBtn.isChecked() && !greenBtn.isChecked()) {
                    blueBtn.setOnCheckedChangeListener(null);
                    blueBtn.setChecked(true);
                    blueBtn.setOnCheckedChangeListener(this);
                }
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener greenListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                vintageBtn.setChecked(false);
                blueBtn.setChecked(false);
                // 1 is the green code, matching case 1 in updateIrSpinner.
                presenter.updateIrTypeAndSend(1);
                if (!irSw.isChecked()) {
                    irSw.setChecked(true);
                }
                showLoadingDialog();
            } else {
                // Same rule as vintage: green cannot be the last button unchecked by a tap.
                if (!blueBtn.isChecked() && !vintageBtn.isChecked()) {
                    greenBtn.setOnCheckedChangeListener(null);
                    greenBtn.setChecked(true);
                    greenBtn.setOnCheckedChangeListener(this);
                }
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener tremoloListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Tapping chorus while tremolo is on runs as follows. Chorus is checked, then
            // tremoloBtn.setChecked(false) runs tremoloListener(false); chorus is checked, so
            // nothing happens. Only then is CHORUS sent. The same order holds here for tremolo.
            if (isChecked) {
                chorusBtn.setChecked(false);
                flangerBtn.setChecked(false);
                // Mode, switch state and panel are updated as in presetListener, with the type
                // fixed to tremolo. presetSw itself is not changed here.
                presenter.updatePresetMode(ModelingPresenter.PRESET_TYPE_TREMOLO);
                presenter.updatePresetSwitchAndSend(true, ModelingPresenter.PRESET_TYPE_TREMOLO);
                presenter.updatePresetPanel();
                setPresetEnable(true);
                // apply() writes asynchronously. presetListener reads this key to restore the
                // effect when the preset switch is turned back on.
                GapaApplication.getPreferences().edit().putInt("lastPreset", ModelingPresenter.PRESET_TYPE_TREMOLO).apply();
            } else {
                // During presetListener's switch-off, the uncheck is accepted as is.
                if (isOnOffSignal) return;
                // A tap on the only checked effect button re-checks it silently, so an effect can
                // be deselected only through the preset switch.
                if (!chorusBtn.isChecked() && !flangerBtn.isChecked()) {
                    tremoloBtn.setOnCheckedChangeListener(null);
                    tremoloBtn.setChecked(true);
                    tremoloBtn.setOnCheckedChangeListener(this);
                }
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener chorusListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                tremoloBtn.setChecked(false);
                flangerBtn.setChecked(false);
                // Same sequence as tremolo, with the chorus type used for mode, send and the saved
                // lastPreset.
                presenter.updatePresetMode(ModelingPresenter.PRESET_TYPE_CHORUS);
                presenter.updatePresetSwitchAndSend(true, ModelingPresenter.PRESET_TYPE_CHORUS);
                presenter.updatePresetPanel();
                setPresetEnable(true);
                GapaApplication.getPreferences().edit().putInt("lastPreset", ModelingPresenter.PRESET_TYPE_CHORUS).apply();
            } else {
                // The early return and the re-check rule work as they do for tremolo.
                if (isOnOffSignal) return;
                if (!tremoloBtn.isChecked() && !flangerBtn.isChecked()) {
                    chorusBtn.setOnCheckedChangeListener(null);
                    chorusBtn.setChecked(true);
                    chorusBtn.setOnCheckedChangeListener(this);
                }
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener flangerListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                chorusBtn.setChecked(false);
                tremoloBtn.setChecked(false);
                // Same sequence as tremolo, with the flanger type used for mode, send and the
                // saved lastPreset.
                presenter.updatePresetMode(ModelingPresenter.PRESET_TYPE_FLANGE);
                presenter.updatePresetSwitchAndSend(true, ModelingPresenter.PRESET_TYPE_FLANGE);
                presenter.updatePresetPanel();
                setPresetEnable(true);
                GapaApplication.getPreferences().edit().putInt("lastPreset", ModelingPresenter.PRESET_TYPE_FLANGE).apply();
            } else {
                // The early return and the re-check rule work as they do for tremolo.
                if (isOnOffSignal) return;
                if (!chorusBtn.isChecked() && !tremoloBtn.isChecked()) {
                    flangerBtn.setOnCheckedChangeListener(null);
                    flangerBtn.setChecked(true);
                    flangerBtn.setOnCheckedChangeListener(this);
                }
            }
        }
    };

    /**
     * With the IR listeners attached, unchecking the only checked button would re-check it, so all
     * three are left clear only when the listeners are detached, as updateIrSpinner does.
     */
    public void clearAllIrButton() {
        vintageBtn.setChecked(false);
        blueBtn.setChecked(false);
        greenBtn.setChecked(false);
    }

}
