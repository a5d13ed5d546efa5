/*
 * Checks MainActivity's main screen in demo mode through Robolectric shadows: the recording button
 * with and without a recorder app, and the two battery slots. It also checks that pages close with
 * the back key, the home button, the status text or a second tap on their button. Battery tests
 * write a firmware frame into the shared GuitarSetting, then pause and resume the activity before
 * reading the slot images.
 */
package com.welvirix.gapa;

import static com.welvirix.gapa.AppDriver.drag;
import static com.welvirix.gapa.AppDriver.pressBack;
import static com.welvirix.gapa.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.ui.activity.MainActivity;
import com.welvirix.gapa.ui.fragment.KaraokeFragment;
import com.welvirix.gapa.ui.fragment.ModelingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recording button, battery slots and navigation of the main screen, in demo mode. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void recordingWithARecorderAppStartsAChooser() {
        // Registers an activity with a filter for RECORD_SOUND_ACTION plus CATEGORY_DEFAULT, which
        // implicit activity intents need in order to resolve, so the app finds a recorder.
        ComponentName recorder = new ComponentName("com.example.recorder", "com.example.recorder.Record");
        shadowOf(AppDriver.app().getPackageManager()).addActivityIfNotPresent(recorder);
        IntentFilter filter = new IntentFilter(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(AppDriver.app().getPackageManager()).addIntentFilterForActivity(recorder, filter);
        MainActivity main = AppDriver.startDemo();

        tap(main.findViewById(R.id.btn_recording));

        // The record intent is expected inside a chooser, and EXTRA_INTENT returns the intent it
        // wraps.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent target = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, target.getAction());
    }

    @Test
    public void recordingWithoutARecorderAppToastsAndOpensTheStore() {
        // No recorder is registered in this test, so nothing resolves the record intent.
        MainActivity main = AppDriver.startDemo();

        tap(main.findViewById(R.id.btn_recording));

        assertEquals("Recorder app not found.", ShadowToast.getTextOfLatestToast());
        // After the toast the app is expected to open a market: URI.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market", started.getData().getScheme());
    }

    @Test
    public void missingBatteryShowsTheEmptySlot() {
        MainActivity main = AppDriver.startDemo();
        // With status 0x13 slot 1 is expected to show the empty-slot image despite its capacity of
        // 80, while slot 2 shows the high image.
        showBatteries(80, 80, 0x13);

        assertBattery(main, R.id.mybattery_slot1, R.mipmap.battery_null);
        assertBattery(main, R.id.mybattery_slot2, R.mipmap.battery_high);
    }

    @Test
    public void levelBandsFollowTheCapacity() {
        MainActivity main = AppDriver.startDemo();
        // Each pair is a capacity and its expected image, chosen to straddle each band edge: below
        // 10 none, 10 to 29 low, 30 to 59 mid, 60 and up high.
        int[][] bands = {{9, R.mipmap.battery_no}, {10, R.mipmap.battery_low}, {29, R.mipmap.battery_low},
                {30, R.mipmap.battery_mid}, {59, R.mipmap.battery_mid}, {60, R.mipmap.battery_high},
                {100, R.mipmap.battery_high}};
        for (int[] band : bands) {
            // Status 0x34 is used as a value under which both slots show their level image.
            showBatteries(band[0], band[0], 0x34);
            assertBattery(main, R.id.mybattery_slot1, band[1]);
            assertBattery(main, R.id.mybattery_slot2, band[1]);
        }
    }

    @Test
    public void chargingBlinksAndCompletedStaysLit() {
        MainActivity main = AppDriver.startDemo();
        ImageView charging1 = main.findViewById(R.id.mybattery_slot1).findViewById(R.id.image_charging);
        ImageView charging2 = main.findViewById(R.id.mybattery_slot2).findViewById(R.id.image_charging);

        // Status 0x23 is expected to show slot 1's charging icon with an animation and hide slot
        // 2's icon.
        showBatteries(20, 20, 0x23);
        assertEquals(View.VISIBLE, charging1.getVisibility());
        assertNotNull(charging1.getAnimation());
        assertEquals(View.GONE, charging2.getVisibility());

        // Status 0x52 is expected to keep slot 1's icon visible without animation and to animate
        // slot 2's.
        showBatteries(20, 20, 0x52);
        assertEquals(View.VISIBLE, charging1.getVisibility());
        assertNull(charging1.getAnimation());
        assertEquals(View.VISIBLE, charging2.getVisibility());
        assertNotNull(charging2.getAnimation());
    }

    @Test
    public void backKeyClosesAnOpenPageThenFinishes() {
        MainActivity main = AppDriver.startDemo();
        tap(main.findViewById(R.id.btn_karaoke));
        assertTrue(page(main) instanceof KaraokeFragment);

        // The first back press closes only the page; the second, with no page open, finishes the
        // activity.
        pressBack(main);
        assertMainScreen(main);
        assertFalse(main.isFinishing());

        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeAndStatusTextReturnToTheMainScreen() {
        MainActivity main = AppDriver.startDemo();
        tap(main.findViewById(R.id.btn_modeling));
        assertTrue(page(main) instanceof ModelingFragment);
        tap(main.findViewById(R.id.ibtn_home));
        assertMainScreen(main);

        tap(main.findViewById(R.id.btn_karaoke));
        // A press and release at one point on the window, which is expected to leave the karaoke
        // page open before the status text is tapped.
        drag(main.getWindow().getDecorView(), 100, 550, 100, 550);
        assertTrue(page(main) instanceof KaraokeFragment);
        tap(main.findViewById(R.id.tv_connect_status));
        assertMainScreen(main);
    }

    @Test
    public void aSecondTapClosesThePage() {
        MainActivity main = AppDriver.startDemo();
        // Each button opens its page on the first tap and closes it on the second.
        for (int button : new int[]{R.id.btn_karaoke, R.id.btn_modeling, R.id.btn_setting}) {
            tap(main.findViewById(button));
            assertNotNull(page(main));
            tap(main.findViewById(button));
            assertMainScreen(main);
        }
    }

    /** Puts a firmware frame in GuitarSetting and lets MainActivity resume, as after a report. */
    private static void showBatteries(int capacity1, int capacity2, int status) {
        // Starts from the current firmware frame so the other bytes stay valid; bytes 14 and 16
        // are the capacities the two slots show and byte 19 is the status.
        byte[] frame = GuitarSetting.getMasterInstance().getFirmwareVersionFrame();
        frame[14] = (byte) capacity1;
        frame[16] = (byte) capacity2;
        frame[19] = (byte) status;
        GuitarSetting.getMasterInstance().updateFirmwareVersionFrameData(frame);
        AppDriver.pauseAndResume();
    }

    private static void assertBattery(MainActivity main, int slot, int image) {
        ImageView status = main.findViewById(slot).findViewById(R.id.image_battery_status);
        // getCreatedFromResId returns the resource the drawable was loaded from, so images are
        // compared by id.
        assertEquals(image, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    private static Object page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_mainactivity_all_item);
    }

    /**
     * The main screen counts as shown when the page container holds no fragment and main_tune is
     * visible.
     */
    private static void assertMainScreen(MainActivity main) {
        assertNull(page(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tune).getVisibility());
    }
}
