/*
 * Drives one mixer strip, chosen by itemDetailId: a vertical volume slider with a numeric label, a
 * level meter, a mute box, a reverb box and a balance button. User input goes to ItemPresenter,
 * and device state comes back through the ItemView methods. After a user action a volatile flag is
 * raised and a Runnable is posted on mDelayHandler for 250 ms; while the flag is up, matching
 * device updates are ignored, so the control does not jump back to a stale value. When the
 * Runnable fires, it resends the current state and clears the flag. The item ids come in through
 * newInstance, onCreate reads them, and the presenter is built with them.
 */
package com.welvirix.gapa.ui.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.welvirix.gapa.GapaApplication;
import com.welvirix.gapa.R;
import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.ui.presenter.ItemPresenter;
import com.welvirix.gapa.ui.view.ItemView;
import com.welvirix.gapa.ui.widget.VerticalSeekBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemFragment extends BaseFragment<ItemView, ItemPresenter> implements ItemView {
    /**
     * Bundle keys used by newInstance and read back in onCreate.
     */
    private static final String ITEM_DETAIL_ID = "item_detail_id";
    private static final String ITEM_TITLE_TEXT_ID = "item_title_text_id";

    /**
     * Item ids that select the balance screen in onBalanceBtnClick; ITEM_MASTER also switches the
     * volume range and shows reverb instead of balance.
     */
    public static final int ITEM_CH1 = 0;
    public static final int ITEM_CH2 = 1;
    public static final int ITEM_E_GUITAR = 2;
    public static final int ITEM_AUX = 3;
    public static final int ITEM_BLUETOOTH = 4;
    public static final int ITEM_MASTER = 5;

    private final Logger mLogger = LoggerFactory.getLogger(ItemFragment.class);
    @BindView(R.id.ibtn_balance)
    ImageButton balanceBtn;

    @BindView(R.id.seekbar_volume)
    VerticalRangeSeekBar volumeSeekbar;

    @BindView(R.id.text_volume_value)
    TextView volumeText;

    @BindView(R.id.btn_mute)
    CheckBox muteBtn;

    @BindView(R.id.btn_revb)
    CheckBox revbBtn;

    @BindView(R.id.text_item_title)
    TextView itemTitleText;

    @BindView(R.id.seekbar_meter_level)
    VerticalSeekBar levelMeterSeekbar;

    @BindView(R.id.volume_layout)
    FrameLayout volumeLayout;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the volume slider. While it is
     * true, slider changes are sent to the presenter and device volume updates are ignored.
     */
    private boolean userTouch;

    private int itemDetailId;
    private int itemTitleTextId;

    /**
     * Each flag is raised by a user action and cleared only by its delayed Runnable, and
     * updateVolume, updateMute and updateRevb check them before changing a control.
     */
    private volatile boolean delayUpdateMuteState = false;
    private volatile boolean delayUpdateVolumeState = false;
    private volatile boolean delayUpdateRevState = false;

    private Handler mDelayHandler = new Handler();

    /**
     * Runs 250 ms after the last mute click and resends volume with mute state, then lowers the
     * mute flag so device updates apply again.
     */
    private Runnable mDelayUpdateMuteStateRunnable = new Runnable() {
        @Override
        public void run() {
            // MUTE_ON (-128) is sent when the mute box is checked and MUTE_OFF otherwise, together
            // with the current volume.
            presenter.updateGuitarSettingVolume(
                    (int)volumeSeekbar.getLeftSeekBar().getProgress(),
                    muteBtn.isChecked() ? GuitarSetting.MUTE_ON : GuitarSetting.MUTE_OFF);
            delayUpdateMuteState = false;
        }
    };

    /**
     * Sends the same volume and mute payload as the mute Runnable, but 250 ms after the finger
     * leaves the slider, and lowers the volume flag.
     */
    private Runnable mDelayUpdateVolumeStateRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.updateGuitarSettingVolume(
                    (int)volumeSeekbar.getLeftSeekBar().getProgress(),
                    muteBtn.isChecked() ? GuitarSetting.MUTE_ON : GuitarSetting.MUTE_OFF);
            delayUpdateVolumeState = false;
        }
    };

    /**
     * Resends the reverb checkbox state 250 ms after the last click, then lowers the reverb flag.
     */
    private Runnable mDelayUpdateRevStateRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.updateRevbSettingAndSend(
                    revbBtn.isChecked());
            delayUpdateRevState = false;
        }
    };

    /**
     * The ids go into the arguments Bundle rather than fields, so they are still there when the
     * framework recreates the fragment.
     */
    public static ItemFragment newInstance(int itemDetailId, int itemTitleTextId) {
        Bundle args = new Bundle();
        args.putInt(ITEM_DETAIL_ID, itemDetailId);
        args.putInt(ITEM_TITLE_TEXT_ID, itemTitleTextId);
        ItemFragment itemFragment = new ItemFragment();
        itemFragment.setArguments(args);
        return itemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was built with setArguments as in newInstance,
        // in which case this line throws. If the presenter were created before this runs, it would
        // get itemDetailId 0, which is ITEM_CH1.
        itemDetailId = getArguments().getInt(ITEM_DETAIL_ID);
        itemTitleTextId = getArguments().getInt(ITEM_TITLE_TEXT_ID);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_item;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sizes are applied before init fills in the text and attaches the listeners.
        setScreenRatio();
        init();

    }
    /**
     * Converts fixed pixel sizes to this screen by multiplying by GapaApplication.widthRate or
     * heightRate and truncating to int; e.g. with widthRate 0.5 the 204 px button width becomes
     * 102 px.
     */
    private void setScreenRatio(){
        // The casts assume these views sit in a LinearLayout or FrameLayout parent; a different
        // parent in the layout makes them throw ClassCastException.
        LinearLayout.LayoutParams muteBtnParams = (LinearLayout.LayoutParams)muteBtn.getLayoutParams();
        LinearLayout.LayoutParams balanceBtnParams = (LinearLayout.LayoutParams)balanceBtn.getLayoutParams();
        LinearLayout.LayoutParams revBtnParams = (LinearLayout.LayoutParams)revbBtn.getLayoutParams();

        FrameLayout.LayoutParams levelMeterParams = (FrameLayout.LayoutParams)levelMeterSeekbar.getLayoutParams();
        FrameLayout.LayoutParams volumeLayoutParams = (FrameLayout.LayoutParams)volumeLayout.getLayoutParams();
        FrameLayout.LayoutParams volumeSeekBarParams = (FrameLayout.LayoutParams)volumeSeekbar.getLayoutParams();
        FrameLayout.LayoutParams volumeTextParams = (FrameLayout.LayoutParams)volumeText.getLayoutParams();


        int itemButtonWidth = (int) (204 * GapaApplication.widthRate);
        int itemButtonHeight = (int) (116 * GapaApplication.heightRate);

        int muteBtnLeftMargin = (int) (44 * GapaApplication.widthRate);
        int itemButtonBottomMargin = (int) (14 * GapaApplication.heightRate);
        int muteBtnRightMargin = (int) (16 *GapaApplication.widthRate);
        muteBtnParams.width = itemButtonWidth;
        muteBtnParams.height = itemButtonHeight;
        muteBtnParams.leftMargin = muteBtnLeftMargin;
        muteBtnParams.rightMargin = muteBtnRightMargin;
        muteBtnParams.bottomMargin = itemButtonBottomMargin;

        balanceBtnParams.width = itemButtonWidth;
        balanceBtnParams.height = itemButtonHeight;
        balanceBtnParams.bottomMargin = itemButtonBottomMargin;

        revBtnParams.width = itemButtonWidth;
        revBtnParams.height = itemButtonHeight;
        revBtnParams.bottomMargin = itemButtonBottomMargin;

        muteBtn.setLayoutParams(muteBtnParams);
        balanceBtn.setLayoutParams(balanceBtnParams);
        revbBtn.setLayoutParams(revBtnParams);

        int itemLevelMeterWidth = (int) (96 * GapaApplication.widthRate);
        int itemLevelMeterHeight = (int) (780 * GapaApplication.heightRate);
        int itemLevelMeterBottomMargin = (int) (64 *GapaApplication.heightRate);
        int itemLevelMeterLeftMargin = (int) (140 * GapaApplication.heightRate);

        int itemVolumeLayoutWidth = (int) (192 * GapaApplication.widthRate);
        int itemVolumeLayoutLeftMargin = (int) (236 * GapaApplication.widthRate);
        int itemVolumeLayoutBottomMargin = (int) (32 * GapaApplication.heightRate);

        int itemVolumeSeekBarHeight = (int) (744 * GapaApplication.heightRate);

        int itemVolumeTextBottomMargin = (int) (720 * GapaApplication.heightRate);

        levelMeterParams.width = itemLevelMeterWidth;
        levelMeterParams.height = itemLevelMeterHeight;
        levelMeterParams.bottomMargin = itemLevelMeterBottomMargin;
        levelMeterParams.leftMargin = itemLevelMeterLeftMargin;

        volumeLayoutParams.bottomMargin = itemVolumeLayoutBottomMargin;
        volumeLayoutParams.width = itemVolumeLayoutWidth;
        volumeLayoutParams.leftMargin = itemVolumeLayoutLeftMargin;

        volumeSeekBarParams.height= itemVolumeSeekBarHeight;

        volumeTextParams.bottomMargin = itemVolumeTextBottomMargin;

        levelMeterSeekbar.setLayoutParams(levelMeterParams);
        volumeLayout.setLayoutParams(volumeLayoutParams);
        volumeSeekbar.setLayoutParams(volumeSeekBarParams);
        volumeText.setLayoutParams(volumeTextParams);

       // The bar's thickness is scaled by the width rate and passed to setProgressHeight, while
       // the track length below is scaled by the height rate and passed to setProgressWidth.
       int volumeSeekBarWidth = (int) (12*GapaApplication.widthRate);
        volumeSeekbar.setProgressHeight(volumeSeekBarWidth);

        int volumeSeekBarTrackerLength= (int) (680 * GapaApplication.heightRate);
        volumeSeekbar.setProgressWidth(volumeSeekBarTrackerLength);

        int volumeSeekBarThumbHeight = (int) (64 * GapaApplication.heightRate);
        int volumeSeekBarThumbWidth = (int) (64 * GapaApplication.widthRate);
        volumeSeekbar.getLeftSeekBar().setThumbHeight(volumeSeekBarThumbHeight);
        volumeSeekbar.getLeftSeekBar().setThumbWidth(volumeSeekBarThumbWidth);

        int textSize = (int)(54 * GapaApplication.widthRate);

        // COMPLEX_UNIT_PX makes the scaled number a raw pixel size, not sp.
        volumeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        FrameLayout.LayoutParams volumeTextLayoutParams = (FrameLayout.LayoutParams)volumeText.getLayoutParams();
        int textBottomMargin = (int) (765 * GapaApplication.heightRate);
        volumeTextLayoutParams.bottomMargin = textBottomMargin;
        volumeText.setLayoutParams(volumeTextLayoutParams);
    }
    private void init() {
        itemTitleText.setText(getResources().getString(itemTitleTextId));
        // Both typefaces are loaded from assets on every init call.
        Typeface KlavikaRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/KlavikaRegular.otf");

        Typeface KlavikaMedium = Typeface.createFromAsset(getContext().getAssets(), "fonts/KlavikaMedium.otf");
        volumeText.setTypeface(KlavikaRegular);

        itemTitleText.setTypeface(KlavikaMedium);
        // Outside demo mode the level meter only displays and ignores touches
        if(!navigator.isInDemo()){
            // From API 23 the meter is disabled; on older versions a listener that returns true
            // consumes every touch instead. Either way the meter does not move under the finger.
            if (Build.VERSION.SDK_INT >= 23) {
                levelMeterSeekbar.setEnabled(false);
            } else {
                levelMeterSeekbar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }

        volumeSeekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Raw slider values are mapped to a 0-100 display and truncated: non-master
                // divides by 1.27 (127 shows 100, 64 shows 50), master divides by 0.81 (81 shows
                // 100, 41 shows 50).
                int value = itemDetailId != ITEM_MASTER ? (int) (leftValue / 1.27) : (int) (leftValue / 0.81);
                volumeText.setText(String.format("%d", value));
                // Only changes made during a touch are sent, so setProgress calls from
                // updateVolume are not sent back to the device.
                if (userTouch) {
                    presenter.updateGuitarSettingVolumeAndSend(
                            (int) leftValue,
                            muteBtn.isChecked() ? GuitarSetting.MUTE_ON : GuitarSetting.MUTE_OFF);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });

        volumeSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch-down raises both userTouch and the volume flag. On release, any
                // pending volume Runnable is removed before reposting, so only one resend fires
                // 250 ms after the last release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mLogger.debug("MotionEvent  ACTION_DOWN" + itemDetailId);
                    userTouch = true;
                    delayUpdateVolumeState = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mLogger.debug("MotionEvent  ACTION_UP" + itemDetailId);
                    userTouch = false;
                    mDelayHandler.removeCallbacks(mDelayUpdateVolumeStateRunnable);
                    mDelayHandler.postDelayed(mDelayUpdateVolumeStateRunnable, 250);
                }

                // Returning false lets the seek bar still handle the touch and move its thumb.
                return false;
            }
        });

        // Master volume uses a 0-81 range and shows reverb instead of balance
        if (itemDetailId == ITEM_MASTER) {
            // Master uses raw range 0-81 and starts at 41, which the label shows as 50.
            volumeSeekbar.setRange(0, 81);
            volumeSeekbar.setProgress(41);
            revbBtn.setVisibility(View.VISIBLE);

            balanceBtn.setVisibility(View.GONE);
        }

        // Fills the label from the slider's starting progress, using the same mapping as
        // onRangeChanged.
        int value = itemDetailId != ITEM_MASTER ? (int) (volumeSeekbar.getLeftSeekBar().getProgress() / 1.27) : (int) (volumeSeekbar.getLeftSeekBar().getProgress() / 0.81);
        volumeText.setText(String.format("%d", value));

    }

    @OnClick(R.id.btn_mute)
    public void onMuteBtnClick(View view) {
        // The mute state is sent at once, and the Runnable sends it again 250 ms after the last
        // click; until then updateMute leaves the box alone.
        delayUpdateMuteState = true;
        mDelayHandler.removeCallbacks(mDelayUpdateMuteStateRunnable);
        mDelayHandler.postDelayed(mDelayUpdateMuteStateRunnable, 250);

        if (((CheckBox) view).isChecked()) {
            // Checking mute also ends any touch state, so a slider change will not be sent again
            // until the next ACTION_DOWN.
            userTouch = false;
            presenter.updateGuitarSettingVolumeAndSend(
                    (int)volumeSeekbar.getLeftSeekBar().getProgress(),
                    GuitarSetting.MUTE_ON);
        } else {
            presenter.updateGuitarSettingVolumeAndSend(
                    (int)volumeSeekbar.getLeftSeekBar().getProgress(),
                    GuitarSetting.MUTE_OFF);
        }
    }

    @OnClick(R.id.btn_revb)
    public void onRevBtnClick(View view) {
        // The reverb state is sent immediately and again 250 ms after the last click, with
        // updateRevb held off in between.
        delayUpdateRevState = true;
        mDelayHandler.removeCallbacks(mDelayUpdateRevStateRunnable);
        mDelayHandler.postDelayed(mDelayUpdateRevStateRunnable, 250);

        presenter.updateRevbSettingAndSend(((CheckBox) view).isChecked());
    }

    @OnClick(R.id.ibtn_balance)
    public void onBalanceBtnClick(View view) {
        // ITEM_MASTER has no case here, so a click on the master strip opens nothing; its balance
        // button is hidden in init.
        switch (itemDetailId) {
            case ITEM_CH1:
                navigator.openCh1BalanceScreen();
                break;
            case ITEM_CH2:
                navigator.openCh2BalanceScreen();
                break;
            case ITEM_E_GUITAR:
                navigator.openEGuitarBalanceScreen();
                break;
            case ITEM_AUX:
                navigator.openAuxBalanceScreen();
                break;
            case ITEM_BLUETOOTH:
                navigator.openBluetoothBalanceScreen();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter subscribes before updateUI, so the first refresh finds the fragment
        // already listening.
        presenter.subscribeDeviceDataHandler();
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unSubscribeDeviceDataHandler();
    }

    @Override
    public ItemPresenter createPresenter() {
        return new ItemPresenter(mBleControllerProvider.getBleController(), navigator, itemDetailId);
    }

    @Override
    public void updateVolume(int volume) {
        // A device volume is dropped while the finger is on the slider or within 250 ms after it
        // lifts, so the thumb does not jump under the user.
        if (!userTouch && !delayUpdateVolumeState) {
            volumeSeekbar.setProgress(volume);
        }
    }

    @Override
    public void updateLevelMeter(int level) {
        levelMeterSeekbar.setProgress(level);
    }

    @Override
    public void updateMute(boolean isMute) {
        // Mute is held off by either the mute flag or the volume flag, because both delayed
        // Runnables resend the mute state.
        if (!delayUpdateMuteState && !delayUpdateVolumeState) {
            muteBtn.setChecked(isMute);
        }
    }

    @Override
    public void updateRevb(boolean isRevb) {
        if (!delayUpdateRevState) {
            revbBtn.setChecked(isRevb);
        }
    }

    /**
     * Public so callers can ask the presenter to push the current state back through the ItemView
     * methods.
     */
    public void updateUI() {
        presenter.updateUI();
    }
}
