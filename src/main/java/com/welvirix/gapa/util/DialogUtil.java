package com.welvirix.gapa.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtil {

    /**
     * Shows the dialog without bringing back the system bars that the activity hides: the window
     * is not focusable while it is shown, takes the activity's system UI flags, and only then
     * becomes focusable.
     */
    public static void show(Activity activity, AlertDialog dialog) {
        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        // The activity's system UI flags are copied once the dialog is shown, while the window
        // still cannot take focus.
        window.getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        // The flag is cleared last so the dialog takes taps and keys again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
