/*
 * Builds the per-channel tone screen, with treble, bass and reverb sliders, an optional stereo
 * balance slider and a feedback-cancellation checkbox, and passes user changes to a
 * BalancePresenter. The channel index comes in through the fragment arguments and decides the
 * title, which rows are shown and where they are placed, using design pixel values scaled by the
 * GapaApplication width and height rates. Slider moves from the user are snapped or clamped and
 * then sent through the presenter. Values coming back from the presenter through the BalanceView
 * methods are applied to the sliders only while no slider is being dragged. The presenter is
 * subscribed to device data in onResume and unsubscribed in onPause.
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
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.welvirix.gapa.GapaApplication;
import com.welvirix.gapa.R;
import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.ui.presenter.BalancePresenter;
import com.welvirix.gapa.ui.view.BalanceView;
import com.welvirix.gapa.util.DoubleClick;
import com.welvirix.gapa.util.DoubleTouch;
import com.welvirix.gapa.util.DoubleTouchListener;

/**
 * Acts as both the screen and the BalanceView that its own presenter drives, so presenter
 * callbacks land directly on the bound widgets below.
 */
public class BalanceFragment extends BaseFragment<BalanceView, BalancePresenter> implements BalanceView {
    /**
     * Channel indices passed to newInstance; init switches on them, and any other value leaves the
     * title unset and applies no row layout.
     */
    public static final int BALANCE_CH1 = 0;
    public static final int BALANCE_CH2 = 1;
    public static final int BALANCE_GUITAR = 2;
    public static final int BALANCE_AUX = 3;
    public static final int BALANCE_BLUETOOTH = 4;
    /**
     * Bundle key under which newInstance stores the channel index and onCreate reads it back.
     */
    private static final String BALANCE_DETAIL_ID = "balance_detail_id";

    @BindView(R.id.seekbar_treble)
    SeekBar trebleSeekbar;
    @BindView(R.id.seekbar_bass)
    SeekBar bassSeekbar;
    @BindView(R.id.seekbar_reverb)
    SeekBar reverbSeekbar;
    @BindView(R.id.text_treble)
    TextView trebleText;
    @BindView(R.id.text_bass)
    TextView bassText;
    @BindView(R.id.text_reverb)
    TextView reverbText;
    @BindView(R.id.trebel_layout)
    LinearLayout trebleLayout;
    @BindView(R.id.bass_layout)
    LinearLayout bassLayout;
    @BindView(R.id.reverb_layout)
    LinearLayout reverbLayout;
    @BindView(R.id.switch_ir)
    Switch irTypeSwitch;
    @BindView(R.id.ll_ir_type)
    LinearLayout irTypeLayout;
    @BindView(R.id.balance_back)
    FrameLayout back;
    @BindView(R.id.switch_feedback_cancellation)
    CheckBox feedbackCancelSwitch;
    @BindView(R.id.ll_balance_balance)
    LinearLayout llBalance;
    @BindView(R.id.sb_balance_balance)
    SeekBar balanceSeekbar;
    @BindView(R.id.tv_balance_master)
    TextView balanceMasterText;
    @BindView(R.id.tv_balance_slave)
    TextView balanceSlaveText;

    /**
     * Titles chosen by init from balanceId and shown by onResume through the navigator; the
     * Bluetooth input reuses channel 4 with its own title.
     */
    private final String ch1BalanceTitle = "CHANNEL 1 EDIT";
    private final String ch2BalanceTitle = "CHANNEL 2 EDIT";
    private final String guitarBalanceTitle = "CHANNEL 3 EDIT";
    private final String auxBalanceTitle = "CHANNEL 4 EDIT";
    private final String bluetoothBalanceTitle = "CHANNEL 4 - BLUETOOTH IN";
    /**
     * Stays null when balanceId matches no case in init, and onResume then passes null as the
     * title.
     */
    private String mTitleText;
    /**
     * Half of the treble slider's max, used as the zero point for both the treble and bass labels,
     * so both sliders are expected to share that max.
     */
    private int seekbarCenterValue;
    /**
     * Shared by every slider listener: true from the start to the end of any drag, so incoming
     * device values do not move a slider under the user's finger.
     */
    private boolean userTouch;
    /**
     * Channel index from the arguments; it selects the layout in init and is passed to the
     * presenter in createPresenter.
     */
    private int balanceId;

