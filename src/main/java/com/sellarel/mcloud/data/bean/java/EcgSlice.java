/*
 * Parses one ECG frame from a byte range into a slice holding its timestamp, type, channel count
 * and the samples as signed 16-bit values, kept interleaved in the order they arrive.
 */
package com.sellarel.mcloud.data.bean.java;

import java.nio.ByteBuffer;

/**
 * 一段心电波形：时间戳（设备打包的时间）、类型（1 实时波形，3 记录中的心电）、通道数与各通道交替的采样。设备帧为
 * 时间戳 int、类型 byte、通道数 byte，其后是 2 字节的采样，高位在前。
 */
public class EcgSlice {

    public static final int HEADER_SIZE = 6;

    public int timeStamp;
    public int type;
    public int chanel = 1;
    public short[] ecgChanel;

    public static EcgSlice read(byte[] data, int offset, int len) {
        // Both len and the array must cover the six header bytes from offset; otherwise the method
        // returns null.
        if (data == null || len < HEADER_SIZE || data.length < offset + HEADER_SIZE) {
            return null;
        }
        // The range is clipped at the array end, so a len reaching past it reads only the bytes
        // that exist.
        int end = Math.min(data.length, offset + len);
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, end - offset);
        EcgSlice slice = new EcgSlice();
        slice.timeStamp = buffer.getInt();
        slice.type = buffer.get() & 0xff;
        // A channel count of 0 is read as 1.
        slice.chanel = Math.max(1, buffer.get() & 0xff);
        // An odd trailing byte is ignored: for example, 11 bytes after the header give 5 samples.
        slice.ecgChanel = new short[buffer.remaining() / 2];
        for (int i = 0; i < slice.ecgChanel.length; i++) {
            slice.ecgChanel[i] = buffer.getShort();
        }
        return slice;
    }
}
