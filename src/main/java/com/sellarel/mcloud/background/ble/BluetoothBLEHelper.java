/*
 * Finds Bluetooth low energy devices of one type by a timed scan and opens one of them as a pair
 * of byte streams for a worker. search() clears the found list, turns the adapter on when needed
 * and polls until the scan can start, while a delayed task ends the scan and reports the outcome
 * through the result handler. open() blocks its caller while the GATT callbacks connect, pick the
 * characteristics and signal mOpenLock. After that, notifications are piped into the input stream
 * and write acknowledgements wake the output stream. mDeviceType, set by search or open, tags
 * every report.
 */
package com.sellarel.mcloud.background.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.IChannel;
import com.sellarel.mcloud.background.abHelper.IDiscovery;
import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Finds and opens the Bluetooth low energy devices: a search of BLE_SEARCH_PERIOD, scanning once the
 * adapter is on, reports each device whose name is one of the type's children (12288), then 12290 or,
 * with none, 12289; open() connects
 * the GATT, listens to the first notifying characteristic (its values become the input stream) and
 * writes through the first writable one (BluetoothBLEOutputStream), reporting 1011 connecting,
 * 1012 connected (500 ms late, once the worker has its streams), 1013 failed and 1014 disconnected, as
 * Bluetooth2Helper does.
 */
@SuppressLint({ "NewApi", "MissingPermission" })
public class BluetoothBLEHelper implements IChannel, IDiscovery {
	private static final String TAG = "BLE_Discovery";
	private static final int BLE_SEARCH_PERIOD = 10000;
	private static final long OPEN_TIMEOUT = 10000;
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final Handler mResultNotifier;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private final List<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
	private Context mContext;
	private int mDeviceType;
	private int mStatus = STATUS_DISCOVERY_NOT_START;
	private String mConnectFailedAddr;

	private BluetoothGatt mGatt;
	private BluetoothBLEOutputStream mOutput;
	private PipedInputStream mInput;
	private PipedOutputStream mInputFeed;
	private int mConfirmed;
	private final Object mOpenLock = new Object();
	private int mOpenResult;
	private boolean mOpenDone;

	public BluetoothBLEHelper(Handler notify) {
		mResultNotifier = notify;
	}

	private int arg1() {
		// Packs the parent type into the low bits and the device number above bit 16; for example,
		// a device number of 5 whose parent type is 2 gives 2 | (5 << 16) = 327682.
		return BFactory.getParentType(mDeviceType) | (mDeviceType << 16);
	}

	private void report(int what, int arg2, Object obj) {
		report(what, arg2, obj, 0);
	}

	private void report(int what, int arg2, Object obj, long delay) {
		// Without a handler, reports are dropped; a delay of 0 sends at once.
		if (mResultNotifier == null) {
			return;
		}
		Message m = mResultNotifier.obtainMessage(what);
		m.arg1 = arg1();
		m.arg2 = arg2;
		m.obj = obj;
		mResultNotifier.sendMessageDelayed(m, delay);
	}

