/*
 * Builds a two-button dialog whose arguments travel through a Bundle. newInstance stores the type,
 * title and alert text, onCreate reads them back, and onViewCreated fills the bound views and
 * hides whichever of the alert text or the edit field the type does not use. The caller registers
 * an OnDialogButtonClick. Each button press calls that listener with this fragment, so a positive
 * handler can read getDialogEditContent, and then dismisses the dialog.
 */
package com.welvirix.gapa.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvirix.gapa.R;

/**
 * Dialog of the setting page whose content depends on the dialogType passed to newInstance:
 * DIALOG_ALERT shows an alert (title and text), any other type a name entry (title and a text
 * field).
 */
public class SettingDialogFragment extends BaseDialogFragment {

    /**
     * Only this value is tested; any other int, for example 1, selects the name-entry layout.
     */
    public static final int DIALOG_ALERT = 0;

    /**
     * These hold copies of the arguments, filled in onCreate. The arguments Bundle is what the
     * framework restores when it recreates the fragment.
     */
    private int dialogType;
    private String dialogTitle;
    private String alertStr;

    /**
     * ButterKnife.bind fills these in onCreateView; they are null before that call.
     */
    @BindView(R.id.tv_setting_dialog_title) TextView dialogTitleText;
    @BindView(R.id.tv_setting_dialog_alert) TextView dialogAlertText;
    @BindView(R.id.et_setting_dialog) EditText dialogEdit;
    @BindView(R.id.btn_setting_dialog_ok) Button dialogOkBtn;
    @BindView(R.id.btn_setting_dialog_cancel) Button dialogCancelBtn;

    /**
     * This stays null until setOnDialogButtonClick is called; a click then only dismisses the
     * dialog.
     */
    private OnDialogButtonClick onDialogButtonClick;

    /**
     * Passes a null alertStr, which onViewCreated reads only for DIALOG_ALERT.
     */
    public static SettingDialogFragment newInstance(int dialogType, String dialogTitle) {
        return newInstance(dialogType, dialogTitle, null);
    }

    public static SettingDialogFragment newInstance(int dialogType, String dialogTitle, String alertStr) {
        SettingDialogFragment settingDialogFragment = new SettingDialogFragment();

        Bundle bundle = new Bundle();
        // These keys must match the ones read in onCreate.
        bundle.putInt("dialogType", dialogType);
        bundle.putString("dialogTitle", dialogTitle);
        bundle.putString("alertStr", alertStr);
        settingDialogFragment.setArguments(bundle);

        return settingDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the fragment to be made by newInstance, which is what sets these arguments.
        dialogType = getArguments().getInt("dialogType");
        dialogTitle = getArguments().getString("dialogTitle");
        alertStr = getArguments().getString("alertStr");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching to container, because the dialog window adds it
        // itself.
        View view = inflater.inflate(R.layout.dialog_fragment_setting, container, false);
        ButterKnife.bind(this, view);
        // A DialogFragment shown as a dialog creates its Dialog before onCreateView, so getDialog
        // is available here. The drawable replaces the window's default background.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_bg_setting_dialog);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dialogTitleText.setText(dialogTitle);
        // An alert shows its text; the other types ask for a name instead.
        if (dialogType == DIALOG_ALERT) {
            dialogAlertText.setText(alertStr);
            // GONE rather than INVISIBLE, so the hidden view takes no space in the layout.
            dialogEdit.setVisibility(View.GONE);
        } else {
            dialogAlertText.setVisibility(View.GONE);
        }

        // Each button reports to the listener and then closes the dialog.
        dialogOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDialogButtonClick != null) {
                    // The listener is called before dismiss, so it can still read the edit field's
                    // text.
                    onDialogButtonClick.onPositiveClick(SettingDialogFragment.this);
                }
                dismiss();
            }
        });

        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDialogButtonClick != null) {
                    onDialogButtonClick.onNegativeClick(SettingDialogFragment.this);
                }
                dismiss();
            }
        });
    }

    /**
     * Reads the live EditText, so it must be called while the views are bound, as from
     * onPositiveClick. An empty field gives an empty string.
     */
    public String getDialogEditContent() {
        return dialogEdit.getText().toString();
    }

    public interface OnDialogButtonClick {
        void onPositiveClick(SettingDialogFragment dialog);

        void onNegativeClick(SettingDialogFragment dialog);
    }

    /**
     * The listener lives only in this field, so a recreated fragment has none until it is set
     * again.
     */
    public void setOnDialogButtonClick(OnDialogButtonClick onDialogButtonClick) {
        this.onDialogButtonClick = onDialogButtonClick;
    }
}
