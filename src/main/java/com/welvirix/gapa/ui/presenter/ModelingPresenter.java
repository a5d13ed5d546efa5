/*
 * Shows and edits the IR settings and the tremolo, chorus and flange preset effects of the current
 * guitar. IR type and switch changes go out in the detail setting frame. Preset switch, rate and
 * depth changes go out in the main setting frame built for the effect position concerned. Incoming
 * detail data refreshes the view only for the current side, and IR name lists are shown only while
 * the master is current. Every edit writes into the inherited guitarSetting before the frame is
 * built, so each frame carries the new value.
 */
package com.welvirix.gapa.ui.presenter;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.bluetooth.BleController;
import com.welvirix.gapa.bluetooth.BleDataFormat;
import com.welvirix.gapa.ui.INavigator;
import com.welvirix.gapa.ui.fragment.ModelingFragment;
import com.welvirix.gapa.ui.view.ModelingView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelingPresenter extends BasePresenter<ModelingView> {

    private final Logger mLogger = LoggerFactory.getLogger(ModelingFragment.class);

    /**
     * Effect positions used by the switch, rate and depth setters, by the frame builder and by
     * SettingPresenter. The spinner uses different indexes: updatePresetPanel shows tremolo as 0,
     * chorus as 1, flange as 2 and off as 3.
     */
    public static final int PRESET_OFF = 0;
    public static final int PRESET_TYPE_TREMOLO = 1;
    public static final int PRESET_TYPE_CHORUS = 2;
    public static final int PRESET_TYPE_FLANGE = 3;

    public ModelingPresenter(BleController bleController, INavigator navigator) {
        super(bleController, navigator);
    }

    @Override
    public void receivedMasterDetailSettingData() {
        if (isSlave) return;
        updateUI();
    }

    @Override
    public void receivedSlaveDetailSettingData() {
        if (!isSlave) return;
        updateUI();
    }

    @Override
    public void receivedMasterIrNamesData() {
        if (isSlave) return;
        ModelingView view = getView();
        if (view != null) {
            // This reads guitarSetting without calling initialGuitarSetting; updateUI calls it
            // before delegating here.
            view.updateIrNameList(this.guitarSetting.getIrNameList());
        }
    }

    @Override
    public void updateUI() {
        ModelingView view = getView();
        if (view != null) {
            initialGuitarSetting();
            // IR names are refreshed only for the master, which matches the guard in
            // receivedMasterIrNamesData.
            if (!isSlave) {
                receivedMasterIrNamesData();
            }
            // Any value other than IR_SWITCH_OFF counts as on.
            boolean irSwitch = this.guitarSetting.getIrSwitchOn() != GuitarSetting.IR_SWITCH_OFF;
            view.updateIrSpinner(this.guitarSetting.getIrType());
            view.updateIrSwitch(irSwitch);
        }
    }

    /**
     * Reads guitarSetting before the view check and without initialGuitarSetting, so it shows the
     * IR type already held.
     */
    public void updateSpinner() {
        int irType = guitarSetting.getIrType();
        ModelingView view = getView();
        if (view != null) {
            view.updateIrSpinner(irType);
        }
    }

    public void updatePresetPanel() {
        ModelingView view = getView();
        if (view != null) {
            initialGuitarSetting();
            // If more than one switch is on, flange wins over chorus and chorus wins over tremolo,
            // and only the winning effect's rate and depth are shown. When all three are off, the
            // spinner goes to 3, rate and depth show 0, and the preset mode is left unchanged.
            if (this.guitarSetting.getFlangeSwitch()) {
                view.updatePresetSpinner(2);
                view.updateRate(this.guitarSetting.getFlangeRate());
                view.updateDepth(this.guitarSetting.getFlangeDepth());
                // Records the shown effect as the preset mode without sending anything.
                updatePresetMode(PRESET_TYPE_FLANGE);
            } else if (this.guitarSetting.getChorusSwitch()) {
                view.updatePresetSpinner(1);
                view.updateRate(this.guitarSetting.getChorusRate());
                view.updateDepth(this.guitarSetting.getChorusDepth());
                updatePresetMode(PRESET_TYPE_CHORUS);
            } else if (this.guitarSetting.getTremoloSwitch()) {
                view.updatePresetSpinner(0);
                view.updateRate(this.guitarSetting.getTremoloRate());
                view.updateDepth(this.guitarSetting.getTremoloDepth());
                updatePresetMode(PRESET_TYPE_TREMOLO);
            } else {
                view.updatePresetSpinner(3);
                view.updateRate(0);
                view.updateDepth(0);
            }
        }
    }

    public void updateIrTypeAndSend(int position) {
        this.guitarSetting.setIrType(position);
        sendDetailSettingFrame();
    }

    public void updateIrSwitchAndSend(boolean isChecked) {
        this.guitarSetting.setIrSwitchOn(isChecked);
        sendDetailSettingFrame();
    }

    public void updatePresetMode(int position) {
        this.guitarSetting.setPresetMode(position);
    }

    public void updatePresetSwitchAndSend(boolean isChecked, int position) {
        // All three switches are cleared first so that at most one effect stays on. Choosing
        // chorus with isChecked true leaves tremolo and flange off, and choosing it with false
        // leaves all three off. A position outside 1 to 3, such as PRESET_OFF, turns everything
        // off and still sends a frame for that position.
        this.guitarSetting.setTremoloSwitch(false);
        this.guitarSetting.setChorusSwitch(false);
        this.guitarSetting.setFlangeSwitch(false);
        switch (position) {
            case PRESET_TYPE_TREMOLO:
                this.guitarSetting.setTremoloSwitch(isChecked);
                break;
            case PRESET_TYPE_CHORUS:
                this.guitarSetting.setChorusSwitch(isChecked);
                break;
            case PRESET_TYPE_FLANGE:
                this.guitarSetting.setFlangeSwitch(isChecked);
                break;
        }

        sendMainSettingFrame(position);
    }

    public void updateRateAndSend(int rate, int position) {
        // An unmatched position stores nothing, but the main frame for that position is still
        // sent; updateDepthAndSend behaves the same way.
        switch (position) {
            case PRESET_TYPE_TREMOLO:
                this.guitarSetting.setTremoloRate(rate);
                break;
            case PRESET_TYPE_CHORUS:
                this.guitarSetting.setChorusRate(rate);
                break;
            case PRESET_TYPE_FLANGE:
                this.guitarSetting.setFlangeRate(rate);
                break;
        }
        sendMainSettingFrame(position);
    }

    public void updateDepthAndSend(int depth, int position) {
        switch (position) {
            case PRESET_TYPE_TREMOLO:
                this.guitarSetting.setTremoloDepth(depth);
                break;
            case PRESET_TYPE_CHORUS:
                this.guitarSetting.setChorusDepth(depth);
                break;
            case PRESET_TYPE_FLANGE:
                this.guitarSetting.setFlangeDepth(depth);
                break;
        }
        sendMainSettingFrame(position);
    }

    /**
     * Builds the frame for the given effect position after the setter has run, and routes it to
     * the slave or master channel according to isSlave.
     */
    private void sendMainSettingFrame(int position) {
        if (isSlave) {
            mLogger.warn("sendSlaveMainSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getSlaveInstance().getMainSettingFrame(position), true));
            mBleController.sendSlaveMainSetting(this.guitarSetting.getMainSettingFrame(position));
        } else {
            mLogger.warn("sendMasterMainSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getMasterInstance().getMainSettingFrame(position), true));
            mBleController.sendMasterMainSetting(this.guitarSetting.getMainSettingFrame(position));
        }
    }

    /**
     * Detail-frame counterpart used by the IR edits, routed the same way.
     */
    private void sendDetailSettingFrame() {
        if (isSlave) {
            mLogger.warn("sendSlaveDetailSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getSlaveInstance().getDetailSettingFrame(), true));
            mBleController.sendSlaveDetailSetting(this.guitarSetting.getDetailSettingFrame());
        } else {
            mLogger.warn("sendMasterDetailSettingFrame : " + BleDataFormat.bytesToHexString(GuitarSetting.getMasterInstance().getDetailSettingFrame(), true));
            mBleController.sendMasterDetailSetting(this.guitarSetting.getDetailSettingFrame());
        }
    }
}
