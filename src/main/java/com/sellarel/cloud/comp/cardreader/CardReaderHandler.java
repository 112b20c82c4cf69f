package com.sellarel.cloud.comp.cardreader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sellarel.CloudApplication;

import java.lang.ref.WeakReference;

/**
 * Runs the social insurance card reader's steps on the main thread: 4097 opens the reader (connects
 * it at its saved address and tries again after 10 s until the socket is connected), 4098 asks it
 * for a card and asks again each second while connected.
 */
final class CardReaderHandler extends Handler {

	/**
	 * A weak reference, so delayed messages still queued do not keep the proxy alive.
	 */
	private final WeakReference<CardReaderProxy> proxy;

	CardReaderHandler(CardReaderProxy proxy) {
		// Messages are handled on the main thread, whichever thread sends them.
		super(Looper.getMainLooper());
		this.proxy = new WeakReference<>(proxy);
	}

	@Override
	public void handleMessage(Message msg) {
		CardReaderProxy p = proxy.get();
		// With no proxy or no device the message is dropped, and that also ends the 4098
		// repetition.
		if (p == null || CardReaderProxy.cloudDevice == null) {
			return;
		}
		switch (msg.what) {
			case 4097:
				CardReaderProxy.dispatchStateEvent(p, "打开读卡器");
				CardReaderProxy.getMeasureManager().connect(CardReaderProxy.cloudDevice,
						CardReaderProxy.cloudDevice.getPreferencesDeviceAddress(CloudApplication.getInstance()));
				CardReaderProxy.sendOpenMessageDelayed(p);
				break;
			case 4098:
				CardReaderProxy.getMeasureManager().start(CardReaderProxy.cloudDevice);
				// Reschedules itself each second until it is removed or the check above drops it.
				sendEmptyMessageDelayed(4098, 1000L);
				break;
			default:
				break;
		}
	}

}
