/*
 * Turns battery readings from the guitar setting model into battery indicators on the main screen.
 * It drives three rows of indicators: the main row comes from the current guitarSetting, and the
 * master and slave rows come from the static master and slave instances. For each row, one
 * charging-status value is split into two four-bit codes, one per battery, and each code decides
 * which view calls are made. A version callback always refreshes the row for its own side and
 * refreshes the main row only when that side is the current one.
 */
package com.welvirix.gapa.ui.presenter;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.bluetooth.BleController;
import com.welvirix.gapa.ui.INavigator;
import com.welvirix.gapa.ui.view.MainView;

public class MainPresenter extends BasePresenter<MainView> {


    public MainPresenter(BleController bleController, INavigator navigator) {
        super(bleController, navigator);
    }

    /**
     * Replaces the inherited mBleController field after construction.
     */
    public void setBleController(BleController bleController) {
        mBleController = bleController;
    }

    @Override
    public void updateUI() {
        MainView view = getView();
        if (view != null) {

            initialGuitarSetting();
            int currentCapacity1 = this.guitarSetting.getBattery1CurrentCapacity();
            int currentCapacity2 = this.guitarSetting.getBattery2CurrentCapacity();
            int chargingStatus = this.guitarSetting.getBatteryChargingStatus();
            // The high nibble holds battery 1's code and the low nibble holds battery 2's, so a
            // status of 0x21 gives 2 for battery 1 and 1 for battery 2. Masking with 0x0f keeps
            // each code within 0 to 15 even if higher bits are set.
            byte b1ChargingStatus = (byte) ((chargingStatus >> 4) & 0x0f);
            byte b2ChargingStatus = (byte) (chargingStatus & 0x0f);

            // A code that matches no case makes no view call, so the indicator keeps whatever it
            // showed before. The no-battery case is the only one that calls setMainB1HasBattery,
            // and it only ever passes false.
            switch (b1ChargingStatus) {
                case GuitarSetting.NO_BATTERY:
                    view.setMainB1HasBattery(false);
                    break;
                // These three codes share one path: the level is shown, and the charging mark is
                // set only for BATTERY_CHARGING and cleared for the other two.
                case GuitarSetting.BATTERY_CHARGING:
                case GuitarSetting.BATTERY_DISCHARGE:
                case GuitarSetting.BATTERY_DO_NOTHING:
                    view.changeMainB1Electricity(currentCapacity1);
                    view.setMainB1IsCharging(b1ChargingStatus == GuitarSetting.BATTERY_CHARGING);
                    break;
                // When charging is completed, the level is shown together with a completed mark
                // instead of the charging flag.
                case GuitarSetting.BATTERY_CHARGING_COMPLETED:
                    view.changeMainB1Electricity(currentCapacity1);
                    view.setMainB1ChargingCompleted();
                    break;
            }

            // Same mapping for battery 2, using the code from the low nibble.
            switch (b2ChargingStatus) {
                case GuitarSetting.NO_BATTERY:
                    view.setMainB2HasBattery(false);
                    break;
                case GuitarSetting.BATTERY_CHARGING:
                case GuitarSetting.BATTERY_DISCHARGE:
                case GuitarSetting.BATTERY_DO_NOTHING:
                    view.changeMainB2Electricity(currentCapacity2);
                    view.setMainB2IsCharging(b2ChargingStatus == GuitarSetting.BATTERY_CHARGING);
                    break;
                case GuitarSetting.BATTERY_CHARGING_COMPLETED:
                    view.changeMainB2Electricity(currentCapacity2);
                    view.setMainB2ChargingCompleted();
                    break;
            }
        }
    }

    /**
     * Refreshes all three rows in one call. The main row goes first, then the two fixed rows, and
     * neither of those depends on isSlave.
     */
    public void updateAllBatteryUI() {
        updateUI();
        updateMasterBatteryUI();
        updateSlaveBatteryUI();
    }

