/*
 * Robolectric tests of the per-channel balance page in demo mode. Each test opens a channel's page
 * through its balance button, moves sliders or taps controls with AppDriver, and checks both the
 * labels and the values stored in the master GuitarSetting. The four CHANNELS share one layout:
 * the AUX channel hides reverb and feedback cancellation, and feedback cancellation depends on the
 * DSP version in the firmware frame. The last test only draws sliders built in code and passes
 * when nothing throws.
 */
package com.welvirix.gapa;

import static com.welvirix.gapa.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.ui.activity.MainActivity;
import com.welvirix.gapa.ui.widget.BalanceSeekbar;
import com.welvirix.gapa.ui.widget.HorizonSeekBar;

import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BalanceFragmentTest {

    /**
     * The order matters: index i matches the i-th getter in each supplier array, and the first two
     * indexes are the channels that get feedback cancellation.
     */
    private static final int[] CHANNELS = {R.id.fl_mainactivity_item_ch1, R.id.fl_mainactivity_item_ch2,
            R.id.fl_mainactivity_item_e_guitar, R.id.fl_mainactivity_item_aux};

    /**
     * Each channel item holds its own balance button. The page then fills the shared main
     * container, which is returned as the root for lookups.
     */
    private static View open(MainActivity main, int item) {
        AppDriver.tap(main.findViewById(item).findViewById(R.id.ibtn_balance));
        return main.findViewById(R.id.fl_mainactivity_all_item);
    }

    @Test
    public void slidersOfEachChannelShowTheirLabelsAndSetItsValues() {
        MainActivity main = AppDriver.startDemo();
        GuitarSetting gs = GuitarSetting.getMasterInstance();
        // The method references read the model after each slide, so the asserts check what the
        // sliders stored.
        IntSupplier[] trebles = {gs::getCh1Treble, gs::getCh2Treble, gs::getEguitarTreble, gs::getAuxAndBleTreble};
        IntSupplier[] basses = {gs::getCh1Bass, gs::getCh2Bass, gs::getEguitarBass, gs::getAuxAndBleBass};
        // Only three reverb getters exist, because the AUX channel at index 3 has no reverb row.
        IntSupplier[] reverbs = {gs::getCh1Reverb, gs::getCh2Reverb, gs::getEguitarReverb};
        for (int i = 0; i < CHANNELS.length; i++) {
            View page = open(main, CHANNELS[i]);
            // The balance row is hidden on every channel's page.
            assertEquals(View.GONE, page.findViewById(R.id.ll_balance_balance).getVisibility());
            // By these asserts, 150 shows as +50% and 60 as -40%. So 100 is the centre, and the
            // label is progress minus 100, in percent.
            AppDriver.slide(page.findViewById(R.id.seekbar_treble), 150);
            AppDriver.slide(page.findViewById(R.id.seekbar_bass), 60);
            assertEquals("+50%", text(page, R.id.text_treble));
            assertEquals("-40%", text(page, R.id.text_bass));
            assertEquals("channel " + i, 150, trebles[i].getAsInt());
            assertEquals("channel " + i, 60, basses[i].getAsInt());
            if (i < reverbs.length) {
                AppDriver.slide(page.findViewById(R.id.seekbar_reverb), 36);
                // Reverb uses another scale: 36 shows as 49%, not 36%.
                assertEquals("49%", text(page, R.id.text_reverb));
                assertEquals("channel " + i, 36, reverbs[i].getAsInt());
            } else {
                assertEquals(View.GONE, page.findViewById(R.id.reverb_layout).getVisibility());
            }
            // Home returns to the channel list, so the next item's balance button can be reached
            // by a tappable tap.
            AppDriver.tap(main.findViewById(R.id.ibtn_home));
        }
    }

    @Test
    public void doubleTapResetsTrebleToCenterAndReverbToZero() {
        View page = open(AppDriver.startDemo(), R.id.fl_mainactivity_item_ch1);
        SeekBar treble = page.findViewById(R.id.seekbar_treble);
        SeekBar reverb = page.findViewById(R.id.seekbar_reverb);
        AppDriver.slide(treble, 180);
        AppDriver.slide(reverb, 50);

        // The double tap lands 1 px into the treble row, not on its slider, and still resets
        // treble to the centre of 100.
        View row = page.findViewById(R.id.trebel_layout);
        AppDriver.doubleTap(row, 1, row.getHeight() / 2f);
        assertEquals(100, treble.getProgress());
        assertEquals("0%", text(page, R.id.text_treble));
        assertEquals(100, GuitarSetting.getMasterInstance().getCh1Treble());

        // Reverb, tapped on the slider itself, resets to 0 rather than to a centre.
        AppDriver.doubleTap(reverb, reverb.getWidth() / 2f, reverb.getHeight() / 2f);
        assertEquals(0, reverb.getProgress());
        assertEquals(0, GuitarSetting.getMasterInstance().getCh1Reverb());
    }

    /** The DSP version as the amplifier sends it: four ASCII characters, high '.' middle low last. */
    private static void dspVersion(String chars) {
        // Bytes 4 to 7 hold the DSP version; the other bytes keep their current values.
        byte[] frame = GuitarSetting.getMasterInstance().getFirmwareVersionFrame();
        for (int i = 0; i < 4; i++) {
            frame[4 + i] = (byte) chars.charAt(i);
        }
        GuitarSetting.getMasterInstance().updateFirmwareVersionFrameData(frame);
    }

    @Test
    public void feedbackCancellationShowsOnCh1AndCh2FromDsp025AndSetsTheirBits() {
        MainActivity main = AppDriver.startDemo();
        // "0249" leaves the switch disabled and "0250" enables it, so the threshold lies between
        // the two.
        dspVersion("0249");
        assertFalse(open(main, CHANNELS[0]).findViewById(R.id.switch_feedback_cancellation).isEnabled());
        AppDriver.tap(main.findViewById(R.id.ibtn_home));

        dspVersion("0250");
        // Tapping channel 1 sets 0x01, then channel 2 adds 0x02, giving 0x03. Each channel owns
        // one bit of one shared value.
        int[] bits = {0x01, 0x03};
        for (int i = 0; i < CHANNELS.length; i++) {
            CheckBox box = open(main, CHANNELS[i]).findViewById(R.id.switch_feedback_cancellation);
            if (i < bits.length) {
                assertEquals(View.VISIBLE, box.getVisibility());
                assertTrue(box.isEnabled());
                AppDriver.tap(box);
                assertEquals(bits[i], GuitarSetting.getMasterInstance().getFeedBackCancellation());
            } else {
                assertEquals(View.GONE, box.getVisibility());
            }
            AppDriver.tap(main.findViewById(R.id.ibtn_home));
        }
        // Reopening channel 1 shows its stored checked state. Unchecking it clears only 0x01 and
        // leaves 0x02.
        CheckBox box = open(main, CHANNELS[0]).findViewById(R.id.switch_feedback_cancellation);
        assertTrue(box.isChecked());
        AppDriver.tap(box);
        assertEquals(0x02, GuitarSetting.getMasterInstance().getFeedBackCancellation());
    }

    @Test
    public void slidersMadeInCodeDrawLikeThoseOfTheLayout() {
        MainActivity main = AppDriver.startDemo();
        // A 400 x 64 bitmap gives the sliders a surface to draw on. The test has no assertion, so
        // an exception is its only way to fail.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 64, Bitmap.Config.ARGB_8888));
        // Each widget is drawn from both code constructors, with and without a default style
        // attribute.
        for (SeekBar bar : new SeekBar[]{new BalanceSeekbar(main), new BalanceSeekbar(main, null, android.R.attr.seekBarStyle),
                new HorizonSeekBar(main), new HorizonSeekBar(main, null, android.R.attr.seekBarStyle)}) {
            // layout sets the bounds directly, since these views are never added to a window.
            bar.layout(0, 0, 400, 64);
            bar.draw(canvas);
        }
    }
}
