/*
 * Turns one real-time packet from the recorder into public fields and an EcgSlice, reading
 * big-endian through bounded ByteBuffers. The header is read first, then a second buffer starting
 * at the channel-count byte reads the channel count and the samples. A null or too-short input
 * returns early, so every field keeps its default and slice stays null.
 */
package com.sellarel.mcloud.data.bean.java;

import java.nio.ByteBuffer;

/**
 * 记录仪的实时数据包：时间戳（设备打包的时间）、事件、心率、电量（百分比）、低电与电极脱落标志，以及其后的实时波形。
 * 设备帧为时间戳 int、事件 int、心率 short、电量 byte、标志 byte（位 0 低电，位 1 电极脱落），其后通道数 byte 与
 * 2 字节的采样，高位在前。
 */
public class VRG {

    /**
     * The header fields take 12 bytes (4+4+2+1+1), and the channel-count byte makes 13.
     */
    public static final int HEADER_SIZE = 13;

    public int timeStamp;
    public int event;
    public short heartRate;
    public int power;
    public boolean powerLow;
    public boolean electrodeDrop;
    public EcgSlice slice;

    public VRG(byte[] data, int offset, int len) {
        if (data == null || len < HEADER_SIZE || data.length < offset + HEADER_SIZE) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, HEADER_SIZE);
        timeStamp = buffer.getInt();
        event = buffer.getInt();
        heartRate = buffer.getShort();
        power = buffer.get() & 0xff;
        int flags = buffer.get() & 0xff;
        powerLow = (flags & 1) != 0;
        electrodeDrop = (flags & 2) != 0;
        slice = new EcgSlice();
        slice.timeStamp = timeStamp;
        slice.type = 1;
        int end = Math.min(data.length, offset + len);
        // This buffer starts at offset+12, on the channel byte. For len 21, it holds 9 bytes: the
        // channel byte and 8 sample bytes.
        ByteBuffer wave = ByteBuffer.wrap(data, offset + HEADER_SIZE - 1, end - offset - HEADER_SIZE + 1);
        slice.chanel = wave.hasRemaining() ? Math.max(1, wave.get() & 0xff) : 1;
        // An odd trailing byte is dropped. Those 8 sample bytes give 4 samples.
        slice.ecgChanel = new short[wave.remaining() / 2];
        for (int i = 0; i < slice.ecgChanel.length; i++) {
            slice.ecgChanel[i] = wave.getShort();
        }
    }
}
