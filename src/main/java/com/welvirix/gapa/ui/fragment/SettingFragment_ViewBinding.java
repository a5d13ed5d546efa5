/*
 * Wires a SettingFragment to its layout. The constructor looks up every required view in the
 * source hierarchy and stores it in the fragment's fields. It also attaches debounced click
 * handlers to the two buttons and loads the standby-mode labels from resources. unbind() undoes
 * this by nulling every field and removing both listeners. It may run only once, because a second
 * call finds target already null and throws.
 */
package com.welvirix.gapa.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvirix.gapa.R;
import com.welvirix.gapa.ui.widget.nicespinner.NiceSpinner;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views; set to null by unbind(), which is how a repeated unbind is
     * detected.
     */
    private SettingFragment target;

    /**
     * Keeps the rename button so unbind() can remove its click listener.
     */
    private View view7f080044;

    /**
     * Keeps the tone edit button so unbind() can remove its click listener.
     */
    private View view7f080045;

    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent from the layout; the description string names
        // the field and handler for that error.
        view = Utils.findRequiredView(source, R.id.btn_setting_cs_rename, "field 'btnCsRename' and method 'onCsRenameClick'");
        target.btnCsRename = Utils.castView(view, R.id.btn_setting_cs_rename, "field 'btnCsRename'", Button.class);
        view7f080044 = view;
        // The debouncing listener suppresses rapid repeat taps, so a double tap calls
        // onCsRenameClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCsRenameClick();
            }
        });
        target.tvCsName = Utils.findRequiredViewAsType(source, R.id.tv_setting_cs_name, "field 'tvCsName'", TextView.class);
        // Same pattern as the rename button: one view becomes both a field and a click source, so
        // it is also saved for unbind().
        view = Utils.findRequiredView(source, R.id.btn_setting_mt_edit, "field 'btnMtEdit' and method 'onMtEditClick'");
        target.btnMtEdit = Utils.castView(view, R.id.btn_setting_mt_edit, "field 'btnMtEdit'", Button.class);
        view7f080045 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMtEditClick();
            }
        });
        // The remaining views are display-only, so they are only cast and stored, with no
        // listener.
        target.tvCsTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_cs_title, "field 'tvCsTitle'", TextView.class);
        target.tvStandby = Utils.findRequiredViewAsType(source, R.id.tv_standby, "field 'tvStandby'", TextView.class);
        target.tvMtTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_mt_title, "field 'tvMtTitle'", TextView.class);
        target.tvAppTitle = Utils.findRequiredViewAsType(source, R.id.app_version_title, "field 'tvAppTitle'", TextView.class);
        target.tvFwTitle = Utils.findRequiredViewAsType(source, R.id.firmware_version_title, "field 'tvFwTitle'", TextView.class);
        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version_text, "field 'tvAppVersion'", TextView.class);
        target.tvFwVersion = Utils.findRequiredViewAsType(source, R.id.firmware_version_text, "field 'tvFwVersion'", TextView.class);
        target.standByModeSpinner = Utils.findRequiredViewAsType(source, R.id.sp_standby_mode, "field 'standByModeSpinner'", NiceSpinner.class);
        target.standbyModeSwitch = Utils.findRequiredViewAsType(source, R.id.standby_onoff, "field 'standbyModeSwitch'", CheckBox.class);
        target.standby20 = Utils.findRequiredViewAsType(source, R.id.btn_20min, "field 'standby20'", CheckBox.class);
        target.standby60 = Utils.findRequiredViewAsType(source, R.id.btn_1hour, "field 'standby60'", CheckBox.class);
        target.standby120 = Utils.findRequiredViewAsType(source, R.id.btn_2hour, "field 'standby120'", CheckBox.class);
        target.sceneNum = Utils.findRequiredViewAsType(source, R.id.scene_tip_num, "field 'sceneNum'", TextView.class);
        target.sceneName = Utils.findRequiredViewAsType(source, R.id.scene_tip_name, "field 'sceneName'", TextView.class);
        target.sceneDate = Utils.findRequiredViewAsType(source, R.id.scene_tip_date, "field 'sceneDate'", TextView.class);
        target.standByAll = Utils.findRequiredViewAsType(source, R.id.standby_all, "field 'standByAll'", LinearLayout.class);
        target.myToneAll = Utils.findRequiredViewAsType(source, R.id.setting_mt_all, "field 'myToneAll'", RelativeLayout.class);
        target.versionAll = Utils.findRequiredViewAsType(source, R.id.version_all, "field 'versionAll'", LinearLayout.class);

        // The context is taken from the source view only to read the standby-mode string array
        // below.
        Context context = source.getContext();
        target.standByModeSpDataSet = context.getResources().getStringArray(R.array.standby_mode);
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        // Guard against a second unbind, which would otherwise dereference cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind() call fail at the guard above.
        this.target = null;

        target.btnCsRename = null;
        target.tvCsName = null;
        target.btnMtEdit = null;
        target.tvCsTitle = null;
        target.tvStandby = null;
        target.tvMtTitle = null;
        target.tvAppTitle = null;
        target.tvFwTitle = null;
        target.tvAppVersion = null;
        target.tvFwVersion = null;
        target.standByModeSpinner = null;
        target.standbyModeSwitch = null;
        target.standby20 = null;
        target.standby60 = null;
        target.standby120 = null;
        target.sceneNum = null;
        target.sceneName = null;
        target.sceneDate = null;
        target.standByAll = null;
        target.myToneAll = null;
        target.versionAll = null;

        // The anonymous listeners capture the fragment, so detaching them drops the views'
        // reference to it.
        view7f080044.setOnClickListener(null);
        view7f080044 = null;
        view7f080045.setOnClickListener(null);
        view7f080045 = null;
    }
}