    /**
     * Preferred way to create the fragment, because onCreate reads the channel index from the
     * arguments and would fail if none were set.
     */
    public static BalanceFragment newInstance(int which) {
        Bundle args = new Bundle();
        args.putInt(BALANCE_DETAIL_ID, which);
        BalanceFragment fragment = new BalanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_balance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null for a fragment created without newInstance, which would throw
        // here.
        balanceId = getArguments().getInt(BALANCE_DETAIL_ID);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs here rather than in onCreate because it reads and changes the bound views,
        // which only exist once the view has been created.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mTitleText is filled by init during onViewCreated, which comes before onResume in the
        // fragment lifecycle, so the title is already known here.
        navigator.changeTitle(mTitleText, R.mipmap.icon_balance);
        // Subscribing on each resume and unsubscribing on each pause keeps device updates flowing
        // only while the screen is in front.
        presenter.subscribeDeviceDataHandler();
        // Asks the presenter to push current values, which arrive through the update methods at
        // the end of this class and move the sliders and checkbox.
        presenter.updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unSubscribeDeviceDataHandler();
    }

    @Override
    public BalancePresenter createPresenter() {
        // Relies on balanceId having already been read in onCreate; otherwise the presenter would
        // get the default index 0.
        return new BalancePresenter(mBleControllerProvider.getBleController(), navigator, balanceId);
    }

