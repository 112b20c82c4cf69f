/*
 * Adapts the measure-service card reader, reached through the CardReaderProxy singleton, to the
 * controller interface. start registers this object for the proxy's events and begins a
 * measurement, and release undoes both. Each card event becomes one CardInfo, and that same object
 * goes to every controller-side listener. Reader state strings are logged and passed on as device
 * changes. The saved-address methods call init on the proxy first, because they read its static
 * cloudDevice.
 */
package com.sellarel.cloud.comp.cardreader;

import android.text.TextUtils;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.comp.cardreader.a.CardReaderController;
import com.sellarel.framework.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The social insurance card reader (through the measure service, {@link CardReaderProxy}) as a
 * {@link CardReaderController}: each new card is handed to the listeners as a {@link CardInfo}.
 */
public class SinCardReaderProxy implements CardReaderController, CardReaderListener {

	private static SinCardReaderProxy instance;

	private final List<com.sellarel.cloud.comp.cardreader.a.CardReaderListener> listeners = new ArrayList<>();

	private SinCardReaderProxy() {
	}

	public static synchronized SinCardReaderProxy getInstance() {
		if (instance == null) {
			instance = new SinCardReaderProxy();
		}
		return instance;
	}

	@Override
	public void start() {
		CardReaderProxy proxy = CardReaderProxy.getInstance();
		proxy.init();
		proxy.addCardReaderWorkerListener(this);
		proxy.runMeasure();
	}

	@Override
	public void release() {
		CardReaderProxy proxy = CardReaderProxy.getInstance();
		proxy.removeCardReaderWorkerListener(this);
		proxy.cancelMeasure();
	}

	@Override
	public String loadSavedAddress() {
		CardReaderProxy.getInstance().init();
		String address = CardReaderProxy.cloudDevice.getPreferencesDeviceAddress(CloudApplication.getInstance());
		// An empty saved address is reported as null, so callers need to test only for null.
		return TextUtils.isEmpty(address) ? null : address;
	}

	@Override
	public void forgetDevice(String device) {
		// The argument only gates the call: whatever address is saved is cleared by saving null.
		if (!TextUtils.isEmpty(device)) {
			CardReaderProxy.getInstance().init();
			CardReaderProxy.cloudDevice.savePreferencesDeviceAddress(CloudApplication.getInstance(), null);
		}
	}

	@Override
	public void addListener(com.sellarel.cloud.comp.cardreader.a.CardReaderListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(com.sellarel.cloud.comp.cardreader.a.CardReaderListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onCardReaderEvent(CardReaderData cardReaderData) {
		CardInfo info = CardInfo.fromCardReaderData(cardReaderData);
		// Iterates over a copy so a listener may remove itself inside the callback without
		// breaking the loop.
		for (com.sellarel.cloud.comp.cardreader.a.CardReaderListener l : new ArrayList<>(listeners)) {
			l.onCardRead(info);
		}
	}

	@Override
	public void onCardReaderStateEvent(String readerState) {
		Logger.d(SinCardReaderProxy.class.getSimpleName(), readerState);
		for (com.sellarel.cloud.comp.cardreader.a.CardReaderListener l : new ArrayList<>(listeners)) {
			l.onDeviceChanged(readerState);
		}
	}

}
