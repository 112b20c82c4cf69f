package com.sellarel.mcloud.background.util;

import com.sellarel.mcloud.background.bt.BluetoothConfig;

/**
 * State the device connections share in the background.
 */
public final class BackgroundUtils {

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private BackgroundUtils() {
	}

	/** After a failed connection: the next connect waits the connect delay from now. */
	public static void reset() {
		BluetoothConfig.setDisconnected();
	}

}
