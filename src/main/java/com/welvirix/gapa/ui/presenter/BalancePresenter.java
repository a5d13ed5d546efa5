/*
 * Applies tone edits for one input to the active GuitarSetting and sends them to the device over
 * BLE. The input is chosen by balanceId: CH1, CH2, guitar, or the shared aux/Bluetooth pair.
 * Aux/Bluetooth treble and bass travel in the main setting frame, and every other edit travels in
 * the detail setting frame. updateUI reads the same fields back into BalanceView and enables
 * feedback cancellation only for a high enough DSP version. It runs when a detail frame arrives
 * for the side the tab shows.
 */
package com.welvirix.gapa.ui.presenter;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.bluetooth.BleController;
import com.welvirix.gapa.bluetooth.BleDataFormat;
import com.welvirix.gapa.ui.INavigator;
import com.welvirix.gapa.ui.fragment.BalanceFragment;
import com.welvirix.gapa.ui.view.BalanceView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BalancePresenter extends BasePresenter<BalanceView> {

    /**
     * The logger is named after the fragment class, so these messages appear under that name.
     */
    private final Logger mLogger = LoggerFactory.getLogger(BalanceFragment.class);
    /**
     * Fixed at construction; every update and refresh switches on it to pick which channel's
     * fields to touch.
     */
    private int balanceId;

    public BalancePresenter(BleController bleController, INavigator navigator, int id) {
        super(bleController, navigator);
        balanceId = id;
    }

    public void updateGuitarSettingTrebleAndSend(int value) {
        switch (balanceId) {
            case BalanceFragment.BALANCE_CH1:
                guitarSetting.setCh1Treble(value);
                break;
            case BalanceFragment.BALANCE_CH2:
                guitarSetting.setCh2Treble(value);
                break;
            case BalanceFragment.BALANCE_GUITAR:
                guitarSetting.setEguitarTreble(value);
                break;
            case BalanceFragment.BALANCE_AUX:
            // Aux and Bluetooth share one treble value kept in the main frame, so this path sends
            // the main frame and returns before the detail send.
            case BalanceFragment.BALANCE_BLUETOOTH:
                guitarSetting.setAuxAndBleTreble(value);
                sendMainSettingFrame();
                return;
            // An unknown id changes nothing, but the detail frame is still sent.
            default:
                break;
        }
        sendDetailSettingFrame();
    }

    /**
     * Only CH1, CH2 and guitar have a balance value; for aux or Bluetooth the detail frame is
     * resent unchanged.
     */
    public void updateGuitarSettingBalanceAndSend(int value) {
        switch (balanceId) {
            case BalanceFragment.BALANCE_CH1:
                guitarSetting.setCh1Balance(value);
                break;
            case BalanceFragment.BALANCE_CH2:
                guitarSetting.setCh2Balance(value);
                break;
            case BalanceFragment.BALANCE_GUITAR:
                guitarSetting.setEguitarBalance(value);
                break;
            case BalanceFragment.BALANCE_AUX:
            case BalanceFragment.BALANCE_BLUETOOTH:
            default:
                break;
        }
        sendDetailSettingFrame();
    }

    public void updateGuitarSettingBassAndSend(int value) {
        switch (balanceId) {
            case BalanceFragment.BALANCE_CH1:
                guitarSetting.setCh1Bass(value);
                break;
            case BalanceFragment.BALANCE_CH2:
                guitarSetting.setCh2Bass(value);
                break;
            case BalanceFragment.BALANCE_GUITAR:
                guitarSetting.setEguitarBass(value);
                break;
            case BalanceFragment.BALANCE_AUX:
            case BalanceFragment.BALANCE_BLUETOOTH:
                // Shared aux/Bluetooth bass also lives in the main frame, so it takes the same
                // early-return path as treble.
                guitarSetting.setAuxAndBleBass(value);
                sendMainSettingFrame();
                return;
            default:
                break;
        }
        sendDetailSettingFrame();
    }

    public void updateGuitarSettingReverbAndSend(int value) {
        // If master reverb is set to 1, it is cleared and the main frame is sent first. Any
        // per-channel reverb edit therefore also switches master reverb off before the detail
        // frame goes out.
        if (guitarSetting.getMasterRevb() == 1) {
            guitarSetting.setMasterRevb(0);
            sendMainSettingFrame();
        }
        switch (balanceId) {
            case BalanceFragment.BALANCE_CH1:
                guitarSetting.setCh1Reverb(value);
                break;
            case BalanceFragment.BALANCE_CH2:
                guitarSetting.setCh2Reverb(value);
                break;
            case BalanceFragment.BALANCE_GUITAR:
                guitarSetting.setEguitarReverb(value);
                break;
            case BalanceFragment.BALANCE_AUX:
            case BalanceFragment.BALANCE_BLUETOOTH:
            default:
                break;
        }
        sendDetailSettingFrame();
    }

    /**
     * Only CH1 and CH2 carry a feedback cancellation flag; for the other inputs the detail frame
     * is sent unchanged.
     */
    public void updateGuitarSettingFeedBackCancellationAndSend(boolean value) {
        switch (balanceId) {
            case BalanceFragment.BALANCE_CH1:
                guitarSetting.setCh1FeedBackCancellation(value);
                break;
            case BalanceFragment.BALANCE_CH2:
                guitarSetting.setCh2FeedBackCancellation(value);
                break;
            case BalanceFragment.BALANCE_GUITAR:
            case BalanceFragment.BALANCE_AUX:
            case BalanceFragment.BALANCE_BLUETOOTH:
            default:
                break;
        }
        sendDetailSettingFrame();
    }

    /**
     * isSlave picks the slave or master send call. The frame comes from guitarSetting, which
     * initialGuitarSetting points at the matching instance, so the logged bytes and the sent bytes
     * come from the same object.
     */
    private void sendMainSettingFrame() {
        if (isSlave) {
            mLogger.warn("sendSlaveMainSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getSlaveInstance().getMainSettingFrame(), true));
            mBleController.sendSlaveMainSetting(guitarSetting.getMainSettingFrame());
        } else {
            mLogger.warn("sendMasterMainSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getMasterInstance().getMainSettingFrame(), true));
            mBleController.sendMasterMainSetting(guitarSetting.getMainSettingFrame());
        }
    }

    /**
     * Same routing as the main frame, but for the detail frame, which carries per-channel treble,
     * bass, reverb, balance and feedback.
     */
    private void sendDetailSettingFrame() {
        if (isSlave) {
            mLogger.warn("sendSlaveDetailSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getSlaveInstance().getDetailSettingFrame(), true));
            mBleController.sendSlaveDetailSetting(guitarSetting.getDetailSettingFrame());
        } else {
            mLogger.warn("sendMasterDetailSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getMasterInstance().getDetailSettingFrame(), true));
            mBleController.sendMasterDetailSetting(guitarSetting.getDetailSettingFrame());
        }
    }

    @Override
    public void receivedMasterDetailSettingData() {
        // Detail data for the side not shown is ignored, so the view never shows the other unit's
        // values.
        if (isSlave) return;
        updateUI();
    }

    @Override
    public void receivedSlaveDetailSettingData() {
        if (!isSlave) return;
        updateUI();
    }


    @Override
    public void updateUI() {
        BalanceView balanceView = getView();

        if (balanceView != null) {
            // Re-reads the tab so the values come from the instance currently on screen.
            initialGuitarSetting();

            // Fields an input lacks stay at these defaults. For example, aux shows reverb 0,
            // balance 0 and feedback disabled.
            int treble = 0;
            int bass = 0;
            int reverb = 0;
            boolean feedbackCancellation = false;
            int balance = 0;
            boolean feedbackEnableFlag = false;
            float dspVersionNum = 0.0f;
            String dspVersionStr = null;

            switch (balanceId) {
                case BalanceFragment.BALANCE_CH1:
                    treble = guitarSetting.getCh1Treble();
                    bass = guitarSetting.getCh1Bass();
                    reverb = guitarSetting.getCh1Reverb();
                    balance = guitarSetting.getCh1Balance();
                    // Feedback cancellation is one bit per channel in a shared field, so the CH1
                    // bit is masked out and compared.
                    feedbackCancellation = (guitarSetting.getFeedBackCancellation() & GuitarSetting.CH1_FEEDBACK_CANCELLATION_ON) == GuitarSetting.CH1_FEEDBACK_CANCELLATION_ON;


                    // The DSP version is built from four char bytes as "H.MLX"; bytes
                    // '0','2','5','0' give "0.250".
                    dspVersionStr = String.valueOf((char) guitarSetting.getDspVersionHigh()) +
                            '.' + (char) guitarSetting.getDspVersionMiddle() +
                            (char) guitarSetting.getDspVersionLow() +
                            (char) guitarSetting.getDspVersionLast();
                    // Non-digit bytes make parseFloat throw, and the version then counts as 0,
                    // which disables feedback cancellation.
                    try {
                        dspVersionNum = Float.parseFloat(dspVersionStr);
                    } catch (Exception e) {
                        dspVersionNum = 0.0f;
                    }
                    // Feedback cancellation is offered from DSP 0.25 upward: "0.250" enables it,
                    // and "0.249" does not.
                    feedbackEnableFlag = dspVersionNum >= 0.25f;
                    break;
                case BalanceFragment.BALANCE_CH2:
                    treble = guitarSetting.getCh2Treble();
                    bass = guitarSetting.getCh2Bass();
                    reverb = guitarSetting.getCh2Reverb();
                    balance = guitarSetting.getCh2Balance();
                    feedbackCancellation = (guitarSetting.getFeedBackCancellation() & GuitarSetting.CH2_FEEDBACK_CANCELLATION_ON) == GuitarSetting.CH2_FEEDBACK_CANCELLATION_ON;

                    // Same version derivation and 0.25 threshold as CH1, using the CH2 feedback
                    // bit.
                    dspVersionStr = String.valueOf((char) guitarSetting.getDspVersionHigh()) +
                            '.' + (char) guitarSetting.getDspVersionMiddle() +
                            (char) guitarSetting.getDspVersionLow() +
                            (char) guitarSetting.getDspVersionLast();
                    try {
                        dspVersionNum = Float.parseFloat(dspVersionStr);
                    } catch (Exception e) {
                        dspVersionNum = 0.0f;
                    }
                    feedbackEnableFlag = dspVersionNum >= 0.25f;
                    break;
                // Guitar has no feedback cancellation, so both feedback values keep their false
                // defaults.
                case BalanceFragment.BALANCE_GUITAR:
                    treble = guitarSetting.getEguitarTreble();
                    bass = guitarSetting.getEguitarBass();
                    reverb = guitarSetting.getEguitarReverb();
                    balance = guitarSetting.getEguitarBalance();
                    break;
                case BalanceFragment.BALANCE_AUX:
                case BalanceFragment.BALANCE_BLUETOOTH:
                    treble = guitarSetting.getAuxAndBleTreble();
                    bass = guitarSetting.getAuxAndBleBass();
                    break;
                default:
                    break;
            }

            // All six values are pushed every time, so controls left over from a previous input
            // are overwritten.
            balanceView.updateFeedbackCancellation(feedbackCancellation);
            balanceView.updateTreble(treble);
            balanceView.updateBass(bass);
            balanceView.updateReverb(reverb);
            balanceView.updateBalance(balance);
            balanceView.updateFeedbackEnable(feedbackEnableFlag);
        }
    }
}
