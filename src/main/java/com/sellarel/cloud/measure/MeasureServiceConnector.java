/*
 * Process-wide singleton that binds to MMeasureService and talks to it through Messengers.
 * Commands go out as Messages whose what is the message kind, arg1 the device type and arg2 a
 * function code, with replyTo set so the service can answer. Replies reach a Handler that hands
 * each Message to every registered listener. init must run first to store the application context
 * and bind; until onServiceConnected sets serviceMessenger, every send returns without doing
 * anything. unInit unbinds and clears both messengers, and the listener list is guarded by LOCK.
 */
package com.sellarel.cloud.measure;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.cloud.base.util.ModeUtil;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.MMeasureService;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.data.bean.java.CloudDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MeasureServiceConnector {

	private static Context appContext;
	private static MeasureServiceConnector instance;
	private static String tag = MeasureServiceConnector.class.getSimpleName();
	/**
	 * Public so other code can hold the same monitor that guards the listener list.
	 */
	public static final Object LOCK = new Object();
	private Messenger serviceMessenger;
	private Messenger replyMessenger;
	private List<MeasureMessageListener> listeners = new ArrayList<MeasureMessageListener>();

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			serviceMessenger = new Messenger(binder);
			Log.w(tag, "+onServiceConnected()");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.w(tag, "+onServiceDisconnected()");
		}
	};

	/**
	 * A Handler built with no Looper binds to the thread that constructs it, which is the thread
	 * that first calls getInstance, so listener callbacks run on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Held while calling listeners; the loop runs over a copy, so a listener may add or
			// remove listeners from its callback.
			synchronized (LOCK) {
				if (listeners.size() <= 0) {
					return;
				}
				for (Iterator<MeasureMessageListener> iterator = new ArrayList<MeasureMessageListener>(listeners).iterator(); iterator.hasNext();) {
					MeasureMessageListener measurelistener = iterator.next();
					measurelistener.onMessageReceived(msg);
				}
			}
			super.handleMessage(msg);
		}
	};

	private MeasureServiceConnector() {
	}

	public static synchronized MeasureServiceConnector getInstance() {
		if (instance == null)
			instance = new MeasureServiceConnector();
		return instance;
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
		getInstance().bind();
		Log.i(tag, "+init()");
	}

	public static void unInit() {
		getInstance().unbind();
		Log.i(tag, "+unInit()");
	}

	private void bind() {
		// Once connected, further init calls neither rebind nor create a new reply messenger.
		if (serviceMessenger != null)
			return;
		Log.i(tag, "+bind()");
		replyMessenger = new Messenger(handler);
		Intent service = new Intent(appContext, MMeasureService.class);
		// Flag 1 is Context.BIND_AUTO_CREATE, so the service is started if it is not already
		// running.
		appContext.bindService(service, serviceConnection, 1);
	}

	private void unbind() {
		// replyMessenger is nulled after the first unbind, so later unInit calls do nothing until
		// init binds again.
		if (replyMessenger == null)
			return;
		Log.i(tag, "+unbind()");
		appContext.unbindService(serviceConnection);
		serviceMessenger = null;
		replyMessenger = null;
	}

	public void addListener(MeasureMessageListener listener) {
		synchronized (LOCK) {
			// A listener registered twice is kept once, so it is called once per message.
			if (!listeners.contains(listener)) {
				Log.i(tag, "+addListener():" + listener.hashCode());
				listeners.add(listener);
			}
		}
	}

	public void removeListener(MeasureMessageListener listener) {
		synchronized (LOCK) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
				Log.i(tag, "+removeListener():" + listener.hashCode());
			}
		}
	}

	public void sendTagMessage(CloudDevice device, String address) {
		int deviceTag = 0;
		// The device tag is sent only for a real address; a null device, empty address or
		// ":" sends tag 0.
		if (device != null && !TextUtils.equals(":", address) && !TextUtils.isEmpty(address))
			deviceTag = device.getDeviceTagIntValue();
		dispatchKeyedMessage(device, BluetoothMessage.msg_open, deviceTag, address);
	}

	/**
	 * Sends childType as the function in place of the device's own tag, with no address checks.
	 */
	public void sendTagMessageWithValue(CloudDevice device, String address, int childType) {
		dispatchKeyedMessage(device, BluetoothMessage.msg_open, childType, address);
	}

	public void requestStart(CloudDevice device) {
		sendMessage(device, BluetoothMessage.msg_send, 1);
	}

	public void requestStop(CloudDevice device) {
		sendMessage(device, BluetoothMessage.msg_send, 2);
	}

	public void requestCalibrate(CloudDevice device) {
		sendMessage(device, BluetoothMessage.msg_send, 6);
	}

	public void requestReset(CloudDevice device) {
		sendMessage(device, BluetoothMessage.msg_send, 3);
	}

	/**
	 * Same message as requestStop (function 2), so the service cannot tell a pause from a stop;
	 * requestResume likewise matches requestReset.
	 */
	public void requestPause(CloudDevice device) {
		sendMessage(device, BluetoothMessage.msg_send, 2);
	}

	public void requestResume(CloudDevice device) {
		sendMessage(device, BluetoothMessage.msg_send, 3);
	}

	public void requestQuery(CloudDevice device) {
		sendMessage(device, BluetoothMessage.msg_send, 4);
	}

	public void requestClose(CloudDevice device) {
		sendMessage(device, BluetoothMessage.msg_close, 0);
	}

	public void requestStatus(CloudDevice device) {
		sendMessage(device, BluetoothMessage.msg_get_status, 0);
	}

	private void sendMessage(CloudDevice device, int type, int function) {
		dispatchMessage(device, type, function, null);
	}

	public void dispatchMessage(CloudDevice device, int type, int function, Object obj) {
		if (serviceMessenger == null)
			return;
		// The what given to obtain is overwritten on the next line; obtain is used to reuse pooled
		// Message objects.
		Message message = Message.obtain(null, 0);
		message.what = type;
		message.arg1 = getDeviceType(device);
		message.arg2 = function;
		message.obj = obj;
		message.replyTo = replyMessenger;
		try {
			serviceMessenger.send(message);
		} catch (RemoteException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private void dispatchKeyedMessage(CloudDevice device, int type, int function, Object obj) {
		if (serviceMessenger == null)
			return;
		Message message = Message.obtain(null, 0);
		message.what = type;
		int deviceType = getDeviceType(device);
		// 低16位为设备类型,高16位附带参数
		message.arg1 = deviceType | function << 16;
		// The function is also sent alone in arg2, so the receiver can read it without unpacking
		// arg1.
		message.arg2 = function;
		message.obj = obj;
		message.replyTo = replyMessenger;
		try {
			serviceMessenger.send(message);
		} catch (RemoteException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private int getDeviceType(CloudDevice device) {
		// -1 marks "no device" in arg1.
		if (device == null)
			return -1;
		int deviceType = device.getParentTypeIntValue();
		// Outside full mode, each call also turns off BLE support in BFactory as a side effect,
		// and the mCloud-PALL type is sent as mCloud-P.
		if (!ModeUtil.isFullMode()) {
			BFactory.setBleSipport(false);
			if (deviceType == CloudDevice.getIntType("mCloud-PALL"))
				deviceType = CloudDevice.getIntType("mCloud-P");
		}
		return deviceType;
	}

	public static interface MeasureMessageListener {
		public abstract void onMessageReceived(Message message);
	}

}
