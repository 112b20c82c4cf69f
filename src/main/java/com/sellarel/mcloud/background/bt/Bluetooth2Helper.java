/*
 * Runs classic Bluetooth discovery and RFCOMM connections for one device family at a time,
 * reporting progress to the caller's Handler as Messages whose arg1 packs the parent type in the
 * low bits and the device number shifted left by 16. search and research only queue delayed
 * ACTION_SEARCH and ACTION_CANCEL_SEARCH messages on the internal Handler. The real discovery then
 * runs in searchEx, and the receiver registered by init turns system broadcasts into result
 * messages, filling a device list guarded by its own monitor. open blocks inside connect, which
 * may bond first, waits, builds a socket from the BluetoothConfig flags and connects. init must
 * run first, since search and research return -1 without the receiver; mStatus moves from 0
 * (queued) to 1 (discovery started) to 2 (finished).
 */
package com.sellarel.mcloud.background.bt;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.IChannel;
import com.sellarel.mcloud.background.abHelper.IDiscovery;
import com.sellarel.mcloud.background.test.Performance;
import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressLint("HandlerLeak")
public class Bluetooth2Helper implements IChannel, IDiscovery {
	private final static String TAG = "BT2_Discovery";

	private static final int ACTION_SEARCH = 0x2000;
	private static final int ACTION_CANCEL_SEARCH = 0x2001;

	private static final int BT_SEARCH_PERIOD = 8000;
	private static final int BT_CLOSE_PERIOD = 6000;
	/**
	 * Static, so every instance shares it; it is stamped when discovery finishes, when an ACL
	 * disconnect is requested and in closeBt2Device.
	 */
	private static long mLastSocketCloseTS = 0;

	private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
			.getDefaultAdapter();
	/**
	 * Holds the devices accepted in the current run and also serves as the lock for list access
	 * and the mStatus updates in the receiver; searchEx empties it at the start of each run.
	 */
	private List<BluetoothDevice> mBlueToothDevices = new ArrayList<BluetoothDevice>();
	private boolean mBondRequested = false;
	private BluetoothReceiver mBlueToothReceiver;
	private long mStartTime = 0;
	private String mAddress = null;
	private BluetoothSocket socket;
	private boolean exit = false;
	/**
	 * Gate for the discovery broadcasts: searchEx sets it, while the finish of a run and cancel
	 * clear it. Started, found and finished broadcasts that arrive while it is false are ignored.
	 */
	private boolean mValidSearch = false;
	/**
	 * Target device of open; connect waits on this object's monitor while bonding, and the
	 * receiver notifies it once the bond completes.
	 */
	private BluetoothDevice serverDevice;
	/**
	 * Set by a failed connect; the next search for any tag but ID_CARD may then restart the
	 * adapter if BluetoothConfig asks for that.
	 */
	private boolean mConnectFailed = false;
	/**
	 * Counts consecutive discovery runs that found nothing; any accepted device resets it.
	 */
	private int mSearchFailedTimes = 0;
	/**
	 * Address of the last failed connect; isProbable rejects it until a later connect succeeds.
	 */
	private String mConnectFailedAddr = null;

	/**
	 * Set when ACTION_SEARCH fires with the adapter off; the STATE_ON broadcast then starts
	 * discovery again and clears it.
	 */
	private boolean mPenddingSearch = false;

