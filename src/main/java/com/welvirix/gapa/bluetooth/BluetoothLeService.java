/*
 * Holds at most one GATT connection at a time and turns its callbacks into broadcasts limited to
 * this app's package. After a connect, the chain runs from a connected state to discoverServices
 * and then ACTION_GATT_SERVICES_DISCOVERED. Next, enableNotifications writes the Client
 * Characteristic Configuration descriptors one at a time, each onDescriptorWrite moving on to the
 * next, and ends with ACTION_NOTIFICATIONS_ENABLED. From then on each notification becomes
 * ACTION_DATA_AVAILABLE with its value and UUID, and each successful write becomes
 * ACTION_DATA_WRITE_SUCCESS. initialize has to run before connect, because connect uses the
 * adapter that initialize fetches.
 */
package com.welvirix.gapa.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bound service that owns the GATT connection to the amplifier. It connects, discovers the
 * services, turns notifications on, writes characteristics, and broadcasts the GATT events with
 * the actions below, so BleController and BleSendHandlerThread only listen for intents.
 */
public class BluetoothLeService extends Service {

    private final Logger mLogger = LoggerFactory.getLogger(BluetoothLeService.class);

    /**
     * These action strings only have to match the receivers' filters; the broadcasts never leave
     * the package.
     */
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    /** Sent once every characteristic handed to enableNotifications has its notifications on. */
    public static final String ACTION_NOTIFICATIONS_ENABLED = "com.example.bluetooth.le.ACTION_NOTIFICATIONS_ENABLED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_WRITE_SUCCESS = "com.example.bluetooth.le.ACTION_DATA_WRITE_SUCCESS";
    /**
     * EXTRA_DATA carries the characteristic's raw value bytes, and EXTRA_UUID carries its UUID as
     * a lowercase string.
     */
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
    public static final String EXTRA_UUID = "com.example.bluetooth.le.EXTRA_UUID";

    /** The standard Client Characteristic Configuration descriptor that switches notifications. */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Null before the first connect and after close; writeCharacteristic and disconnect check for
     * this.
     */
    private BluetoothGatt mBluetoothGatt;
    /** GATT allows one operation at a time, so the descriptors are written one after another. */
    private final LinkedList<BluetoothGattCharacteristic> mNotificationQueue = new LinkedList<>();

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing on unbind keeps the GATT link from outliving the last bound client.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Returns false on a device that has no Bluetooth adapter.
     */
    public boolean initialize() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }

    /**
     * Opens a new GATT connection to the device; an earlier one is closed first.
     */
    public boolean connect(String address) {
        // Closing first keeps at most one GATT object, so a rescan never leaves an old link
        // reporting events.
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        mLogger.info("connect to {}", address);
        // With autoConnect false, a direct attempt is made, and its outcome arrives in
        // onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Releases the connection; a closed connection reports nothing more.
     */
    public void close() {
        // Emptying the queue means a later enableNotifications starts from scratch instead of
        // resuming an old chain.
        mNotificationQueue.clear();
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    public BluetoothGatt getBluetoothGatt() {
        return mBluetoothGatt;
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Returns false with no connection, or when the stack refuses the write, for example while
        // another GATT operation is still pending.
        return mBluetoothGatt != null && mBluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Turns notifications on for each characteristic in turn, then broadcasts
     * ACTION_NOTIFICATIONS_ENABLED.
     */
    public void enableNotifications(List<BluetoothGattCharacteristic> characteristics) {
        // A new call replaces any chain that has not finished.
        mNotificationQueue.clear();
        mNotificationQueue.addAll(characteristics);
        enableNextNotification();
    }

    private void enableNextNotification() {
        // A characteristic with no descriptor, or whose write is refused, is skipped and the loop
        // moves on; with three characteristics where the second has no descriptor, the first write
        // returns, the next callback skips the second and writes the third, and the callback after
        // that finds the queue empty and broadcasts.
        while (!mNotificationQueue.isEmpty()) {
            BluetoothGattCharacteristic characteristic = mNotificationQueue.poll();
            // This only enables local delivery of notifications; the descriptor write is what
            // tells the amplifier to send them.
            mBluetoothGatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (mBluetoothGatt.writeDescriptor(descriptor)) {
                    // onDescriptorWrite continues with the next one.
                    return;
                }
            }
        }
        broadcastUpdate(ACTION_NOTIFICATIONS_ENABLED);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mLogger.info("connection state {} (status {})", newState, status);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery is asynchronous, and its result arrives in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A failed connection attempt also arrives as STATE_DISCONNECTED, so it is
                // broadcast the same way.
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                // The failure is only logged, and no broadcast follows.
                mLogger.error("onServicesDiscovered status {}", status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The status is not checked, so the chain carries on after a failed descriptor write.
            enableNextNotification();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_DATA_WRITE_SUCCESS, characteristic);
            } else {
                mLogger.error("onCharacteristicWrite status {}", status);
            }
        }
    };

    private void broadcastUpdate(String action) {
        // setPackage limits delivery to this app's receivers.
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }

    /**
     * The value is copied into the intent at once, before the characteristic can change again.
     */
    private void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action).setPackage(getPackageName());
        intent.putExtra(EXTRA_DATA, characteristic.getValue());
        intent.putExtra(EXTRA_UUID, characteristic.getUuid().toString());
        sendBroadcast(intent);
    }
}
