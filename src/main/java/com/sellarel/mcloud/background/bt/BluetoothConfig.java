/*
 * Keeps the Bluetooth connection rules as static state shared by the connecting code: the socket
 * flags, the delay before a reconnect, and three switches read through getters. initRules() sets
 * them for a phone model. setDisconnected() and getConnectDelay() together space the end of one
 * connection from the next connect.
 */
package com.sellarel.mcloud.background.bt;

import android.os.Build;

/**
 * How Bluetooth connections are made on this phone: the socket kind, the wait between a closed
 * socket and the next connect, whether the adapter is restarted after a failed connect, whether it
 * is switched on through the system dialog and whether devices are paired on their own. The rules
 * are set once from the phone model ({@link #initRules(String)}); the socket flags are reset for
 * devices that need the plain secure socket.
 */
public final class BluetoothConfig {

	/** Connect through an insecure RFCOMM socket to the service record. */
	public static boolean mbUnsafeMode = false;

	/** Connect through the hidden fixed channel 6, secure. */
	public static boolean mbUseFixedSecureChannel = false;

	/** Connect through the hidden fixed channel 6, insecure. */
	public static boolean mbUseFixedUnsecureChannel = false;

	/**
	 * The number of milliseconds a new connect must wait after the last disconnect.
	 */
	private static long connectDelay = 5000;
	private static boolean restartAfterFailure = false;
	private static boolean enableThroughActivity = false;
	private static boolean autoBind = true;
	/**
	 * Stays 0 until the first disconnect, so the first connect never waits.
	 */
	private static long lastDisconnected = 0;

	private BluetoothConfig() {
	}

	/**
	 * Sets the rules for a phone model (null: this phone's model). Phones of the 2.3 era need the
	 * insecure socket; the others connect securely.
	 */
	public static synchronized void initRules(String model) {
		String m = model != null ? model : Build.MODEL;
		// Insecure mode is used only from API 10 up, and only for a model starting with "GT-"
		// compared in upper case; every other model gets secure sockets.
		mbUnsafeMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && m != null
				&& m.toUpperCase().startsWith("GT-");
		mbUseFixedSecureChannel = false;
		mbUseFixedUnsecureChannel = false;
		restartAfterFailure = false;
		// The system dialog is used from API 33 (Android 13) on.
		enableThroughActivity = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
		autoBind = true;
	}

	/**
	 * The milliseconds to wait before connecting: what is left of the connect delay since the last
	 * disconnect.
	 */
	public static synchronized long getConnectDelay() {
		long passed = System.currentTimeMillis() - lastDisconnected;
		// Example: 1200 ms after a disconnect the wait is 3800 ms, and at 5000 ms or later it is
		// 0.
		return passed >= connectDelay ? 0 : connectDelay - passed;
	}

	/** Marks the moment a connection closed (the next connect waits from there). */
	public static synchronized void setDisconnected() {
		lastDisconnected = System.currentTimeMillis();
	}

	public static boolean needRestartBluetooth() {
		return restartAfterFailure;
	}

	public static boolean useActivity() {
		return enableThroughActivity;
	}

	public static boolean autoBind() {
		return autoBind;
	}

}