	/**
	 * Created without a Looper, so it runs on the thread that constructs this helper; searchEx and
	 * cancelEx run there, including searchEx's 100 ms sleep.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.v(TAG, "handleMessage +" + msg.what);
			switch (msg.what) {
			case ACTION_SEARCH:
				if (!mBluetoothAdapter.isEnabled())
					mPenddingSearch = true;
				searchEx();
				break;
			case ACTION_CANCEL_SEARCH:
				cancelEx();
				// mStatus still at 0 means no accepted discovery-started broadcast arrived before
				// the deadline, so the run is reported with code 12289, the same code an empty
				// finished run sends.
				if (mStatus == 0) {
					Log.v(TAG, "...end ACTION_CANCEL_SEARCH device type="
							+ mDeviceType);
					{
						Message m = mResultNotifier.obtainMessage();
						m.what = 12289;
						// Example: if the parent type is 1 and mDeviceType is 3, arg1 is 1 | (3 <<
						// 16) = 196609; the two parts stay apart only while the parent type is
						// below 65536.
						m.arg1 = BFactory.getParentType(mDeviceType) | (mDeviceType << 16);
						mResultNotifier.sendMessage(m);
					}
				}
				break;
			}

			super.handleMessage(msg);
		}
	};

	private int mDeviceType;
	private int mStatus;
	private Context mContext;
	private String mNameTag;
	private Handler mResultNotifier;

	/**
	 * Resolved once by reflection when the class loads; it is null if the lookup fails, and
	 * createRfcommSocket then throws NoSuchMethodException.
	 */
	private static final Method insecureSocketMethod = getMethod(
			BluetoothDevice.class, "createInsecureRfcommSocket",
			new Class[] { int.class });

	/**
	 * Handles each action that init registers. The discovery branches return early unless
	 * mValidSearch is set, and every branch that does not return ends in
	 * BluetoothConfig.setDisconnected.
	 */
	class BluetoothReceiver extends BroadcastReceiver {

