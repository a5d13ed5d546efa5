/*
 * Checks the karaoke page in demo mode: the two key-shift sliders with their signed labels and
 * stored values, and the two vocal-cancellation switches, which share one bit field in
 * GuitarSetting.
 */
package com.welvirix.gapa;

import static com.welvirix.gapa.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KaraokeFragmentTest {

    /**
     * Taps the karaoke button and returns the container the page is placed in, so later lookups
     * stay within the page.
     */
    private static View open(MainActivity main) {
        AppDriver.tap(main.findViewById(R.id.btn_karaoke));
        return main.findViewById(R.id.fl_mainactivity_all_item);
    }

    @Test
    public void keyShiftSlidersShowTheShiftAndSetTheStoredKeyShift() {
        View page = open(AppDriver.startDemo());
        assertEquals("0", text(page, R.id.text_aux_keyshift));

        // The aux slider at position 12 is expected to read +6 and store 200; the Bluetooth slider
        // at position 2 is expected to read -4 and store 33.
        AppDriver.slide(page.findViewById(R.id.seekbar_aux_key_shift), 12);
        AppDriver.slide(page.findViewById(R.id.seekbar_bt_key_shift), 2);

        assertEquals("+6", text(page, R.id.text_aux_keyshift));
        assertEquals("-4", text(page, R.id.text_bt_keyshift));
        assertEquals(200, GuitarSetting.getMasterInstance().getAuxKeyShift());
        assertEquals(33, GuitarSetting.getMasterInstance().getBluetoothKeyShift());
    }

    @Test
    public void vocalCancellationBoxesSetBit0ForAuxAndBit1ForBluetooth() {
        View page = open(AppDriver.startDemo());
        View aux = page.findViewById(R.id.switch_aux_vocal_cancellation);
        View bt = page.findViewById(R.id.switch_bt_vocal_cancellation);

        // Bluetooth sets bit 1 (0x02) and aux adds bit 0 (0x03); a second Bluetooth tap then
        // clears only bit 1, leaving 0x01.
        AppDriver.tap(bt);
        assertEquals(0x02, GuitarSetting.getMasterInstance().getVocalCancellation());
        AppDriver.tap(aux);
        assertEquals(0x03, GuitarSetting.getMasterInstance().getVocalCancellation());
        AppDriver.tap(bt);
        assertEquals(0x01, GuitarSetting.getMasterInstance().getVocalCancellation());
    }
}
