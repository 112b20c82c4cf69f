/*
 * Packs a millisecond timestamp into an int as 30-second units, seconds within them and 4 ms
 * steps, and unpacks it; 45,250 ms encodes to 1, 15, 62 and decodes to 45,248.
 */
package com.sellarel.mcloud.util;

/** 时间戳编解码类 只有两个公有方法:
 *  encodeTime
 *  decodeTime
 */
public class TimeCodec {

	// 编码
	public static int encodeTime(long timeStamp) {
		int encoded = (int) (timeStamp / (60 * 500)) & 0xffff; // 高16位，单位为0.5分钟
		encoded <<= 16;

		encoded |= ((int) ((timeStamp % (60 * 500)) / 1000) & 0xff) << 8; // 中8位，单位为秒
		encoded |= (int) ((timeStamp % 1000) / 4) & 0xff; // 低8位，单位为4ms

		return encoded;
	}

	// 解码
	public static long decodeTime(int timeStamp) {
		long decoded = ((timeStamp >> 16) & 0xffff) * (60 * 500); // 高16位

		decoded += ((timeStamp >> 8) & 0xff) * 1000; // 中8位

		decoded += (timeStamp & 0xff) * 4; // 低8位

		return decoded;
	}
}