		@SuppressLint("DefaultLocale")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 掃瞄到設備時取得該設備的BluetoothDevice對象
			Log.v(TAG, "bluetooth action =" + action);
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
				if (state == BluetoothAdapter.STATE_ON) {
					// Resumes the discovery that was held back because the adapter was off when
					// ACTION_SEARCH fired.
					if (mPenddingSearch) {
						searchEx();
						mPenddingSearch = false;
					}
				} else if (state == BluetoothAdapter.STATE_OFF) {
					// arg2 of 1 with no object reports that the adapter turned off.
					report(BluetoothMessage.msg_device_disconnected, 1, null);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED
					.equals(action)) {

				Log.v(TAG, "begin search...");

				if (!mValidSearch)
					return;
				synchronized (mBlueToothDevices) {
					// Status 1 tells cancel that a scan is running, so it stops the scan instead
					// of only dropping the queued messages.
					mStatus = 1;

				}
				Message m = mResultNotifier.obtainMessage();
				m.what = BluetoothMessage.msg_device_search_started;
				m.arg1 = BFactory.getParentType(mDeviceType) | (mDeviceType << 16);
				mResultNotifier.sendMessage(m);
				BluetoothConfig.setDisconnected();
				mStartTime = System.currentTimeMillis();
			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				if (!mValidSearch)
					return;
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				Log.v(TAG, "search dev Name  =" + device.getName() + "dev addr ="
						+ device.getAddress() +"math="+ BluetoothUtils.isMacAddr(device.getAddress()));

				String name = device.getName();

				// Addresses are compared without case, so a device reported twice in one run is
				// sent to the caller only once.
				if (hasDevice(device))
					return; // filter same device

				if (device.getName() == null || mNameTag == null)
					return;

				DeviceType ds = BFactory.getDeviceEnum(mDeviceType);
				// BFactory returns -1 for a name it cannot map to a child of the searched type,
				// and such a device is dropped below.
				int childType = BFactory.getChildType(ds, device.getName());
				if (mNameTag != null && device.getName() != null) {
					if (childType == -1) {// filter other devices
						return;
					}
				}

				// For the ID_CARD tag an unbonded device is bonded at once; startBond cancels the
				// running discovery, so this run ends early.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED
						&& mNameTag.equals("CVR-100B")) {
					startBond(device); // CVR-100B service need bond first
				}
				mSearchFailedTimes = 0;
				synchronized (mBlueToothDevices) {
					// 每掃瞄到一個設備, 就會將該設備加入到陣列中
					mBlueToothDevices.add(device);
					Message m = mResultNotifier.obtainMessage();
					m.what = 12288;
					m.arg1 = BFactory.getParentType(mDeviceType) | (mDeviceType << 16);
					// arg2 carries the bond state, and obj carries "name|address" for the caller
					// to split.
					m.arg2 = device.getBondState();
					m.obj = device.getName() + "|" + device.getAddress();
					mResultNotifier.sendMessage(m);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {

				if (!mValidSearch)
					return;
				Log.v(TAG, "...end search device type=" + mDeviceType);
				synchronized (mBlueToothDevices) {
					mStatus = 2;
					if (mBlueToothDevices.size() == 0) {

						{// 不搜索到任何一個子设备时，判定为失败
							{
								Message m = mResultNotifier.obtainMessage();
								m.what = 12289;
								m.arg1 = BFactory
										.getParentType(mDeviceType) | (mDeviceType << 16);
								mResultNotifier.sendMessage(m);
							}
						}

						// Empty runs add up: the third in a row (count 3 > 2) turns the adapter
						// off and starts the count again.
						mSearchFailedTimes++;
						if (mSearchFailedTimes > 2) {
							mBluetoothAdapter.disable();
							mSearchFailedTimes = 0;
						}

					} else {
						{
							Message m = mResultNotifier.obtainMessage();
							m.what = 12290;
							m.arg1 = BFactory.getParentType(mDeviceType) | (mDeviceType << 16);
							mResultNotifier.sendMessage(m);
						}
					}
				}
				mLastSocketCloseTS = System.currentTimeMillis();
				BluetoothConfig.setDisconnected();
				// The run has already ended, so its cancel deadline is dropped, and clearing
				// mValidSearch makes stray discovery broadcasts be ignored until the next
				// searchEx.
				mHandler.removeMessages(ACTION_CANCEL_SEARCH);
				mValidSearch = false; // reset to invalid status
			} else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
				// Pairing requests are answered only while a HOLTER tag is active; the PIN is set
				// for a device with the ID_CARD name or when BluetoothConfig allows automatic
				// bonding.
				if (!isBiocareDev())
					return;
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if ("CVR-100B".equals(device.getName())
						|| BluetoothConfig.autoBind()) {
					setPin(device);
				}

			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {

				if (!isBiocareDev())
					return;

				BluetoothDevice device = null;

				device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				Log.v(TAG, "bluetooth bond state =" + device.getBondState()); // 12 = bond ok, 11 = try bond
				if (((device.getName() == null ? false : device.getName().equals("CVR-100B"))
						|| BluetoothConfig.autoBind())
						&& BluetoothDevice.BOND_BONDING == device.getBondState()) {
					mBondRequested = true;
					setPin(device);
				} else if (BluetoothDevice.BOND_BONDED == device.getBondState()) {

					// Wakes connect when it is waiting up to 12 s for this device's bond to
					// complete.
					if (serverDevice != null
							&& device.getAddress().equals(
									serverDevice.getAddress())) {
						synchronized (serverDevice) {
							serverDevice.notify();
						}
					}
					mBondRequested = false;

					// Code 16385 goes out only for a device whose name equals the ID_CARD tag.
					if ("CVR-100B".equals(device.getName())) {
						Message m = mResultNotifier.obtainMessage();
						m.what = 16385;
						m.arg1 = BFactory.getParentType(mDeviceType) | (mDeviceType << 16);
						mResultNotifier.sendMessage(m);
					}
				} else if (BluetoothDevice.BOND_NONE == device.getBondState()) {
				}

			} else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED
					.equals(action)) {
				Log.i(TAG, "ACL_disconnected...");
				mLastSocketCloseTS = System.currentTimeMillis();
				BluetoothConfig.setDisconnected();

			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				// Only a disconnect of the device given to open is reported; arg2 is 0 while the
				// adapter is on and 1 when it is off.
				if (serverDevice == null)
					return;
				if (!serverDevice.getAddress().equalsIgnoreCase(
						device.getAddress()))
					return;

				Message m = mResultNotifier.obtainMessage();
				m.what = BluetoothMessage.msg_socket_disconnected;
				m.arg1 = BFactory.getParentType(mDeviceType) | (mDeviceType << 16);
				m.arg2 = mBluetoothAdapter.isEnabled() ? 0 : 1;
				m.obj = device.getAddress();
				mResultNotifier.sendMessage(m);

				Log.v(TAG, "disconnected" + mDeviceType);
			}