    /**
     * Uses the same decoding as updateUI but always reads the static master instance, so this row
     * shows the master guitar whichever side is current.
     */
    private void updateMasterBatteryUI() {
        MainView view = getView();
        if (view != null) {
            int currentCapacity1 = GuitarSetting.getMasterInstance().getBattery1CurrentCapacity();
            int currentCapacity2 = GuitarSetting.getMasterInstance().getBattery2CurrentCapacity();
            int chargingStatus = GuitarSetting.getMasterInstance().getBatteryChargingStatus();
            byte b1ChargingStatus = (byte) ((chargingStatus >> 4) & 0x0f);
            byte b2ChargingStatus = (byte) (chargingStatus & 0x0f);
            switch (b1ChargingStatus) {
                case GuitarSetting.NO_BATTERY:
                    view.setMasterB1HasBattery(false);
                    break;
                case GuitarSetting.BATTERY_CHARGING:
                case GuitarSetting.BATTERY_DISCHARGE:
                case GuitarSetting.BATTERY_DO_NOTHING:
                    view.changeMasterB1Electricity(currentCapacity1);
                    view.setMasterB1IsCharging(b1ChargingStatus == GuitarSetting.BATTERY_CHARGING);
                    break;
                case GuitarSetting.BATTERY_CHARGING_COMPLETED:
                    view.changeMasterB1Electricity(currentCapacity1);
                    view.setMasterB1ChargingCompleted();
                    break;
            }
            switch (b2ChargingStatus) {
                case GuitarSetting.NO_BATTERY:
                    view.setMasterB2HasBattery(false);
                    break;
                case GuitarSetting.BATTERY_CHARGING:
                case GuitarSetting.BATTERY_DISCHARGE:
                case GuitarSetting.BATTERY_DO_NOTHING:
                    view.changeMasterB2Electricity(currentCapacity2);
                    view.setMasterB2IsCharging(b2ChargingStatus == GuitarSetting.BATTERY_CHARGING);
                    break;
                case GuitarSetting.BATTERY_CHARGING_COMPLETED:
                    view.changeMasterB2Electricity(currentCapacity2);
                    view.setMasterB2ChargingCompleted();
                    break;
            }
        }
    }

    /**
     * Mirror of updateMasterBatteryUI that reads the static slave instance and fills the slave row
     * of the view.
     */
    private void updateSlaveBatteryUI() {
        MainView view = getView();
        if (view != null) {
            int currentCapacity1 = GuitarSetting.getSlaveInstance().getBattery1CurrentCapacity();
            int currentCapacity2 = GuitarSetting.getSlaveInstance().getBattery2CurrentCapacity();
            int chargingStatus = GuitarSetting.getSlaveInstance().getBatteryChargingStatus();
            byte b1ChargingStatus = (byte) ((chargingStatus >> 4) & 0x0f);
            byte b2ChargingStatus = (byte) (chargingStatus & 0x0f);

            switch (b1ChargingStatus) {
                case GuitarSetting.NO_BATTERY:
                    view.setSlaveB1HasBattery(false);
                    break;
                case GuitarSetting.BATTERY_CHARGING:
                case GuitarSetting.BATTERY_DISCHARGE:
                case GuitarSetting.BATTERY_DO_NOTHING:
                    view.changeSlaveB1Electricity(currentCapacity1);
                    view.setSlaveB1IsCharging(b1ChargingStatus == GuitarSetting.BATTERY_CHARGING);
                    break;
                case GuitarSetting.BATTERY_CHARGING_COMPLETED:
                    view.changeSlaveB1Electricity(currentCapacity1);
                    view.setSlaveB1ChargingCompleted();
                    break;
            }

            switch (b2ChargingStatus) {
                case GuitarSetting.NO_BATTERY:
                    view.setSlaveB2HasBattery(false);
                    break;
                case GuitarSetting.BATTERY_CHARGING:
                case GuitarSetting.BATTERY_DISCHARGE:
                case GuitarSetting.BATTERY_DO_NOTHING:
                    view.changeSlaveB2Electricity(currentCapacity2);
                    view.setSlaveB2IsCharging(b2ChargingStatus == GuitarSetting.BATTERY_CHARGING);
                    break;
                case GuitarSetting.BATTERY_CHARGING_COMPLETED:
                    view.changeSlaveB2Electricity(currentCapacity2);
                    view.setSlaveB2ChargingCompleted();
                    break;
            }
        }
    }

    @Override
    public void receivedMasterVersionData() {
        // Runs before the isSlave check so the master row stays current even while the slave is
        // selected. The main row is refreshed afterwards only when the master is current.
        updateMasterBatteryUI();
        if (isSlave) return;
        updateUI();
    }

    @Override
    public void receivedSlaveVersionData() {
        // Same order as receivedMasterVersionData, with the master and slave roles swapped.
        updateSlaveBatteryUI();
        if (!isSlave) return;
        updateUI();
    }
}
