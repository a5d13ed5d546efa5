/*
 * Karaoke settings screen with two matching control groups, one marked aux and one marked bt, each
 * with a key-shift seek bar and a vocal-cancellation switch, plus a bt balance slider. After the
 * views are bound, onViewCreated scales every control to the screen and installs listeners. User
 * changes go to the KaraokePresenter, which pushes device state back through the KaraokeView
 * update methods. Updates from the presenter are not sent back: seek bars send only when fromUser
 * is true, and the vocal switches detach their listener while being set. The presenter's
 * device-data handler is subscribed only between onResume and onPause.
 */
package com.welvirix.gapa.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.welvirix.gapa.GapaApplication;
import com.welvirix.gapa.R;
import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.ui.presenter.KaraokePresenter;
import com.welvirix.gapa.ui.view.KaraokeView;
import com.welvirix.gapa.util.DoubleClick;
import com.welvirix.gapa.util.DoubleTouch;
import com.welvirix.gapa.util.DoubleTouchListener;

public class KaraokeFragment extends BaseFragment<KaraokeView, KaraokePresenter> implements KaraokeView {

    @BindView(R.id.fl_karaoke_aux)
    FrameLayout flKaraokeAux;

    @BindView(R.id.ll_karaoke_bt_balance)
    LinearLayout llBtBalance;

    @BindView(R.id.sb_bt_balance)
    SeekBar sbBtBalance;


    @BindView(R.id.seekbar_aux_key_shift)
    SeekBar auxKeyShiftSeekbar;
    @BindView(R.id.seekbar_bt_key_shift)
    SeekBar btKeyShiftSeekbar;
    @BindView(R.id.switch_aux_vocal_cancellation)
    CheckBox auxVocalSwitch;
    @BindView(R.id.switch_bt_vocal_cancellation)
    CheckBox btVocalSwitch;

    @BindView(R.id.tv_bt_balance_master)
    TextView btBalanceMasterText;
    @BindView(R.id.tv_bt_balance_slave)
    TextView btBalanceSlaveText;

    @BindView(R.id.text_aux_keyshift)
    TextView auxKeyText;
    @BindView(R.id.text_bt_keyshift)
    TextView btKeyText;


    private boolean userTouch;

    @BindView(R.id.aux_title)
    TextView auxTitle;

    @BindView(R.id.bt_title)
    TextView btTitle;

    @BindView(R.id.aux_vocal)
    TextView auxVocal;

    @BindView(R.id.bt_vocal)
    TextView btVocal;

    @BindView(R.id.aux_tran)
    TextView auxTran;

    @BindView(R.id.bt_tran)
    TextView btTran;

    @BindView(R.id.aux_layout)
    LinearLayout auxLayout;

    @BindView(R.id.bt_layout)
    LinearLayout btLayout;

    @BindView(R.id.aux_back)
    FrameLayout auxBack;
    @BindView(R.id.bt_back)
    FrameLayout btBack;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置屏幕适配
        setScreenRatio();

