package com.sellarel.mcloud.background.test;

import android.util.Log;

/**
 * Timings of one Bluetooth connection (the device address, when connecting started, succeeded or
 * failed); save() writes them to the log and starts the next record.
 */
public class Performance {
	private static final String TAG = "Performance";

	public static String to;
	public static long tsConnectStart;
	public static long tsConnectSucceed;
	public static long tsConnectedFailed;
	public static long tsQueryFailed;

	public static void save() {
		Log.i(TAG, "to=" + to + ", connectStart=" + tsConnectStart + ", connectSucceed=" + tsConnectSucceed
				+ ", connectFailed=" + tsConnectedFailed + ", queryFailed=" + tsQueryFailed);
		// Only the time stamps are cleared; to keeps the last address until something sets it
		// again.
		tsConnectStart = 0;
		tsConnectSucceed = 0;
		tsConnectedFailed = 0;
		tsQueryFailed = 0;
	}
}