	private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			String name = device.getName();
			// Unnamed devices and names that are not a child model of the searched type are
			// skipped.
			if (name == null || BFactory.getChildType(BFactory.getDeviceEnum(mDeviceType), name) == -1) {
				return;
			}
			// The list is shared with search and the stop task, so it is locked; addresses compare
			// case-insensitively, so a device seen again is reported only once.
			synchronized (mDevices) {
				for (BluetoothDevice d : mDevices) {
					if (d.getAddress().equalsIgnoreCase(device.getAddress())) {
						return;
					}
				}
				mDevices.add(device);
			}
			// The bond state rides in arg2 and the object is "name|address".
			report(RESULT_SEARCH, device.getBondState(), name + "|" + device.getAddress());
		}
	};

	/** enable() is asynchronous: the scan starts once the adapter is on, until the search ends. */
	private final Runnable mStartScan = new Runnable() {
		@Override
		public void run() {
			if (mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.startLeScan(mScanCallback);
			} else {
				// Polls every 200 ms; the stop task's cancel removes this poll, so it lasts at
				// most one search period.
				mHandler.postDelayed(this, 200);
			}
		}
	};

	private final Runnable mStopScan = new Runnable() {
		@Override
		public void run() {
			// Cancel runs first, so the scan is stopped and the status finished before the final
			// found or not-found report.
			cancel();
			synchronized (mDevices) {
				report(mDevices.isEmpty() ? RESULT_NOT_FOUND : RESULT_FOUND, 0, null);
			}
		}
	};

	@Override
	public int init(Context context) {
		// Returns -1 without a context, -2 when the phone has no adapter, 0 otherwise; open needs
		// the stored context.
		if (context == null) {
			return -1;
		}
		mContext = context;
		return mBluetoothAdapter == null ? -2 : 0;
	}

	@Override
	public int uninit(Context context) {
		cancel();
		return 0;
	}

	@Override
	public int search(DeviceType type, String name) {
		if (mBluetoothAdapter == null) {
			return -1;
		}
		mDeviceType = BFactory.getDeviceNum(type);
		// Records BLE as the last search kind, which isProbable checks.
		BFactory.setLastSearchType(true);
		synchronized (mDevices) {
			mDevices.clear();
		}
		if (!mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.enable();
		}
		// Both runnables are removed first, so a repeated search restarts the period instead of
		// running two timers.
		mHandler.removeCallbacks(mStartScan);
		mHandler.removeCallbacks(mStopScan);
		// Set before scanning, so cancel knows a scan may be running.
		mStatus = STATUS_DISCOVERYING;
		mStartScan.run();
		mHandler.postDelayed(mStopScan, BLE_SEARCH_PERIOD);
		return 0;
	}

	@Override
	public int research(DeviceType type, String name) {
		cancel();
		return search(type, name);
	}

	@Override
	public int cancel() {
		mHandler.removeCallbacks(mStartScan);
		mHandler.removeCallbacks(mStopScan);
		if (mBluetoothAdapter != null && mStatus == STATUS_DISCOVERYING) {
			mBluetoothAdapter.stopLeScan(mScanCallback);
		}
		mStatus = STATUS_DISCOVERY_FINISHED;
		return 0;
	}

	@Override
	public boolean isProbable(String address) {
		// An address is worth trying only if it is well formed, is not the one whose open last
		// failed, and the last search used BLE.
		return BluetoothUtils.isMacAddr(address) && !address.equals(mConnectFailedAddr) && BFactory.IsLastSearchByBLE();
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// Service discovery follows the connection; its callback finishes the open.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				boolean wasOpen;
				synchronized (mOpenLock) {
					// Read before openDone: only a link that opened with 0 reports a disconnect,
					// while a failed open is reported by open() itself.
					wasOpen = mOpenDone && mOpenResult == 0;
				}
				// Wakes an open() still waiting, with -3 as its result.
				openDone(-3);
				if (wasOpen) {
					// arg2 is 1 when the adapter itself is off, else 0.
					report(BluetoothMessage.msg_socket_disconnected, mBluetoothAdapter.isEnabled() ? 0 : 1, gatt.getDevice().getAddress());
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattCharacteristic notify = null;
			BluetoothGattCharacteristic write = null;
			for (BluetoothGattService service : gatt.getServices()) {
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					int p = c.getProperties();
					// Takes the first notifying and the first writable characteristic across all
					// services; one characteristic may serve as both.
					if (notify == null && (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						notify = c;
					}
					if (write == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
							| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
						write = c;
					}
				}
			}
			if (notify == null || write == null) {
				// Without either characteristic, open() gets -4, closes and reports failure.
				openDone(-4);
				return;
			}
			gatt.setCharacteristicNotification(notify, true);
			// Writing the enable value to the client configuration descriptor makes the device
			// send notifications; without the descriptor, only the local flag is set.
			BluetoothGattDescriptor d = notify.getDescriptor(CLIENT_CONFIG);
			if (d != null) {
				d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(d);
			}
			mOutput = new BluetoothBLEOutputStream(gatt, write);
			// The count of acknowledged writes starts again for the new stream.
			mConfirmed = 0;
			openDone(0);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] value = characteristic.getValue();
			// A local copy, so a close() nulling the field between the check and the write cannot
			// break it; writing to a closed pipe throws and is only logged.
			PipedOutputStream feed = mInputFeed;
			if (value != null && feed != null) {
				try {
					feed.write(value);
					feed.flush();
				} catch (IOException e) {
					Log.w(TAG, "input closed: " + e.getMessage());
				}
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			BluetoothBLEOutputStream out = mOutput;
			if (out != null) {
				synchronized (out) {
					// Each acknowledged write raises the count and wakes threads waiting on the
					// output stream's monitor.
					out.isWaiting(++mConfirmed);
					out.notifyAll();
				}
			}
		}
	};

	private void openDone(int result) {
		synchronized (mOpenLock) {
			// Only the first result counts, so a later callback, such as a disconnect after
			// success, cannot overwrite it; waiters are woken either way.
			if (!mOpenDone) {
				mOpenDone = true;
				mOpenResult = result;
			}
			mOpenLock.notifyAll();
		}
	}

	/** Connects and waits for the device's services; 0 when the streams are ready. */
	@Override
	public int open(DeviceType type, String path) {
		// -1 for a malformed address, or when init was not given a context.
		if (!BluetoothUtils.isMacAddr(path) || mContext == null) {
			return -1;
		}
		mDeviceType = BFactory.getDeviceNum(type);
		// Stops the scan and releases any earlier link and streams before new ones are made.
		cancel();
		close();
		try {
			// The pipe holds up to 4096 bytes of notifications the worker has not yet read.
			mInput = new PipedInputStream(4096);
			mInputFeed = new PipedOutputStream(mInput);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			return -2;
		}
		synchronized (mOpenLock) {
			// Reset before connectGatt, so only this attempt's callbacks decide the result.
			mOpenDone = false;
			mOpenResult = -3;
		}
		report(BluetoothMessage.msg_socket_connecting, 0, null);
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(path);
		mGatt = device.connectGatt(mContext, false, mGattCallback);
		long end = System.currentTimeMillis() + OPEN_TIMEOUT;
		synchronized (mOpenLock) {
			// Waits up to OPEN_TIMEOUT; an interrupt ends the wait early and counts as a timeout,
			// -3.
			while (!mOpenDone && System.currentTimeMillis() < end) {
				try {
					mOpenLock.wait(Math.max(1, end - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					break;
				}
			}
			// Marking the open done here means a late callback can no longer change the result.
			if (!mOpenDone) {
				mOpenDone = true;
				mOpenResult = -3;
			}
		}
		if (mOpenResult == 0) {
			// Clearing the failed address lets isProbable accept it again.
			mConnectFailedAddr = null;
			report(BluetoothMessage.msg_socket_connected, 0, path, 500);
		} else {
			// Remembered so isProbable rejects this address until an open succeeds.
			mConnectFailedAddr = path;
			close();
			report(BluetoothMessage.msg_socket_connect_failed, 0, path);
		}
		return mOpenResult;
	}

	@Override
	public InputStream getInputStream() {
		return mInput;
	}

	@Override
	public OutputStream getOutputStream() {
		return mOutput;
	}

	@Override
	public int close() {
		if (mOutput != null) {
			mOutput.close();
			mOutput = null;
		}
		if (mInputFeed != null) {
			try {
				// Closing the writing end makes the worker's reads reach end of stream.
				mInputFeed.close();
			} catch (IOException e) {
				// already closed
			}
			mInputFeed = null;
		}
		if (mGatt != null) {
			// Disconnects and then releases the client; nulling the field makes a repeated close
			// harmless.
			mGatt.disconnect();
			mGatt.close();
			mGatt = null;
		}
		return 0;
	}
}
