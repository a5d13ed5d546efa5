/*
 * Shows and edits the karaoke part of the detail setting for the current guitar, which is master
 * or slave according to the inherited isSlave flag. Incoming detail-setting callbacks refresh the
 * view only when they come from the current side. Each edit writes one field into the shared
 * guitarSetting and then sends the whole detail frame back to that same side over the BLE
 * controller.
 */
package com.welvirix.gapa.ui.presenter;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.bluetooth.BleController;
import com.welvirix.gapa.bluetooth.BleDataFormat;
import com.welvirix.gapa.bluetooth.IReceiveDataHandler;
import com.welvirix.gapa.ui.INavigator;
import com.welvirix.gapa.ui.fragment.KaraokeFragment;
import com.welvirix.gapa.ui.view.KaraokeView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KaraokePresenter extends BasePresenter<KaraokeView> implements IReceiveDataHandler {

    private final Logger mLogger = LoggerFactory.getLogger(KaraokeFragment.class);

    /**
     * Divisor between raw key-shift values and the view's steps. A raw 40 gives 40 / 16.0 = 2.5,
     * which the cast turns into 2. The cast truncates toward zero, so -40 gives -2.
     */
    private final double scaleCount = 16.0;

    public KaraokePresenter(BleController bleController, INavigator navigator) {
        super(bleController, navigator);
    }

    @Override
    public void receivedMasterDetailSettingData() {
        // A master packet is ignored while the slave is current, so the view never shows the other
        // guitar's values.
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
        KaraokeView view = getView();
        if (view != null) {
            initialGuitarSetting();
            view.updateAuxKeyShift((int) (this.guitarSetting.getAuxKeyShift() / scaleCount));
            view.updateBTKeyShift((int) (this.guitarSetting.getBluetoothKeyShift() / scaleCount));
            view.updateBalance(this.guitarSetting.getBluetoothBalance());
            // Both cancellation flags share one value, and each switch counts as on only when
            // every bit of its own mask is set.
            view.updateAuxVocalCancellation((this.guitarSetting.getVocalCancellation() & GuitarSetting.AUX_VOCAL_CANCELLATION_ON) == GuitarSetting.AUX_VOCAL_CANCELLATION_ON);
            view.updateBtVocalCancellation((this.guitarSetting.getVocalCancellation() & GuitarSetting.BT_VOCAL_CANCELLATION_ON) == GuitarSetting.BT_VOCAL_CANCELLATION_ON);
        }
    }

    /**
     * The value is stored unscaled, with no division by scaleCount as in updateUI.
     */
    public void updateAuxKeyShiftAndSend(int value) {
        this.guitarSetting.setAuxKeyShift(value);
        sendDetailSettingFrame();
    }

    public void updateBluetoothKeyShiftAndSend(int value) {
        this.guitarSetting.setBluetoothKeyShift(value);
        sendDetailSettingFrame();
    }

    public void updateBluetoothBalanceAndSend(int value) {
        this.guitarSetting.setBluetoothBalance(value);
        sendDetailSettingFrame();
    }

    public void updateAuxVocalCancellationAndSend(boolean isChecked) {
        this.guitarSetting.setAuxVocalCancellation(isChecked);
        sendDetailSettingFrame();
    }

    public void updateBtVocalCancellationAndSend(boolean isChecked) {
        this.guitarSetting.setBtVocalCancellation(isChecked);
        sendDetailSettingFrame();
    }

    private void sendDetailSettingFrame() {
        // The frame is rebuilt from guitarSetting after the setter has run, so it carries the edit
        // just made. It goes to the same side whose packets refresh this view.
        if (isSlave) {
            mLogger.warn("sendSlaveDetailSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getSlaveInstance().getDetailSettingFrame(), true));
            mBleController.sendSlaveDetailSetting(this.guitarSetting.getDetailSettingFrame());
        } else {
            mLogger.warn("sendMasterMainSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getMasterInstance().getDetailSettingFrame(), true));
            mBleController.sendMasterDetailSetting(this.guitarSetting.getDetailSettingFrame());
        }
    }

}
