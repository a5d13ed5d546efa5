package com.welvirix.gapa.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests runtime permissions and reports the outcome to one Callback.
 */
public class PermissionHandler {

    /**
     * There is one code for all requests, and a result with any other code is ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * True when every permission is granted. A check that finds them all granted also reports
     * onGranted, so a grant made in Settings is seen when the screen resumes.
     */
    public boolean checkPermissions(Activity activity, String[] permissions) {
        // An empty array passes the loop, so the result is true and onGranted is reported.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // onGranted fires on every check that finds all granted, so it can fire repeatedly.
        if (mCallback != null) {
            mCallback.onGranted();
        }
        return true;
    }

    public void requestPermissions(Activity activity, String[] permissions) {
        // The outcome arrives only if the activity forwards its result to
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * A request that was interrupted comes back with no results and counts as denied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || mCallback == null) {
            return;
        }
        // Starting from the length makes an empty result denied. The &= makes a single refusal
        // deny the whole request.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mCallback.onGranted();
        } else {
            mCallback.onDenied();
        }
    }

    public interface Callback {
        void onGranted();

        void onDenied();
    }
}
