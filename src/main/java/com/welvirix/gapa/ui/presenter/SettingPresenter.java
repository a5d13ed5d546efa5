/*
 * Shows the firmware version of the current guitar and sends changes made on the settings screen.
 * Every send here goes over the master channel regardless of isSlave, and version text is
 * refreshed only from master data. Restoring channel volumes and preset data turns off channel
 * updates in guitarSetting, then a delayed task turns them back on one second later.
 */
package com.welvirix.gapa.ui.presenter;

import android.os.Handler;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.bluetooth.BleController;
import com.welvirix.gapa.bluetooth.BleDataFormat;
import com.welvirix.gapa.ui.INavigator;
import com.welvirix.gapa.ui.fragment.SettingFragment;
import com.welvirix.gapa.ui.view.SettingView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingPresenter extends BasePresenter<SettingView> {

    private final Logger mLogger = LoggerFactory.getLogger(SettingFragment.class);

    public SettingPresenter(BleController bleController, INavigator navigator) {
        super(bleController, navigator);
    }

    @Override
    public void updateUI() {
        SettingView view = getView();
        if (view != null) {
            initialGuitarSetting();
            // Each of the four version values is cast to a char, so they are treated as character
            // codes: 49, 50, 51 and 52 give "V.1.234". Only the first two parts are separated by a
            // dot.
            StringBuilder version = new StringBuilder();
            version.append("V.")
                    .append((char) this.guitarSetting.getMcuVersionHigh()).append(".")
                    .append((char) this.guitarSetting.getMcuVersionMiddle())
                    .append((char) this.guitarSetting.getMcuVersionLow())
                    .append((char) this.guitarSetting.getMcuVersionLast());
            view.updateFirmwareVersionText(version.toString());
        }
    }

    @Override
    public void receivedMasterVersionData() {
        // Master version data refreshes the text only while the master is current.
        if (isSlave) return;
        updateUI();
    }

    public void updateDeviceNameStrAndSend(String deviceNameStr) {
        // The name is stored before the frame is built, so the frame carries it.
        this.guitarSetting.updateDeviceNameStr(deviceNameStr);
        mLogger.warn("sendMasterDeviceNameFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getMasterInstance().getDeviceNameFrameData(), true));
        mBleController.sendMasterDeviceName(guitarSetting.getDeviceNameFrameData());
    }

    public void updateDetailSettingFrameDataAndSend(byte[] settingData) {
        this.guitarSetting.updateDetailSettingFrameData(settingData);
        mLogger.warn("sendMasterDetailSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getMasterInstance().getDetailSettingFrame(), true));
        mBleController.sendMasterDetailSetting(this.guitarSetting.getDetailSettingFrame());
    }

    public void updateCh4AndPresetDataAndSend(byte[] chData, byte[] modeData){
        // Channel updates are turned off before the new volumes and preset data are written, and
        // they stay off until the delayed task below runs.
        this.guitarSetting.setCanUpdateCh(false);
        this.guitarSetting.updateChVolume(chData);
        this.guitarSetting.updateMyToneCh4AndPresetData(modeData);
        // The frame is sent for the first effect switch found on, checking flange, then chorus,
        // then tremolo, which is the same priority as ModelingPresenter.updatePresetPanel. When
        // none is on, PRESET_OFF is used.
        if (this.guitarSetting.getFlangeSwitch()) {
            mLogger.warn("sendMasterMainSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getMasterInstance().getMainSettingFrame(ModelingPresenter.PRESET_TYPE_FLANGE), true));
            mBleController.sendMasterMainSetting(this.guitarSetting.getMainSettingFrame(ModelingPresenter.PRESET_TYPE_FLANGE));
        } else if (this.guitarSetting.getChorusSwitch()) {
            mLogger.warn("sendMasterMainSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getMasterInstance().getMainSettingFrame(ModelingPresenter.PRESET_TYPE_CHORUS), true));
            mBleController.sendMasterMainSetting(this.guitarSetting.getMainSettingFrame(ModelingPresenter.PRESET_TYPE_CHORUS));
        } else if (this.guitarSetting.getTremoloSwitch()) {
            mLogger.warn("sendMasterMainSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getMasterInstance().getMainSettingFrame(ModelingPresenter.PRESET_TYPE_TREMOLO), true));
            mBleController.sendMasterMainSetting(this.guitarSetting.getMainSettingFrame(ModelingPresenter.PRESET_TYPE_TREMOLO));
        } else {
            mLogger.warn("sendMasterMainSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getMasterInstance().getMainSettingFrame(ModelingPresenter.PRESET_OFF), true));
            mBleController.sendMasterMainSetting(this.guitarSetting.getMainSettingFrame(ModelingPresenter.PRESET_OFF));
        }

        // Allow channel updates again after one second
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs after 1000 ms on the Looper of the thread that created the Handler, so
                // the method must be called on a thread that has a Looper. Each call posts its own
                // task, so the earliest pending task re-enables updates.
                guitarSetting.setCanUpdateCh(true);
            }
        }, 1000);
    }

    /**
     * The standby mode is carried in the firmware version frame, so setting it sends that frame
     * rather than a detail frame.
     */
    public void updateStandbyModeAndSend(int mode) {
        this.guitarSetting.setStandbyMode(mode);
        mLogger.warn("sendMasterFirmwareVersionFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getMasterInstance().getFirmwareVersionFrame(), true));
        mBleController.sendMasterFirmwareVersion(guitarSetting.getFirmwareVersionFrame());
    }

}
