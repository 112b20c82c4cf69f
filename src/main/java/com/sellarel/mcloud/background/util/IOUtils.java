package com.sellarel.mcloud.background.util;

import java.util.Date;

/**
 * Byte helpers of the device protocols: big-endian numbers unless the name says Le (little-endian),
 * hex text for the logs, the two's complement checksum and device time stamps as dates.
 */
public final class IOUtils {

	private IOUtils() {
	}

	/** The byte read as an unsigned value, 0..255. */
	public static short signedConvertToUnsigned(byte b) {
		return (short) (b & 0xff);
	}

	/** The value that makes a byte sum come to zero: its two's complement. */
	public static byte getComplement(byte b) {
		// For example, 0x05 gives 0xFB, and 0x05 + 0xFB wraps to 0 in a byte. 0 gives 0, and 0x80
		// gives 0x80.
		return (byte) (~b + 1);
	}

	public static short byteArrayToShort(byte[] b, int offset) {
		// For example, 0x12 0x34 gives 0x1234. Values from 0x8000 up come out negative.
		return (short) (((b[offset] & 0xff) << 8) | (b[offset + 1] & 0xff));
	}

	public static int byteArrayToInt(byte[] b, int offset) {
		return ((b[offset] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16) | ((b[offset + 2] & 0xff) << 8)
				| (b[offset + 3] & 0xff);
	}

	public static byte[] intToByteArray(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	public static byte[] shortToByteArray(short value) {
		return new byte[] { (byte) (value >>> 8), (byte) value };
	}

	/** count big-endian shorts from src at offset into dst from dstOffset (as many as dst holds). */
	public static void byteArrayToShortArray(byte[] src, int offset, int count, short[] dst, int dstOffset) {
		// Stops silently at whichever limit comes first: count, the room left in dst, or the last
		// whole pair in src. An odd trailing byte is skipped.
		for (int i = 0; i < count && dstOffset + i < dst.length && offset + 2 * i + 1 < src.length; i++) {
			dst[dstOffset + i] = byteArrayToShort(src, offset + 2 * i);
		}
	}

	/** count little-endian shorts from src at offset into dst. */
	public static void byteArrayLeToShortArray(byte[] src, int offset, int count, short[] dst) {
		for (int i = 0; i < count && i < dst.length && offset + 2 * i + 1 < src.length; i++) {
			// Low byte first, so 0x34 0x12 gives 0x1234. dst is always filled from index 0.
			dst[i] = (short) ((src[offset + 2 * i] & 0xff) | ((src[offset + 2 * i + 1] & 0xff) << 8));
		}
	}

	/** The 4 bytes at offset read as a device time stamp (see {@link MyTimeStamp}). */
	public static Date bytesToDate(byte[] b, int offset) {
		return new Date(MyTimeStamp.getGapByTimeStamp(byteArrayToInt(b, offset)));
	}

	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Two upper-case digits per byte with no separator, e.g. {0x0A, -1} gives "0AFF".
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	/** Frames built as int values (see BluetoothUtils.frame), each taken as one byte. */
	public static String bytesToHexString(int[] values) {
		return values == null ? null : bytesToHexString(BluetoothUtils.intArrayToByte(values));
	}

	/** The first len bytes as hex pairs separated by spaces, for the logs. */
	public static String cmdToString(byte[] bytes, int len) {
		StringBuilder sb = new StringBuilder();
		// A null array, or a len past its end, gives a shorter or empty string instead of an
		// error.
		for (int i = 0; bytes != null && i < len && i < bytes.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(String.format("%02X", bytes[i] & 0xff));
		}
		return sb.toString();
	}

}
