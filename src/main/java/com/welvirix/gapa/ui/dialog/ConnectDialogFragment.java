/*
 * Modal dialog that shows one of four panels: connecting, connection failure, stereo connection
 * failure or loading, chosen by the dialogType given to newInstance. The arguments travel in the
 * fragment's Bundle and are read back in onCreate. ButterKnife binds the views in onCreateView,
 * and onViewCreated picks the panel and wires OK and Cancel to an optional OnDialogButtonClick.
 * The window starts non-focusable, is sized in onStart and becomes focusable in onResume after
 * taking the activity's system UI flags; onDestroy hides the navigation bar again.
 */
package com.welvirix.gapa.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvirix.gapa.R;

public class ConnectDialogFragment extends BaseDialogFragment {

    /**
     * Values for dialogType; initView switches on them, and any other value leaves every panel as
     * the layout defines it.
     */
    public static final int DIALOG_CONNECTING = 0;
    public static final int DIALOG_CONNECTION_FAIL = 1;
    public static final int DIALOG_STEREO_CONNECT_FAIL = 2;
    public static final int DIALOG_LOADING = 3;

    private int dialogType;
    private String dialogTitle;
    private String alertStr;

    @BindView(R.id.ll_connecting) LinearLayout connectingLayout;
    @BindView(R.id.ll_loading) LinearLayout loadingLayout;
    @BindView(R.id.rl_connect_fail) RelativeLayout connectFailLayout;

    @BindView(R.id.tv_dialog_title) TextView dialogTitleText;
    @BindView(R.id.tv_dialog_alert) TextView dialogAlertText;
    @BindView(R.id.rl_dialog_button) RelativeLayout dialogBtnLayout;
    @BindView(R.id.btn_dialog_ok) Button dialogOkBtn;
    @BindView(R.id.btn_dialog_cancel) Button dialogCancelBtn;

    /**
     * Arguments go in a Bundle rather than in fields so they are restored when the system
     * recreates the fragment; onCreate reads them back under the same keys.
     */
    public static ConnectDialogFragment newInstance(int dialogType, String dialogTitle, String alertStr) {
        ConnectDialogFragment connectDialogFragment = new ConnectDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", dialogType);
        bundle.putString("dialogTitle", dialogTitle);
        bundle.putString("alertStr", alertStr);
        connectDialogFragment.setArguments(bundle);

        return connectDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogType = getArguments().getInt("dialogType");
        dialogTitle = getArguments().getString("dialogTitle");
        alertStr = getArguments().getString("alertStr");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_connect, container, false);
        ButterKnife.bind(this, view);

        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_bg_setting_dialog);
        // The window starts non-focusable so showing it does not take focus from the activity
        // window; onResume clears the flag.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();

        dialogOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDialogButtonClick != null) {
                    // getSelf is needed because inside the anonymous listener this refers to the
                    // listener, not the fragment.
                    onDialogButtonClick.onPositiveClick(getSelf());
                }

                // Close dialog
                dismiss();
            }
        });

        // Cancel reports onNegativeClick and then cancels rather than dismisses, so any cancel
        // handling on the dialog also runs.
        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDialogButtonClick != null) {
                    onDialogButtonClick.onNegativeClick(getSelf());
                }

                // Close dialog
                getDialog().cancel();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Width comes from the longer screen side, so orientation does not matter: on 1920 x
            // 1080 the dialog is 0.6 * 1920 = 1152 px wide, and its height wraps the content.
            int maxWidth = (displayMetrics.widthPixels > displayMetrics.heightPixels) ? displayMetrics.widthPixels : displayMetrics.heightPixels;

            // set width offset: 0.6
            dialog.getWindow().setLayout((int) (maxWidth * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Copies the activity's current system UI visibility onto the dialog window before making
        // it focusable, so both windows use the same flags, such as a hidden navigation bar.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Puts the activity back into immersive mode once the dialog is gone.
        hideNavigationBar();
    }

    private void initView() {
        // Not cancelable, so the back key and outside touches do not close the dialog; the key
        // listener below reports back instead.
        this.setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only the release of BACK is handled and consumed, and only when a listener is
                // set; otherwise the key is passed on, and because the dialog is not cancelable it
                // stays open.
                if (onBackButtonClickListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    onBackButtonClickListener.onBackButtonClick();
                    return true;
                }

                return false;
            }
        });

        switch (dialogType) {
            case DIALOG_CONNECTING:
                connectingLayout.setVisibility(View.VISIBLE);
                connectFailLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                break;
            case DIALOG_CONNECTION_FAIL:
                connectingLayout.setVisibility(View.GONE);
                connectFailLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                break;
            // This case hides the button row and sets a fixed title and alert text, and it leaves
            // connectFailLayout as the layout defines it.
            case DIALOG_STEREO_CONNECT_FAIL:
                connectingLayout.setVisibility(View.GONE);
                dialogBtnLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                dialogTitleText.setText("STEREO CONNECT FAILURE");
                dialogAlertText.setText("Stereo speaker system can only connect to 1 GAPA APP. Please disconnect this APP or the GAPA APP in another device.\n");
                break;
            case DIALOG_LOADING:
                connectingLayout.setVisibility(View.GONE);
                connectFailLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private OnDialogButtonClick onDialogButtonClick;

    public interface OnDialogButtonClick {
        void onPositiveClick(ConnectDialogFragment dialog);
        void onNegativeClick(ConnectDialogFragment dialog);
    }

    public void setOnDialogButtonClick(OnDialogButtonClick onDialogButtonClick) {
        this.onDialogButtonClick = onDialogButtonClick;
    }

    private OnBackButtonClickListener onBackButtonClickListener;

    public interface OnBackButtonClickListener {
        void onBackButtonClick();
    }

    public void setOnBackButtonClickListener(OnBackButtonClickListener onBackButtonClickListener) {
        this.onBackButtonClickListener = onBackButtonClickListener;
    }

    public ConnectDialogFragment getSelf() {
        return this;
    }
}
