/*
 * Serializes writes to six GATT characteristics on one background thread, sending one packet at a
 * time. The public send methods put packets into six bounded queues. After start() and
 * prepareHandler(), a message on this thread's looper enters executeSending, which walks through
 * the six steps in a fixed cycle, writes one packet per step and busy-waits on that step's
 * volatile response flag. The flag is raised either by the write-success broadcast receiver or by
 * the timeout Runnable, which decides whether to resend, give up or report communicationFail.
 * dispose() ends the loop and unregisters the receiver.
 */
package com.welvirix.gapa.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.welvirix.gapa.GapaApplication;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BleSendHandlerThread extends HandlerThread {
	
	private final Logger mLogger = LoggerFactory.getLogger(BleSendHandlerThread.class);
	
	/**
	 * Each queue holds at most this many pending packets, and the send methods drop the oldest
	 * packet to make room for a new one.
	 */
	private final int QUEUE_CAPACITY = 5;
	
	/**
	 * Step ids are only compared for equality, never ordered. The cycle order comes from the
	 * switch in executeSending: master main, detail, firmware version, device name, then slave
	 * main and slave detail, and back to the start.
	 */
	private final int STEP_SEND_MASTER_MAIN_SETTING = 1;
	private final int STEP_SEND_MASTER_DETAIL_SETTING = 2;
	private final int STEP_SEND_MASTER_FIRMWARE_VERSION = 3;
	private final int STEP_SEND_MASTER_DEVICE_NAME = 4;
	private final int STEP_SEND_SLAVE_MAIN_SETTING = 17;
	private final int STEP_SEND_SLAVE_DETAIL_SETTING = 18;
	
	/**
	 * The step the send loop handles next. The timeout Runnable also reads it to know which
	 * response flag to release.
	 */
	private int currSendStep = STEP_SEND_MASTER_MAIN_SETTING;
	
	/**
	 * Each write waits this long for a success broadcast before the timeout Runnable releases it.
	 */
	private final int TIME_OUT = 200;// milliseconds
	private final int MAX_TIME_OUT_COUNT = 3;
	private final int MAX_COMMUNICATION_ERROR_COUNT = 5;
	
	private boolean isInitialCompleted = false;// gatt service and all characteristic object initial finish flag
    
	/**
	 * Keeps executeSending looping. It is set true by launchSendingIfIdle and set false only by
	 * dispose().
	 */
	private volatile boolean mIsSendRunning = false;
	/**
	 * Set by the timeout Runnable: true keeps the step on currentPacket, and false lets the step
	 * advance. Each step clears it just before writing.
	 */
	private boolean isNeedResend = false;
	
	private BleController mBleController;
	private BluetoothLeService mBleService = null;
	private ArrayList<BluetoothGattCharacteristic> mGattCharas = null;
	
    private BluetoothGattCharacteristic masterMainSettingGattChara = null;
    private BluetoothGattCharacteristic masterDetailSettingGattChara = null;
    private BluetoothGattCharacteristic masterFirmwareVersionGattChara = null;
    private BluetoothGattCharacteristic masterDeviceNameGattChara = null;
    private BluetoothGattCharacteristic slaveMainSettingGattChara = null;
    private BluetoothGattCharacteristic slaveDetailSettingGattChara = null;
    
    /**
     * True means no write is outstanding for that characteristic. A step sets its flag false
     * before writing and spins until the receiver or the timeout Runnable sets it back to true.
     * The flags are volatile so the spinning thread sees that change.
     */
    private volatile boolean isMasterMainSettingResponse = true;
	private volatile boolean isMasterDetailSettingResponse = true;
	private volatile boolean isMasterFirmwareVersionResponse = true;
	private volatile boolean isMasterDeviceNameResponse = true;
	private volatile boolean isSlaveMainSettingResponse = true;
	private volatile boolean isSlaveDetailSettingResponse = true;
	
	/**
	 * Fair queues of pending packets, one per step and characteristic. The send methods fill them
	 * and the send loop polls them.
	 */
	private ArrayBlockingQueue<byte[]> masterMainSettingQueue = new ArrayBlockingQueue<byte[]>(QUEUE_CAPACITY, true);
	private ArrayBlockingQueue<byte[]> masterDetailSettingQueue = new ArrayBlockingQueue<byte[]>(QUEUE_CAPACITY, true);
	private ArrayBlockingQueue<byte[]> masterFirmwareVersionQueue = new ArrayBlockingQueue<byte[]>(QUEUE_CAPACITY, true);
	private ArrayBlockingQueue<byte[]> masterDeviceNameQueue = new ArrayBlockingQueue<byte[]>(QUEUE_CAPACITY, true);
	private ArrayBlockingQueue<byte[]> slaveMainSettingQueue = new ArrayBlockingQueue<byte[]>(QUEUE_CAPACITY, true);
	private ArrayBlockingQueue<byte[]> slaveDetailSettingQueue = new ArrayBlockingQueue<byte[]>(QUEUE_CAPACITY, true);
	
	private Handler mInputCommandHandler = null;
	/**
	 * Each message tries to start the loop. executeSending does not return while running, so it
	 * holds this looper and later messages wait.
	 */
	private Handler.Callback mInputCommandHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
        	launchSendingIfIdle();
            return true;
        }
    };
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * this object. The timeout Runnable therefore runs on that thread, not on this one, which is
     * blocked in its spin-wait.
     */
    private Handler mHandler = new Handler();
	private Runnable mRunnable;
	/**
	 * Consecutive timeouts of the current packet. It is reset when the Runnable gives up and by
	 * any write success.
	 */
	private int timeOutCount;
	/**
	 * Packets given up in a row. It is set to -1 right after communicationFail is reported.
	 */
	private int communicationErrorCount;
	/**
	 * Start time of the latest pass that reached the step switch. The receiver logs the elapsed
	 * time since then.
	 */
	private long currentTime;
	/**
	 * The packet last polled by the current step, kept so a timed-out write can be resent. It is
	 * null when the step found its queue empty.
	 */
	private byte[] currentPacket;
    
    private CommunicationStatusCallback mCallback;
    
	public BleSendHandlerThread(BleController bleController) {
		super(BleSendHandlerThread.class.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
		mRunnable = new Runnable() {
			
			@Override
			public void run() {
				// A write success that came in while this run was already due has released the
				// wait, and the step may have moved on: there is nothing left to time out.
				if(isMasterMainSettingResponse && isMasterDetailSettingResponse && isMasterFirmwareVersionResponse
						&& isMasterDeviceNameResponse && isSlaveMainSettingResponse && isSlaveDetailSettingResponse) {
					return;
				}
				// When a step is still timing out after more than MAX_TIME_OUT_COUNT tries, the
				// packet is given up, one communication error is counted and the timeout count
				// starts over. For example, the fifth straight timeout on a packet finds the count
				// at 4, resets it, and the step moves on to the next one.
				if(timeOutCount > MAX_TIME_OUT_COUNT) {
					isNeedResend = false;
					
					timeOutCount = 0;
					communicationErrorCount++;
					// Trace: with no success in between, six given-up packets raise the count from
					// 1 to 6. The sixth passes the limit of 5, reports the failure once and sets
					// the count to -1, so the next given-up packet brings it back to 0.
					if(communicationErrorCount > MAX_COMMUNICATION_ERROR_COUNT && communicationErrorCount != -1) {
						communicationErrorCount = -1;
						mLogger.error("communicationFailed~~~~~~~~~~~~~~~~~~");
						if(mCallback != null) {
							mCallback.communicationFail();
						}
					}
				} else {
					// Forces the current step to resend currentPacket on its next pass instead of
					// polling its queue, so a timed-out packet is not lost.
					isNeedResend = true;
					timeOutCount++;
				}
				
				// Releasing the current step's flag ends that step's spin-wait. The step then
				// reads isNeedResend to decide whether to resend or move on.
				switch(currSendStep)
				{
					case STEP_SEND_MASTER_MAIN_SETTING:
						mLogger.error("STEP_SEND_MASTER_MAIN_SETTING Time out ~~~~~~~~~~~~~~~~~~ " + timeOutCount);
						isMasterMainSettingResponse = true;
						break;
					case STEP_SEND_MASTER_DETAIL_SETTING:
						mLogger.error("STEP_SEND_MASTER_DETAIL_SETTING Time out ~~~~~~~~~~~~~~~~~~ " + timeOutCount);
						isMasterDetailSettingResponse = true;
						break;
					case STEP_SEND_MASTER_FIRMWARE_VERSION:
						mLogger.error("STEP_SEND_MASTER_FIRMWARE_VERSION Time out ~~~~~~~~~~~~~~~~~~ " + timeOutCount);
						isMasterFirmwareVersionResponse = true;
						break;
					case STEP_SEND_MASTER_DEVICE_NAME:
						mLogger.error("STEP_SEND_MASTER_DEVICE_NAME Time out ~~~~~~~~~~~~~~~~~~ " + timeOutCount);
						isMasterDeviceNameResponse = true;
						break;
					case STEP_SEND_SLAVE_MAIN_SETTING:
						mLogger.error("STEP_SEND_SLAVE_MAIN_SETTING Time out ~~~~~~~~~~~~~~~~~~ " + timeOutCount);
						isSlaveMainSettingResponse = true;
						break;
					case STEP_SEND_SLAVE_DETAIL_SETTING:
						mLogger.error("STEP_SEND_SLAVE_DETAIL_SETTING Time out ~~~~~~~~~~~~~~~~~~ " + timeOutCount);
						isSlaveDetailSettingResponse = true;
						break;
					default:
						break;
				}
			}
		};
		
		mBleController = bleController;
		
		// When the controller has no service or too few characteristics yet, this is false and
		// executeSending keeps retrying.
		isInitialCompleted = initGattServiceAndCharas();
		
		// Registered here and unregistered in dispose(), which is the matching release for each
		// instance.
		registerBroadcastReceiver();
	}
	
	/**
	 * communicationFail is called on the timeout Runnable's thread. If no callback is set,
	 * failures are only logged.
	 */
	public void setCallback(CommunicationStatusCallback callBack) {
		mCallback = callBack;
    }
	
	private void registerBroadcastReceiver() {
        // The overload with the export flag exists from API 33, and RECEIVER_NOT_EXPORTED limits
        // the receiver to broadcasts from this app. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            GapaApplication.getContext().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            GapaApplication.getContext().registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }
	
	/**
	 * Registered without a Handler, so it runs on the main thread. It marks the write for the
	 * matching UUID as answered, which ends the send loop's spin-wait on that step.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        final String action = intent.getAction();
	        
	        if (BluetoothLeService.ACTION_DATA_WRITE_SUCCESS.equals(action)) {
	        	
	        	Bundle extras = intent.getExtras();
	        	if(extras == null) {
	        		return;
	        	}
	        	byte[] value = extras.getByteArray(BluetoothLeService.EXTRA_DATA);
	        	String uuid = extras.getString(BluetoothLeService.EXTRA_UUID);
	        	// A broadcast missing its data or UUID is ignored and leaves both counters
	        	// untouched.
	        	if(value == null || uuid == null) {
	        		return;
	        	}
	        	
	        	mLogger.info("BroadcastReceiver write data\uff1a" + BleDataFormat.bytesToHexString(value, true));
	        	mLogger.debug("BroadcastReceiver : data write success!!! " + (System.currentTimeMillis() - currentTime) + " ms");
	        	
	        	// Indexes 0 to 3 of the master UUID array and 0 to 1 of the slave array pair with
	        	// the six steps. An unknown UUID sets no flag.
	        	if(uuid.equals(BleController.TARGET_CHARACTERISTIC_MASTER_UUID[0])) {
        			isMasterMainSettingResponse = true;
	        	}
	        	else if(uuid.equals(BleController.TARGET_CHARACTERISTIC_MASTER_UUID[1])) {
	        		isMasterDetailSettingResponse = true;
	        	}
	        	else if(uuid.equals(BleController.TARGET_CHARACTERISTIC_MASTER_UUID[2])) {
	        		isMasterFirmwareVersionResponse = true;
	        	}
	        	else if(uuid.equals(BleController.TARGET_CHARACTERISTIC_MASTER_UUID[3])) {
	        		isMasterDeviceNameResponse = true;
	        	}
	        	else if(uuid.equals(BleController.TARGET_CHARACTERISTIC_SLAVE_UUID[0])) {
	        		isSlaveMainSettingResponse = true;
	        	}
	        	else if(uuid.equals(BleController.TARGET_CHARACTERISTIC_SLAVE_UUID[1])) {
	        		isSlaveDetailSettingResponse = true;
	        	}
	        	
	        	// Any complete success broadcast clears both counters, even one for an unknown
	        	// UUID. So only timeouts with no success between them can lead to
	        	// communicationFail.
	        	timeOutCount = 0;
	        	communicationErrorCount = 0;
	        }
	    }
	};
	
	private IntentFilter makeGattUpdateIntentFilter() {
	    final IntentFilter filter = new IntentFilter();
	    filter.addAction(BluetoothLeService.ACTION_DATA_WRITE_SUCCESS);
	    return filter;
	}
	
	/**
	 * Creates the input command handler on this thread's looper and starts the send loop.
	 */
	public void prepareHandler() {
		// getLooper() needs the thread to be started, so start() must come first. Once this
		// handler exists, the send methods accept packets.
		mInputCommandHandler = new Handler(getLooper(), mInputCommandHandlerCallback);
		startSendExecutorThread();
	}
	
	/**
	 * Method starts data sending if there is no any running
	 */
	private void launchSendingIfIdle() {
		// Stops a second message from starting a nested loop.
		if (!mIsSendRunning) {
			mLogger.trace("Launching data from queue");
			mIsSendRunning = true;
			executeSending();
		} else {
			mLogger.trace("Do not launch data because some action is already running");
        }
    }
	
	private void startSendExecutorThread() {
		// The callback ignores the message's what value.
		Message msg = mInputCommandHandler.obtainMessage(0);
		mInputCommandHandler.sendMessage(msg);
	}
	
	public void sendMasterMainSettingData(byte[] value) {
		mLogger.debug("add master main setting data : " + BleDataFormat.bytesToHexString(value, value.length, true));
		// Before prepareHandler() the handler is null, and the packet is dropped with only a log
		// entry. A null value already throws NullPointerException at value.length in the log line
		// above.
		if(mInputCommandHandler != null) {
			
			// Example: with five packets A to E waiting, sending F polls A off and queues F,
			// leaving B to F.
			if(masterMainSettingQueue.size() < QUEUE_CAPACITY) {
				masterMainSettingQueue.offer(value);
			}
			else {
				masterMainSettingQueue.poll();
				masterMainSettingQueue.offer(value);
			}
        }
		else {
			mLogger.error("Current state not allow sending !");
		}
	}
	
	public void sendMasterDetailSettingData(byte[] value) {
		mLogger.debug("add master detail setting data : " + BleDataFormat.bytesToHexString(value, value.length, true));
		if(mInputCommandHandler != null) {
			
			if(masterDetailSettingQueue.size() < QUEUE_CAPACITY) {
				masterDetailSettingQueue.offer(value);
			}
			else {
				masterDetailSettingQueue.poll();
				masterDetailSettingQueue.offer(value);
			}
        }
		else {
			mLogger.error("Current state not allow sending !");
		}
	}
	
	/**
	 * Uses the same drop-oldest rule as the master main queue.
	 */
	public void sendMasterFirmwareVersionData(byte[] value) {
		mLogger.debug("add master firmware version data : " + BleDataFormat.bytesToHexString(value, value.length, true));
		if(mInputCommandHandler != null) {
			
			if(masterFirmwareVersionQueue.size() < QUEUE_CAPACITY) {
				masterFirmwareVersionQueue.offer(value);
			}
			else {
				masterFirmwareVersionQueue.poll();
				masterFirmwareVersionQueue.offer(value);
			}
        }
		else {
			mLogger.error("Current state not allow sending !");
		}
	}
	
	public void sendMasterDeviceNameData(byte[] value) {
		mLogger.debug("add master device name data : " + BleDataFormat.bytesToHexString(value, value.length, true));
		if(mInputCommandHandler != null) {
			
			if(masterDeviceNameQueue.size() < QUEUE_CAPACITY) {
				masterDeviceNameQueue.offer(value);
			}
			else {
				masterDeviceNameQueue.poll();
				masterDeviceNameQueue.offer(value);
			}
        }
		else {
			mLogger.error("Current state not allow sending !");
		}
	}
	
	public void sendSlaveMainSettingData(byte[] value) {
		mLogger.debug("add slave main setting data : " + BleDataFormat.bytesToHexString(value, value.length, true));
		if(mInputCommandHandler != null) {
			
			if(slaveMainSettingQueue.size() < QUEUE_CAPACITY) {
				slaveMainSettingQueue.offer(value);
			}
			else {
				slaveMainSettingQueue.poll();
				slaveMainSettingQueue.offer(value);
			}
        }
		else {
			mLogger.error("Current state not allow sending !");
		}
	}
	
	public void sendSlaveDetailSettingData(byte[] value) {
		mLogger.debug("add slave detail setting data : " + BleDataFormat.bytesToHexString(value, value.length, true));
		if(mInputCommandHandler != null) {
			
			if(slaveDetailSettingQueue.size() < QUEUE_CAPACITY) {
				slaveDetailSettingQueue.offer(value);
			}
			else {
				slaveDetailSettingQueue.poll();
				slaveDetailSettingQueue.offer(value);
			}
        }
		else {
			mLogger.error("Current state not allow sending !");
		}
	}
	
	private void executeSending() {
		
		// Runs on this thread until dispose() clears mIsSendRunning. Each pass handles one step.
		while(mIsSendRunning) {
			
			try {
				// The 10 ms pause limits how fast passes repeat while the queues are empty. An
				// interrupt is only printed, and the loop goes on.
				Thread.sleep(10);
			} catch (Exception e) { 	
				 e.printStackTrace(); 
			} 
			
			if(!isInitialCompleted) {
				isInitialCompleted = initGattServiceAndCharas();
				continue;
			}
			
			// Taken before the step is chosen, so the logged elapsed time includes polling and
			// setting the value.
			currentTime = System.currentTimeMillis();
			
			switch(currSendStep)
			{
				case STEP_SEND_MASTER_MAIN_SETTING:
					byte[] data_master_main;
					// A resend reuses the packet from the last pass. That packet belongs to this
					// same step, because a pending resend keeps the step from advancing.
					if(isNeedResend) {
						data_master_main = currentPacket;
					}
					else {
						data_master_main = masterMainSettingQueue.poll();
						currentPacket = data_master_main;
					}
					if(data_master_main != null) {
						mLogger.debug(currSendStep + " send data time : " + currentTime);
						// Cleared before the write so that only a new timeout can set it again for
						// this packet.
						isNeedResend = false;
						isMasterMainSettingResponse = false;
						// Posted before the write, so a write that never reports success still
						// ends after TIME_OUT.
						startTimeOutHandler();
						masterMainSettingGattChara.setValue(data_master_main);
						mBleService.writeCharacteristic(masterMainSettingGattChara);
						// Spins without sleeping until the receiver or the timeout Runnable sets
						// the flag.
						while(!isMasterMainSettingResponse) {}
						// Removes a still-pending timeout so it cannot fire during the next
						// packet.
						stopTimeOutHandler();
					}
					// The step advances after a success, an empty queue or a packet given up.
					// After any other timeout it stays put and resends.
					if(!isNeedResend) {
						currSendStep = STEP_SEND_MASTER_DETAIL_SETTING;
					}
					break;
				case STEP_SEND_MASTER_DETAIL_SETTING:
					byte[] data_master_detail;
					if(isNeedResend) {
						data_master_detail = currentPacket;
					}
					else {
						data_master_detail = masterDetailSettingQueue.poll();
						currentPacket = data_master_detail;
					}
					if(data_master_detail != null) {
						mLogger.debug(currSendStep + " send data time : " + currentTime);
						isNeedResend = false;
						isMasterDetailSettingResponse = false;
						startTimeOutHandler();
						masterDetailSettingGattChara.setValue(data_master_detail);
						mBleService.writeCharacteristic(masterDetailSettingGattChara);
						while(!isMasterDetailSettingResponse) {}
						stopTimeOutHandler();
					}
					if(!isNeedResend) {
						currSendStep = STEP_SEND_MASTER_FIRMWARE_VERSION;
					}
					break;
				case STEP_SEND_MASTER_FIRMWARE_VERSION:
					byte[] data_master_firmware_version;
					if(isNeedResend) {
						data_master_firmware_version = currentPacket;
					}
					else {
						data_master_firmware_version = masterFirmwareVersionQueue.poll();
						currentPacket = data_master_firmware_version;
					}
					if(data_master_firmware_version != null) {
						mLogger.debug(currSendStep + " send data time : " + currentTime);
						isNeedResend = false;
						isMasterFirmwareVersionResponse = false;
						startTimeOutHandler();
						masterFirmwareVersionGattChara.setValue(data_master_firmware_version);
						mBleService.writeCharacteristic(masterFirmwareVersionGattChara);
						while(!isMasterFirmwareVersionResponse) {}
						stopTimeOutHandler();
					}
					if(!isNeedResend) {
						currSendStep = STEP_SEND_MASTER_DEVICE_NAME;
					}
					break;
				case STEP_SEND_MASTER_DEVICE_NAME:
					byte[] data_master_device_name;
					if(isNeedResend) {
						data_master_device_name = currentPacket;
					}
					else {
						data_master_device_name = masterDeviceNameQueue.poll();
						currentPacket = data_master_device_name;
					}
					if(data_master_device_name != null) {
						mLogger.debug(currSendStep + " send data time : " + currentTime);
						isNeedResend = false;
						isMasterDeviceNameResponse = false;
						startTimeOutHandler();
						masterDeviceNameGattChara.setValue(data_master_device_name);
						mBleService.writeCharacteristic(masterDeviceNameGattChara);
						while(!isMasterDeviceNameResponse) {}
						stopTimeOutHandler();
					}
					if(!isNeedResend) {
						currSendStep = STEP_SEND_SLAVE_MAIN_SETTING;
					}
					break;
				case STEP_SEND_SLAVE_MAIN_SETTING:
					byte[] data_slave_main;
					if(isNeedResend) {
						data_slave_main = currentPacket;
					}
					else {
						data_slave_main = slaveMainSettingQueue.poll();
						currentPacket = data_slave_main;
					}
					if(data_slave_main != null && slaveMainSettingGattChara != null) {
						mLogger.debug(currSendStep + " send data time : " + currentTime);
						isNeedResend = false;
						isSlaveMainSettingResponse = false;
						startTimeOutHandler();
						slaveMainSettingGattChara.setValue(data_slave_main);
						mBleService.writeCharacteristic(slaveMainSettingGattChara);
						while(!isSlaveMainSettingResponse) {}
						stopTimeOutHandler();
					}
					if(!isNeedResend) {
						currSendStep = STEP_SEND_SLAVE_DETAIL_SETTING;
					}
					break;
				case STEP_SEND_SLAVE_DETAIL_SETTING:
					byte[] data_slave_detail;
					if(isNeedResend) {
						data_slave_detail = currentPacket;
					}
					else {
						data_slave_detail = slaveDetailSettingQueue.poll();
						currentPacket = data_slave_detail;
					}
					if(data_slave_detail != null && slaveDetailSettingGattChara != null) {
						mLogger.debug(currSendStep + " send data time : " + currentTime);
						isNeedResend = false;
						isSlaveDetailSettingResponse = false;
						startTimeOutHandler();
						slaveDetailSettingGattChara.setValue(data_slave_detail);
						mBleService.writeCharacteristic(slaveDetailSettingGattChara);
						while(!isSlaveDetailSettingResponse) {}
						stopTimeOutHandler();
					}
					if(!isNeedResend) {
						// The last step wraps round to the first.
						currSendStep = STEP_SEND_MASTER_MAIN_SETTING;
					}
					break;
			}
			
		}
		
	}
	
	
	/**
	 * Description: inital gatt service and characteristic form BleController
	 */
	private boolean initGattServiceAndCharas() {
		boolean isReady = false;
		
		// initial service object
		mBleService = mBleController.getBluetoothLeService();
		
		// initial gatt characteristic object
        mGattCharas = mBleController.getBluetoothGattCharacteristics();
        
        // At least four characteristics are needed for the master steps. The slave characteristics
        // are set only when six or more exist; without them, the slave steps drop their packets.
        if(mBleService != null && mGattCharas != null && mGattCharas.size() >= 4) {
        	// The list order fixes the mapping: entries 0 to 3 go to the master steps, and 4 and 5
        	// go to the slave steps.
        	masterMainSettingGattChara = mGattCharas.get(0);
        	masterDetailSettingGattChara = mGattCharas.get(1);
        	masterFirmwareVersionGattChara = mGattCharas.get(2);
        	masterDeviceNameGattChara = mGattCharas.get(3);
        	if(mGattCharas.size() >= 6) {
	        	slaveMainSettingGattChara = mGattCharas.get(4);
	        	slaveDetailSettingGattChara = mGattCharas.get(5);
        	}
        	isReady = true;
        }
		
		return isReady;
	}
	
	private void startTimeOutHandler() {
		mLogger.error("startTimeOutHandler");
		// The Runnable runs TIME_OUT ms later on mHandler's thread, unless stopTimeOutHandler
		// removes it first.
		mHandler.postDelayed(mRunnable, TIME_OUT);
	}
	
	private void stopTimeOutHandler() {
		mLogger.error("stopTimeOutHandler");
		mHandler.removeCallbacks(mRunnable);
	}
	
	/**
	 * Quits this thread, stops the send loop and unregisters the write receiver.
	 */
	public void dispose() {
		// quit() cannot stop the looper while executeSending holds it. Clearing mIsSendRunning
		// ends the loop at its next check, though a step that is still spinning first waits for
		// its flag.
		quit();
		mIsSendRunning = false;
		// Calling this a second time throws IllegalArgumentException, because the receiver is no
		// longer registered.
		GapaApplication.getContext().unregisterReceiver(mGattUpdateReceiver);
	}
	
	public interface CommunicationStatusCallback {

		/**
		 * Called on the timeout Runnable's thread each time the count of given-up packets passes
		 * its limit.
		 */
		void communicationFail();
    }

}
