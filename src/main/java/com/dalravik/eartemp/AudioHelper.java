/*
 * Static helpers for sample buffers that carry framed data, plus output that is shown only in
 * debug mode. parseHeader finds a marker of seven 0xAA values followed by 0xAB and derives the
 * frame end from the value after it. findStuffingRange builds on parseHeader, and indexOfFrameEnd
 * scans a List for the same marker. The log and print helpers do nothing unless
 * AudioConfig.isDebug is true, and sendMessage posts to a Handler or logs when there is none.
 */
package com.dalravik.eartemp;

import android.os.Handler;
import android.util.Log;

import java.util.List;

public class AudioHelper {

	/**
	 * 查找由7个0xAA和1个0xAB组成的帧头标记
	 * 
	 * @param buffer
	 *            输入数据
	 * @return 标记起始索引及帧结束位置，找不到时两者均为 0
	 */
	public static SampleRange parseHeader(short[] buffer) {
		SampleRange range = new SampleRange();
		int tail = -1;
		int count = 0;

		int bufferSize = buffer.length;
		// Counts consecutive 0xAA values; 0xAB completes the marker only after exactly seven of
		// them, so eight 0xAA followed by 0xAB is not a match.
		for (int i = 0; i < bufferSize; ++i) {
			if (buffer[i] == 0xAA) {
				count++;
			} else if (buffer[i] == 0xAB) {
				if (count == 7) {
					tail = i;
					break;
				}
				count = 0;
			} else {
				count = 0;
			}
		}

		if (tail != -1) {
			range.offset = tail - 7;
			// 找到标记了，根据长度字节计算帧结束位置
			int lengthIndex = tail - 7 + 8;
			// The field named length receives an end position, not a count: the value after 0xAB,
			// plus its index, plus 2. With the marker at 0..7, lengthIndex is 8, and a value of 5
			// there gives 15. A marker that ends on the last element makes this read past the
			// array and throw.
			range.length = buffer[lengthIndex] + lengthIndex + 1 + 1;

		}
		return range;
	}

	/**
	 * The bytes of a command frame in which a 0 bit is stuffed after five 1 bits: from the length
	 * byte after the 7x0xAA+0xAB marker to the last byte (offset and length hold the first and the
	 * last index). Without a marker the whole command is stuffed.
	 */
	public static SampleRange findStuffingRange(short[] cmd) {
		SampleRange header = parseHeader(cmd);
		SampleRange range = new SampleRange();
		// With a marker, offset lands on the length value and length becomes the last index,
		// capped by the array: a marker at 0 with end 15 in 20 elements gives 8..14.
		if (header.length > 0) {
			range.offset = header.offset + 8;
			range.length = Math.min(header.length, cmd.length) - 1;
		} else {
			range.offset = 0;
			range.length = cmd.length - 1;
		}
		return range;
	}

	public static void printDebug(String tag, String msg) {
		if (AudioConfig.isDebug()) {
			System.out.println(tag + ":: " + msg);
		}
	}

	public static void logInfo(String tag, String msg) {
		if (AudioConfig.isDebug()) {
			Log.i(tag, msg);
		}
	}

	public static void logError(String tag, String msg) {
		if (AudioConfig.isDebug()) {
			Log.e(tag, msg);
		}
	}

	public static void sendMessage(String tag, Handler handler, int what,
			int arg1, int arg2, String msg) {
		if (handler != null) {
			handler.obtainMessage(what, arg1, arg2, msg).sendToTarget();
		} else {
			logInfo(tag, "send msg failed: handler == null");
		}
	}

	public static void sendMessage(String tag, Handler handler, int what,
			int arg1, int arg2, Object obj) {
		if (handler != null) {
			handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
		} else {
			logInfo(tag, "send msg failed: handler == null");
		}
	}

	/**
	 * Returns the index just past the first 0xAB preceded by at least seven 0xAA, or -1 for a null
	 * list or no match; eight 0xAA at 0..7 and 0xAB at 8 give 9.
	 */
	public static int indexOfFrameEnd(List<Short> buffer) {
		int result = -1;
		if (buffer != null) {
			int continousFFCount = 0;
			for (int i = 0, size = buffer.size(); i < size; i++) {

				if (buffer.get(i) == 0xAA) {
					continousFFCount++;
				} else if (continousFFCount >= 7) {
					if (buffer.get(i) == 0xAB) {
						// 帧尾
						result = i + 1;
						break;
					} else {
						continousFFCount = 0;
					}
				} else {
					continousFFCount = 0;
				}
			}
		}

		return result;
	}

	/**
	 * Only a six-element array is formatted; anything else gives an empty string. Numbers are not
	 * zero-padded, and the batch is date[4]*256+date[5], so 1 and 4 give 260.
	 */
	public static String formatDate(short[] date) {
		StringBuffer buffer = new StringBuffer("");
		if (date != null && date.length == 6) {
			buffer.append("20");

			buffer.append(date[0]);
			buffer.append("年");
			buffer.append(date[1]);
			buffer.append("月");
			buffer.append(date[2]);
			buffer.append("日");

			buffer.append(date[3]);
			buffer.append("批");
			buffer.append(date[4] * 256 + date[5]);
		}
		return buffer.toString();
	}

	public static void sleepQuietly(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}

}
