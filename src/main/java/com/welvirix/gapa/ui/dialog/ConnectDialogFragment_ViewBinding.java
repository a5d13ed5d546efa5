/*
 * Connects ConnectDialogFragment's @BindView fields to views in an inflated layout and clears them
 * again. The constructor looks up each view by id in source and casts it to its field's type.
 * unbind drops those references so the fragment no longer holds the view tree.
 */
package com.welvirix.gapa.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvirix.gapa.R;

public class ConnectDialogFragment_ViewBinding implements Unbinder {
    private ConnectDialogFragment target;

    @UiThread
    public ConnectDialogFragment_ViewBinding(ConnectDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has another type, so a layout lacking any of these views fails at
        // bind time.
        target.connectingLayout = Utils.findRequiredViewAsType(source, R.id.ll_connecting, "field 'connectingLayout'", LinearLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'loadingLayout'", LinearLayout.class);
        target.connectFailLayout = Utils.findRequiredViewAsType(source, R.id.rl_connect_fail, "field 'connectFailLayout'", RelativeLayout.class);
        target.dialogTitleText = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'dialogTitleText'", TextView.class);
        target.dialogAlertText = Utils.findRequiredViewAsType(source, R.id.tv_dialog_alert, "field 'dialogAlertText'", TextView.class);
        target.dialogBtnLayout = Utils.findRequiredViewAsType(source, R.id.rl_dialog_button, "field 'dialogBtnLayout'", RelativeLayout.class);
        target.dialogOkBtn = Utils.findRequiredViewAsType(source, R.id.btn_dialog_ok, "field 'dialogOkBtn'", Button.class);
        target.dialogCancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_dialog_cancel, "field 'dialogCancelBtn'", Button.class);
    }

    @Override
    public void unbind() {
        ConnectDialogFragment target = this.target;
        // A second unbind throws; target is cleared before the fields so that a repeated call is
        // detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.connectingLayout = null;
        target.loadingLayout = null;
        target.connectFailLayout = null;
        target.dialogTitleText = null;
        target.dialogAlertText = null;
        target.dialogBtnLayout = null;
        target.dialogOkBtn = null;
        target.dialogCancelBtn = null;
    }
}
