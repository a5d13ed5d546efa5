/*
 * Callbacks that drive battery indicators for six slots, B1 and B2 under each of the Main, Slave
 * and Master groups.
 */
package com.welvirix.gapa.ui.view;

import com.welvirix.gapa.ui.IBaseView;

public interface MainView extends IBaseView {

    /**
     * Each slot gets four kinds of call: a charge level in percent, a charging-completed notice, a
     * battery-present flag and a charging flag.
     */
    void changeMainB1Electricity(int levelPercent);

    void changeMainB2Electricity(int levelPercent);

    void changeSlaveB1Electricity(int levelPercent);

    void changeSlaveB2Electricity(int levelPercent);

    void changeMasterB1Electricity(int levelPercent);

    void changeMasterB2Electricity(int levelPercent);

    void setMainB1ChargingCompleted();

    void setMainB2ChargingCompleted();

    void setSlaveB1ChargingCompleted();

    void setSlaveB2ChargingCompleted();

    void setMasterB1ChargingCompleted();

    void setMasterB2ChargingCompleted();

    void setMainB1HasBattery(boolean state);

    void setMainB2HasBattery(boolean state);

    void setSlaveB1HasBattery(boolean state);

    void setSlaveB2HasBattery(boolean state);

    void setMasterB1HasBattery(boolean state);

    void setMasterB2HasBattery(boolean state);

    void setMainB1IsCharging(boolean state);

    void setMainB2IsCharging(boolean state);

    void setMasterB1IsCharging(boolean state);

    void setMasterB2IsCharging(boolean state);

    void setSlaveB1IsCharging(boolean state);

    void setSlaveB2IsCharging(boolean state);

}
