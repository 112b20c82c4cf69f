/*
 * Converts between primitive values and byte arrays, unpacks a bit-packed date and renders bytes
 * as hex. The toBytes and writeShort writers put the most significant byte first, and so does
 * readShort, while readInt reads the lowest byte first.
 */
package com.sellarel.cloud.measure.electrocardiogram.b;

import java.util.Date;

public class ByteUtils {

	public static byte[] toBytes(int value) {
		// All four bytes are written, so negative values keep their sign-extension bytes.
		byte[] data = new byte[4];

		for (int i = 0; i < data.length; i++) {
			int shift = i * 8;
			// Byte i from the end takes bits 8i and up, so 0x01020304 becomes {01, 02, 03, 04}.
			data[(data.length - 1) - i] = (byte) (value >>> shift);
		}

		return data;
	}

	public static byte[] toBytes(byte value) {
		return new byte[] { value };
	}

	public static byte[] toBytes(short value) {
		byte[] data = new byte[2];

		for (int i = 0; i < data.length; i++) {
			int shift = i * 8;
			data[(data.length - 1) - i] = (byte) (value >>> shift);
		}

		return data;
	}

	/**
	 * Writes into the caller's array in place and returns that same array; index and index+1 must
	 * both lie inside it, and the high byte goes at index.
	 */
	public static byte[] writeShort(short value, byte[] array, int index) {
		byte[] data = array;

		for (int i = 0; i < 2; i++) {
			int shift = i * 8;
			data[(index + 1) - i] = (byte) (value >>> shift);
		}

		return data;
	}

	/**
	 * 将一个四字节的int值转化成 Date
	 */
	@SuppressWarnings("deprecation")
	public static Date toDate(int date) {
		// Bit layout from the top: 6 bits of year offset from 2012, 4 bits of month (1-based,
		// hence month - 1 below), 5 bits each of day and hour, and 6 bits each of minute and
		// second.
		int year = ((Integer.valueOf(date) & 0xFC000000) >> 26) + 2012;// 6
		int month = (Integer.valueOf(date) & 0x03C00000) >> 22;// 4
		int day = (Integer.valueOf(date) & 0x003E0000) >> 17;// 5
		int hour = (Integer.valueOf(date) & 0x0001F000) >> 12;// 5
		int minute = (Integer.valueOf(date) & 0x00000FC0) >> 6;// 6
		int second = Integer.valueOf(date) & 0x0000003F;// 6

		Date result = new Date(year - 1900, month - 1, day, hour, minute,
				second);
		return result;
	}

	public static int readInt(byte[] src, int offset) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = i * 8;
			// src[offset] is the lowest byte, so {04, 03, 02, 01} reads as 0x01020304.
			value += (src[i + offset] & 0x00FF) << shift; // 往高位游、
		}

		return value;
	}

	public static short readShort(byte[] src, int offset) {
		short value = 0;
		for (int i = 0; i < 2; i++) {
			int shift = (1 - i) * 8;
			value += (src[i + offset] & 0x00FF) << shift;
		}

		return value;
	}

	/**
	 * Convert byte[] to hex string.这里我们可以将byte转换成int，然后利用Integer.toHexString(int)
	 * 来转换成16进制字符串。
	 * 
	 * @param src
	 *            byte[] data
	 * @return hex string
	 */
	public static String toHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder();
		// A null or empty array gives null, not an empty string.
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Single-digit values get a leading zero so each byte always takes two characters,
			// e.g. 0x0A becomes "0a".
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

}
