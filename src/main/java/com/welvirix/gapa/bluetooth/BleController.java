/*
 * Connects the app to the amplifier over Bluetooth LE and keeps its settings in step. The
 * constructor registers a receiver for the service's broadcasts and binds BluetoothLeService, and
 * once both the service and Bluetooth are ready a scan starts. From there the broadcasts drive
 * each step: discovered services lead to collected characteristics and notifications being
 * enabled. Enabled notifications lead to a new send thread and a request for all data, and each
 * data frame is stored and then dispatched to the handlers. The first time all four master frame
 * kinds have arrived, the activity hears that the settings were read. A null activity marks demo
 * mode, where the scan, reconnect, disconnect and dispose paths return at once and the send
 * methods find no send thread.
 */
package com.welvirix.gapa.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;

import com.welvirix.gapa.bean.GuitarSetting;
import com.welvirix.gapa.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The app's link to the amplifier. The no-argument form is demo mode: no Bluetooth at all, the
 * screens work on GuitarSetting alone and nothing is sent. The connected form scans for the
 * amplifier, connects through BluetoothLeService, sends through a BleSendHandlerThread, and
 * stores every received frame in the master or slave GuitarSetting before telling the
 * subscribed handlers, on the main thread.
 */
public class BleController {

    private final Logger mLogger = LoggerFactory.getLogger(BleController.class);

    /** The amplifier's GATT service, which its advertisement names. */
    public static final String TARGET_SERVICE_UUID = "47410000-04da-48f9-b080-481102975041";
    /** Master main setting, detail setting, firmware version, device name: steps 1 to 4. */
    public static final String[] TARGET_CHARACTERISTIC_MASTER_UUID = {
            "47410001-04da-48f9-b080-481102975041",
            "47410002-04da-48f9-b080-481102975041",
            "47410003-04da-48f9-b080-481102975041",
            "47410004-04da-48f9-b080-481102975041"};
    /** Slave main setting and detail setting: steps 17 and 18 (0x11, 0x12). */
    public static final String[] TARGET_CHARACTERISTIC_SLAVE_UUID = {
            "47410011-04da-48f9-b080-481102975041",
            "47410012-04da-48f9-b080-481102975041"};

    /** MainActivity.onActivityResult handles this request code. */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * In milliseconds, as postDelayed expects, so 10 * 1000 allows ten seconds of scanning before
     * mScanTimeOutRunnable reports a failure.
     */
    private static final long SCAN_TIME_OUT = 10 * 1000;
    /** requestAllDataCommandFrame item asking for every frame: main, detail, version, name, IR names. */
    private static final int REQUEST_ALL_DATA = 0x00;
    /** Byte of a received main setting frame that holds VOLUME_TAG or LEVEL_METER_TAG. */
    private static final int MAIN_SETTING_TAG_INDEX = 12;
    /** Marks an IR name frame on the device name characteristic (see GuitarSetting.updateIrNames). */
    private static final byte IR_NAMES_FRAME = 6;

    /**
     * Each of these bits marks one master frame kind and is ORed into receivedFlag; RECEIVED_ALL
     * is all four at once, 0x01 | 0x02 | 0x04 | 0x08 = 0x0F.
     */
    private static final int RECEIVED_MAIN_SETTING = 0x01;
    private static final int RECEIVED_DETAIL_SETTING = 0x02;
    private static final int RECEIVED_FIRMWARE_VERSION = 0x04;
    private static final int RECEIVED_DEVICE_NAME = 0x08;
    private static final int RECEIVED_ALL = 0x0F;

    /**
     * Null only in demo mode; every method that touches Bluetooth checks this first, because no
     * adapter, receiver or service exists then.
     */
    private final MainActivity mActivity;
    /**
     * A copy-on-write set ignores a handler that subscribes twice, and a handler may subscribe or
     * unsubscribe during dispatch, since iteration runs over a snapshot.
     */
    private final Set<IReceiveDataHandler> mReceiveDataHandlers = new CopyOnWriteArraySet<>();
    /**
     * Runs the scan timeout on the main thread, the same thread on which the receiver and the scan
     * bookkeeping run.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Null before service discovery and after stopSending; otherwise it holds master entries, then
     * slave entries, as collected in onServicesDiscovered.
     */
    private ArrayList<BluetoothGattCharacteristic> mGattCharacteristics;
    /**
     * Null from a disconnect until notifications are enabled again; in that window the send
     * methods drop their values without a word.
     */
    private BleSendHandlerThread mSendThread;
    /**
     * Set before startScan, so a result that arrives after stopScan finds it false and is ignored.
     */
    private boolean isScanning = false;
    private int receivedFlag = 0;
    /**
     * Makes deviceConnectedAndGetSettingSuccess fire once per connection; connectToBle clears it
     * together with receivedFlag.
     */
    private boolean isSettingRead = false;