        //设置UI样式
        init();
    }

    /**
     * 设置屏幕适配
     */
    private void setScreenRatio(){
        // Each cast assumes the view's parent type: the vocal switches, aux/bt layouts and back
        // frames sit in FrameLayouts, and the key seek bars and texts sit in LinearLayouts. A
        // different parent would throw ClassCastException here.
        FrameLayout.LayoutParams auxCancellationLayoutParams = (FrameLayout.LayoutParams) auxVocalSwitch.getLayoutParams();
        FrameLayout.LayoutParams btCancellationLayoutParams = (FrameLayout.LayoutParams) btVocalSwitch.getLayoutParams();

        FrameLayout.LayoutParams auxLinearLayoutParams = (FrameLayout.LayoutParams) auxLayout.getLayoutParams();
        FrameLayout.LayoutParams btLinearLayoutParams = (FrameLayout.LayoutParams) btLayout.getLayoutParams();

        LinearLayout.LayoutParams auxSeekBarLinearLayoutParams = (LinearLayout.LayoutParams) auxKeyShiftSeekbar.getLayoutParams();
        LinearLayout.LayoutParams btSeekBarLinearLayoutParams = (LinearLayout.LayoutParams) btKeyShiftSeekbar.getLayoutParams();

        LinearLayout.LayoutParams auxTextViewLinearLayoutParams = (LinearLayout.LayoutParams) auxKeyText.getLayoutParams();
        LinearLayout.LayoutParams btTextViewLinearLayoutParams = (LinearLayout.LayoutParams) btKeyText.getLayoutParams();

        FrameLayout.LayoutParams auxBackFrameLayoutParams = (FrameLayout.LayoutParams) auxBack.getLayoutParams();
        FrameLayout.LayoutParams btBackFrameLayoutParams = (FrameLayout.LayoutParams) btBack.getLayoutParams();

        // Sizes are fixed values multiplied by the application's width or height rate and
        // truncated to int. For example, with a widthRate of 0.5 the left margin 1886 becomes 943
        // and the width 204 becomes 102.
        int cancellationLeftMargin = (int) (1886 * GapaApplication.widthRate);
        int cancellationWidth = (int) (204 * GapaApplication.widthRate);
        int cancellationHeight = (int)(116 * GapaApplication.heightRate);
        int auxCancellationTopMargin = (int)(286 * GapaApplication.heightRate);
        // The aux and bt switches share size and left margin and differ only in top margin, 286
        // versus 630 before scaling.
        int btCancellationTopMargin = (int)(630 * GapaApplication.heightRate);
        auxCancellationLayoutParams.leftMargin = cancellationLeftMargin;
        auxCancellationLayoutParams.topMargin = auxCancellationTopMargin;
        auxCancellationLayoutParams.width = cancellationWidth;
        auxCancellationLayoutParams.height = cancellationHeight;
        btCancellationLayoutParams.leftMargin = cancellationLeftMargin;
        btCancellationLayoutParams.topMargin = btCancellationTopMargin;
        btCancellationLayoutParams.width = cancellationWidth;
        btCancellationLayoutParams.height = cancellationHeight;
        // Setting the params again makes the view request a new layout with the changed values.
        auxVocalSwitch.setLayoutParams(auxCancellationLayoutParams);
        btVocalSwitch.setLayoutParams(btCancellationLayoutParams);

        int backWidth = (int)(1688 * GapaApplication.widthRate);
        int backHeight = (int)(296 * GapaApplication.heightRate);
        int backLeftMargin = (int)(436 * GapaApplication.widthRate);
        int auxBackTopMargin = (int)(258 * GapaApplication.heightRate);
        int btBackTopMargin = (int)(602 * GapaApplication.heightRate);

        auxBackFrameLayoutParams.width = backWidth;
        auxBackFrameLayoutParams.height = backHeight;
        auxBackFrameLayoutParams.leftMargin = backLeftMargin;
        auxBackFrameLayoutParams.topMargin = auxBackTopMargin;
        btBackFrameLayoutParams.width = backWidth;
        btBackFrameLayoutParams.height = backHeight;
        btBackFrameLayoutParams.leftMargin = backLeftMargin;
        btBackFrameLayoutParams.topMargin = btBackTopMargin;
        auxBack.setLayoutParams(auxBackFrameLayoutParams);
        btBack.setLayoutParams(btBackFrameLayoutParams);


        int layoutHeight = (int)(64 * GapaApplication.heightRate);
        int layoutLeftMargin = (int)(754 * GapaApplication.widthRate);
        int auxTopMargin = (int)(438 * GapaApplication.heightRate);
        int btTopMargin = (int)(782 * GapaApplication.heightRate);
        auxLinearLayoutParams.height = layoutHeight;
        auxLinearLayoutParams.leftMargin = layoutLeftMargin;
        auxLinearLayoutParams.topMargin = auxTopMargin;
        btLinearLayoutParams.height = layoutHeight;
        btLinearLayoutParams.leftMargin = layoutLeftMargin;
        btLinearLayoutParams.topMargin = btTopMargin;
        auxLayout.setLayoutParams(auxLinearLayoutParams);
        btLayout.setLayoutParams(btLinearLayoutParams);

        int seekbarWidth = (int)(1212 * GapaApplication.widthRate);
        auxSeekBarLinearLayoutParams.width = seekbarWidth;
        btSeekBarLinearLayoutParams.width = seekbarWidth;

        auxKeyShiftSeekbar.setLayoutParams(auxSeekBarLinearLayoutParams);
        btKeyShiftSeekbar.setLayoutParams(btSeekBarLinearLayoutParams);


        // Text size is scaled by the width rate and passed in raw pixels, so the scaled value is
        // not scaled again by font density.
        int textViewTextSize = (int)(54 * GapaApplication.widthRate);

        auxKeyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewTextSize);
        btKeyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewTextSize);
        int marginLeft = (int)(3 * GapaApplication.widthRate);
        auxTextViewLinearLayoutParams.leftMargin = marginLeft;
        btTextViewLinearLayoutParams.leftMargin = marginLeft;

        auxKeyText.setLayoutParams(auxTextViewLinearLayoutParams);
        btKeyText.setLayoutParams(btTextViewLinearLayoutParams);

        // Only the double-click callback does anything. It recentres the key shift at progress 6
        // and sends 100, which matches what dragging to 6 would send, since (int)(6 * 16.7) is
        // 100.
        auxBack.setOnClickListener(new DoubleClick(new DoubleTouchListener(){
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                // setProgress here reports fromUser as false, so the change listener only updates
                // the text, and the explicit send below is needed.
                auxKeyShiftSeekbar.setProgress(6);
                presenter.updateAuxKeyShiftAndSend(100);
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));

        // The seek bar itself gets the same double-tap reset through a touch listener, in addition
        // to the tap on its back frame.
        auxKeyShiftSeekbar.setOnTouchListener(new DoubleTouch(new DoubleTouchListener(){
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                auxKeyShiftSeekbar.setProgress(6);
                presenter.updateAuxKeyShiftAndSend(100);
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));

        // The bt group mirrors the aux reset, sending through the bt key-shift method instead.
        btBack.setOnClickListener(new DoubleClick(new DoubleTouchListener(){
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                btKeyShiftSeekbar.setProgress(6);
                presenter.updateBluetoothKeyShiftAndSend(100);
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));

        btKeyShiftSeekbar.setOnTouchListener(new DoubleTouch(new DoubleTouchListener(){
            @Override
            public void onSingleClick(View v) {
            }

            @Override
            public void onDoubleClick(View v) {
                btKeyShiftSeekbar.setProgress(6);
                presenter.updateBluetoothKeyShiftAndSend(100);
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_karaoke;
    }

    /**
     * Offset subtracted from progress to show a signed key shift. It is computed from the aux seek
     * bar's max only and used for both key bars, so both bars need the same max.
     */
    private int seekbarCenterValue;

    /**
     * 初始化
     */
    private void init() {

        // createFromAsset throws if a font asset is missing, so these paths must match files in
        // the assets folder.
        Typeface titleFont =Typeface.createFromAsset(getContext().getAssets(), "fonts/KlavikaBold.otf");
        Typeface subTitleFont =Typeface.createFromAsset(getContext().getAssets(), "fonts/KlavikaMedium.otf");
        Typeface contentFont =Typeface.createFromAsset(getContext().getAssets(), "fonts/KlavikaRegular.otf");

        auxTitle.setTypeface(titleFont);
        btTitle.setTypeface(titleFont);

        auxVocal.setTypeface(subTitleFont);
        btVocal.setTypeface(subTitleFont);
        auxTran.setTypeface(subTitleFont);
        btTran.setTypeface(subTitleFont);

        auxKeyText.setTypeface(contentFont);
        btKeyText.setTypeface(contentFont);

        // Stereo is tested first, so if both stereo and mono report true, the stereo layout wins:
        // the aux group is hidden and the balance row shown. Mono hides both, and otherwise only
        // the aux group shows.
        if (GuitarSetting.getMasterInstance().getStereoStatus()) {
            flKaraokeAux.setVisibility(View.GONE);
            llBtBalance.setVisibility(View.VISIBLE);
        } else if (GuitarSetting.getMasterInstance().getMonoStatus()) {
            flKaraokeAux.setVisibility(View.GONE);
            llBtBalance.setVisibility(View.GONE);
        } else {
            flKaraokeAux.setVisibility(View.VISIBLE);
            llBtBalance.setVisibility(View.GONE);
        }

        // Integer division: a max of 12 gives 6, and a max of 13 also gives 6.
        seekbarCenterValue = auxKeyShiftSeekbar.getMax() / 2;
        auxKeyShiftSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // At the centre the text is a plain 0. Elsewhere %+d forces a sign, so with a
                // centre of 6, progress 8 shows +2 and progress 3 shows -3.
                if (progress == seekbarCenterValue) {
                    auxKeyText.setText(String.format("%d", progress - seekbarCenterValue));
                } else {
                    auxKeyText.setText(String.format("%+d", progress - seekbarCenterValue));
                }

                // Only user drags are sent. The raw progress, not the signed offset, is scaled by
                // 16.7 and truncated, so progress 12 sends 200 and progress 0 sends 0.
                if (fromUser) {
                    presenter.updateAuxKeyShiftAndSend((int) (progress * 16.7));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                userTouch = false;
            }
        });
        btKeyShiftSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same display rule as the aux bar, using the centre value taken from the aux bar.
                if (progress == seekbarCenterValue) {
                    btKeyText.setText(String.format("%d", progress - seekbarCenterValue));
                } else {
                    btKeyText.setText(String.format("%+d", progress - seekbarCenterValue));
                }

                if (fromUser) {
                    presenter.updateBluetoothKeyShiftAndSend((int) (progress * 16.7));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                userTouch = false;
            }
        });

        sbBtBalance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both labels use progress / 2 with integer division, so progress 60 shows 30% and
                // 70%, and progress 101 shows 50% and 50%.
                btBalanceMasterText.setText(String.valueOf(progress / 2) + "%");
                btBalanceSlaveText.setText(String.valueOf(100 - progress / 2) + "%");

                if (fromUser) {
                    // Progress from 95 to 105 inclusive is sent as exactly 100, a dead band around
                    // 100. The labels above still show the unsnapped value.
                    if (progress < 95 || progress > 105) {
                        presenter.updateBluetoothBalanceAndSend(progress);
                    } else {
                        presenter.updateBluetoothBalanceAndSend(100);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                userTouch = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing in onResume and unsubscribing in onPause keeps the presenter's device-data
        // handler active only while the screen is in the foreground. updateUI then refreshes the
        // controls from the presenter.
        navigator.changeTitle("CHANNEL 4 KARAOKE", R.mipmap.icon_karaoke);
        presenter.subscribeDeviceDataHandler();
        presenter.updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unSubscribeDeviceDataHandler();
    }

    @Override
    public KaraokePresenter createPresenter() {
        // The presenter is built from the controller supplied by mBleControllerProvider and from
        // navigator, so both must be available when createPresenter is called.
        return new KaraokePresenter(mBleControllerProvider.getBleController(), navigator);
    }

    @Override
    public void updateAuxKeyShift(int progress) {
        // Called by the presenter. setProgress fires the change listener with fromUser false, so
        // the label updates but nothing is sent back.
        auxKeyShiftSeekbar.setProgress(progress);
    }

    @Override
    public void updateBTKeyShift(int progress) {
        btKeyShiftSeekbar.setProgress(progress);
    }

    @Override
    public void updateBalance(int progress){sbBtBalance.setProgress(progress);}

    @Override
    public void updateAuxVocalCancellation(boolean isActive) {
        // The listener is removed while the checked state is set, so a device-driven update is not
        // echoed back to the presenter. In this class the listener is attached only here, so a
        // switch starts reporting user toggles after its first update.
        auxVocalSwitch.setOnCheckedChangeListener(null);
        auxVocalSwitch.setChecked(isActive);
        auxVocalSwitch.setOnCheckedChangeListener(listener);
    }

    @Override
    public void updateBtVocalCancellation(boolean isActive) {
        btVocalSwitch.setOnCheckedChangeListener(null);
        btVocalSwitch.setChecked(isActive);
        btVocalSwitch.setOnCheckedChangeListener(listener);
    }

    /**
     * Shared by both vocal switches. It picks the send method by the button's view id, and any
     * other id is ignored.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.switch_aux_vocal_cancellation:
                    presenter.updateAuxVocalCancellationAndSend(isChecked);
                    break;
                case R.id.switch_bt_vocal_cancellation:
                    presenter.updateBtVocalCancellationAndSend(isChecked);
                    break;
            }
        }
    };
}
