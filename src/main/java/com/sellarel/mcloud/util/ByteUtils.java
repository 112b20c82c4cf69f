package com.sellarel.mcloud.util;

import java.util.Date;

public class ByteUtils {

	/**
	 * 将整型数字到制定字节数组中
	 * 
	 * @param i
	 * @param buffer
	 * @param start
	 */
	public static byte[] writeInt(int i, byte[] buffer, int start) {
		// Writes all four bytes, big-endian, from start to start+3.
		int bytes = 4;
		for (int j = 0; j < bytes; ++j)
			buffer[start + 3 - j] = (byte) (i >>> (j << 3));
		return buffer;
	}

	/**
	 * 将整型数字到制定字节数组中
	 * 
	 * @param i
	 * @param buffer
	 * @param start
	 */
	public static byte[] writeShort(short i, byte[] buffer, int start) {
		int bytes = 2;
		// Big-endian: high byte at start, low byte at start+1.
		for (int j = 0; j < bytes; ++j)
			buffer[start + 1 - j] = (byte) (i >>> (j << 3));
		return buffer;
	}

	/**
	 * 将输入的date对应的int型数字转换成Date
	 * 
	 * @param date
	 * @return
	 */
	public static Date unpackDate(int date) {
		// Bits 31–26 are years after 2012 (Date counts from 1900, +112), 25–22 month 1–12, 21–17
		// day, 16–12 hour, 11–6 minute, 5–0 second.
		Date result = new Date(((date & 0xfc000000) >> 26) + 112,
				((date & 0x3c00000) >> 22) - 1,
				(date & 0x3e0000) >> 17,
				(date & 0x1f000) >> 12, 
				(date & 0xfc0) >> 6,
				date & 0x3f);
		return result;
	}

	/**
	 * 从字节数组中读出date
	 * 
	 * @param buf
	 * @param start
	 * @return
	 */
	public static Date readDate(byte[] buf, int start) {
		return unpackDate(readInt(buf,start));
	}

	/**
	 * 从字节数组中读出int
	 * 
	 * @param buf
	 * @param start
	 * @return
	 */
	public static int readInt(byte[] buf, int start) {
		int value = 0;
		// Big-endian: buf[start] is the most significant byte.
		for (int i = 0; i < 4; ++i)
			value += (buf[i + start] & 0xFF) << ((3 - i) * 8);

		return value;
	}

	/**
	 * 从字节数组中读出big-endian格式的short
	 * 
	 * @param buf
	 * @param start
	 * @return
	 */
	public static short readShortBigEndian(byte[] buf, int start) {
		short value = 0;
		// The compound assignment casts back to short, so values above 32767 wrap negative: 0xFF
		// 0xFE reads as -2.
		value += (buf[start + 0] & 0xFF) * 256;
		value += (buf[start + 1] & 0xFF);

		return value;
	}

	/**
	 * 从字节数组中读出little-endian格式的short
	 * 
	 * @param buf
	 * @param start
	 * @return
	 */
	public static short readShortLittleEndian(byte[] buf, int start) {
		short value = 0;
		value += (buf[start + 0] & 0xFF);
		value += (buf[start + 1] & 0xFF) * 256;

		return value;
	}

	/**
	 * 字节数组转换成16进制字符串
	 * 
	 * @param buf
	 * @return
	 */
	public static String toHexString(byte[] buf) {
		StringBuilder sb = new StringBuilder();

		// Null or empty input returns null, not an empty string.
		if (buf != null && buf.length > 0) {
			for (int i = 0; i < buf.length; i++) {
				String tmp = Integer.toHexString(buf[i] & 0xFF);
				if (tmp.length() < 2)
					sb.append(0);

				sb.append(tmp);
			}

			return sb.toString();
		}
		return null;
	}
}
