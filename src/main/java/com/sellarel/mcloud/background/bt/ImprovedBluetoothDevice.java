package com.sellarel.mcloud.background.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A Bluetooth device with the hidden socket calls on a fixed RFCOMM channel, reached by reflection;
 * a failure inside the call is rethrown as it was.
 */
public class ImprovedBluetoothDevice {

	private final BluetoothDevice device;

	public ImprovedBluetoothDevice(BluetoothDevice device) {
		this.device = device;
	}

	public BluetoothSocket createRfcommSocket(int channel) throws Exception {
		return invoke("createRfcommSocket", channel);
	}

	public BluetoothSocket createInsecureRfcommSocket(int channel) throws Exception {
		return invoke("createInsecureRfcommSocket", channel);
	}

	private BluetoothSocket invoke(String name, int channel) throws Exception {
		// Throws NoSuchMethodException when this platform has no such hidden method.
		Method m = device.getClass().getMethod(name, int.class);
		try {
			return (BluetoothSocket) m.invoke(device, channel);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			// The call's own exception, such as the IOException from a failed connect, reaches the
			// caller unwrapped. An Error cause stays wrapped.
			throw cause instanceof Exception ? (Exception) cause : e;
		}
	}

}
