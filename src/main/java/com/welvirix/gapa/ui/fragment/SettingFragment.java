/*
 * Settings screen for the guitar device. It shows the device name, the standby timer, the last
 * loaded tone scene and the app and firmware versions. It lets the user rename the device, pick a
 * standby time, and save or delete scenes. Current values come from
 * GuitarSetting.getMasterInstance(), and user changes go to SettingPresenter, which is built with
 * the BLE controller. Scenes are stored through Preferences at the position picked in
 * SceneDialogFragment. The loaded-scene label is kept in SharedPreferences. onViewCreated scales
 * the layout and sets fonts, and each onResume rebuilds texts and standby controls through
 * updateUI.
 */
package com.welvirix.gapa.ui.fragment;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.welvirix.gapa.GapaApplication;
import com.welvirix.gapa.R;
import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.bean.MyToneArchiveBean;
import com.welvirix.gapa.bluetooth.BleDataFormat;
import com.welvirix.gapa.data.Preferences;
import com.welvirix.gapa.ui.adapters.MyToneListAdapter;
import com.welvirix.gapa.ui.dialog.SceneDialogFragment;
import com.welvirix.gapa.ui.dialog.SettingDialogFragment;
import com.welvirix.gapa.ui.presenter.SettingPresenter;
import com.welvirix.gapa.ui.view.SettingView;
import com.welvirix.gapa.ui.widget.nicespinner.NiceSpinner;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingFragment extends BaseFragment<SettingView, SettingPresenter> implements SettingView {
    /**
     * Standby codes shared with GuitarSetting.getStandbyMode and
     * SettingPresenter.updateStandbyModeAndSend: 0 means off, and 1 to 3 pick 20 minutes, one hour
     * or two hours. updateStandbyMode treats any other value as off.
     */
    private final int STAND_BY_OFF = 0;
    private final int STAND_BY_20_MINS = 1;
    private final int STAND_BY_1_HOUR = 2;
    private final int STAND_BY_2_HOUR = 3;
    private static final int NUMBER_OF_ARCHIVES = 3;

    @BindArray(R.array.standby_mode)
    String[] standByModeSpDataSet;

    /**
     * Master standby switch. Its listener either enables the three time boxes and reports the
     * picked time, or disables them and reports off.
     */
    @BindView(R.id.standby_onoff)
    CheckBox standbyModeSwitch;

    @BindView(R.id.sp_standby_mode)
    NiceSpinner standByModeSpinner;

    /**
     * The three time boxes act as one radio group through their listeners: checking one unchecks
     * the other two.
     */
    @BindView(R.id.btn_20min)
    CheckBox standby20;

    @BindView(R.id.btn_1hour)
    CheckBox standby60;

    @BindView(R.id.btn_2hour)
    CheckBox standby120;


    @BindView(R.id.app_version_text)
    TextView tvAppVersion;

    @BindView(R.id.firmware_version_text)
    TextView tvFwVersion;

    @BindView(R.id.tv_setting_cs_title)
    TextView tvCsTitle;
    @BindView(R.id.tv_setting_cs_name)
    TextView tvCsName;
    @BindView(R.id.tv_standby)
    TextView tvStandby;
    @BindView(R.id.tv_setting_mt_title)
    TextView tvMtTitle;

    @BindView(R.id.app_version_title)
    TextView tvAppTitle;
    @BindView(R.id.firmware_version_title)
    TextView tvFwTitle;

    @BindView(R.id.btn_setting_cs_rename)
    Button btnCsRename;
    @BindView(R.id.btn_setting_mt_edit)
    Button btnMtEdit;

    /**
     * Label of the last loaded or saved scene. sceneNum holds the list position as text, which
     * getSelectedNum parses back.
     */
    @BindView(R.id.scene_tip_num)
    TextView sceneNum;
    @BindView(R.id.scene_tip_name)
    TextView sceneName;
    @BindView(R.id.scene_tip_date)
    TextView sceneDate;

    private MyToneListAdapter adapter;

    @BindView(R.id.setting_mt_all) RelativeLayout myToneAll;
    @BindView(R.id.version_all) LinearLayout versionAll;
    @BindView(R.id.standby_all) LinearLayout standByAll;

    @OnClick(R.id.btn_setting_cs_rename)
    public void onCsRenameClick() {
        showCsRenameDialog();
    }

    /**
     * Opens the rename dialog, titled with the name now shown, which updateUI cuts to eight
     * characters.
     */
    private void showCsRenameDialog() {
        final String dialogTitle = "Rename ,," + tvCsName.getText() + " \"";
        final SettingDialogFragment fragment = SettingDialogFragment.newInstance(1, dialogTitle);
        fragment.show(getFragmentManager(), "RENAME");
        fragment.setOnDialogButtonClick(new SettingDialogFragment.OnDialogButtonClick() {
            @Override
            public void onPositiveClick(SettingDialogFragment f) {
                String newName = f.getDialogEditContent();
                // A null, empty or space-led name is refused with an alert and nothing reaches the
                // presenter. Other names, including ones with trailing spaces, go through as
                // typed.
                if (newName == null || newName.isEmpty() || newName.startsWith(" ")) {
                    showAlertDialog(dialogTitle, "New name should not be empty or start with blank.");
                } else {
                    presenter.updateDeviceNameStrAndSend(f.getDialogEditContent());
                    // Refreshes the labels from the master GuitarSetting. updateUI returns at once
                    // if the fragment is not visible.
                    updateUI();

                }

            }

            @Override
            public void onNegativeClick(SettingDialogFragment f) {

            }
        });
    }

    /**
     * Shows a one-message alert of type DIALOG_ALERT. Both callbacks are empty, so pressing either
     * button runs no code here.
     */
    private void showAlertDialog(String title, String alertText) {
        SettingDialogFragment fragment = SettingDialogFragment.newInstance(SettingDialogFragment.DIALOG_ALERT, title, alertText);
        fragment.show(getFragmentManager(), "ALERT");
        fragment.setOnDialogButtonClick(new SettingDialogFragment.OnDialogButtonClick() {
            @Override
            public void onPositiveClick(SettingDialogFragment f) {

            }

            @Override
            public void onNegativeClick(SettingDialogFragment f) {

            }
        });
    }


    @OnClick(R.id.btn_setting_mt_edit)
    public void onMtEditClick() {
        showEditDialog();
    }

    /**
     * Opens the scene list dialog, passing this fragment and the presenter so the dialog can use
     * both.
     */
    private void showEditDialog() {
        SceneDialogFragment fragment = SceneDialogFragment.newInstance(this, presenter);
        fragment.show(getFragmentManager(), "EDIT");
    }

    /**
     * Parses the position kept in the scene label. The default "0" from updateUI parses to 0,
     * while non-numeric text would throw NumberFormatException.
     */
    public int getSelectedNum() {
        return Integer.parseInt(sceneNum.getText().toString());
    }

    /**
     * Asks for a scene name and stores the current setting as a scene at the position selected in
     * the given scene dialog, then refreshes that dialog.
     */
    public void showSaveDialog(final SceneDialogFragment fragment) {

        final SettingDialogFragment saveDialog = SettingDialogFragment.newInstance(3, "Save");
        saveDialog.show(getFragmentManager(), "SAVE");
        saveDialog.setOnDialogButtonClick(new SettingDialogFragment.OnDialogButtonClick() {
            @Override
            public void onPositiveClick(SettingDialogFragment f) {
                // In demo mode saving is refused with a toast, and the dialog's list and the label
                // stay unchanged.
                if (navigator.isInDemo()) {
                    Toast.makeText(getContext(), "Not allow to save in Demo Mode", Toast.LENGTH_LONG).show();
                    return;
                }
                String newName = f.getDialogEditContent();
                // Besides null, empty and space-led names, the literal name "Empty" is refused
                // too.
                if (newName == null || newName.isEmpty() || newName.startsWith(" ") || newName.equals("Empty")) {
                    showAlertDialog("Save", "New name should not be empty or start with blank.");
                } else {
                    // The scene bundles the typed name, the current time from getCurrentDateStr,
                    // and three byte arrays from the master GuitarSetting: the detail setting
                    // frame, the CH4 and preset data, and the channel volumes.
                    MyToneArchiveBean myTone = new MyToneArchiveBean(f.getDialogEditContent(), getCurrentDateStr(), getDetailSettingData(), getCH4AndPresetData(), getChVolume());
                    Log.i("Marlo", "SAVE onPositiveClick: " + BleDataFormat.bytesToHexString(myTone.getSettingData(), true));
                    Log.i("Preset", "SAVE onPositiveClick: " + BleDataFormat.bytesToHexString(myTone.getCh4AndPresetData(), true));
                    Log.i("Volume", "SAVE onPositiveClick: " + BleDataFormat.bytesToHexString(myTone.getChVolume(), true));
                    // The selection is read only after the name is accepted, so it is the row
                    // picked when the user confirmed. It serves as both the storage slot and the
                    // number shown in the label.
                    int positionSelected = fragment.getAdapter().getPositionSelected();
                    Preferences.setMyToneArchive(positionSelected, myTone);


                    // Clears and reloads the dialog's list from storage so the new entry appears,
                    // then redraws it.
                    fragment.getAdapter().clearData();
                    fragment.initData();
                    fragment.getAdapter().notifyDataSetChanged();

                    // Marks the saved scene as the loaded one, both on screen and in
                    // SharedPreferences.
                    changeLoadedSceneText(String.valueOf(positionSelected), myTone.getTitle(), myTone.getDate());
                    // Now that a scene exists at the selected position, load, delete and save are
                    // all enabled in the scene dialog.
                    fragment.load.setEnabled(true);
                    fragment.delete.setEnabled(true);
                    fragment.save.setEnabled(true);

                }

            }

            @Override
            public void onNegativeClick(SettingDialogFragment f) {

            }
        });

    }

    /**
     * Shows a scene's number, name and date, and persists each under its own key so the next
     * updateUI reads them back. For example, saving "Clean" at position 2 stores "2", "Clean" and
     * its date string.
     */
    public void changeLoadedSceneText(String num, String name, String date) {
        sceneNum.setText(num);
        sceneName.setText(name);
        sceneDate.setText(date);

        SharedPreferences preferences = GapaApplication.getPreferences();
        preferences.edit().putString("sceneNum", num).apply();
        preferences.edit().putString("sceneName", name).apply();
        preferences.edit().putString("sceneDate", date).apply();
    }


    /**
     * The scene is looked up once, when the alert opens, from the row selected at that moment.
     * Confirming deletes that captured scene.
     */
    public void showDeleteAlertDialog(final SceneDialogFragment fragment) {
        final MyToneListAdapter adapter = fragment.getAdapter();
        final MyToneArchiveBean myTone = adapter.getDataByPosition(adapter.getPositionSelected());
        SettingDialogFragment deleteAlertDialog = SettingDialogFragment.newInstance(SettingDialogFragment.DIALOG_ALERT, "Confirm delete", "Are you sure you want to permanently delete 1 scene? This cannot be undone.");
        deleteAlertDialog.show(getFragmentManager(), "DELETEALERT");
        deleteAlertDialog.setOnDialogButtonClick(new SettingDialogFragment.OnDialogButtonClick() {
            @Override
            public void onPositiveClick(SettingDialogFragment f) {
                Log.i("Marlo", "DELETE onPositiveClick: " + BleDataFormat.bytesToHexString(myTone.getSettingData(), true));
                Log.i("Preset", "DELETE onPositiveClick: " + BleDataFormat.bytesToHexString(myTone.getCh4AndPresetData(), true));
                // Removal uses the scene's own index, not the adapter position. The dialog then
                // reloads its list, redraws, and ends its delete step through finishDelete.
                Preferences.removeMyToneArchive(myTone.getIndex());
                fragment.initData();
                adapter.notifyDataSetChanged();
                fragment.finishDelete();
            }

            @Override
            public void onNegativeClick(SettingDialogFragment f) {

            }
        });
    }

    /**
     * Builds the presenter with the BLE controller from the provider and with the navigator.
     */
    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter(mBleControllerProvider.getBleController(), navigator);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    /**
     * Sets the screen title and icon, then refreshes every label and the standby controls, so
     * changes made while away show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        navigator.changeTitle("SETTINGS", R.mipmap.icon_setting);
        updateUI();

    }


    /**
     * Layout scaling and fonts run here, once per created view, because they read the bound views'
     * layout params and need a context for assets.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setScreenRatio();
        adapter = new MyToneListAdapter(getContext());
        // The version area opens About, which shows the versions in full.
        versionAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.openAboutScreenWithAnimation();
            }
        });

        initTypeFace();
    }

    /**
     * Converts design-pixel sizes and margins into screen pixels. Horizontal values are multiplied
     * by GapaApplication.widthRate and vertical ones by heightRate, and the cast drops any
     * fraction. For example, at a widthRate of 0.5 the name width 496 becomes 248. Each cast
     * assumes the view's parent is the RelativeLayout or LinearLayout named; otherwise a
     * ClassCastException is thrown.
     */
    private void setScreenRatio() {

        RelativeLayout.LayoutParams csNameParams = (RelativeLayout.LayoutParams) tvCsName.getLayoutParams();
        RelativeLayout.LayoutParams csNameBtnParams = (RelativeLayout.LayoutParams) btnCsRename.getLayoutParams();
        RelativeLayout.LayoutParams standByOnOffParams = (RelativeLayout.LayoutParams) standbyModeSwitch.getLayoutParams();
        RelativeLayout.LayoutParams standByAllParams = (RelativeLayout.LayoutParams) standByAll.getLayoutParams();
        LinearLayout.LayoutParams btn20MinParams = (LinearLayout.LayoutParams) standby20.getLayoutParams();
        LinearLayout.LayoutParams btn1HourParams = (LinearLayout.LayoutParams) standby60.getLayoutParams();
        LinearLayout.LayoutParams btn2HourParams = (LinearLayout.LayoutParams) standby120.getLayoutParams();
        RelativeLayout.LayoutParams mtBtnParams = (RelativeLayout.LayoutParams) btnMtEdit.getLayoutParams();
        RelativeLayout.LayoutParams myToneAllParams = (RelativeLayout.LayoutParams) myToneAll.getLayoutParams();

        RelativeLayout.LayoutParams versionAllParams = (RelativeLayout.LayoutParams) versionAll.getLayoutParams();

        RelativeLayout.LayoutParams sceneNumParams = (RelativeLayout.LayoutParams) sceneNum.getLayoutParams();
        RelativeLayout.LayoutParams sceneNameParams = (RelativeLayout.LayoutParams) sceneName.getLayoutParams();
        RelativeLayout.LayoutParams sceneDateParams = (RelativeLayout.LayoutParams) sceneDate.getLayoutParams();

        LinearLayout.LayoutParams tvFwTitleParams = (LinearLayout.LayoutParams) tvFwTitle.getLayoutParams();

        int csNameW = (int) (496 * GapaApplication.widthRate);
        int csNameH = (int) (92 * GapaApplication.heightRate);
        int csNameLeftM = (int) (946 * GapaApplication.widthRate);
        int csNameTopM = (int) (160 * GapaApplication.heightRate);

        // One button size serves the rename and edit buttons and the three time boxes. Its height
        // is also the standby switch height.
        int btnH = (int) (116 * GapaApplication.heightRate);
        int btnW = (int) (440 * GapaApplication.widthRate);

        int csNameBtnLeftM = (int) (1694 * GapaApplication.widthRate);
        int csNameBtnTopM = (int) (148 * GapaApplication.heightRate);


        int standByOnOffW = (int) (204 * GapaApplication.widthRate);
        int standByOnOffLeftM = (int) (426 * GapaApplication.widthRate);
        int standByAllLeftM = (int) (734 * GapaApplication.widthRate);
        int standByAllTopM = (int) (470 * GapaApplication.heightRate);
        int btnLeftM = (int) (40 * GapaApplication.widthRate);

        csNameParams.width = csNameW;
        csNameParams.height = csNameH;
        csNameParams.leftMargin = csNameLeftM;
        csNameParams.topMargin = csNameTopM;

        csNameBtnParams.width = btnW;
        csNameBtnParams.height = btnH;
        csNameBtnParams.leftMargin = csNameBtnLeftM;
        csNameBtnParams.topMargin = csNameBtnTopM;

        // The switch uses the standby row's top margin so both sit on the same line.
        standByOnOffParams.width = standByOnOffW;
        standByOnOffParams.height = btnH;
        standByOnOffParams.leftMargin = standByOnOffLeftM;
        standByOnOffParams.topMargin = standByAllTopM;

        standByAllParams.topMargin = standByAllTopM;
        standByAllParams.leftMargin = standByAllLeftM;

        btn20MinParams.width = btnW;
        btn20MinParams.height = btnH;

        // Only the second and third time boxes get a left margin, which spaces them inside the
        // row; the first starts at the row's edge.
        btn1HourParams.width = btnW;
        btn1HourParams.height = btnH;
        btn1HourParams.leftMargin = btnLeftM;

        btn2HourParams.width = btnW;
        btn2HourParams.height = btnH;
        btn2HourParams.leftMargin = btnLeftM;

        tvCsName.setLayoutParams(csNameParams);
        btnCsRename.setLayoutParams(csNameBtnParams);
        standbyModeSwitch.setLayoutParams(standByOnOffParams);
        standByAll.setLayoutParams(standByAllParams);
        standby20.setLayoutParams(btn20MinParams);
        standby60.setLayoutParams(btn1HourParams);
        standby120.setLayoutParams(btn2HourParams);

        int mtBtnLeftM = (int) (1694 * GapaApplication.widthRate);
        int mtBtnTopM = (int) (692 * GapaApplication.heightRate);

        mtBtnParams.width = btnW;
        mtBtnParams.height = btnH;
        mtBtnParams.leftMargin = mtBtnLeftM;
        mtBtnParams.topMargin = mtBtnTopM;
        btnMtEdit.setLayoutParams(mtBtnParams);


        int myToneAllW = (int) (1684 * GapaApplication.widthRate);
        int myToneAllLeftM = (int) (438 * GapaApplication.widthRate);
        int myToneAllTopM = (int) (836 * GapaApplication.heightRate);

        myToneAllParams.width = myToneAllW;
        // The scene row takes its height from the name field, csNameH.
        myToneAllParams.height = csNameH;
        myToneAllParams.leftMargin = myToneAllLeftM;
        myToneAllParams.topMargin = myToneAllTopM;

        myToneAll.setLayoutParams(myToneAllParams);

        int versionAllTopM = (int) (1050 * GapaApplication.heightRate);

        versionAllParams.topMargin = versionAllTopM;
        versionAll.setLayoutParams(versionAllParams);


        // Text sizes are set in raw pixels and scale with widthRate only. For example, 54 at a
        // widthRate of 0.5 gives 27 px.
        tvCsName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54 * GapaApplication.widthRate));
        sceneNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54 * GapaApplication.widthRate));
        sceneName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54 * GapaApplication.widthRate));
        sceneDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (54 * GapaApplication.widthRate));
        tvAppTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * GapaApplication.widthRate));
        tvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * GapaApplication.widthRate));
        tvFwTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * GapaApplication.widthRate));
        tvFwVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * GapaApplication.widthRate));


        int sceneNumLeftM = (int) (72 * GapaApplication.widthRate);
        int sceneNameLeftM = (int) (192 * GapaApplication.widthRate);
        int sceneDateRightM = (int) (174 * GapaApplication.widthRate);
        int fwTitleLeftM = (int) (121 * GapaApplication.widthRate);

        sceneNumParams.leftMargin = sceneNumLeftM;
        sceneNameParams.leftMargin = sceneNameLeftM;
        sceneDateParams.rightMargin = sceneDateRightM;

        tvFwTitleParams.leftMargin = fwTitleLeftM;

        sceneNum.setLayoutParams(sceneNumParams);
        sceneName.setLayoutParams(sceneNameParams);
        sceneDate.setLayoutParams(sceneDateParams);
        tvFwTitle.setLayoutParams(tvFwTitleParams);

    }

    /**
     * Loads the regular and medium fonts from assets. The name, standby and scene section titles
     * use the medium font; all other texts use the regular one.
     */
    private void initTypeFace() {

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/KlavikaRegular.otf");
        Typeface tfTitle = Typeface.createFromAsset(getContext().getAssets(), "fonts/KlavikaMedium.otf");

        tvCsTitle.setTypeface(tfTitle);
        tvCsName.setTypeface(tf);
        tvStandby.setTypeface(tfTitle);
        tvMtTitle.setTypeface(tfTitle);
        tvAppTitle.setTypeface(tf);
        tvAppVersion.setTypeface(tf);
        tvFwTitle.setTypeface(tf);
        tvFwVersion.setTypeface(tf);

        sceneNum.setTypeface(tf);
        sceneName.setTypeface(tf);
        sceneDate.setTypeface(tf);

        // The app version comes from the application. The firmware version arrives later through
        // updateFirmwareVersionText.
        tvAppVersion.setText(GapaApplication.getAppVersionName());
    }


    /**
     * Rebuilds all labels and standby controls from the master GuitarSetting and saved
     * preferences, then calls the presenter's own updateUI. It does nothing while the fragment is
     * not visible.
     */
    public void updateUI() {

        if (!isVisible()) {
            return;
        }
        Log.e("Name changed:", GuitarSetting.getMasterInstance().getDeviceNameStr());

        String deviceName = GuitarSetting.getMasterInstance().getDeviceNameStr();
        // A missing name shows "NaN", and longer names are cut to their first eight characters;
        // for example, "MyGuitarAmp" shows as "MyGuitar".
        if (deviceName == null) {
            deviceName = "NaN";
        }
        if (deviceName.length() > 8) {
            deviceName = deviceName.substring(0,8);
        }
        tvCsName.setText(deviceName);

        SharedPreferences preferences = GapaApplication.getPreferences();
        // These defaults apply until a scene label is first stored: number "0", name "Default" and
        // a placeholder date.
        String num = preferences.getString("sceneNum", "0");
        String name = preferences.getString("sceneName", "Default");
        String date = preferences.getString("sceneDate", "-------        --  ");
        // Setting the label also writes the same three values back to preferences.
        changeLoadedSceneText(num, name, date);

        updateStandbyMode(GuitarSetting.getMasterInstance().getStandbyMode());


        Log.i("Marlo", "updateUI: "+GuitarSetting.getMasterInstance().getDeviceNameStr());

        presenter.updateUI();
    }

    /**
     * Update the standby mode checkboxes without triggering their listeners.
     */
    private void updateStandbyMode(int modeInx) {

        // Listeners are detached first. Otherwise each setChecked below would run its listener and
        // hand a standby change to the presenter that only mirrors the current state.
        standbyModeSwitch.setOnCheckedChangeListener(null);
        standby20.setOnCheckedChangeListener(null);
        standby60.setOnCheckedChangeListener(null);
        standby120.setOnCheckedChangeListener(null);
        clearAllStandBy();

        // Codes 1 to 3 check the matching box, turn the switch on and enable the boxes. A code of
        // 0 or any other value, such as 5, leaves every box unchecked, the switch off and the
        // boxes disabled.
        if (modeInx > STAND_BY_OFF && modeInx <= STAND_BY_2_HOUR) {
            switch (modeInx) {
                case STAND_BY_20_MINS:
                    standby20.setChecked(true);
                    break;
                case STAND_BY_1_HOUR:
                    standby60.setChecked(true);
                    break;
                case STAND_BY_2_HOUR:
                    standby120.setChecked(true);
                    break;
            }
            standbyModeSwitch.setChecked(true);
            setStandbySpEnable(true);
        } else {
            standbyModeSwitch.setChecked(false);
            setStandbySpEnable(false);
        }

        // Reattaches the same listener objects, so user taps are handled again.
        standbyModeSwitch.setOnCheckedChangeListener(listener);
        standby20.setOnCheckedChangeListener(standBy20Listener);
        standby60.setOnCheckedChangeListener(standBy60Listener);
        standby120.setOnCheckedChangeListener(standBy120Listener);
    }

    /**
     * Turning the switch on enables the boxes and reports whichever box is checked. Turning it off
     * disables them and reports off, leaving the boxes' checked states as they are.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                setStandbySpEnable(true);
                presenter.updateStandbyModeAndSend(getCheckedStandBy());
            } else {
                setStandbySpEnable(false);
                presenter.updateStandbyModeAndSend(STAND_BY_OFF);
            }
        }
    };


    /**
     * Checking 20 minutes unchecks the other two boxes; their listeners see the change but leave
     * the switch on, since this box is still checked. Unchecking the last checked box turns the
     * switch off, and the switch's listener then disables the boxes and reports off.
     */
    private CompoundButton.OnCheckedChangeListener standBy20Listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                standby60.setChecked(false);
                standby120.setChecked(false);
                presenter.updateStandbyModeAndSend(STAND_BY_20_MINS);
            } else {
                if (!standby60.isChecked() && !standby120.isChecked()) {
                    standbyModeSwitch.setChecked(false);
                }
            }
        }
    };
    /**
     * Same rules as the 20-minute box, reporting one hour.
     */
    private CompoundButton.OnCheckedChangeListener standBy60Listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                standby20.setChecked(false);
                standby120.setChecked(false);
                presenter.updateStandbyModeAndSend(STAND_BY_1_HOUR);
            } else {
                if (!standby20.isChecked() && !standby120.isChecked()) {
                    standbyModeSwitch.setChecked(false);
                }
            }
        }
    };
    /**
     * Same rules as the 20-minute box, reporting two hours.
     */
    private CompoundButton.OnCheckedChangeListener standBy120Listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                standby60.setChecked(false);
                standby20.setChecked(false);
                presenter.updateStandbyModeAndSend(STAND_BY_2_HOUR);
            } else {
                if (!standby60.isChecked() && !standby20.isChecked()) {
                    standbyModeSwitch.setChecked(false);
                }
            }
        }
    };

    private void clearAllStandBy() {
        standby20.setChecked(false);
        standby60.setChecked(false);
        standby120.setChecked(false);
    }

    /**
     * Returns the code of the first checked box, testing 20 minutes, then one hour, then two
     * hours. If none is checked, it checks the 20-minute box, which also runs that box's listener,
     * and returns its code, so turning the switch on never reports off.
     */
    private int getCheckedStandBy() {
        if (standby20.isChecked()) return STAND_BY_20_MINS;
        else if (standby60.isChecked()) return STAND_BY_1_HOUR;
        else if (standby120.isChecked()) return STAND_BY_2_HOUR;
        else {
            standby20.setChecked(true);
            return STAND_BY_20_MINS;
        }
    }

    /**
     * Only enables or disables the time boxes; their checked states are untouched.
     */
    private void setStandbySpEnable(boolean isEnabled) {
        standby20.setEnabled(isEnabled);
        standby60.setEnabled(isEnabled);
        standby120.setEnabled(isEnabled);
    }

    /**
     * Part of SettingView; puts the given text into the firmware label as is.
     */
    @Override
    public void updateFirmwareVersionText(String versionStr) {
        tvFwVersion.setText(versionStr);
    }

    /**
     * These three getters read the master GuitarSetting at the moment of saving, so a scene
     * records the settings as they are when the user confirms.
     */
    private byte[] getDetailSettingData() {
        return GuitarSetting.getMasterInstance().getDetailSettingFrame();
    }

    private byte[] getCH4AndPresetData() {
        return GuitarSetting.getMasterInstance().getCH4AndPresetData();
    }

    private byte[] getChVolume() {
        return GuitarSetting.getMasterInstance().getChVolume();
    }

    /**
     * Formats the current local time as two-digit day, month and year joined by dots, a run of
     * spaces, then 24-hour hours and minutes. A new formatter is made on each call.
     */
    private String getCurrentDateStr() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy     HH:mm");
        Date curDate = new Date(System.currentTimeMillis());

        return formatter.format(curDate);
    }
}
