package com.welvirix.gapa.bluetooth;

/**
 * Receives a call after each frame from the amplifier has been stored in the master or slave
 * GuitarSetting. BleController calls these on the main thread, on every subscribed handler.
 */
public interface IReceiveDataHandler {
    /**
     * Each call only signals that the matching GuitarSetting fields are current. Implementers read
     * the data from there.
     */
    void receivedMasterVersionData();

    void receivedSlaveVersionData();

    void receivedMasterLevelMeterData();

    void receivedSlaveLevelMeterData();

    void receivedMasterMainSettingData();

    void receivedSlaveMainSettingData();

    void receivedMasterDetailSettingData();

    void receivedSlaveDetailSettingData();

    void receivedMasterIrNamesData();

    void receivedSlaveIrNamesData();

    void receivedMasterDeviceNameData();
}
