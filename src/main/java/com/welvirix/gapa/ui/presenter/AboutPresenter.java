/*
 * Fills the about screen from the GuitarSetting instance the current tab selects, master or slave.
 * It shows the firmware version and, for each of two batteries, either a no-battery state or
 * current and maximum capacity. Version callbacks refresh the screen only when they belong to the
 * side being shown.
 */
package com.welvirix.gapa.ui.presenter;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.bluetooth.BleController;
import com.welvirix.gapa.ui.INavigator;
import com.welvirix.gapa.ui.view.AboutView;

public class AboutPresenter extends BasePresenter<AboutView> {
    public AboutPresenter(BleController bleController, INavigator navigator) {
        super(bleController, navigator);
    }

    @Override
    public void updateUI() {
        AboutView aboutView = getView();

        if (aboutView != null) {
            // Re-reads the tab before each refresh so the values come from the master or slave
            // instance now on screen.
            initialGuitarSetting();

            // Each version byte is cast to a char, so digit bytes '1', '0', '3' produce the text
            // "V 1.0.3".
            aboutView.updateFirmwareVersionText("V " + (char) guitarSetting.getMcuVersionHigh() + "." + (char) guitarSetting.getMcuVersionMiddle() + "." + (char) guitarSetting.getMcuVersionLow());

            int batteryStatus = guitarSetting.getBatteryChargingStatus();
            // One status byte holds both batteries: the high nibble is battery 1 and the low
            // nibble is battery 2; for example 0x21 gives battery 1 = 2 and battery 2 = 1.
            byte battery2Status = (byte) (batteryStatus & 0x0F);
            byte battery1Status = (byte) ((batteryStatus >> 4) & 0x0F);

            // A nibble value of 1 means the battery is not present
            if (battery1Status == GuitarSetting.NO_BATTERY) {
                aboutView.updateNoBattery1();
            } else {
                aboutView.updateBattery1CurrentCapacity(guitarSetting.getBattery1CurrentCapacity());
                aboutView.updateBattery1MaxCapacity(guitarSetting.getBattery1MaxCapacity());
            }

            if (battery2Status == GuitarSetting.NO_BATTERY) {
                aboutView.updateNoBattery2();
            } else {
                aboutView.updateBattery2CurrentCapacity(guitarSetting.getBattery2CurrentCapacity());
                aboutView.updateBattery2MaxCapacity(guitarSetting.getBattery2MaxCapacity());
            }
        }
    }

    @Override
    public void receivedMasterVersionData() {
        // Master data is ignored while the slave tab is showing, and the slave callback below
        // mirrors this.
        if (isSlave) return;
        updateUI();
    }

    @Override
    public void receivedSlaveVersionData() {
        if (!isSlave) return;
        updateUI();
    }
}