    /**
     * Demo mode.
     */
    public BleController() {
        // Demo mode leaves mBluetoothAdapter, mBluetoothLeService and mSendThread null.
        mActivity = null;
    }

    /**
     * Connected mode: binds the GATT service and, with Bluetooth off, asks the user to switch it
     * on; the scan starts once both are ready.
     */
    public BleController(MainActivity activity) {
        mActivity = activity;
        mBluetoothAdapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists only from TIRAMISU
        // on; it keeps other apps from reaching this receiver, and the service's broadcasts carry
        // this app's package anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        // Binding is asynchronous: the service arrives later in mServiceConnection, and
        // BIND_AUTO_CREATE creates it if needed.
        activity.bindService(new Intent(activity, BluetoothLeService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        if (!mBluetoothAdapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because BluetoothLeService.onBind returns its LocalBinder, which only
            // works within this process.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            mBluetoothLeService.initialize();
            // With Bluetooth off, onActivityResult starts the connection once it is on.
            if (mBluetoothAdapter.isEnabled()) {
                connectToBle();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Once this is null, mGattUpdateReceiver drops every event.
            mBluetoothLeService = null;
        }
    };

    /**
     * Shows the connecting dialog and scans for the amplifier's service; the first device found
     * is connected, and none within SCAN_TIME_OUT counts as a failure.
     */
    public void connectToBle() {
        if (mActivity == null) {
            return;
        }
        // Both counters are reset before scanning, so each new connection has to receive all four
        // master frames again before success is reported.
        mActivity.connectingSpeaker();
        receivedFlag = 0;
        isSettingRead = false;
        isScanning = true;
        // The timeout is posted before the scan starts; stopScan removes it on every path, whether
        // a device was found, the scan was rescanned or the link was disconnected.
        mHandler.postDelayed(mScanTimeOutRunnable, SCAN_TIME_OUT);
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(TARGET_SERVICE_UUID)).build();
        // Low latency scans fastest and uses the most power; SCAN_TIME_OUT bounds how long that
        // lasts.
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        mBluetoothAdapter.getBluetoothLeScanner().startScan(Collections.singletonList(filter), settings, mScanCallback);
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Result callbacks can still arrive after the scan was stopped, so only the first
            // matching device leads to a connect.
            if (!isScanning) {
                return;
            }
            // Stopping first also cancels the timeout, so a connection that is still in progress
            // is not reported as a failure.
            stopScan();
            mLogger.info("found amplifier {}", result.getDevice().getAddress());
            mBluetoothLeService.connect(result.getDevice().getAddress());
        }
    };

    private final Runnable mScanTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
            mActivity.failToConnectSpeaker();
        }
    };

    private void stopScan() {
        // This is removed even when no scan is running, so any caller can use stopScan to cancel a
        // pending timeout.
        mHandler.removeCallbacks(mScanTimeOutRunnable);
        if (isScanning) {
            isScanning = false;
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            // getBluetoothLeScanner returns null while Bluetooth is off, so stopScan is skipped
            // then.
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        }
    }

    /**
     * Drops the current link and the send thread, then scans again.
     */
    public void reScanDevice() {
        if (mActivity == null) {
            return;
        }
        stopScan();
        stopSending();
        if (mBluetoothLeService != null) {
            // close releases the GATT object entirely, unlike disconnect; connect would also close
            // it, but closing here ends the old link before the new scan begins.
            mBluetoothLeService.close();
        }
        connectToBle();
    }

    public void disconnectToBle() {
        if (mActivity == null) {
            return;
        }
        stopScan();
        stopSending();
        if (mBluetoothLeService != null) {
            // disconnect keeps the GATT object, and the STATE_DISCONNECTED callback comes back as
            // ACTION_GATT_DISCONNECTED, which leads to deviceDisconnected.
            mBluetoothLeService.disconnect();
        }
    }

    /**
     * Releases the receiver and the service; the controller is not used afterwards.
     */
    public void dispose() {
        // This runs before the demo check, so demo mode also drops its handlers.
        mReceiveDataHandlers.clear();
        if (mActivity == null) {
            return;
        }
        stopSending();
        mActivity.unregisterReceiver(mGattUpdateReceiver);
        // Once no client remains bound, BluetoothLeService.onUnbind closes the GATT connection.
        mActivity.unbindService(mServiceConnection);
        // unbindService does not call onServiceDisconnected, so the reference is cleared here.
        mBluetoothLeService = null;
    }

    private void stopSending() {
        if (mSendThread != null) {
            mSendThread.dispose();
            mSendThread = null;
        }
        // Cleared together with the thread, so only a new service discovery supplies
        // characteristics again.
        mGattCharacteristics = null;
    }

    public BluetoothLeService getBluetoothLeService() {
        return mBluetoothLeService;
    }

    /**
     * In BleSendHandlerThread's order: master main, detail, firmware version, device name, then
     * slave main and detail where the amplifier has them.
     */
    public ArrayList<BluetoothGattCharacteristic> getBluetoothGattCharacteristics() {
        // Null until services are discovered and after a disconnect.
        return mGattCharacteristics;
    }

    public void subscribeReceiveDataHandler(IReceiveDataHandler handler) {
        mReceiveDataHandlers.add(handler);
    }

    public void unSubscribeReceiveDataHandler(IReceiveDataHandler handler) {
        mReceiveDataHandlers.remove(handler);
    }

    /**
     * Each send method does nothing while there is no send thread, as in demo mode, before
     * notifications are on, or after a disconnect.
     */
    public void sendMasterMainSetting(byte[] value) {
        if (mSendThread != null) {
            mSendThread.sendMasterMainSettingData(value);
        }
    }

    public void sendSlaveMainSetting(byte[] value) {
        if (mSendThread != null) {
            mSendThread.sendSlaveMainSettingData(value);
        }
    }

    public void sendMasterDetailSetting(byte[] value) {
        if (mSendThread != null) {
            mSendThread.sendMasterDetailSettingData(value);
        }
    }

    public void sendSlaveDetailSetting(byte[] value) {
        if (mSendThread != null) {
            mSendThread.sendSlaveDetailSettingData(value);
        }
    }

    public void sendMasterDeviceName(byte[] value) {
        if (mSendThread != null) {
            mSendThread.sendMasterDeviceNameData(value);
        }
    }

    public void sendMasterFirmwareVersion(byte[] value) {
        if (mSendThread != null) {
            mSendThread.sendMasterFirmwareVersionData(value);
        }
    }

    /**
     * Collects the amplifier's characteristics in the send thread's order and turns their
     * notifications on.
     */
    private void onServicesDiscovered() {
        BluetoothGattService service = mBluetoothLeService.getBluetoothGatt().getService(UUID.fromString(TARGET_SERVICE_UUID));
        if (service == null) {
            mLogger.error("amplifier service not found");
            mActivity.failToConnectSpeaker();
            return;
        }
        // The list follows the two UUID arrays, masters first; a characteristic the service lacks
        // is left out rather than held as null.
        ArrayList<BluetoothGattCharacteristic> characteristics = new ArrayList<>();
        for (String uuid : TARGET_CHARACTERISTIC_MASTER_UUID) {
            addCharacteristic(service, uuid, characteristics);
        }
        for (String uuid : TARGET_CHARACTERISTIC_SLAVE_UUID) {
            addCharacteristic(service, uuid, characteristics);
        }
        // This is stored before notifications are enabled, so it is in place when
        // onNotificationsEnabled starts the send thread.
        mGattCharacteristics = characteristics;
        // The call returns at once; ACTION_NOTIFICATIONS_ENABLED arrives through the receiver
        // after the last descriptor write.
        mBluetoothLeService.enableNotifications(characteristics);
    }

    private void addCharacteristic(BluetoothGattService service, String uuid, ArrayList<BluetoothGattCharacteristic> characteristics) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(uuid));
        if (characteristic != null) {
            characteristics.add(characteristic);
        }
    }

    /**
     * Starts the send thread and asks the amplifier for all its data.
     */
    private void onNotificationsEnabled() {
        // Each connection gets a new thread, because stopSending disposed of the previous one on
        // disconnect or rescan.
        mSendThread = new BleSendHandlerThread(this);
        mSendThread.setCallback(new BleSendHandlerThread.CommunicationStatusCallback() {
            @Override
            public void communicationFail() {
                mActivity.communicationFailed();
            }
        });
        mSendThread.start();
        mSendThread.prepareHandler();
        // The answers come back as notifications and fill receivedFlag, for example main, detail,
        // version and name giving 0x01, 0x03, 0x07 and then 0x0F.
        sendMasterMainSetting(GuitarSetting.getMasterInstance().requestAllDataCommandFrame(REQUEST_ALL_DATA));
    }

    /**
     * Stores the frame in the GuitarSetting of the side it came from, then tells every handler.
     */
    private void onFrameReceived(String uuid, byte[] frame) {
        GuitarSetting master = GuitarSetting.getMasterInstance();
        GuitarSetting slave = GuitarSetting.getSlaveInstance();
        // Plain string comparison works because EXTRA_UUID comes from UUID.toString, which is
        // lowercase like these constants.
        if (uuid.equals(TARGET_CHARACTERISTIC_MASTER_UUID[0])) {
            // Level meter frames share the main setting characteristic and are told apart only by
            // byte 12; they set no bit in receivedFlag, so meter traffic alone never completes the
            // read.
            if (frame[MAIN_SETTING_TAG_INDEX] == GuitarSetting.LEVEL_METER_TAG) {
                master.updateLevelMeterData(frame);
                dispatch(IReceiveDataHandler::receivedMasterLevelMeterData);
            } else {
                master.updateMainSettingFrameData(frame);
                master.updateCh4EQAndPresetData(frame);
                receivedFlag |= RECEIVED_MAIN_SETTING;
                dispatch(IReceiveDataHandler::receivedMasterMainSettingData);
            }
        } else if (uuid.equals(TARGET_CHARACTERISTIC_MASTER_UUID[1])) {
            master.updateDetailSettingFrameData(frame);
            receivedFlag |= RECEIVED_DETAIL_SETTING;
            dispatch(IReceiveDataHandler::receivedMasterDetailSettingData);
        } else if (uuid.equals(TARGET_CHARACTERISTIC_MASTER_UUID[2])) {
            master.updateFirmwareVersionFrameData(frame);
            receivedFlag |= RECEIVED_FIRMWARE_VERSION;
            dispatch(IReceiveDataHandler::receivedMasterVersionData);
            // The firmware version frame is also the signal for the activity to update its
            // connected mode.
            mActivity.connectedModeChanged();
        } else if (uuid.equals(TARGET_CHARACTERISTIC_MASTER_UUID[3])) {
            // The device name characteristic also carries IR name frames, marked by their first
            // byte; only true name frames set RECEIVED_DEVICE_NAME.
            if (frame[0] == IR_NAMES_FRAME) {
                master.updateIrNames(frame);
                dispatch(IReceiveDataHandler::receivedMasterIrNamesData);
            } else {
                master.updateDeviceNameFrameData(frame);
                receivedFlag |= RECEIVED_DEVICE_NAME;
                dispatch(IReceiveDataHandler::receivedMasterDeviceNameData);
            }
        } else if (uuid.equals(TARGET_CHARACTERISTIC_SLAVE_UUID[0])) {
            if (frame[MAIN_SETTING_TAG_INDEX] == GuitarSetting.LEVEL_METER_TAG) {
                slave.updateLevelMeterData(frame);
                dispatch(IReceiveDataHandler::receivedSlaveLevelMeterData);
            } else {
                slave.updateMainSettingFrameData(frame);
                slave.updateCh4EQAndPresetData(frame);
                dispatch(IReceiveDataHandler::receivedSlaveMainSettingData);
            }
        } else if (uuid.equals(TARGET_CHARACTERISTIC_SLAVE_UUID[1])) {
            slave.updateDetailSettingFrameData(frame);
            dispatch(IReceiveDataHandler::receivedSlaveDetailSettingData);
        }

        // The settings count as read once the four master frames have arrived.
        if (!isSettingRead && receivedFlag == RECEIVED_ALL) {
            isSettingRead = true;
            mActivity.deviceConnectedAndGetSettingSuccess();
        }
    }

    /**
     * Takes a method reference such as IReceiveDataHandler::receivedMasterVersionData and applies
     * it to each handler in the set's snapshot.
     */
    private void dispatch(Consumer<IReceiveDataHandler> received) {
        for (IReceiveDataHandler handler : mReceiveDataHandlers) {
            received.accept(handler);
        }
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread, and every state change
     * and dispatch happens there.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Events still on their way when the controller was disposed are dropped.
            if (mBluetoothLeService == null) {
                return;
            }
            final String action = intent.getAction();
            if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                onServicesDiscovered();
            } else if (BluetoothLeService.ACTION_NOTIFICATIONS_ENABLED.equals(action)) {
                onNotificationsEnabled();
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
                byte[] frame = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
                String uuid = intent.getStringExtra(BluetoothLeService.EXTRA_UUID);
                // Only frames exactly GuitarSetting.dataFrameLength long with a UUID reach
                // onFrameReceived; anything else is dropped without a log entry.
                if (frame != null && frame.length == GuitarSetting.dataFrameLength && uuid != null) {
                    onFrameReceived(uuid, frame);
                }
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                mLogger.error("amplifier disconnected");
                // The send thread is dropped at once, so later sends go nowhere; the read flags
                // wait for the next connectToBle to reset them.
                stopSending();
                mActivity.deviceDisconnected();
            }
        }
    };

    /**
     * ACTION_DATA_WRITE_SUCCESS is not in this filter, so this receiver never sees write
     * confirmations.
     */
    private IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(BluetoothLeService.ACTION_NOTIFICATIONS_ENABLED);
        filter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        return filter;
    }
}
