/*
 * Reports external storage as usable only when its state is mounted and this process can write to
 * the storage root directory.
 */
package com.sellarel.framework.util;

import android.os.Environment;

public class StorageUtil {

	private static boolean isMediaMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	private static boolean isRootWritable() {
		return Environment.getExternalStorageDirectory().canWrite();
	}

	public static boolean isExternalStorageUsable() {
		return isMediaMounted() && isRootWritable();
	}

}
