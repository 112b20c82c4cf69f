/*
 * Device search with init and uninit around search, research and cancel. Results and progress are
 * given by the listed numeric codes.
 */
package com.sellarel.mcloud.background.abHelper;

import android.content.Context;

import com.sellarel.mcloud.background.DeviceType;

public interface IDiscovery {
	public static final int RESULT_NOT_FOUND = 0x3001;
	public static final int RESULT_SEARCH = 0x3000;
	public static final int RESULT_FOUND = 0x3002;

	public static final int STATUS_DISCOVERY_NOT_START = 0;
	public static final int STATUS_DISCOVERYING = 1;
	public static final int STATUS_DISCOVERY_FINISHED = 2;

	public int init(Context context);

	public int uninit(Context context);

	public int search(DeviceType type, String name);

	public int research(DeviceType type, String name);

	public int cancel();

	boolean isProbable(String name);
}