    private void init() {
        // The balance row is shown only when the master GuitarSetting reports stereo status;
        // otherwise it is removed from the layout.
        llBalance.setVisibility(GuitarSetting.getMasterInstance().getStereoStatus() ? View.VISIBLE : View.GONE);
        // One typeface loaded from the app assets and shared by all five value labels.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/KlavikaRegular.otf");
        trebleText.setTypeface(tf);
        bassText.setTypeface(tf);
        reverbText.setTypeface(tf);
        balanceMasterText.setTypeface(tf);
        balanceSlaveText.setTypeface(tf);
        // If the slider max is 200, the center is 100, so progress 130 is shown as +30% and
        // progress 70 as -30%.
        seekbarCenterValue = trebleSeekbar.getMax() / 2;
        trebleSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The exact center takes the plain format so the label reads 0% and not +0%; every
                // other value gets an explicit sign.
                if (progress == seekbarCenterValue) {
                    trebleText.setText(String.format("%d", progress - seekbarCenterValue) + "%");
                } else {
                    trebleText.setText(String.format("%+d", progress - seekbarCenterValue) + "%");
                }
                // Only real user moves are sent; programmatic setProgress calls from the update
                // methods only refresh the label and so are not echoed back to the device.
                if (fromUser) {
                    // values close to the middle snap to the center
                    if (progress <= 105 && progress >= 95) {
                        progress = 100;
                    }
                    presenter.updateGuitarSettingTrebleAndSend(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Blocks updateTreble and the other update methods until the drag ends.
                userTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                userTouch = false;
            }
        });
        balanceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is split between the two sides: progress 101 gives leftProgress 50.5,
                // so the master label shows 50% and the slave label 100 - 50 = 50%; progress 200
                // gives 100% and 0%.
                float leftProgress = progress / (float) 2;
                balanceMasterText.setText((int) leftProgress + "%");
                balanceSlaveText.setText(100 - (int) leftProgress + "%");
                if (fromUser) {
                    // Same dead zone as the tone sliders: any user value from 95 to 105 is sent as
                    // 100, while the labels keep the raw split.
                    if (progress <= 105 && progress >= 95) {
                        progress = 100;
                    }
                    presenter.updateGuitarSettingBalanceAndSend(progress);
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
        bassSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Bass labels and snaps exactly like treble and reuses the treble-derived center
                // value.
                if (progress == seekbarCenterValue) {
                    bassText.setText(String.format("%d", progress - seekbarCenterValue) + "%");
                } else {
                    bassText.setText(String.format("%+d", progress - seekbarCenterValue) + "%");
                }
                if (fromUser) {
                    if (progress <= 105 && progress >= 95) {
                        progress = 100;
                    }
                    presenter.updateGuitarSettingBassAndSend(progress);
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
        reverbSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is the progress divided by 0.73 and truncated by the int cast, so
                // progress 50 gives 68.49 and shows 68%.
                reverbText.setText(String.format("%d", (int) (progress / 0.73)) + "%");
                if (fromUser) {
                    // Negative values are raised to 0 before sending; reverb has no center snap,
                    // so its raw value is sent.
                    if (progress < 0) {
                        progress = 0;
                    }
                    presenter.updateGuitarSettingReverbAndSend(progress);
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
        // Chooses the title, the extra controls and the layout for the channel; each case calls
        // exactly one of the ratio methods, which also attach the double-click resets.
        switch (balanceId) {
            case BALANCE_CH1:
                // The feedback-cancellation checkbox is made visible only for channels 1 and 2
                // here, and only setCH12Ratio positions it.
                feedbackCancelSwitch.setVisibility(View.VISIBLE);
                setCH12Ratio();
                mTitleText = ch1BalanceTitle;
                break;
            case BALANCE_CH2:
                feedbackCancelSwitch.setVisibility(View.VISIBLE);
                setCH12Ratio();
                mTitleText = ch2BalanceTitle;
                break;
            case BALANCE_GUITAR:
                setCH3Ratio();
                mTitleText = guitarBalanceTitle;
                break;
            case BALANCE_AUX:
                // Channel 4 and Bluetooth have no reverb row, so setCH4Ratio lays out and wires
                // only treble and bass.
                reverbLayout.setVisibility(View.GONE);
                setCH4Ratio();
                mTitleText = auxBalanceTitle;
                break;
            case BALANCE_BLUETOOTH:
                reverbLayout.setVisibility(View.GONE);
                setCH4Ratio();
                mTitleText = bluetoothBalanceTitle;
                break;
            // An unknown index leaves every row at its layout-file position with no reset gestures
            // attached and the title null.
            default:
                break;
        }
    }

    /**
     * Places three rows and the feedback checkbox for channels 1 and 2, then attaches double-click
     * resets to each row and each slider.
     */
    private void setCH12Ratio() {
        // These casts assume the rows sit in a FrameLayout and the sliders and labels in a
        // LinearLayout; any other parent would throw ClassCastException.
        FrameLayout.LayoutParams trebleLayoutParams = (FrameLayout.LayoutParams) trebleLayout.getLayoutParams();
        FrameLayout.LayoutParams bassLayoutParams = (FrameLayout.LayoutParams) bassLayout.getLayoutParams();
        FrameLayout.LayoutParams reverbLayoutParams = (FrameLayout.LayoutParams) reverbLayout.getLayoutParams();
        FrameLayout.LayoutParams feedbackCancelLayoutParams = (FrameLayout.LayoutParams) feedbackCancelSwitch.getLayoutParams();
        LinearLayout.LayoutParams trebleSeekbarLayoutParams = (LinearLayout.LayoutParams) trebleSeekbar.getLayoutParams();
        LinearLayout.LayoutParams bassSeekbarLayoutParams = (LinearLayout.LayoutParams) bassSeekbar.getLayoutParams();
        LinearLayout.LayoutParams reverbSeekbarLayoutParams = (LinearLayout.LayoutParams) reverbSeekbar.getLayoutParams();
        // Design pixel values are scaled by the application rates: with a widthRate of 0.5, the
        // 1212-wide slider becomes 606 px. Rows start at 188, 392 and 596, which is a spacing of
        // 204.
        int trebleLayoutTopMargin = (int) (188 * GapaApplication.heightRate);
        int trebleSeekbarLayoutLeftMargin = (int) (404 * GapaApplication.widthRate);
        int trebleTxtLeftMargin = (int) (270 * GapaApplication.widthRate);
        int trebleSeekbarLayoutHeight = (int) (168 * GapaApplication.heightRate);
        int bassLayoutTopMargin = (int) (392 * GapaApplication.heightRate);
        int reverbLayoutTopMargin = (int) (596 * GapaApplication.heightRate);
        int trebleSeekbarWidth = (int) (1212 * GapaApplication.widthRate);
        // The slider height is scaled by widthRate, not heightRate, so its thickness follows the
        // screen width.
        int trebleSeekbarHeight = (int) (64 * GapaApplication.widthRate);
        trebleLayoutParams.leftMargin = trebleSeekbarLayoutLeftMargin;
        trebleLayoutParams.topMargin = trebleLayoutTopMargin;
        trebleLayoutParams.height = trebleSeekbarLayoutHeight;
        // The left padding makes room for the row's label before the slider.
        trebleLayout.setPadding(trebleTxtLeftMargin, 0, 0, 0);
        bassLayoutParams.leftMargin = trebleSeekbarLayoutLeftMargin;
        bassLayoutParams.topMargin = bassLayoutTopMargin;
        bassLayoutParams.height = trebleSeekbarLayoutHeight;
        bassLayout.setPadding(trebleTxtLeftMargin, 0, 0, 0);
        reverbLayoutParams.leftMargin = trebleSeekbarLayoutLeftMargin;
        reverbLayoutParams.topMargin = reverbLayoutTopMargin;
        reverbLayoutParams.height = trebleSeekbarLayoutHeight;
        reverbLayout.setPadding(trebleTxtLeftMargin, 0, 0, 0);
        trebleSeekbarLayoutParams.width = trebleSeekbarWidth;
        bassSeekbarLayoutParams.width = trebleSeekbarWidth;
        reverbSeekbarLayoutParams.width = trebleSeekbarWidth;
        trebleSeekbarLayoutParams.height = trebleSeekbarHeight;
        bassSeekbarLayoutParams.height = trebleSeekbarHeight;
        reverbSeekbarLayoutParams.height = trebleSeekbarHeight;
        // The modified params are set back on each view so that the new margins and sizes are
        // applied.
        trebleLayout.setLayoutParams(trebleLayoutParams);
        bassLayout.setLayoutParams(bassLayoutParams);
        reverbLayout.setLayoutParams(reverbLayoutParams);
        trebleSeekbar.setLayoutParams(trebleSeekbarLayoutParams);
        bassSeekbar.setLayoutParams(bassSeekbarLayoutParams);
        reverbSeekbar.setLayoutParams(reverbSeekbarLayoutParams);
        // The size is given in raw pixels so it scales with the same width rate as the layout, not
        // with the system font scale.
        trebleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54 * GapaApplication.widthRate));
        bassText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54 * GapaApplication.widthRate));
        reverbText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54 * GapaApplication.widthRate));
        LinearLayout.LayoutParams trebleTxtLayoutParams = (LinearLayout.LayoutParams) trebleText.getLayoutParams();
        LinearLayout.LayoutParams bassTxtLayoutParams = (LinearLayout.LayoutParams) bassText.getLayoutParams();
        LinearLayout.LayoutParams reverbTxtLayoutParams = (LinearLayout.LayoutParams) reverbText.getLayoutParams();
        trebleTxtLayoutParams.leftMargin = (int) (78 * GapaApplication.widthRate);
        bassTxtLayoutParams.leftMargin = (int) (78 * GapaApplication.widthRate);
        reverbTxtLayoutParams.leftMargin = (int) (78 * GapaApplication.widthRate);
        trebleText.setLayoutParams(trebleTxtLayoutParams);
        bassText.setLayoutParams(bassTxtLayoutParams);
        reverbText.setLayoutParams(reverbTxtLayoutParams);
        // Positions the feedback checkbox; only this channel 1 and 2 layout sets these values.
        feedbackCancelLayoutParams.width = (int) (204 * GapaApplication.widthRate);
        feedbackCancelLayoutParams.height = (int) (116 * GapaApplication.heightRate);
        feedbackCancelLayoutParams.topMargin = (int) (826 * GapaApplication.heightRate);
        feedbackCancelLayoutParams.leftMargin = (int) (1596 * GapaApplication.widthRate);
        feedbackCancelSwitch.setLayoutParams(feedbackCancelLayoutParams);
        // A double click on the row area resets treble to 100; the single, triple and fourth click
        // callbacks do nothing.
        trebleLayout.setOnClickListener(new DoubleClick(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                if (null != trebleSeekbar) {
                    // A programmatic setProgress reaches onProgressChanged with fromUser false,
                    // which only refreshes the label, so the reset value is sent explicitly on the
                    // next line.
                    trebleSeekbar.setProgress(100);
                    presenter.updateGuitarSettingTrebleAndSend(100);
                }
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
        // The same reset is wired to touches on the slider itself through DoubleTouch, so
        // double-tapping the bar also recenters it.
        trebleSeekbar.setOnTouchListener(new DoubleTouch(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                // Unlike the row handler, this one has no null check on the slider.
                trebleSeekbar.setProgress(100);
                presenter.updateGuitarSettingTrebleAndSend(100);
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
        // The bass row and slider get the same double-click reset to 100 as treble.
        bassLayout.setOnClickListener(new DoubleClick(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                if (null != bassSeekbar) {
                    bassSeekbar.setProgress(100);
                    presenter.updateGuitarSettingBassAndSend(100);
                }
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
        bassSeekbar.setOnTouchListener(new DoubleTouch(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                bassSeekbar.setProgress(100);
                presenter.updateGuitarSettingBassAndSend(100);
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
        // A double click resets reverb to 0, its lowest value, rather than to a center.
        reverbLayout.setOnClickListener(new DoubleClick(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                if (null != reverbSeekbar) {
                    reverbSeekbar.setProgress(0);
                    presenter.updateGuitarSettingReverbAndSend(0);
                }
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
        reverbSeekbar.setOnTouchListener(new DoubleTouch(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                reverbSeekbar.setProgress(0);
                presenter.updateGuitarSettingReverbAndSend(0);
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
    }

    /**
     * Same layout and reset wiring as setCH12Ratio but with rows lower on screen and no feedback
     * checkbox placement.
     */
    private void setCH3Ratio() {
        FrameLayout.LayoutParams trebleLayoutParams = (FrameLayout.LayoutParams) trebleLayout.getLayoutParams();
        FrameLayout.LayoutParams bassLayoutParams = (FrameLayout.LayoutParams) bassLayout.getLayoutParams();
        FrameLayout.LayoutParams reverbLayoutParams = (FrameLayout.LayoutParams) reverbLayout.getLayoutParams();
        LinearLayout.LayoutParams trebleSeekbarLayoutParams = (LinearLayout.LayoutParams) trebleSeekbar.getLayoutParams();
        LinearLayout.LayoutParams bassSeekbarLayoutParams = (LinearLayout.LayoutParams) bassSeekbar.getLayoutParams();
        LinearLayout.LayoutParams reverbSeekbarLayoutParams = (LinearLayout.LayoutParams) reverbSeekbar.getLayoutParams();

        // Rows start at 290, 498 and 698 design pixels, 102 lower than the channel 1 and 2 layout.
        int layoutTrebleTopMargin = (int) (290 * GapaApplication.heightRate);
        int layoutLeftMargin = (int) (404 * GapaApplication.widthRate);
        int txtLeftMargin = (int) (270 * GapaApplication.widthRate);
        int layoutHeight = (int) (168 * GapaApplication.heightRate);
        int layoutBassTopMargin = (int) (498 * GapaApplication.heightRate);
        int layoutReverbTopMargin = (int) (698 * GapaApplication.heightRate);
        int layoutSeekbarWidth = (int) (1212 * GapaApplication.widthRate);
        int layoutSeekbarHeight = (int) (64 * GapaApplication.widthRate);

        trebleLayoutParams.leftMargin = layoutLeftMargin;
        trebleLayoutParams.topMargin = layoutTrebleTopMargin;
        trebleLayoutParams.height = layoutHeight;
        trebleLayout.setPadding(txtLeftMargin, 0, 0, 0);
        bassLayoutParams.leftMargin = layoutLeftMargin;
        bassLayoutParams.topMargin = layoutBassTopMargin;
        bassLayoutParams.height = layoutHeight;
        bassLayout.setPadding(txtLeftMargin, 0, 0, 0);
        reverbLayoutParams.leftMargin = layoutLeftMargin;
        reverbLayoutParams.topMargin = layoutReverbTopMargin;
        reverbLayoutParams.height = layoutHeight;
        reverbLayout.setPadding(txtLeftMargin, 0, 0, 0);
        trebleSeekbarLayoutParams.width = layoutSeekbarWidth;
        bassSeekbarLayoutParams.width = layoutSeekbarWidth;
        reverbSeekbarLayoutParams.width = layoutSeekbarWidth;
        trebleSeekbarLayoutParams.height = layoutSeekbarHeight;
        bassSeekbarLayoutParams.height = layoutSeekbarHeight;
        reverbSeekbarLayoutParams.height = layoutSeekbarHeight;
        trebleLayout.setLayoutParams(trebleLayoutParams);
        bassLayout.setLayoutParams(bassLayoutParams);
        reverbLayout.setLayoutParams(reverbLayoutParams);
        trebleSeekbar.setLayoutParams(trebleSeekbarLayoutParams);
        bassSeekbar.setLayoutParams(bassSeekbarLayoutParams);
        reverbSeekbar.setLayoutParams(reverbSeekbarLayoutParams);
        trebleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54 * GapaApplication.widthRate));
        bassText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54 * GapaApplication.widthRate));
        reverbText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54 * GapaApplication.widthRate));
        LinearLayout.LayoutParams trebleTxtLayoutParams = (LinearLayout.LayoutParams) trebleText.getLayoutParams();
        LinearLayout.LayoutParams bassTxtLayoutParams = (LinearLayout.LayoutParams) bassText.getLayoutParams();
        LinearLayout.LayoutParams reverbTxtLayoutParams = (LinearLayout.LayoutParams) reverbText.getLayoutParams();
        trebleTxtLayoutParams.leftMargin = (int) (78 * GapaApplication.widthRate);
        bassTxtLayoutParams.leftMargin = (int) (78 * GapaApplication.widthRate);
        reverbTxtLayoutParams.leftMargin = (int) (78 * GapaApplication.widthRate);
        trebleText.setLayoutParams(trebleTxtLayoutParams);
        bassText.setLayoutParams(bassTxtLayoutParams);
        reverbText.setLayoutParams(reverbTxtLayoutParams);

        // The double-click handlers are identical to those in setCH12Ratio: treble and bass reset
        // to 100, reverb to 0, each sent right away.
        trebleLayout.setOnClickListener(new DoubleClick(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                if (null != trebleSeekbar) {
                    trebleSeekbar.setProgress(100);
                    presenter.updateGuitarSettingTrebleAndSend(100);
                }
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
        trebleSeekbar.setOnTouchListener(new DoubleTouch(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                trebleSeekbar.setProgress(100);
                presenter.updateGuitarSettingTrebleAndSend(100);
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
        bassLayout.setOnClickListener(new DoubleClick(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                if (null != bassSeekbar) {
                    bassSeekbar.setProgress(100);
                    presenter.updateGuitarSettingBassAndSend(100);
                }
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
        bassSeekbar.setOnTouchListener(new DoubleTouch(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                bassSeekbar.setProgress(100);
                presenter.updateGuitarSettingBassAndSend(100);
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
        reverbLayout.setOnClickListener(new DoubleClick(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                if (null != reverbSeekbar) {
                    reverbSeekbar.setProgress(0);
                    presenter.updateGuitarSettingReverbAndSend(0);
                }
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
        reverbSeekbar.setOnTouchListener(new DoubleTouch(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                reverbSeekbar.setProgress(0);
                presenter.updateGuitarSettingReverbAndSend(0);
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
    }

    /**
     * Lays out only treble and bass, since init hides the reverb row for these channels, and so
     * wires no reverb reset.
     */
    private void setCH4Ratio() {
        FrameLayout.LayoutParams trebleLayoutParams = (FrameLayout.LayoutParams) trebleLayout.getLayoutParams();
        FrameLayout.LayoutParams bassLayoutParams = (FrameLayout.LayoutParams) bassLayout.getLayoutParams();
        LinearLayout.LayoutParams trebleSeekbarLayoutParams = (LinearLayout.LayoutParams) trebleSeekbar.getLayoutParams();
        LinearLayout.LayoutParams bassSeekbarLayoutParams = (LinearLayout.LayoutParams) bassSeekbar.getLayoutParams();

        // The two rows use the second and third row positions of the channel 1 and 2 layout, 392
        // and 596.
        int trebleLayoutTopMargin = (int) (392 * GapaApplication.heightRate);
        int trebleSeekbarLayoutLeftMargin = (int) (404 * GapaApplication.widthRate);
        int trebleTxtLeftMargin = (int) (270 * GapaApplication.widthRate);
        int trebleSeekbarLayoutHeight = (int) (168 * GapaApplication.heightRate);
        int bassLayoutTopMargin = (int) (596 * GapaApplication.heightRate);
        int trebleSeekbarWidth = (int) (1212 * GapaApplication.widthRate);
        int trebleSeekbarHeight = (int) (64 * GapaApplication.widthRate);
        trebleLayoutParams.leftMargin = trebleSeekbarLayoutLeftMargin;
        trebleLayoutParams.topMargin = trebleLayoutTopMargin;
        trebleLayoutParams.height = trebleSeekbarLayoutHeight;
        trebleLayout.setPadding(trebleTxtLeftMargin, 0, 0, 0);
        bassLayoutParams.leftMargin = trebleSeekbarLayoutLeftMargin;
        bassLayoutParams.topMargin = bassLayoutTopMargin;
        bassLayoutParams.height = trebleSeekbarLayoutHeight;
        bassLayout.setPadding(trebleTxtLeftMargin, 0, 0, 0);
        trebleSeekbarLayoutParams.width = trebleSeekbarWidth;
        bassSeekbarLayoutParams.width = trebleSeekbarWidth;
        trebleSeekbarLayoutParams.height = trebleSeekbarHeight;
        bassSeekbarLayoutParams.height = trebleSeekbarHeight;
        trebleLayout.setLayoutParams(trebleLayoutParams);
        bassLayout.setLayoutParams(bassLayoutParams);
        trebleSeekbar.setLayoutParams(trebleSeekbarLayoutParams);
        bassSeekbar.setLayoutParams(bassSeekbarLayoutParams);
        trebleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54 * GapaApplication.widthRate));
        bassText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54 * GapaApplication.widthRate));
        LinearLayout.LayoutParams trebleTxtLayoutParams = (LinearLayout.LayoutParams) trebleText.getLayoutParams();
        LinearLayout.LayoutParams bassTxtLayoutParams = (LinearLayout.LayoutParams) bassText.getLayoutParams();
        trebleTxtLayoutParams.leftMargin = (int) (78 * GapaApplication.widthRate);
        bassTxtLayoutParams.leftMargin = (int) (78 * GapaApplication.widthRate);
        trebleText.setLayoutParams(trebleTxtLayoutParams);
        bassText.setLayoutParams(bassTxtLayoutParams);

        // Only treble and bass get reset gestures here; the reverb slider keeps no double-click
        // handler in this layout.
        trebleLayout.setOnClickListener(new DoubleClick(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                if (null != trebleSeekbar) {
                    trebleSeekbar.setProgress(100);
                    presenter.updateGuitarSettingTrebleAndSend(100);
                }
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
        trebleSeekbar.setOnTouchListener(new DoubleTouch(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                trebleSeekbar.setProgress(100);
                presenter.updateGuitarSettingTrebleAndSend(100);
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
        bassLayout.setOnClickListener(new DoubleClick(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                if (null != bassSeekbar) {
                    bassSeekbar.setProgress(100);
                    presenter.updateGuitarSettingBassAndSend(100);
                }
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
        bassSeekbar.setOnTouchListener(new DoubleTouch(new DoubleTouchListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                bassSeekbar.setProgress(100);
                presenter.updateGuitarSettingBassAndSend(100);
            }

            @Override
            public void onTripleClick(View v) {

            }

            @Override
            public void onFourthClick(View v) {

            }
        }));
    }

    /**
     * Presenter-driven update; the resulting onProgressChanged call has fromUser false, so it
     * refreshes the label without sending anything back.
     */
    @Override
    public void updateBass(int value) {
        // A value that arrives during any drag is dropped, not queued, so after the drag the
        // slider shows the user's value until the next update.
        if (!userTouch) {
            bassSeekbar.setProgress(value);
        }
    }

    @Override
    public void updateTreble(int value) {
        if (!userTouch) {
            trebleSeekbar.setProgress(value);
        }
    }

    @Override
    public void updateReverb(int value) {
        if (!userTouch) {
            reverbSeekbar.setProgress(value);
        }
    }

    /**
     * Moves the balance slider, which also recomputes the master and slave labels; it is skipped
     * during a drag like the other update methods.
     */
    @Override
    public void updateBalance(int value) {
        if (!userTouch) {
            balanceSeekbar.setProgress(value);
        }
    }

    /**
     * Sets the checkbox from device state without treating the change as a user action.
     */
    @Override
    public void updateFeedbackCancellation(boolean isActive) {
        // Removing the listener first stops setChecked from calling onCheckedChanged, which would
        // otherwise send the received value back through the presenter.
        feedbackCancelSwitch.setOnCheckedChangeListener(null);
        feedbackCancelSwitch.setChecked(isActive);
        // The listener is attached only here, so user taps on the checkbox are sent only after the
        // first state update from the presenter.
        feedbackCancelSwitch.setOnCheckedChangeListener(listener);
    }

    @Override
    public void updateFeedbackEnable(boolean enable) {
        // Enables or disables the checkbox as the presenter reports; its checked state is left
        // unchanged.
        feedbackCancelSwitch.setEnabled(enable);
    }

    /**
     * Sends user checkbox changes through the presenter, and is swapped out around programmatic
     * updates in updateFeedbackCancellation.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Switches on the view id, so this listener could be shared by other buttons; ids it
            // does not know are ignored.
            switch (button.getId()) {
                case R.id.switch_feedback_cancellation:
                    presenter.updateGuitarSettingFeedBackCancellationAndSend(isChecked);
                    break;
                default:
                    break;
            }
        }
    };
}
