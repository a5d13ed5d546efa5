/*
 * Exercises the Setting page of the demo-mode main screen: the device name label, the rename
 * dialog, the standby switch with its three duration boxes, and the version labels. Values are
 * placed in the master GuitarSetting before the Setting button is tapped, so the page shows them
 * as it opens. Each tap is checked against both the widgets and the master's stored values.
 */
package com.welvirix.gapa;

import static com.welvirix.gapa.AppDriver.dialog;
import static com.welvirix.gapa.AppDriver.dialogView;
import static com.welvirix.gapa.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The setting page in demo mode: device name, rename, standby and versions. */
@RunWith(RobolectricTestRunner.class)
public class SettingPageTest {

    private static GuitarSetting master() {
        return GuitarSetting.getMasterInstance();
    }

    private static MainActivity openSetting() {
        MainActivity main = AppDriver.startDemo();
        tap(main.findViewById(R.id.btn_setting));
        return main;
    }

    /**
     * Reads a label of the main activity; unlike AppDriver.text, it takes no item view.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Opens the RENAME dialog, types the name and confirms it; the caller checks whether the name
     * was taken.
     */
    private static void rename(MainActivity main, String name) {
        tap(main.findViewById(R.id.btn_setting_cs_rename));
        EditText edit = dialogView(main, "RENAME", R.id.et_setting_dialog);
        edit.setText(name);
        tap(dialogView(main, "RENAME", R.id.btn_setting_dialog_ok));
    }

    @Test
    public void deviceNameShowsItsFirstEightCharacters() {
        MainActivity main = AppDriver.startDemo();
        // Set after start but before the page opens; the label shows 8 of the 10 characters,
        // "GuitarAm".
        master().updateDeviceNameStr("GuitarAmp1");

        tap(main.findViewById(R.id.btn_setting));

        assertEquals("GuitarAm", text(main, R.id.tv_setting_cs_name));
    }

    @Test
    public void renameStoresAndShowsTheName() {
        MainActivity main = openSetting();

        rename(main, "Stage");

        assertEquals("Stage", master().getDeviceNameStr());
        assertEquals("Stage", text(main, R.id.tv_setting_cs_name));
        assertNull(dialog(main, "RENAME"));
    }

    @Test
    public void renameRefusesAnEmptyOrBlankLedName() {
        MainActivity main = openSetting();
        String name = master().getDeviceNameStr();
        String shown = text(main, R.id.tv_setting_cs_name);

        // An empty name and a name with a leading space are both refused: an ALERT dialog shows,
        // and neither the stored name nor the label changes.
        for (String refused : new String[]{"", " Stage"}) {
            rename(main, refused);
            assertTrue(dialog(main, "ALERT").getDialog().isShowing());
            assertEquals(name, master().getDeviceNameStr());
            assertEquals(shown, text(main, R.id.tv_setting_cs_name));
            // Closes the alert so the next pass starts with no dialog open.
            tap(dialogView(main, "ALERT", R.id.btn_setting_dialog_ok));
        }
    }

    @Test
    public void standbySwitchTurnsTwentyMinutesOnAndEverythingOff() {
        MainActivity main = openSetting();
        CheckBox standby = main.findViewById(R.id.standby_onoff);
        CheckBox twenty = main.findViewById(R.id.btn_20min);
        // Standby starts off, so the duration boxes are disabled.
        assertFalse(twenty.isEnabled());

        // Switching standby on checks 20 minutes and sets mode 1; switching it off sets mode 0 and
        // disables the boxes again.
        tap(standby);
        assertTrue(twenty.isChecked());
        assertTrue(twenty.isEnabled());
        assertEquals(1, master().getStandbyMode());

        tap(standby);
        assertFalse(standby.isChecked());
        assertFalse(twenty.isEnabled());
        assertEquals(0, master().getStandbyMode());
    }

    @Test
    public void standbyDurationsActAsARadioGroup() {
        MainActivity main = AppDriver.startDemo();
        byte[] frame = master().getFirmwareVersionFrame();
        // Byte 18 of the firmware version frame holds the standby mode; with 2, the page opens
        // with standby on and 1 hour checked.
        frame[18] = 2;
        master().updateFirmwareVersionFrameData(frame);
        tap(main.findViewById(R.id.btn_setting));
        CheckBox standby = main.findViewById(R.id.standby_onoff);
        CheckBox hour = main.findViewById(R.id.btn_1hour);
        CheckBox twoHours = main.findViewById(R.id.btn_2hour);
        assertTrue(standby.isChecked());
        assertTrue(hour.isChecked());

        // Choosing 2 hours unchecks 1 hour and sets mode 3, so modes 1, 2 and 3 stand for 20
        // minutes, 1 hour and 2 hours.
        tap(twoHours);
        assertFalse(hour.isChecked());
        assertEquals(3, master().getStandbyMode());

        // Tapping the checked box again leaves no duration chosen, which turns standby off and
        // sets mode 0.
        tap(twoHours);
        assertFalse(standby.isChecked());
        assertEquals(0, master().getStandbyMode());
    }

    @Test
    public void appAndFirmwareVersionsShow() {
        MainActivity main = AppDriver.startDemo();
        byte[] frame = master().getFirmwareVersionFrame();
        // Bytes 0 to 3 are ASCII digits. The label shows the first digit, a dot, then the other
        // three: '1','2','0','3' gives "V.1.203".
        frame[0] = '1';
        frame[1] = '2';
        frame[2] = '0';
        frame[3] = '3';
        master().updateFirmwareVersionFrameData(frame);

        tap(main.findViewById(R.id.btn_setting));

        assertEquals("V 1.1.2", text(main, R.id.app_version_text));
        assertEquals("V.1.203", text(main, R.id.firmware_version_text));
    }
}
