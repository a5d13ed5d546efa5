/*
 * Robolectric tests that start the demo, load a firmware frame into the shared master
 * GuitarSetting, and open the About page from the setting page. They check what the page shows,
 * then leave it by the on-screen back button and by the back key. Each test reaches the same state
 * through openAbout, and page reads which fragment holds the main container.
 */
package com.welvirix.gapa;

import static com.welvirix.gapa.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.ui.activity.MainActivity;
import com.welvirix.gapa.ui.fragment.AboutFragment;
import com.welvirix.gapa.ui.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "MORE INFORMATION", reached from the setting page's version area, in demo mode. */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

    /** Reports firmware '3','1','4','1', battery 1 missing and battery 2 at 40 of 90, then opens About. */
    private static MainActivity openAbout() {
        // Demo mode has no amplifier, so the frame is written straight into the master instance.
        MainActivity main = AppDriver.startDemo();
        GuitarSetting master = GuitarSetting.getMasterInstance();
        // Only the bytes set below change; the rest keep what getFirmwareVersionFrame returned.
        byte[] frame = master.getFirmwareVersionFrame();
        // These are four ASCII characters, yet the page is expected to show "V 3.1.4", so the
        // fourth one does not appear.
        frame[0] = '3';
        frame[1] = '1';
        frame[2] = '4';
        frame[3] = '1';
        // 70 and 80 are set here, yet showsVersionsAndBatteries expects NA for battery 1 with this
        // frame. Meanwhile 40 and 90 appear as 40% and 90% for battery 2.
        frame[14] = 70;
        frame[15] = 80;
        frame[16] = 40;
        frame[17] = 90;
        frame[19] = 0x13;
        master.updateFirmwareVersionFrameData(frame);
        // Both taps go through AppDriver.tap, which fails unless the view is shown and enabled, so
        // the route is one a user can take.
        tap(main.findViewById(R.id.btn_setting));
        tap(main.findViewById(R.id.version_all));
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Object page(MainActivity main) {
        // The page shown is whichever fragment the main container holds, so instanceof checks tell
        // the pages apart.
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_mainactivity_all_item);
    }

    @Test
    public void showsVersionsAndBatteries() {
        MainActivity main = openAbout();

        assertTrue(page(main) instanceof AboutFragment);
        assertEquals("MORE INFORMATION", text(main, R.id.text_page_title));
        // The app version does not come from the frame, which sets no such value.
        assertEquals("V 1.1.2", text(main, R.id.hint_app_version));
        assertEquals("V 3.1.4", text(main, R.id.hint_firmware_version));
        assertEquals("NA", text(main, R.id.tv_current_capacity_percent_a));
        assertEquals("NA", text(main, R.id.tv_max_capacity_percent_a));
        assertEquals("40%", text(main, R.id.tv_current_capacity_percent_b));
        assertEquals("90%", text(main, R.id.tv_max_capacity_percent_b));
    }

    @Test
    public void backButtonReturnsToSetting() {
        MainActivity main = openAbout();
        // While About is open the setting button is hidden; returning makes it visible again.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_setting).getVisibility());

        tap(main.findViewById(R.id.ibtn_back));

        assertTrue(page(main) instanceof SettingFragment);
        // The back button hides again once the setting page is back.
        assertEquals(View.GONE, main.findViewById(R.id.ibtn_back).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_setting).getVisibility());
    }

    @Test
    public void backKeyReturnsToSetting() {
        MainActivity main = openAbout();

        // pressBack sends key down and key up, then runs the looper.
        AppDriver.pressBack(main);

        assertTrue(page(main) instanceof SettingFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_setting).getVisibility());
    }
}
