/*
 * Reads heart-rate records from device bytes. readArray splits a range into 8-byte big-endian
 * records, and getHeartRate reads one 2-byte rate from a thumbnail buffer.
 */
package com.sellarel.mcloud.data.bean.java;

import java.nio.ByteBuffer;

/**
 * 心率：时间戳（设备打包的时间）、心率与采样间隔（秒）。每条 RECORD_SIZE 字节：时间戳 int、心率 short、间隔 short，
 * 高位在前。心率缩略图中每个心率占 2 字节。
 */
public class HeartRate {

    public static final int RECORD_SIZE = 8;

    public int timeStamp;
    public short heartRate;
    public int step;

    /** 缩略图中 offset 处的 2 字节心率 */
    public static int getHeartRate(byte[] bytes, int offset) {
        // The rate is read unsigned and big-endian: bytes 0x01, 0x2C give 300.
        return ((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff);
    }

    public static HeartRate[] readArray(byte[] data, int offset, int len) {
        if (data == null) {
            return null;
        }
        int end = Math.min(data.length, offset + len);
        // Only whole records count, and a len reaching past the array is clipped.
        int count = Math.max(0, (end - offset) / RECORD_SIZE);
        HeartRate[] rates = new HeartRate[count];
        for (int i = 0; i < count; i++) {
            ByteBuffer buffer = ByteBuffer.wrap(data, offset + i * RECORD_SIZE, RECORD_SIZE);
            HeartRate rate = new HeartRate();
            rate.timeStamp = buffer.getInt();
            // Unlike step, heartRate stays a signed short, so raw values above 32767 read as
            // negative.
            rate.heartRate = buffer.getShort();
            rate.step = buffer.getShort() & 0xffff;
            rates[i] = rate;
        }
        return rates;
    }
}
