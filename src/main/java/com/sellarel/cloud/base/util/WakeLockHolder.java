/*
 * Holds one process-wide full wake lock, created and acquired on the first acquire; repeated
 * acquires while it is held do nothing.
 */
package com.sellarel.cloud.base.util;

import android.content.Context;
import android.os.PowerManager;

import com.sellarel.CloudApplication;

public class WakeLockHolder {

	private static PowerManager.WakeLock wakeLock = null;

	public static void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) CloudApplication.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "mCloudWakeLock");
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}

	public static void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			// Clearing the field lets the next acquire create a new lock.
			wakeLock = null;
		}
	}
}
