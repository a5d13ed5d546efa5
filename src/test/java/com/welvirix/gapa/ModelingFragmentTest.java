/*
 * Checks the modeling page in demo mode: the three IR buttons acting as one choice with a timed
 * loading dialog, and the preset switch with its effect boxes and rate and depth sliders. Results
 * are read from the page's checkboxes and labels and from GuitarSetting, and the last preset is
 * read from the app's shared preferences.
 */
package com.welvirix.gapa;

import static com.welvirix.gapa.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelingFragmentTest {

    /**
     * Taps the modeling button and returns the page container, so later lookups stay within the
     * page.
     */
    private static View open(MainActivity main) {
        AppDriver.tap(main.findViewById(R.id.btn_modeling));
        return main.findViewById(R.id.fl_mainactivity_all_item);
    }

    private static boolean checked(View page, int id) {
        return ((CheckBox) page.findViewById(id)).isChecked();
    }

    @Test
    public void irButtonsActAsOneChoiceAndTurnIrOnWithTheLoadingDialog() {
        MainActivity main = AppDriver.startDemo();
        View page = open(main);
        GuitarSetting gs = GuitarSetting.getMasterInstance();
        int[] buttons = {R.id.greenback, R.id.blue, R.id.vintage};

        // Types run as 2, 1, 3 so each button is tapped while another one is checked; the button
        // for type t is at index t - 1.
        for (int type : new int[]{2, 1, 3}) {
            AppDriver.tap(page.findViewById(buttons[type - 1]));
            for (int i = 0; i < buttons.length; i++) {
                assertEquals("type " + type + ", button " + i, i == type - 1, checked(page, buttons[i]));
            }
            assertEquals(type, gs.getIrType());
            assertTrue(checked(page, R.id.impuse_onoff));
            assertEquals(1, gs.getIrSwitchOn());
            // Each IR choice is expected to show the LOADING dialog, which is gone again after
            // AppDriver.later(2100).
            DialogFragment loading = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LOADING");
            assertTrue(loading.getDialog().isShowing());
            AppDriver.later(2100);
            assertNull(main.getSupportFragmentManager().findFragmentByTag("LOADING"));
        }
        // Tapping the button already chosen keeps it checked and the type at 3, so a button does
        // not toggle off.
        AppDriver.tap(page.findViewById(R.id.vintage));
        assertTrue(checked(page, R.id.vintage));
        assertEquals(3, gs.getIrType());

        // The user leaves the app while the loading dialog shows: it is still dismissed, and a
        // screen that Android destroys meanwhile is left alone.
        AppDriver.tap(page.findViewById(R.id.blue));
        AppDriver.toBackground();
        AppDriver.later(2100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("LOADING"));
        // A new demo screen is started, and its greenback tap is followed by closeMain before 2100
        // ms have passed; the test passes if the pending dismissal then throws nothing.
        AppDriver.tap(open(AppDriver.startDemo()).findViewById(R.id.greenback));
        AppDriver.closeMain();
        AppDriver.later(2100);
    }

    @Test
    public void presetSwitchEffectsAndSlidersSetThePresetAndRestoreTheLastOne() {
        View page = open(AppDriver.startDemo());
        GuitarSetting gs = GuitarSetting.getMasterInstance();
        View presetSwitch = page.findViewById(R.id.preset_onoff);
        // In a fresh demo start, switching the preset on checks tremolo.
        AppDriver.tap(presetSwitch);
        assertTrue(checked(page, R.id.tremolo));
        assertTrue(gs.getTremoloSwitch());

        // Choosing chorus unchecks tremolo, clears its flag and stores 2 under lastPreset.
        AppDriver.tap(page.findViewById(R.id.chorus));
        assertFalse(checked(page, R.id.tremolo));
        assertFalse(gs.getTremoloSwitch());
        assertTrue(gs.getChorusSwitch());
        assertEquals(2, GapaApplication.getPreferences().getInt("lastPreset", 0));
        AppDriver.slide(page.findViewById(R.id.seekbar_rate), 30);
        AppDriver.slide(page.findViewById(R.id.seekbar_depth), 70);
        assertEquals("30", text(page, R.id.text_rate_value));
        assertEquals("70", text(page, R.id.text_depth_value));
        assertEquals(30, gs.getChorusRate());
        assertEquals(70, gs.getChorusDepth());

        // Switching the preset off clears chorus and disables the rate slider; switching it on
        // again restores chorus as the last preset with its rate of 30.
        AppDriver.tap(presetSwitch);
        assertFalse(gs.getChorusSwitch());
        assertFalse(checked(page, R.id.chorus));
        assertFalse(page.findViewById(R.id.seekbar_rate).isEnabled());

        AppDriver.tap(presetSwitch);
        assertTrue(checked(page, R.id.chorus));
        assertTrue(gs.getChorusSwitch());
        assertEquals("30", text(page, R.id.text_rate_value));
    }
}