			BluetoothConfig.setDisconnected();
		}

	};

	/**
	 * Every result message goes to notify; init must still be called before searching.
	 */
	public Bluetooth2Helper(Handler notify) {
		mResultNotifier = notify;
		mSearchFailedTimes = 0;
	}

	/**
	 * Returns -1 for a null Context, -2 when there is no Bluetooth adapter (the receiver is
	 * already registered by then) and 0 otherwise. Calling it again does not register a second
	 * receiver.
	 */
	public int init(Context context) {
		Log.v(TAG, "init +");
		if (context == null)
			return -1;

		mContext = context;

		if (mBlueToothReceiver == null) {
			Log.v(TAG, "registerReceiver +");
			mBlueToothReceiver = new BluetoothReceiver();

			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED); // 搜寻开始
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); // 搜寻结束
			filter.addAction(BluetoothDevice.ACTION_FOUND); // 搜寻到装置
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

			context.registerReceiver(mBlueToothReceiver, filter);
			Log.v(TAG, "registerReceiver -");
		}

		if (mBluetoothAdapter == null)
			return -2;

		BluetoothConfig.initRules(null);

		Log.v(TAG, "init -");
		return 0;
	}

	/**
	 * Maps the device family to the name prefix used for filtering and PIN choice. Types not
	 * listed keep the previous tag, while mDeviceType is refreshed in all cases.
	 */
	private void initDev(DeviceType type) {
		switch (type) {
		case BLOOD_PRESSURE:
			mNameTag = "mCloud-P";
			break;
		case BLOOD_OXYGEN:
			mNameTag = "mCloud-O";
			break;
		case HOLTER:
			mNameTag = "BIOCARE";
			break;
		case ID_CARD:
			mNameTag = "CVR-100B";
			break;
		case WELFARE_CARD:
			mNameTag = "Sellarel";
			break;
		case WELFARE_CARD2:
			mNameTag = "Sellarel";
			break;
		case SEARCH:
			mNameTag = "";
			break;
		case HOLTER2:
			mNameTag = "BIOCARE";
			break;
		default:
			break;
		}

		mDeviceType = BFactory.getDeviceNum(type);
	}

	/**
	 * Returns -1 before init; otherwise it queues the discovery and returns 0 at once, and results
	 * arrive later on the notifier.
	 */
	public int search(DeviceType type, String addr) {
		if (mBlueToothReceiver == null)
			return -1;
		initDev(type);
		BFactory.setLastSearchType(false);

		long delay = 0;

		Log.v(TAG, "mDeviceType = " + mDeviceType);
		mHandler.removeMessages(ACTION_SEARCH);
		mHandler.removeMessages(ACTION_CANCEL_SEARCH);

		long nowms = System.currentTimeMillis();
		long gap = nowms - mLastSocketCloseTS;
		// The wait is the configured connect delay, but at least 5000 ms: a configured 3000 gives
		// ACTION_SEARCH at 5000 ms and ACTION_CANCEL_SEARCH at 17000 ms.
		delay = BluetoothConfig.getConnectDelay();
		if (delay < 5000)
			delay = 5000;
		Log.v(TAG, "last ts= " + mLastSocketCloseTS + "gap =" + gap + "wait ="
				+ delay);

		Log.v(TAG, "connect model =" + android.os.Build.MODEL);
		// After a failed connect, and when BluetoothConfig requests it, the adapter is turned off
		// and the thread sleeps 1 s before the enable check below; the ID_CARD tag skips this
		// step.
		if (!"CVR-100B".equals(mNameTag))
			if (mConnectFailed && BluetoothConfig.needRestartBluetooth()) {
				mBluetoothAdapter.disable();
				mConnectFailed = false;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}

		if (!mBluetoothAdapter.isEnabled()) {
			Log.v(TAG, "connect restart bluetooth");
			if (BluetoothConfig.useActivity()) {
				final Intent intent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// NEW_TASK is needed because mContext need not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				mBluetoothAdapter.enable();
			}
		}

		boolean uprocess = false;

		if (mNameTag != null && mNameTag.equals("CVR-100B")) {
			uprocess = true;
		}

		// The messages removed above are replaced here, so a second call to search starts the
		// timeline over.
		Message m = mHandler.obtainMessage();
		m.what = ACTION_SEARCH;
		mHandler.sendMessageDelayed(m, delay);

		m = mHandler.obtainMessage();
		m.what = ACTION_CANCEL_SEARCH;
		mHandler.sendMessageDelayed(m, uprocess ? delay + 12000
				: delay + 12000);

		// Stays at 0 until the discovery-started broadcast sets it to 1.
		mStatus = 0;
		return 0;
	}

	/**
	 * Queues like search but reports search-started at once, with arg2 1, and uses fixed delays of
	 * 2000 ms and 4000 ms, with no adapter restart or enable.
	 */
	public int research(DeviceType type, String addr) {

		if (mBlueToothReceiver == null)
			return -1;
		initDev(type);
		report(BluetoothMessage.msg_device_search_started, 1, null);
		BFactory.setLastSearchType(false);

		Log.v(TAG, "mDeviceType = " + mDeviceType);
		mHandler.removeMessages(ACTION_SEARCH);
		mHandler.removeMessages(ACTION_CANCEL_SEARCH);
		Message m = mHandler.obtainMessage();
		m.what = ACTION_SEARCH;
		mHandler.sendMessageDelayed(m, 2000);

		m = mHandler.obtainMessage();
		m.what = ACTION_CANCEL_SEARCH;
		mHandler.sendMessageDelayed(m, 4000);
		mStatus = 0;
		return 0;
	}

	/**
	 * Starts discovery from scratch: a running scan is cancelled first, mValidSearch opens the
	 * receiver's gate, and the list is emptied so it holds only this run's devices.
	 */
	private void searchEx() {
		Log.v(TAG, "search +" + mDeviceType);
		if (mBluetoothAdapter.isDiscovering()) {
			Log.v(TAG, "cancelDiscovery  called");
			mBluetoothAdapter.cancelDiscovery();

		}

		mBluetoothAdapter.startDiscovery();
		mValidSearch = true;
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			ThrowableExtension.printStackTrace(e);
		}

		synchronized (mBlueToothDevices) {
			mBlueToothDevices.clear();
		}

		Log.v(TAG, "search -" + mDeviceType);
	}

	/**
	 * With a scan running (status 1) it only stops the scan; otherwise it drops both queued
	 * messages. In both cases it stamps the close time and closes the receiver's gate.
	 */
	public int cancel() {
		Log.v(TAG, "cancel +");

		if (getStatus() == 1)
			cancelEx();
		else {
			mHandler.removeMessages(ACTION_SEARCH);
			mHandler.removeMessages(ACTION_CANCEL_SEARCH);
		}

		closeBt2Device();
		mValidSearch = false;

		Log.v(TAG, "cancel -");
		return 0;
	}

	private int cancelEx() {
		Log.v(TAG, "cancel search +");
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
			Log.v(TAG, "cancel search");
		}

		Log.v(TAG, "cancel search -");
		return 0;
	}

	/**
	 * Unregisters the receiver once; search and research then return -1 until init runs again.
	 */
	public int uninit(Context context) {
		Log.v(TAG, "unint +" + mDeviceType);

		if (mBlueToothReceiver != null) {
			context.unregisterReceiver(mBlueToothReceiver);
			mBlueToothReceiver = null;
		}

		Log.v(TAG, "unint -" + mDeviceType);
		return 0;
	}

	private int getStatus() {
		return mStatus;
	}

	/**
	 * Leaves the socket alone; it only stamps the close time and marks BluetoothConfig
	 * disconnected.
	 */
	public void closeBt2Device() {
		mLastSocketCloseTS = System.currentTimeMillis();

		BluetoothConfig.setDisconnected();
	}

	/**
	 * Returns the live list, not a copy; the receiver changes it, so iterate it while holding the
	 * list's monitor.
	 */
	public List<BluetoothDevice> getDevices() {
		return mBlueToothDevices;
	}

	private boolean hasDevice(BluetoothDevice device) {
		if (device != null)
			synchronized (mBlueToothDevices) {
				for (BluetoothDevice dev : mBlueToothDevices) {
					if (dev.getAddress().equalsIgnoreCase(device.getAddress()))
						return true;
				}
			}
		return false;
	}

	private void report(int msg, int arg2, Object obj) {
		Message m = mResultNotifier.obtainMessage();
		m.what = msg;
		m.arg1 = BFactory.getParentType(mDeviceType) | (mDeviceType << 16);
		m.arg2 = arg2;
		m.obj = obj;
		mResultNotifier.sendMessage(m);
	}

	/**
	 * Accepts only a well-formed MAC address that is not the last failed one (compared with case)
	 * and only when the last search was not a BLE search.
	 */
	@Override
	public boolean isProbable(String address) {
		if (null == address || !BluetoothUtils.isMacAddr(address)) {
			return false;
		}

		if (null != mConnectFailedAddr) {
			if (address.equals(mConnectFailedAddr)) {
				return false;
			}
		}

		if (BFactory.IsLastSearchByBLE())
			return false;

		return true;
	}

	/**
	 * Cancels discovery, presets the PIN ("0000" for tags that start with mCloud, "1234" for
	 * others) and requests a bond. Exceptions are printed and swallowed, so the caller learns the
	 * outcome only through the bond broadcasts.
	 */
	private void startBond(BluetoothDevice device) {
		try {

			if (null != mNameTag) {
				Log.v("CVR-100B", "bond dev come");

				if (mBluetoothAdapter.isDiscovering()) {
					mBluetoothAdapter.cancelDiscovery();
				}

				String pin = "1234";

				if (mNameTag.startsWith("mCloud")) {
					pin = "0000";
				}

				BluetoothUtils.setPin(device.getClass(), device, pin);
				BluetoothUtils.createBond(device);

			}

		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
	}

	/**
	 * Returns false for a malformed address or when the removal throws.
	 */
	public boolean removeBond(String addr) {
		boolean ret = false;
		if (!BluetoothUtils.isMacAddr(addr))
			return ret;

		BluetoothDevice dev = mBluetoothAdapter.getRemoteDevice(addr);
		if(null != dev){
			try {
				ret = BluetoothUtils.removeBond(dev);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		return ret;
	}

	/**
	 * Chooses the PIN the same way as startBond, but only answers the pairing, without cancelling
	 * discovery or starting a bond.
	 */
	private void setPin(BluetoothDevice device) {
		try {

			if (null != mNameTag) {
				Log.v("CVR-100B", "bondIDCard dev come");

				String pin = "1234";

				if (mNameTag.startsWith("mCloud")) {
					pin = "0000";
				}

				BluetoothUtils.setPin(device.getClass(), device, pin);
			}
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}

	}

	/**
	 * Returns -1 for a malformed address, otherwise connect's result (0 or -3). It blocks the
	 * calling thread through bonding waits, delays and socket.connect.
	 */
	@Override
	public int open(DeviceType type, String addr) {
		Log.v(TAG, "open device type = " + mDeviceType + ", addr=" + addr);
		if (!BluetoothUtils.isMacAddr(addr))
			return -1;

		initDev(type);
		mAddress = addr;
		Performance.to = mAddress;
		serverDevice = mBluetoothAdapter.getRemoteDevice(mAddress);

		return connect();
	}

	public boolean isDiscovering() {
		return mBluetoothAdapter.isDiscovering();
	}

	/**
	 * Null when there is no socket or the stream cannot be obtained.
	 */
	@Override
	public InputStream getInputStream() {
		InputStream in = null;

		if (socket != null) {
			try {
				in = socket.getInputStream();
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		return in;
	}

	@Override
	public OutputStream getOutputStream() {
		OutputStream out = null;

		if (socket != null) {
			try {
				out = socket.getOutputStream();
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		return out;
	}

	/**
	 * exit is set first, so a connect blocked on another thread closes the socket again once
	 * socket.connect returns.
	 */
	@Override
	public int close() {
		exit = true;
		closeSocket();

		return 0;
	}

	/**
	 * Chooses the socket kind from the BluetoothConfig flags in this order: an insecure
	 * service-record socket (only with mbUnsafeMode and an API level above 9), a secure socket on
	 * fixed channel 6, an insecure one on channel 6, and otherwise a secure service-record socket
	 * on PRIVATE_UUID. A failure is printed and leaves socket unchanged.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	private void createSocket() {
		UUID uuid = null;

		ImprovedBluetoothDevice dev = new ImprovedBluetoothDevice(serverDevice);

		uuid = BluetoothUtils.PRIVATE_UUID;

		// device type 6 always uses the default secure connection
		if (mDeviceType == 6) {
			// These writes go to BluetoothConfig's fields, so the change outlives this call.
			BluetoothConfig.mbUnsafeMode = false;
			BluetoothConfig.mbUseFixedSecureChannel = false;
			BluetoothConfig.mbUseFixedUnsecureChannel = false;
		}

		if (BluetoothConfig.mbUnsafeMode
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			try {
				socket = serverDevice
						.createInsecureRfcommSocketToServiceRecord(uuid);
				Log.v(TAG, "createInsecureRfcommSocketToServiceRecord ");
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			}
		} else if (BluetoothConfig.mbUseFixedSecureChannel) {
			try {
				Log.v(TAG, "createRfcommSocket 6 +");
				socket = dev.createRfcommSocket(6);
				Log.v(TAG, "createRfcommSocket 6 -");

			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}

		} else if (BluetoothConfig.mbUseFixedUnsecureChannel) {
			try {
				Log.v(TAG, "createRfcommSocket 6 +");
				socket = dev.createInsecureRfcommSocket(6);
				Log.v(TAG, "createRfcommSocket 6 -");

			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		} else {
			try {
				socket = serverDevice.createRfcommSocketToServiceRecord(uuid);
				Log.v(TAG, "createRfcommSocketToServiceRecord  ");
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			}

		}
	}

	/**
	 * Invokes the reflected method on serverDevice and rethrows the target's own exception when it
	 * is an Exception, so callers see the real cause instead of the reflection wrapper.
	 */
	private BluetoothSocket createRfcommSocket(int channel) throws Exception {

		if (insecureSocketMethod == null) {
			throw new NoSuchMethodException("createInsecureRfcommSocket");
		}

		try {
			return (BluetoothSocket) insecureSocketMethod.invoke(serverDevice,
					channel);
		} catch (InvocationTargetException e) {
			ThrowableExtension.printStackTrace(e);
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw e;
		}

	}

	/**
	 * Prints the error and returns null instead of throwing when the method cannot be found.
	 */
	private static Method getMethod(final Class<?> clazz, final String methodName,
			final Class<?>[] parameterTypes) {

		Method method = null;
		try {
			method = clazz.getMethod(methodName, parameterTypes);

		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}

		return method;
	}

	/**
	 * Connects synchronously and returns 0 on success or -3 on any failure. Success is reported
	 * after a 500 ms delay and failure at once; a failure also records the address for isProbable
	 * and sets the flag that search uses to restart the adapter.
	 */
	private int connect() {

		Log.i(TAG, "Bluetooth2 Connect +" + mAddress);

		int ret = 0;
		exit = false;
		mConnectFailed = false;

		try {
			// A bond is tried only when automatic bonding is on, the tag is HOLTER or the device
			// came from this scan, and the device is unbonded; the wait ends after 12000 ms or at
			// the receiver's notify on BOND_BONDED.
			if ((isBiocareDev() || hasDevice(serverDevice))
					&& BluetoothConfig.autoBind()) {
				if (serverDevice.getBondState() == BluetoothDevice.BOND_NONE) {

					Log.i(TAG, "connect start bond...");
					startBond(serverDevice);
					synchronized (serverDevice) {
						serverDevice.wait(12000);
					}
				}
			}
			Log.i(TAG, "connect state" + serverDevice.getBondState());

			// A device from the current scan gets 800 ms and a cancelled discovery before
			// connecting; any other device waits the configured connect delay.
			if (hasDevice(serverDevice)) {
				Log.i(TAG, "cancelDiscovery");
				Thread.sleep(800);
				if (mBluetoothAdapter.isDiscovering())
					mBluetoothAdapter.cancelDiscovery();
			} else {
				Log.i(TAG, "connect sleep" + BluetoothConfig.getConnectDelay());
				Thread.sleep(BluetoothConfig.getConnectDelay());
			}

			Thread.sleep(100);

			{
				Message m = this.mResultNotifier.obtainMessage(BluetoothMessage.msg_socket_connecting);
				m.arg1 = BFactory.getParentType(mDeviceType) | (mDeviceType << 16);
				m.sendToTarget();
			}

			createSocket();
			// createSocket swallows its errors, so a null socket is turned into an exception here
			// to reach the failure path.
			if (socket == null) {
				throw new Exception("socket null");
			}

			Performance.tsConnectStart = System.currentTimeMillis();
			Log.i(TAG, "connect+");

			socket.connect();
			Log.i(TAG, "connect-");
			Performance.tsConnectSucceed = System.currentTimeMillis();

			{
				Message m = this.mResultNotifier
						.obtainMessage(BluetoothMessage.msg_socket_connected);
				m.arg1 = BFactory.getParentType(mDeviceType) | (mDeviceType << 16);
				m.obj = mAddress;

				{

					mResultNotifier.sendMessageDelayed(m, 500);
				}
			}

			mConnectFailedAddr = null;
			ret = 0;
		} catch (Exception e) {

			ThrowableExtension.printStackTrace(e);
			ret = -3;
			mConnectFailedAddr = mAddress;

			closeSocket();

			// Failure timings are saved only if no earlier query failure was recorded.
			if (Performance.tsQueryFailed == 0) {
				Performance.tsConnectedFailed = System.currentTimeMillis();
				Performance.save();
			}

			{
				Message m = this.mResultNotifier
						.obtainMessage(BluetoothMessage.msg_socket_connect_failed);
				m.arg1 = BFactory.getParentType(mDeviceType) | (mDeviceType << 16);
				m.obj = mAddress;
				m.sendToTarget();
			}
			mConnectFailed = true;
			// The socket was already closed above, so clearing exit skips the close below.
			exit = false; // restore to initial status
		}

		// Set by close on another thread during the blocking connect; the new socket is then
		// closed and the flag cleared.
		if (exit) {
			close();
			exit = false;
		}

		Log.i(TAG, "Bluetooth2 Connect -");

		return ret;
	}

	/**
	 * Synchronized so that close and connect's failure path never close the socket at the same
	 * time; the field is set to null only when close does not throw.
	 */
	private synchronized void closeSocket() {

		Log.i(TAG, "closeSocket+");
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
		Log.i(TAG, "closeSocket-");
	}

	/**
	 * Below API 14 it returns true without checking, because BluetoothSocket.isConnected only
	 * exists from that level.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private boolean isConnected() {
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			return true;
		else
			return socket.isConnected();
	}

	/**
	 * True only for tags that start with the HOLTER prefix; false when no tag is set.
	 */
	private boolean isBiocareDev() {
		if (null != mNameTag) {
			return mNameTag.startsWith("BIOCARE");
		}

		return false;
	}

}
