/*
 * Checks the channel items on MainActivity in demo mode: dragging a volume slider, muting, the
 * master item's range and reverb toggle, and opening a channel's edit page. Each test starts with
 * AppDriver.startDemo() and reads results both from the item's labels and from the shared
 * GuitarSetting master instance.
 */
package com.welvirix.gapa;

import static com.welvirix.gapa.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.ui.activity.MainActivity;
import com.welvirix.gapa.ui.fragment.BalanceFragment;

import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemFragmentTest {

    /**
     * The four items that have a balance button; master is tested on its own because it has no
     * such button and a different range.
     */
    private static final int[] CHANNELS = {R.id.fl_mainactivity_item_ch1, R.id.fl_mainactivity_item_ch2,
            R.id.fl_mainactivity_item_e_guitar, R.id.fl_mainactivity_item_aux};

    /** Drags the item's volume slider from its bottom to a share (0 bottom .. 1 top) of its height. */
    private static void dragVolume(View item, float share) {
        View bar = item.findViewById(R.id.seekbar_volume);
        // x stays at the bar's centre, and y starts at getHeight(), the bottom edge, because view
        // y grows downward.
        float x = bar.getWidth() / 2f;
        AppDriver.drag(bar, x, bar.getHeight(), x, bar.getHeight() * (1 - share));
        // AppDriver.later(300) lets the slider change reach GuitarSetting before the caller
        // asserts.
        AppDriver.later(300);
    }

    @Test
    public void draggingEachChannelSliderSetsItsLabelAndOnlyItsVolume() {
        MainActivity main = AppDriver.startDemo();
        GuitarSetting gs = GuitarSetting.getMasterInstance();
        // Master is index 4, which never equals a slot index, so each drag also checks that master
        // stays 0.
        IntSupplier[] volumes = {gs::getCh1Volume, gs::getCh2Volume, gs::getEguitarVolume, gs::getAuxVolume,
                gs::getMasterVolume};
        for (int i = 0; i < CHANNELS.length; i++) {
            View item = main.findViewById(CHANNELS[i]);
            dragVolume(item, 0.5f);
            // the middle of 0..127 rounds to 64, shown as 64 / 1.27 = 50
            assertEquals("50", text(item, R.id.text_volume_value));
            for (int j = 0; j < volumes.length; j++) {
                assertEquals("slot " + i + ", volume " + j, j == i ? 64 : 0, volumes[j].getAsInt());
            }
            // aux and Bluetooth share the aux item
            assertEquals(i == 3 ? 64 : 0, gs.getBluetoothVolume());
            // Dragging back to the bottom lets the next slot's check find this volume at 0 again.
            dragVolume(item, 0);
        }
    }

    @Test
    public void muteSetsAndClearsTheMuteBitOfTheVolume() {
        MainActivity main = AppDriver.startDemo();
        View item = main.findViewById(R.id.fl_mainactivity_item_ch2);
        dragVolume(item, 0.5f);
        CheckBox mute = item.findViewById(R.id.btn_mute);

        AppDriver.tap(mute);
        AppDriver.later(300);
        assertTrue(mute.isChecked());
        // 64 | -128 is -64, the signed value of 0xC0: volume 64 with the top mute bit set;
        // unmuting clears the bit and leaves 64.
        assertEquals(64 | -128, GuitarSetting.getMasterInstance().getCh2Volume());

        AppDriver.tap(mute);
        AppDriver.later(300);
        assertFalse(mute.isChecked());
        assertEquals(64, GuitarSetting.getMasterInstance().getCh2Volume());
    }

    @Test
    public void masterHasTheRange0To81AndItsReverbToggle() {
        MainActivity main = AppDriver.startDemo();
        View master = main.findViewById(R.id.fl_mainactivity_item_master);
        assertEquals(View.GONE, master.findViewById(R.id.ibtn_balance).getVisibility());

        dragVolume(master, 1);
        // A drag to the top shows "100" but stores 81, the master's maximum.
        assertEquals("100", text(master, R.id.text_volume_value));
        assertEquals(81, GuitarSetting.getMasterInstance().getMasterVolume());

        View reverb = master.findViewById(R.id.btn_revb);
        // Reverb toggles between 1 and 0, one step for each tap.
        AppDriver.tap(reverb);
        assertEquals(1, GuitarSetting.getMasterInstance().getMasterRevb());
        AppDriver.later(300);
        AppDriver.tap(reverb);
        assertEquals(0, GuitarSetting.getMasterInstance().getMasterRevb());
    }

    @Test
    public void balanceButtonOpensThatChannelsEditPage() {
        MainActivity main = AppDriver.startDemo();
        String[] titles = {"CHANNEL 1 EDIT", "CHANNEL 2 EDIT", "CHANNEL 3 EDIT", "CHANNEL 4 EDIT"};
        for (int i = 0; i < CHANNELS.length; i++) {
            AppDriver.tap(main.findViewById(CHANNELS[i]).findViewById(R.id.ibtn_balance));
            // The balance button puts a BalanceFragment in the page container with a title for
            // that channel, and ibtn_home closes it before the next slot.
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_mainactivity_all_item) instanceof BalanceFragment);
            assertEquals(titles[i], text(main.getWindow().getDecorView(), R.id.text_page_title));
            AppDriver.tap(main.findViewById(R.id.ibtn_home));
        }
    }
}
