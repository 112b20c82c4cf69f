package com.sellarel.mcloud.background.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device time: the devices count seconds from 2000-01-01 00:00:00 (UTC) in a 32 bit time stamp; the
 * app counts milliseconds from 1970 (the "gap"). These convert between both and format times.
 */
public final class MyTimeStamp {

	/** 2000-01-01 00:00:00 UTC in milliseconds since 1970. */
	private static final long DEVICE_EPOCH = 946684800000L;

	private MyTimeStamp() {
	}

	public static int getTimeStampByGap(long gap) {
		// Times before 2000 give negative stamps, and the int wraps about 68 years after 2000. For
		// example, DEVICE_EPOCH + 90500 ms gives 90.
		return (int) ((gap - DEVICE_EPOCH) / 1000);
	}

	public static long getGapByTimeStamp(int timeStamp) {
		// The stamp is read unsigned, so a negative int counts as more than 2^31 seconds after
		// 2000, never as a time before it.
		return DEVICE_EPOCH + (timeStamp & 0xffffffffL) * 1000;
	}

	/** "yyyy-MM-dd HH:mm:ss" of the time. */
	public static String getTimeString(long time) {
		// Uses a new formatter on each call and shows the time in the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	/** "yyyyMMdd_HHmmss" of the time, fit for a file or folder name. */
	public static String getTimeString2(long time) {
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(time));
	}

}
