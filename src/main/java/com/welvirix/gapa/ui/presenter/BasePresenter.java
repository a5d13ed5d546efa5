/*
 * Base for the screen presenters. It holds the BLE controller and navigator, records whether the
 * current tab is the slave side, and points guitarSetting at the matching shared GuitarSetting
 * instance. Every data callback is a no-op here, so subclasses override only the ones they react
 * to. The subscribe and unsubscribe methods register the presenter with the controller to start or
 * stop those callbacks.
 */
package com.welvirix.gapa.ui.presenter;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.bluetooth.BleController;
import com.welvirix.gapa.bluetooth.IReceiveDataHandler;
import com.welvirix.gapa.ui.IBasePresenter;
import com.welvirix.gapa.ui.IBaseView;
import com.welvirix.gapa.ui.INavigator;
import com.welvirix.gapa.ui.activity.MainActivity;

public abstract class BasePresenter<V extends IBaseView> extends MvpBasePresenter<V> implements IBasePresenter, IReceiveDataHandler {

    protected boolean isSlave;
    protected GuitarSetting guitarSetting;
    protected BleController mBleController;
    protected INavigator mNavigator;

    public BasePresenter(BleController controller, INavigator navigator) {
        this.mBleController = controller;
        this.mNavigator = navigator;
        // Called after both fields are assigned, because it reads mNavigator, so guitarSetting is
        // non-null from construction on.
        initialGuitarSetting();
    }

    /**
     * The tab can change after construction, so subclasses call this again before each refresh to
     * keep isSlave and guitarSetting consistent.
     */
    protected void initialGuitarSetting() {
        isSlave = mNavigator.getTabStatus() == MainActivity.TAB_SLAVE;
        guitarSetting = isSlave ? GuitarSetting.getSlaveInstance() : GuitarSetting.getMasterInstance();
    }

    public void subscribeDeviceDataHandler() {
        mBleController.subscribeReceiveDataHandler(this);
    }

    public void unSubscribeDeviceDataHandler() {
        mBleController.unSubscribeReceiveDataHandler(this);
    }

    @Override
    public void receivedMasterVersionData() {
    }

    @Override
    public void receivedSlaveVersionData() {
    }

    @Override
    public void receivedMasterLevelMeterData() {
    }

    @Override
    public void receivedSlaveLevelMeterData() {
    }

    @Override
    public void receivedMasterMainSettingData() {

    }

    @Override
    public void receivedSlaveMainSettingData() {

    }

    @Override
    public void receivedMasterDetailSettingData() {
    }

    @Override
    public void receivedSlaveDetailSettingData() {
    }

    @Override
    public void receivedMasterIrNamesData() {
    }

    @Override
    public void receivedSlaveIrNamesData() {
    }

    @Override
    public void receivedMasterDeviceNameData() {
    }

    /**
     * Subclasses read their values from guitarSetting and push them to the attached view.
     */
    public abstract void updateUI();
}
