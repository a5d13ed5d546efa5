/*
 * Stand-in for the amplifier, a Bluetooth LE device these machines lack. Under Robolectric it
 * plays the device through Robolectric's Bluetooth shadows: it advertises the amplifier's service,
 * accepts the app's GATT connection, serves the service with its six characteristics, keeps its
 * own settings as frames in the app's 20-byte layout, applies what the app writes and
 * acknowledges each write, answers the data request with frames built from its state, and can
 * send level meters, switch an effect from its panel, change its connection mode, stop
 * acknowledging, or drop the link.
 */
package com.welvirix.gapa.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.bluetooth.BleController;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class AmplifierStandIn {

    public static final String ADDRESS = "47:41:50:41:00:01";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int FRAME = GuitarSetting.dataFrameLength;
    private static final String[] IR_NAMES = {"GREEN", "BLUE", "VINTAGE"};

    private final BluetoothDevice device;
    private final BluetoothGattService service;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private volatile boolean acknowledging = true;

    // The amplifier's own state, in the frame layouts of GuitarSetting.
    private final byte[] main = new byte[FRAME];
    private final byte[] detail = new byte[FRAME];
    private final byte[] version = new byte[FRAME];
    private byte[] name = "GAPA-AMP".getBytes(StandardCharsets.US_ASCII);
    /** Per effect type 1 tremolo, 2 chorus, 3 flange: switch (0/1), rate, depth. */
    private final int[][] effects = {{}, {0, 40, 60}, {0, 50, 50}, {0, 60, 40}};

    private AmplifierStandIn(Context context) {
        main[0] = 64;   // ch1, ch2, e-guitar, aux, bluetooth volume (0..127, bit 7 mute)
        main[1] = 64;
        main[2] = 64;
        main[3] = 80;
        main[4] = 80;
        main[5] = 41;   // master volume 0..81
        main[13] = 100; // aux/BT treble, bass (0..200), master reverb (0/1)
        main[14] = 100;
        main[15] = 0;
        byte[] tone = {100, 100, 100, 100, 100, 100, 20, 20, 20, 100, 100, 100, 100, 1, 1, 0, 0, 100, 100, -1};
        System.arraycopy(tone, 0, detail, 0, FRAME);
        byte[] firmware = {'1', '0', '3', '0', '0', '2', '5', '0', '1', '0', '0', '0',
                GuitarSetting.SINGLE_CONNECTION_MODE, -1, 80, 95, 0, 0, 0, 0x31};
        System.arraycopy(firmware, 0, version, 0, FRAME);

        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(new String(name, StandardCharsets.US_ASCII));
        service = new BluetoothGattService(UUID.fromString(BleController.TARGET_SERVICE_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String uuid : BleController.TARGET_CHARACTERISTIC_MASTER_UUID) {
            addCharacteristic(uuid);
        }
        for (String uuid : BleController.TARGET_CHARACTERISTIC_SLAVE_UUID) {
            addCharacteristic(uuid);
        }
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        // The signal strength is fixed at -50 and the timestamp at 0 here. A real device's scan
        // results vary.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, advertisement(), -50, 0));
    }

    /**
     * Switches the amplifier on: from now on it advertises and accepts connections.
     */
    public static AmplifierStandIn install(Context context) {
        return new AmplifierStandIn(context);
    }

    private void addCharacteristic(String uuid) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
    }

    /** Flags, the complete list of 128-bit service UUIDs, and the complete local name. */
    private ScanRecord advertisement() {
        UUID uuid = UUID.fromString(BleController.TARGET_SERVICE_UUID);
        ByteBuffer uuidBytes = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuidBytes.putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(17);
        out.write(0x07);
        out.writeBytes(uuidBytes.array());
        out.write(name.length + 1);
        out.write(0x09);
        out.writeBytes(name);
        return ScanRecord.parseFromBytes(out.toByteArray());
    }

    /**
     * A new GATT connection from the app: serve the service, watch its writes, and report the
     * connection from the main thread, as the Bluetooth stack does.
     */
    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        shadowGatt.addDiscoverableService(service);
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(characteristic);
        }
        final BluetoothGattCallback app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                received(characteristic.getUuid().toString(), characteristic.getValue());
                if (acknowledging) {
                    app.onCharacteristicWrite(g, characteristic, status);
                }
            }
        });
        synchronized (this) {
            gatt = newGatt;
            appCallback = app;
        }
        new Handler(Looper.getMainLooper()).post(() -> shadowGatt.notifyConnection(ADDRESS));
    }

    /**
     * Applies a frame the app wrote; a data request is answered with every frame.
     */
    private synchronized void received(String uuid, byte[] frame) {
        if (uuid.equals(BleController.TARGET_CHARACTERISTIC_MASTER_UUID[0])) {
            if (isDataRequest(frame)) {
                sendAllFrames();
                return;
            }
            System.arraycopy(frame, 0, main, 0, 6);
            System.arraycopy(frame, 13, main, 13, 3);
            int preset = frame[17] & 0xFF;
            int type = preset & 0x0F;
            // 0xAA switches the effect off; a type with bit 7 set is the one effect switched on.
            for (int t = 1; t <= 3; t++) {
                if (preset == 0xAA || ((preset & 0x80) != 0 && t != type)) {
                    effects[t][0] = 0;
                }
            }
            if (type >= 1 && type <= 3 && preset != 0xAA) {
                effects[type] = new int[]{(preset & 0x80) != 0 ? 1 : 0, frame[18] & 0xFF, frame[19] & 0xFF};
            }
        } else if (uuid.equals(BleController.TARGET_CHARACTERISTIC_MASTER_UUID[1])) {
            System.arraycopy(frame, 0, detail, 0, FRAME);
        } else if (uuid.equals(BleController.TARGET_CHARACTERISTIC_MASTER_UUID[2])) {
            // The app sends the whole frame to set the standby mode; the rest is the amplifier's.
            version[18] = frame[18];
        } else if (uuid.equals(BleController.TARGET_CHARACTERISTIC_MASTER_UUID[3])) {
            name = frame.clone();
        }
        // The slave characteristics belong to a second amplifier in stereo; this one only
        // acknowledges them.
    }

    /** The request frame is all 0xFF but byte 13, the item asked for. */
    private static boolean isDataRequest(byte[] frame) {
        for (int i = 0; i < frame.length; i++) {
            if (i != 13 && frame[i] != (byte) 0xFF) {
                return false;
            }
        }
        return true;
    }

    private void sendAllFrames() {
        for (int type = 1; type <= 3; type++) {
            notifyApp(0, mainFrame(GuitarSetting.VOLUME_TAG, type));
        }
        notifyApp(1, detail);
        notifyApp(2, version);
        byte[] nameFrame = new byte[FRAME];
        Arrays.fill(nameFrame, (byte) 0xFF);
        System.arraycopy(name, 0, nameFrame, 0, Math.min(name.length, FRAME));
        notifyApp(3, nameFrame);
        for (int i = 0; i < IR_NAMES.length; i++) {
            byte[] irFrame = new byte[FRAME];
            irFrame[0] = 6;
            irFrame[1] = (byte) IR_NAMES.length;
            irFrame[2] = (byte) (i + 1);
            byte[] irName = IR_NAMES[i].getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(irName, 0, irFrame, 3, irName.length);
            notifyApp(3, irFrame);
        }
    }

    /** Main setting frame: volumes, level meters, the tag in byte 12, tone, one effect. */
    private byte[] mainFrame(int tag, int effectType) {
        byte[] frame = main.clone();
        frame[12] = (byte) tag;
        frame[16] = (byte) 0xFF;
        frame[17] = (byte) (effectType | (effects[effectType][0] == 1 ? 0x80 : 0));
        frame[18] = (byte) effects[effectType][1];
        frame[19] = (byte) effects[effectType][2];
        return frame;
    }

    /** A notification from the master characteristic at this index of the send order. */
    private void notifyApp(int masterIndex, byte[] frame) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(
                UUID.fromString(BleController.TARGET_CHARACTERISTIC_MASTER_UUID[masterIndex]),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        characteristic.setValue(frame.clone());
        // The app's callback runs at once on the calling thread here. Android delivers GATT
        // callbacks on a binder thread.
        appCallback.onCharacteristicChanged(gatt, characteristic);
    }

    /** Level meters 0..23 for ch1, ch2, e-guitar, aux, bluetooth and master. */
    public synchronized void sendLevelMeters(int... levels) {
        for (int i = 0; i < 6; i++) {
            main[6 + i] = (byte) levels[i];
        }
        notifyApp(0, mainFrame(GuitarSetting.LEVEL_METER_TAG, 1));
    }

    /** The amplifier's own panel switches this effect (1 tremolo, 2 chorus, 3 flange) on, the others off. */
    public synchronized void switchEffectOn(int type) {
        for (int t = 1; t <= 3; t++) {
            effects[t][0] = t == type ? 1 : 0;
            notifyApp(0, mainFrame(GuitarSetting.VOLUME_TAG, t));
        }
    }

    /** SINGLE_CONNECTION_MODE, MONO_CONNECTION_MODE or STEREO_CONNECTION_MODE. */
    public synchronized void setConnectionMode(byte mode) {
        version[12] = mode;
        notifyApp(2, version);
    }

    /** While false, writes are applied but never acknowledged. */
    public void setAcknowledging(boolean acknowledging) {
        this.acknowledging = acknowledging;
    }

    public synchronized void dropLink() {
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        shadowGatt.notifyDisconnection(ADDRESS);
    }

    public synchronized byte[] getMainSetting() {
        return main.clone();
    }

    public synchronized byte[] getDetailSetting() {
        return detail.clone();
    }

    public synchronized byte[] getFirmwareVersion() {
        return version.clone();
    }

    public synchronized String getDeviceName() {
        return new String(name, StandardCharsets.US_ASCII);
    }
}
