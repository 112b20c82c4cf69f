/*
 * Decodes the 14-byte big-endian state frame of the ECG recorder into a record number and three
 * time fields. read returns null when fewer than 14 bytes remain from offset.
 */
package com.sellarel.mcloud.data.bean.java;

import java.nio.ByteBuffer;

/**
 * 心电记录仪的状态：当前记录号、记录开始时间（打包的日期）、当前时间戳与滤波后数据的时间戳（设备打包的时间）。设备帧为
 * 记录号 short、开始时间 int、时间戳 int、滤波时间戳 int，高位在前。
 */
public class MachineState {

    public static final int SIZE = 14;

    public int currentRecord;
    /** 记录开始时间，记录仪打包的日期（见 ByteUtils.toDate） */
    public int startTime;
    public int timeStamp;
    public int filterTimeStamp;

    public static MachineState read(byte[] data, int offset) {
        if (data == null || data.length < offset + SIZE) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, SIZE);
        MachineState state = new MachineState();
        // The record number is read unsigned, from 0 to 65535.
        state.currentRecord = buffer.getShort() & 0xffff;
        state.startTime = buffer.getInt();
        state.timeStamp = buffer.getInt();
        state.filterTimeStamp = buffer.getInt();
        return state;
    }
}
