/*
 * Runs one shared card reader session, driven by a main-thread Handler. open creates an IDCReader
 * that posts its status and results to that Handler, loads the saved reader address and queues
 * message 291 to connect three seconds later. In the Handler, a successful connection saves the
 * address and starts a read. A -2 status switches to a Bluetooth search, and a -3 status
 * reconnects while retries remain. Each successful read becomes CardInfo for the registered
 * listeners, and any other read result starts another read. release tears down the reader, the
 * Bluetooth helper and the Handler, so open must run again before messages are handled.
 */
package com.sellarel.cloud.comp.cardreader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sellarel.CloudApplication;
import com.sellarel.LoginPreferences;
import com.sellarel.cloud.comp.cardreader.a.CardReaderController;
import com.sellarel.cloud.comp.cardreader.a.CardReaderListener;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.bt.Bluetooth2Helper;
import com.sellarel.mcloud.background.idcard.IDInfo;
import com.sellarel.mcloud.background.util.IDCReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 读卡器控制器。<br>
 */
public class CardReaderManager2 implements CardReaderController {

	private static CardReaderManager2 instance;
	private IDCReader reader;
	private Bluetooth2Helper bluetooth;
	private String deviceAddress;
	/**
	 * Counts reconnect attempts left after a -3 status and drops by one on each such status;
	 * release sets it back to Integer.MAX_VALUE.
	 */
	private int retryCount = Integer.MAX_VALUE;
	/**
	 * Created only by ensureHandler, on the main looper, and set to null by release.
	 */
	private Handler handler = null;

	private CardReaderManager2() {
	}

	/**
	 * Creates the manager on the first call and returns the same object afterwards, so all callers
	 * share the listeners and reader state.
	 */
	public static CardReaderManager2 getInstance() {
		if (instance == null) {
			instance = new CardReaderManager2();
		}
		return instance;
	}

	public void open() {
		ensureHandler();
		// The reader reports to the handler, which is why ensureHandler must run first.
		reader = new IDCReader(CloudApplication.getInstance(), handler);
		// Null when nothing is saved, in which case the delayed connect passes null.
		deviceAddress=loadSavedAddress();
		handler.sendEmptyMessageDelayed(291, 3000);// wait
													// 3000ms
	}

	private boolean isActive() {
		return true;
	}

	private void saveAddress(String address) {
		LoginPreferences.getInstance().saveValue("CVR-SCANNER", address);
	}

	private void ensureHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {

				@Override
				public void handleMessage(Message msg) {
					// After release the reader is null, so any message still arriving is dropped
					// here.
					if (!isActive() || reader == null) {
						return;
					}

					switch (msg.what) {
					case 1:
						// Reader连接状态变化回调
						if (msg.arg1 == 0) {
							// 连接成功
							saveAddress((String) msg.obj);
							reader.read();
						} else if (msg.arg1 == -2) {
							// 改用蓝牙搜索读卡器
							bluetooth = new Bluetooth2Helper(handler);
							bluetooth.init(CloudApplication.getInstance());
							bluetooth.search(DeviceType.ID_CARD, null);
						} else if (msg.arg1 == -3) {
							// 连接失败，在剩余重试次数内重新连接
							if (retryCount-- >= 0) {
								reader.connect(deviceAddress);
							} else {
								return;
							}
						}
						break;
					case 2:
						// ID卡读取消息回调
						if (msg.arg1 == 0) {
							// Status 0 carries the parsed IDInfo in obj.
							IDInfo result = (IDInfo) msg.obj;
							CardInfo info = CardInfo.fromIdInfo(result);
							notifyListeners(info);
						} else {
							// Any failed read simply issues another read, so reading continues
							// until release.
							reader.read();
						}
						break;
					case 291:
						// 延时连接
						reader.connect(deviceAddress);
						break;
					case 16385:
						// 不指定地址重新连接
						reader.connect(null);
						break;
					}
					super.handleMessage(msg);
				}

			};
		}

	}

	/**
	 * Runs on the main thread, because the handler is its only caller; null entries are skipped.
	 */
	private void notifyListeners(CardInfo result) {
		if (!listeners.isEmpty()) {
			for (CardReaderListener listener : listeners) {
				if (listener != null) {
					listener.onCardRead(result);
				}
			}
		}
	}

	@Override
	public void release() {
		// Resets the retry budget so the next session starts with a full count.
		retryCount = Integer.MAX_VALUE;

		if (reader != null) {
			reader.disconnect();
			reader = null;
		}

		if (bluetooth != null) {
			bluetooth.uninit(CloudApplication.getInstance());
			bluetooth = null;
		}

		if (handler != null) {
			// Removes pending messages, including a delayed connect, before the handler is
			// dropped.
			handler.removeCallbacksAndMessages(null);
		}
		deviceAddress=null;
		handler = null;
	}

	public void saveDeviceAddress(String address) {
		saveAddress(address);
	}

	@Override
	public String loadSavedAddress() {
		String address = LoginPreferences.getInstance().getValue("CVR-SCANNER",
				"");
		// An empty stored value, which forgetDevice writes, is reported as null.
		if (TextUtils.isEmpty(address)) {
			address = null;
		}
		return address;
	}

	@Override
	public void forgetDevice(String address) {
		if (!TextUtils.isEmpty(address)) {

			if (bluetooth == null) {
				// Made without a handler, only to remove the bond when no search has created a
				// helper.
				bluetooth = new Bluetooth2Helper(null);
			}
			bluetooth.removeBond(address);

			// After this, loadSavedAddress returns null, so the next open connects without an
			// address.
			saveDeviceAddress("");
			deviceAddress=null;
		}
	}

	/**
	 * addListener refuses null entries and duplicates; notifyListeners walks this list in
	 * insertion order.
	 */
	List<CardReaderListener> listeners = new ArrayList<CardReaderListener>();

	@Override
	public void addListener(CardReaderListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(CardReaderListener listener) {
		if (listener != null && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	@Override
	public void start() {
		open();
	}
}
