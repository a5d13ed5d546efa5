/*
 * Drives MainActivity against an AmplifierStandIn through Robolectric to check the connected-mode
 * paths: reading the amplifier at connect, asking for Bluetooth, the scan-failure dialog, sending
 * user changes, meter reports, connection-mode changes, unacknowledged writes and a dropped link.
 * Most tests call AppDriver.amplifierOn() and then AppDriver.startConnected(). They then either
 * tap views and poll the amplifier's frames with waitUntil, or make the amplifier report something
 * and poll the views. GuitarSetting.getMasterInstance() is read as the app's shared state, so
 * assertions on it see what the activity stored.
 */
package com.welvirix.gapa;

import static com.welvirix.gapa.AppDriver.tap;
import static com.welvirix.gapa.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.stubs.AmplifierStandIn;
import com.welvirix.gapa.stubs.BoundServiceHost;
import com.welvirix.gapa.ui.activity.MainActivity;
import com.welvirix.gapa.ui.fragment.BalanceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectedModeTest {

    /**
     * Runs after every test, passing or failing, so AppDriver.closeMain() is called before the
     * next test launches its own screen.
     */
    @After
    public void closeMain() {
        AppDriver.closeMain();
    }

    @Test
    public void connectReadsTheAmplifierAndShowsItsValues() {
        // Without this call no amplifier is found, as
        // noAmplifierFoundShowsTheFailDialogWhoseButtonsRescanOrQuit shows.
        AmplifierStandIn amp = AppDriver.amplifierOn();
        MainActivity main = AppDriver.startConnected();

        // The labels are looked up inside each item, because every item reuses the
        // text_volume_value id; "50" and "62" are the scaled values the app is expected to show
        // from the amplifier's first frames.
        assertEquals("50", itemText(main, R.id.fl_mainactivity_item_ch1, R.id.text_volume_value));
        assertEquals("62", itemText(main, R.id.fl_mainactivity_item_aux, R.id.text_volume_value));
        assertEquals(amp.getDeviceName(), GuitarSetting.getMasterInstance().getDeviceNameStr());
        // Byte 6 of the detail-setting frame is ch1 reverb, the same offset GuitarSettingTest
        // range-checks up to 73.
        assertEquals(amp.getDetailSetting()[6], GuitarSetting.getMasterInstance().getCh1Reverb());
        // A null lookup means the connecting dialog has been dismissed once reading finished.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("ALERT_CONNECTING"));
    }

    @Test
    public void bluetoothOffAsksToSwitchItOnAndCancelClosesTheScreen() {
        MainActivity main = connectWithBluetoothOff();

        // Bluetooth is off, so the connect tap is expected to have started ACTION_REQUEST_ENABLE
        // for a result, which the test answers itself.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // RESULT_CANCELED is the user declining, after which the activity is expected to finish.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);

        assertTrue(main.isFinishing());
    }

    @Test
    public void bluetoothSwitchedOnThenConnects() {
        MainActivity main = connectWithBluetoothOff();

        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The adapter is enabled before RESULT_OK is delivered, so its state matches the answer
        // the app receives.
        shadowOf(adapter()).setEnabled(true);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);

        TextView status = main.findViewById(R.id.tv_connect_status);
        // contentEquals compares the CharSequence from getText without a toString call.
        waitUntil(() -> "CONNECTED".contentEquals(status.getText()));
    }

    @Test
    public void noAmplifierFoundShowsTheFailDialogWhoseButtonsRescanOrQuit() {
        // There is no amplifierOn call here, so the scan finds nothing; the service host and
        // location are set by hand because launch and the connect tap are driven step by step.
        shadowOf(adapter()).setEnabled(true);
        BoundServiceHost.register(AppDriver.app());
        AppDriver.setLocation(true, true);
        MainActivity main = tap(AppDriver.launch(), R.id.btn_initial_connect);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ALERT_CONNECTING") != null);

        // After AppDriver.later(10_000) the scan is expected to have given up and shown the fail
        // dialog.
        AppDriver.later(10_000);
        Fragment fail = main.getSupportFragmentManager().findFragmentByTag("ALERT_FAIL2CONNECT_SPEAKER");
        // Cancel on the fail dialog is expected to start another scan, which the returning
        // connecting dialog shows.
        tap(fail.getView().findViewById(R.id.btn_dialog_cancel));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ALERT_CONNECTING") != null);

        AppDriver.later(10_000);
        fail = main.getSupportFragmentManager().findFragmentByTag("ALERT_FAIL2CONNECT_SPEAKER");
        // OK on the second fail dialog is expected to close the screen.
        tap(fail.getView().findViewById(R.id.btn_dialog_ok));
        assertTrue(main.isFinishing());
    }

    @Test
    public void userChangesReachTheAmplifierThroughEverySendStep() {
        AmplifierStandIn amp = AppDriver.amplifierOn();
        MainActivity main = AppDriver.startConnected();

        // Each tap reaches a different frame: ch2 mute the main-setting frame, the aux
        // vocal-cancellation switch the detail frame and the standby switch the firmware frame;
        // btn_karaoke and btn_setting first open the pages that hold those switches.
        tap(main.findViewById(R.id.fl_mainactivity_item_ch2).findViewById(R.id.btn_mute));
        tap(main.findViewById(R.id.btn_karaoke));
        tap(main.findViewById(R.id.switch_aux_vocal_cancellation));
        tap(main.findViewById(R.id.btn_setting));
        tap(main.findViewById(R.id.standby_onoff));

        // Main byte 1 must carry 64 with the 0x80 mute bit, and the (byte) cast makes that
        // comparison byte to byte; detail byte 16 = 1 is the aux vocal-cancellation bit and
        // firmware byte 18 = 1 the standby mode.
        waitUntil(() -> amp.getMainSetting()[1] == (byte) (64 | 0x80));
        waitUntil(() -> amp.getDetailSetting()[16] == 1);
        waitUntil(() -> amp.getFirmwareVersion()[18] == 1);
    }

    @Test
    public void levelMetersFromTheAmplifierMoveTheItemMeters() {
        AmplifierStandIn amp = AppDriver.amplifierOn();
        MainActivity main = AppDriver.startConnected();

        amp.sendLevelMeters(3, 5, 7, 9, 11, 23);

        SeekBar ch2Meter = main.findViewById(R.id.fl_mainactivity_item_ch2).findViewById(R.id.seekbar_meter_level);
        SeekBar auxMeter = main.findViewById(R.id.fl_mainactivity_item_aux).findViewById(R.id.seekbar_meter_level);
        // ch2's meter is expected to take the second value, 5. Once it has moved the report has
        // arrived, so the aux meter is checked at once: it should read 11, the larger of the
        // fourth and fifth values, 9 and 11.
        waitUntil(() -> ch2Meter.getProgress() == 5);
        // The aux item shows the louder of aux and Bluetooth.
        assertEquals(11, auxMeter.getProgress());
    }

    @Test
    public void modeChangesSwapTheAuxItemForBluetoothAndBack() {
        AmplifierStandIn amp = AppDriver.amplifierOn();
        MainActivity main = AppDriver.startConnected();
        View aux = main.findViewById(R.id.fl_mainactivity_item_aux);
        View bluetooth = main.findViewById(R.id.fl_mainactivity_item_bluetooth);

        // In stereo mode the Bluetooth item is expected to replace the aux item, and a toast names
        // the mode.
        amp.setConnectionMode(GuitarSetting.STEREO_CONNECTION_MODE);
        waitUntil(() -> bluetooth.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, aux.getVisibility());
        assertEquals(main.getString(R.string.connected_stereo_mode), ShadowToast.getTextOfLatestToast());
        // The Bluetooth item's balance button opens the channel-4 page, titled for Bluetooth
        // input, with its balance row shown.
        tap(bluetooth.findViewById(R.id.ibtn_balance));
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.fl_mainactivity_all_item);
        assertTrue(page instanceof BalanceFragment);
        assertEquals("[MASTER] CHANNEL 4 - BLUETOOTH IN", ((TextView) main.findViewById(R.id.text_page_title)).getText().toString());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ll_balance_balance).getVisibility());

        amp.setConnectionMode(GuitarSetting.MONO_CONNECTION_MODE);
        // A change from stereo to mono is expected to raise the stereo-connect-failure dialog.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ALTER_STEREO_CONNECT_FAILURE") != null);

        // Single mode is expected to restore the aux item, toast the mode and remove that dialog.
        amp.setConnectionMode(GuitarSetting.SINGLE_CONNECTION_MODE);
        waitUntil(() -> aux.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.connected_single_mode), ShadowToast.getTextOfLatestToast());
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("ALTER_STEREO_CONNECT_FAILURE"));
    }

    @Test
    public void unacknowledgedWritesAreGivenUpInTurnThenEndInCommunicationFailureAndARescan() {
        AmplifierStandIn amp = AppDriver.amplifierOn();
        MainActivity main = AppDriver.startConnected();
        // From here AmplifierStandIn stops acknowledging, so each later write is retried until it
        // is given up.
        amp.setAcknowledging(false);

        // ch1 mute queues a main-frame write, and the vocal-cancellation switch a detail-frame
        // write.
        tap(main.findViewById(R.id.fl_mainactivity_item_ch1).findViewById(R.id.btn_mute));
        tap(main.findViewById(R.id.btn_karaoke));
        View vocalCancellation = main.findViewById(R.id.switch_aux_vocal_cancellation);
        tap(vocalCancellation);
        // The mute write is given up after five tries, so the detail queue still gets its turn.
        waitUntil(() -> {
            // Each poll first calls AppDriver.later(200) so the retry timers can run between
            // checks.
            AppDriver.later(200);
            return amp.getDetailSetting()[16] == 1;
        });

        // Six writes given up in a row are a communication failure.
        for (int i = 0; i < 4; i++) {
            // Four more vocal-cancellation writes, after the mute and the first one, make six
            // given up in a row.
            tap(vocalCancellation);
        }
        // A second BluetoothGatt on the amplifier's device shows the app has scanned and connected
        // again.
        ShadowBluetoothDevice device = shadowOf(adapter().getRemoteDevice(AmplifierStandIn.ADDRESS));
        waitUntil(() -> {
            AppDriver.later(200);
            return device.getBluetoothGatts().size() == 2;
        });
    }

    @Test
    public void anEffectSwitchedOnTheAmplifierIsTheOnlyOneCheckedOnReturn() {
        AmplifierStandIn amp = AppDriver.amplifierOn();
        MainActivity main = AppDriver.startConnected();
        // On the modeling page, switching the preset on checks tremolo first, giving a state that
        // the amplifier's report must override.
        tap(main.findViewById(R.id.btn_modeling));
        CheckBox tremolo = main.findViewById(R.id.tremolo);
        tap(main.findViewById(R.id.preset_onoff));
        assertTrue(tremolo.isChecked());

        // Effect 3 is flange, matching the 0x83 type byte that GuitarSettingTest expects from
        // getMainSettingFrame(3).
        amp.switchEffectOn(3);
        waitUntil(() -> GuitarSetting.getMasterInstance().getFlangeSwitch());
        // The boxes are read after pause and resume, and flanger should be the only one checked.
        AppDriver.pauseAndResume();

        assertTrue(((CheckBox) main.findViewById(R.id.flanger)).isChecked());
        assertFalse(tremolo.isChecked());
    }

    @Test
    public void aDroppedLinkIsScannedForAndConnectedAgain() {
        AmplifierStandIn amp = AppDriver.amplifierOn();
        MainActivity main = AppDriver.startConnected();
        TextView status = main.findViewById(R.id.tv_connect_status);

        // Both conditions are polled together, so the status is not accepted as CONNECTED from
        // before the second GATT is opened.
        amp.dropLink();
        ShadowBluetoothDevice device = shadowOf(adapter().getRemoteDevice(AmplifierStandIn.ADDRESS));
        waitUntil(() -> device.getBluetoothGatts().size() == 2 && "CONNECTED".contentEquals(status.getText()));
    }

    /**
     * Turns the amplifier on but the adapter off, then taps connect on the launch screen, so the
     * enable request is left pending for the caller.
     */
    private static MainActivity connectWithBluetoothOff() {
        AppDriver.amplifierOn();
        shadowOf(adapter()).setEnabled(false);
        AppDriver.setLocation(true, true);
        return tap(AppDriver.launch(), R.id.btn_initial_connect);
    }

    /**
     * The adapter is taken from the app's BluetoothManager service, the same object whose shadow
     * the tests switch on and off.
     */
    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) AppDriver.app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * slot picks the item container first, because all items share view ids and a plain
     * findViewById on the activity returns only the first match.
     */
    private static String itemText(MainActivity main, int slot, int id) {
        return ((TextView) main.findViewById(slot).findViewById(id)).getText().toString();
    }
}
