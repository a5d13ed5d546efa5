/*
 * Drives one mixer strip chosen by itemDetailId: CH1, CH2, guitar, aux, Bluetooth or master. It
 * writes a volume carrying a mute flag into the active GuitarSetting and can send the main setting
 * frame over BLE. It reads volume, mute, master reverb and the level meter back into ItemView.
 * Main-setting and level-meter callbacks refresh the view only for the side the tab shows.
 */
package com.welvirix.gapa.ui.presenter;

import android.util.Log;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.bluetooth.BleController;
import com.welvirix.gapa.bluetooth.BleDataFormat;
import com.welvirix.gapa.ui.INavigator;
import com.welvirix.gapa.ui.fragment.ItemFragment;
import com.welvirix.gapa.ui.view.ItemView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemPresenter extends BasePresenter<ItemView> {

    private final Logger mLogger = LoggerFactory.getLogger(ItemFragment.class);
    /**
     * Fixed at construction; selects which strip's volume and meter fields every method uses.
     */
    private int itemDetailId;

    public ItemPresenter(BleController bleController, INavigator navigator, int detailId) {
        super(bleController, navigator);
        this.itemDetailId = detailId;
    }

    /**
     * muteBit is ORed into the volume, so it must be 0 or the mute bit 0x80; 50 muted gives 0xB2.
     */
    public void updateGuitarSettingVolumeAndSend(int volume, int muteBit) {
        mLogger.debug("updateGuitarSettingVolume : id : " + itemDetailId + " volume : " + volume + " isMute : " + muteBit);
        switch (itemDetailId) {
            case ItemFragment.ITEM_CH1:
                guitarSetting.setCh1Volume(volume | muteBit);
                break;
            case ItemFragment.ITEM_CH2:
                guitarSetting.setCh2Volume(volume | muteBit);
                break;
            case ItemFragment.ITEM_E_GUITAR:
                guitarSetting.setEguitarVolume(volume | muteBit);
                break;
            // In this sending path aux and Bluetooth are written together, so moving either slider
            // sets both volumes to the same value.
            case ItemFragment.ITEM_AUX:
            case ItemFragment.ITEM_BLUETOOTH:
                guitarSetting.setAuxVolume(volume | muteBit);
                guitarSetting.setBluetoothVolume(volume | muteBit);
                break;
            case ItemFragment.ITEM_MASTER:
                guitarSetting.setMasterVolume(volume | muteBit);
                break;
            default:
                break;
        }

        // Every volume change goes out in the main setting frame, on the slave or master path
        // according to the tab.
        if (isSlave) {
            mLogger.warn("sendSlaveMainSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getSlaveInstance().getMainSettingFrame(), true));
            mBleController.sendSlaveMainSetting(guitarSetting.getMainSettingFrame());
        } else {
            mLogger.warn("sendMasterMainSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getMasterInstance().getMainSettingFrame(), true));
            mBleController.sendMasterMainSetting(guitarSetting.getMainSettingFrame());
        }
    }

    /**
     * Changes only the local setting and sends nothing; unlike the sending variant, aux and
     * Bluetooth are updated separately here.
     */
    public void updateGuitarSettingVolume(int volume, int muteBit) {
        mLogger.debug("updateMute : id : " + itemDetailId + " volume : " + volume + " isMute : " + muteBit);
        switch (itemDetailId) {
            case ItemFragment.ITEM_CH1:
                guitarSetting.setCh1Volume(volume | muteBit);
                break;
            case ItemFragment.ITEM_CH2:
                guitarSetting.setCh2Volume(volume | muteBit);
                break;
            case ItemFragment.ITEM_E_GUITAR:
                guitarSetting.setEguitarVolume(volume | muteBit);
                break;
            case ItemFragment.ITEM_AUX:
                guitarSetting.setAuxVolume(volume | muteBit);
                break;
            case ItemFragment.ITEM_BLUETOOTH:
                guitarSetting.setBluetoothVolume(volume | muteBit);
                break;
            case ItemFragment.ITEM_MASTER:
                guitarSetting.setMasterVolume(volume | muteBit);
                break;
            default:
                break;
        }
    }

    public void updateRevbSettingAndSend(boolean value) {
        // Reverb is always written to and sent through the master instance, whichever tab is
        // showing.
        GuitarSetting.getMasterInstance().setMasterRevb(value ? 1 : 0);
        mLogger.warn("sendMasterMainSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getMasterInstance().getMainSettingFrame(), true));
        mBleController.sendMasterMainSetting(GuitarSetting.getMasterInstance().getMainSettingFrame());
    }

    @Override
    public void receivedMasterMainSettingData() {
        if (isSlave) return;
        updateMainSetting();
    }

    @Override
    public void receivedMasterLevelMeterData() {
        if (isSlave) return;
        updateLevelMeter();
    }

    @Override
    public void receivedSlaveMainSettingData() {
        if (!isSlave) return;
        updateMainSetting();
    }

    @Override
    public void receivedSlaveLevelMeterData() {
        if (!isSlave) return;
        updateLevelMeter();
    }

    @Override
    public void updateUI() {
        // A full refresh runs both parts; the callbacks below run only the part whose data
        // arrived.
        updateMainSetting();
        updateLevelMeter();
    }

    private void updateMainSetting() {
        ItemView itemView = getView();

        if (itemView != null) {
            // Re-reads the tab so the strip shows the instance currently on screen.
            initialGuitarSetting();

            int volume = 0;
            switch (itemDetailId) {
                case ItemFragment.ITEM_CH1:
                    volume = guitarSetting.getCh1Volume();
                    break;
                case ItemFragment.ITEM_CH2:
                    volume = guitarSetting.getCh2Volume();
                    break;
                case ItemFragment.ITEM_E_GUITAR:
                    volume = guitarSetting.getEguitarVolume();
                    break;
                case ItemFragment.ITEM_AUX:
                    volume = guitarSetting.getAuxVolume();
                    break;
                case ItemFragment.ITEM_BLUETOOTH:
                    volume = guitarSetting.getBluetoothVolume();
                    break;
                case ItemFragment.ITEM_MASTER:
                    volume = guitarSetting.getMasterVolume();
                    // Only the master strip has a reverb toggle, so reverb is refreshed only in
                    // this case.
                    itemView.updateRevb(guitarSetting.getMasterRevb() == 0x01);
                    break;
                default:
                    break;
            }

            // the mute flag is the sign bit of the byte-sized volume value
            Log.d("updateMainMute:", "id:" + itemDetailId + " isMute:" + ((volume & ~0x7f) == GuitarSetting.MUTE_ON));
            // MUTE_ON is the byte -128, so this matches only when the value is sign-extended with
            // bit 7 set; a plain int 0x80 to 0xFF would not count as muted.
            itemView.updateMute((volume & ~0x7f) == GuitarSetting.MUTE_ON);
            // The low seven bits are the level, so a sign-extended -78 (byte 0xB2) shows 50.
            itemView.updateVolume(volume & 0x7f);
        }
    }

    private void updateLevelMeter() {
        ItemView itemView = getView();

        if (itemView != null) {
            initialGuitarSetting();

            int levelMeter = 0;
            switch (itemDetailId) {
                case ItemFragment.ITEM_CH1:
                    levelMeter = guitarSetting.getCh1LevelMeter();
                    break;
                case ItemFragment.ITEM_CH2:
                    levelMeter = guitarSetting.getCh2LevelMeter();
                    break;
                case ItemFragment.ITEM_E_GUITAR:
                    levelMeter = guitarSetting.getEguitarLevelMeter();
                    break;
                case ItemFragment.ITEM_AUX:
                    // The aux strip shows the louder of the aux and Bluetooth meters; for example,
                    // aux 10 and Bluetooth 30 show 30.
                    levelMeter = guitarSetting.getAuxLevelMeter() < guitarSetting.getBluetoothLevelMeter() ? guitarSetting.getBluetoothLevelMeter() : guitarSetting.getAuxLevelMeter();
                    break;
                case ItemFragment.ITEM_BLUETOOTH:
                    levelMeter = guitarSetting.getBluetoothLevelMeter();
                    break;
                case ItemFragment.ITEM_MASTER:
                    levelMeter = guitarSetting.getMasterLevelMeter();
                    break;
                default:
                    break;
            }

            // Unknown ids fall through with a meter of 0.
            itemView.updateLevelMeter(levelMeter);
        }
    }
}
