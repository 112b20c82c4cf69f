/*
 * Lets card-reader workers share the measure service. Each registered worker gets a listener of
 * its own, which hands it every service message. The requests become service commands for a given
 * CloudDevice. A worker hears replies only while registered; the map keeps the wrapper each worker
 * got, so unregister removes that same one.
 */
package com.sellarel.cloud.measure;

import android.os.Message;

import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.data.bean.java.CloudDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * The measure service as its workers (the card readers) use it: a registered worker gets every
 * message the service sends back, and asks it to connect a device (at an address, or found by
 * searching when there is none), read from it, or close it.
 */
public final class MeasureManager {

	private static MeasureManager instance;

	/**
	 * Keyed by worker, so a worker has at most one wrapper on the connector at a time.
	 */
	private final Map<CardReaderWorker, MeasureServiceConnector.MeasureMessageListener> listeners = new HashMap<>();

	private MeasureManager() {
	}

	public static synchronized MeasureManager getInstance() {
		if (instance == null) {
			instance = new MeasureManager();
		}
		return instance;
	}

	public synchronized void register(final CardReaderWorker worker) {
		// Null and already registered workers are ignored; registering twice would otherwise
		// deliver each message twice.
		if (worker == null || listeners.containsKey(worker)) {
			return;
		}
		MeasureServiceConnector.MeasureMessageListener l = new MeasureServiceConnector.MeasureMessageListener() {
			@Override
			public void onMessageReceived(Message message) {
				worker.handleMessage(message);
			}
		};
		listeners.put(worker, l);
		MeasureServiceConnector.getInstance().addListener(l);
	}

	public synchronized void unregister(CardReaderWorker worker) {
		// An unknown worker removes nothing.
		MeasureServiceConnector.MeasureMessageListener l = listeners.remove(worker);
		if (l != null) {
			MeasureServiceConnector.getInstance().removeListener(l);
		}
	}

	/** Connects the device at the address (null: the service searches for one). */
	public void connect(CloudDevice device, String address) {
		// The address travels as the message object; with null the service searches for the device
		// instead.
		MeasureServiceConnector.getInstance().dispatchMessage(device, BluetoothMessage.msg_open, 0, address);
	}

	/** Asks the connected device for a reading (a card read, for a card reader). */
	public void start(CloudDevice device) {
		MeasureServiceConnector.getInstance().requestStart(device);
	}

	/** Ends a connected device's connection (the service reports it disconnected, 1014). */
	public void disconnect(CloudDevice device) {
		MeasureServiceConnector.getInstance().dispatchMessage(device, BluetoothMessage.msg_close, 0, null);
	}

	/** Stops opening or searching for a device that is not connected yet. */
	public void close(CloudDevice device) {
		MeasureServiceConnector.getInstance().dispatchMessage(device, BluetoothMessage.msg_close, 0, null);
	}

}
