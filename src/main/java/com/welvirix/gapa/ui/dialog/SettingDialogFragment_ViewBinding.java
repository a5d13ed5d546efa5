/*
 * Binds the five views of the setting dialog to its package-visible fields by id, and clears them
 * again. The constructor looks up each id under the given root, and unbind nulls the same fields;
 * each binding allows one unbind.
 */
package com.welvirix.gapa.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvirix.gapa.R;

public class SettingDialogFragment_ViewBinding implements Unbinder {
    private SettingDialogFragment target;

    @UiThread
    public SettingDialogFragment_ViewBinding(SettingDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or has another type; the quoted
        // field name goes into that message.
        target.dialogTitleText = Utils.findRequiredViewAsType(source, R.id.tv_setting_dialog_title, "field 'dialogTitleText'", TextView.class);
        target.dialogAlertText = Utils.findRequiredViewAsType(source, R.id.tv_setting_dialog_alert, "field 'dialogAlertText'", TextView.class);
        target.dialogEdit = Utils.findRequiredViewAsType(source, R.id.et_setting_dialog, "field 'dialogEdit'", EditText.class);
        target.dialogOkBtn = Utils.findRequiredViewAsType(source, R.id.btn_setting_dialog_ok, "field 'dialogOkBtn'", Button.class);
        target.dialogCancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_setting_dialog_cancel, "field 'dialogCancelBtn'", Button.class);
    }

    @Override
    public void unbind() {
        SettingDialogFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so this binding no longer holds the fragment.
        this.target = null;

        target.dialogTitleText = null;
        target.dialogAlertText = null;
        target.dialogEdit = null;
        target.dialogOkBtn = null;
        target.dialogCancelBtn = null;
    }
}
