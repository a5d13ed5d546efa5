/*
 * Drives the My Tone archive dialog on the demo-mode main screen under Robolectric, with slot 1
 * filled with a known tone before the Setting page opens. Each test calls openMyTone first. It
 * then selects a row of the EDIT dialog's list, taps one of the dialog's buttons, and checks the
 * archive in Preferences, the master GuitarSetting and the screen. Rows and buttons are looked up
 * again on every call, so they reflect the list after each change.
 */
package com.welvirix.gapa;

import static com.welvirix.gapa.AppDriver.dialog;
import static com.welvirix.gapa.AppDriver.dialogView;
import static com.welvirix.gapa.AppDriver.tap;
import static com.welvirix.gapa.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.bean.MyToneArchiveBean;
import com.welvirix.gapa.data.Preferences;
import com.welvirix.gapa.ui.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The My Tone dialog of the setting page in demo mode, with slot 1 stored beforehand. */
@RunWith(RobolectricTestRunner.class)
public class MyToneTest {

    /**
     * Stored as is in slot 1, and expected back unchanged on the scene tip after a load.
     */
    private static final String DATE = "01.02.24     10:00";

    private MainActivity main;

    /** Stores slot 1, opens Setting and the My Tone dialog. */
    private void openMyTone() {
        main = AppDriver.startDemo();
        // The archived frames start from the master's own data, with a few bytes overwritten so a
        // load can be traced: detail[0] 150 returns as ch1 treble, detail[6] 40 as ch1 reverb, and
        // preset[0] 120 as aux and Bluetooth treble.
        byte[] detail = GuitarSetting.getMasterInstance().getDetailSettingFrame();
        // 150 does not fit a signed byte and is stored as -106, yet the load test expects
        // getCh1Treble to give 150.
        detail[0] = (byte) 150;
        detail[6] = 40;
        byte[] preset = GuitarSetting.getMasterInstance().getCH4AndPresetData();
        preset[0] = 120;
        byte[] volume = {30, 31, 32, 33};
        // Slot 1 must be written before the dialog opens, so that row 1 of the list shows Stage.
        Preferences.setMyToneArchive(1, new MyToneArchiveBean("Stage", DATE, detail, preset, volume));
        tap(main.findViewById(R.id.btn_setting));
        tap(main.findViewById(R.id.btn_setting_mt_edit));
    }

    private View row(int position) {
        RecyclerView list = dialogView(main, "EDIT", R.id.rv_scene_list);
        // Throws NullPointerException when no view holder is bound at that position, so only rows
        // the list has laid out can be read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowTitle(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_item_setting_title)).getText().toString();
    }

    private View button(int id) {
        return dialogView(main, "EDIT", id);
    }

    @Test
    public void listsThreeSlotsWithEmptyWhereNoneIsSaved() {
        openMyTone();

        RecyclerView list = dialogView(main, "EDIT", R.id.rv_scene_list);
        // There are three slots, indexes 0 to 2, and only slot 1 was stored.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Empty", rowTitle(0));
        assertEquals("Stage", rowTitle(1));
        assertEquals("Empty", rowTitle(2));
    }

    @Test
    public void saveIsRefusedInDemoMode() {
        openMyTone();
        tap(row(0));
        // Slot 0 is empty, so Load stays disabled when it is selected.
        assertFalse(button(R.id.btn_scene_load).isEnabled());

        tap(button(R.id.btn_scene_save));
        EditText name = dialogView(main, "SAVE", R.id.et_setting_dialog);
        name.setText("Mine");
        tap(dialogView(main, "SAVE", R.id.btn_setting_dialog_ok));

        // Demo mode refuses the save with a toast, and slot 0 stays without setting data.
        assertEquals("Not allow to save in Demo Mode", ShadowToast.getTextOfLatestToast());
        assertNull(Preferences.getMyToneArchive(0).getSettingData());
    }

    @Test
    public void loadAppliesTheSlotAndShowsItAsLoaded() {
        openMyTone();
        tap(row(1));

        tap(button(R.id.btn_scene_load));

        GuitarSetting master = GuitarSetting.getMasterInstance();
        assertEquals(150, master.getCh1Treble());
        assertEquals(40, master.getCh1Reverb());
        assertEquals(120, master.getAuxAndBleTreble());
        // The volumes come from the first and last stored volume bytes, 30 and 33.
        assertEquals(30, master.getCh1Volume());
        assertEquals(33, master.getAuxVolume());
        assertEquals("1", ((TextView) main.findViewById(R.id.scene_tip_num)).getText().toString());
        assertEquals("Stage", ((TextView) main.findViewById(R.id.scene_tip_name)).getText().toString());
        assertEquals(DATE, ((TextView) main.findViewById(R.id.scene_tip_date)).getText().toString());
        assertNull(dialog(main, "EDIT"));
        // Right after a load, channel updates are held back; they are allowed again only once
        // main-looper tasks due within one second have run.
        assertFalse(master.isCanUpdateCh());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(master.isCanUpdateCh());

        // Back on the main screen, the Bluetooth item shows the volume taken from the aux byte.
        tap(main.findViewById(R.id.ibtn_home));
        // The Bluetooth volume follows the aux byte, 33, while its item on the main screen shows
        // 25.
        assertEquals(33, master.getBluetoothVolume());
        assertEquals("25", text(main.findViewById(R.id.fl_mainactivity_item_bluetooth), R.id.text_volume_value));
    }

    @Test
    public void deleteAsksThenEmptiesTheSlot() {
        openMyTone();
        tap(row(1));

        tap(button(R.id.btn_scene_delete));
        // The first tap only asks; the slot keeps its data until the DELETEALERT dialog is
        // confirmed.
        assertTrue(Preferences.getMyToneArchive(1).getSettingData() != null);
        tap(dialogView(main, "DELETEALERT", R.id.btn_setting_dialog_ok));

        assertNull(Preferences.getMyToneArchive(1).getSettingData());
        // The emptied row reads Empty at once, and Load and Delete turn disabled.
        assertEquals("Empty", rowTitle(1));
        assertFalse(button(R.id.btn_scene_load).isEnabled());
        assertFalse(button(R.id.btn_scene_delete).isEnabled());
    }
}
