/*
 * Checks how the app starts: demo mode reaches the main screen with its five channel items, and
 * the splash screen shows a dialog for each location permission and location switch state. Each
 * test sets up location through AppDriver before launching. It then reads the latest AlertDialog
 * through Robolectric's shadow.
 */
package com.welvirix.gapa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.welvirix.gapa.ui.activity.MainActivity;
import com.welvirix.gapa.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void demoOpensTheMainScreenWithItsFiveChannelItems() {
        MainActivity main = AppDriver.startDemo();

        assertTrue(main.isInDemo());
        // Item containers in screen order, each paired with the title its text_item_title must
        // show.
        int[] slots = {R.id.fl_mainactivity_item_ch1, R.id.fl_mainactivity_item_ch2,
                R.id.fl_mainactivity_item_e_guitar, R.id.fl_mainactivity_item_aux, R.id.fl_mainactivity_item_master};
        String[] titles = {"CH 1", "CH 2", "E-GUITAR", "AUX & BT", "MASTER"};
        for (int i = 0; i < slots.length; i++) {
            TextView title = main.findViewById(slots[i]).findViewById(R.id.text_item_title);
            assertEquals(titles[i], title.getText().toString());
        }
    }

    @Test
    public void deniedLocationShowsTheHelpDialog() {
        AppDriver.setLocation(false, true);
        SplashActivity splash = AppDriver.launch();

        // Answers the permission request directly, with request code 0 and one denied result for
        // the splash's own permission list.
        splash.onRequestPermissionsResult(0, splash.PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});

        assertDialog(R.string.string_help_text);
    }

    @Test
    public void grantedLocationWithTheSwitchOffShowsTheLocationDialog() {
        AppDriver.setLocation(true, false);
        AppDriver.launch();

        assertDialog(R.string.string_need_open_location_switch);
    }

    @Test
    public void grantedLocationWithTheSwitchOnShowsNoDialog() {
        AppDriver.setLocation(true, true);
        AppDriver.launch();

        // Here no alert dialog is created at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * The latest alert must be showing, and its message must equal the given string resource as
     * the app resolves it.
     */
    private static void assertDialog(int messageId) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(AppDriver.app().getString(messageId), message.getText().toString());
    }
}
