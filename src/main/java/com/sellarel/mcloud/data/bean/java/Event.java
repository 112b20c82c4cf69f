/*
 * Decodes and encodes heart-rhythm events in a fixed 12-byte big-endian record, and tests the bit
 * flags of an event type. readArray cuts a byte range into whole records through read.
 * readSparseArray keys the results by timestamp, and writeSparseArray writes them back in
 * SparseArray order, so the two form a round trip for a cache. isWarning and getTypeOccurList test
 * a type against WARNING_TYPES and ALL_TYPES.
 */
package com.sellarel.mcloud.data.bean.java;

import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 心电事件：时间戳（设备打包的时间）、事件类型（各位为一种心律事件）、感受与时长（秒）。设备与缓存里每个事件占
 * RECORD_SIZE 字节：时间戳 int、类型 int、感受 short、时长 short，高位在前。
 */
public class Event {

    public static final int RECORD_SIZE = 12;

    /** 各种心律事件的位，自小到大 */
    public static final int[] ALL_TYPES = {0x1, 0x2, 0x20, 0x80000, 0x200000, 0x400000, 0x800000, 0x2000000,
            0x4000000, 0x10000000, 0x20000000, 0x40000000, 0x80000000};

    /** 需要警示的事件：室颤、室速、R-on-T、室性多连发 */
    private static final int WARNING_TYPES = 0x1 | 0x80000 | 0x20000000 | 0x80000000;

    /** 感受 1~6 的文字 */
    public static final String[] FEEL_DISCRIPTION = {"心悸", "胸闷", "胸痛", "头晕", "气短", "乏力"};

    public int timeStamp;
    public int type;
    public int feel;
    public int duration;

    public static boolean isWarning(int type) {
        return (type & WARNING_TYPES) != 0;
    }

    public static List<Integer> getTypeList() {
        List<Integer> list = new ArrayList<Integer>();
        for (int t : ALL_TYPES) {
            list.add(t);
        }
        return list;
    }

    /** type 中出现的各种事件 */
    public static ArrayList<Integer> getTypeOccurList(Integer type) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (type != null) {
            for (int t : ALL_TYPES) {
                // For example, type 0x21 yields [0x1, 0x20]; bits that are not in ALL_TYPES are
                // ignored.
                if ((type & t) != 0) {
                    list.add(t);
                }
            }
        }
        return list;
    }

    public static Event read(byte[] data, int offset) {
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, RECORD_SIZE);
        Event event = new Event();
        event.timeStamp = buffer.getInt();
        event.type = buffer.getInt();
        // The mask reads feel and duration as unsigned values from 0 to 65535.
        event.feel = buffer.getShort() & 0xffff;
        event.duration = buffer.getShort() & 0xffff;
        return event;
    }

    /** data[offset, offset+len) 中的整条事件 */
    public static Event[] readArray(byte[] data, int offset, int len) {
        if (data == null) {
            return null;
        }
        int end = Math.min(data.length, offset + len);
        // Only whole records count and a trailing partial record is dropped; for example, 30 bytes
        // give 2 events.
        int count = Math.max(0, (end - offset) / RECORD_SIZE);
        Event[] events = new Event[count];
        for (int i = 0; i < count; i++) {
            events[i] = read(data, offset + i * RECORD_SIZE);
        }
        return events;
    }

    public static byte[] writeSparseArray(SparseArray<Event> events) {
        // Null events give an empty byte array.
        ByteBuffer buffer = ByteBuffer.allocate(events == null ? 0 : events.size() * RECORD_SIZE);
        for (int i = 0; events != null && i < events.size(); i++) {
            Event event = events.valueAt(i);
            // feel and duration are cut to 16 bits, so values above 65535 wrap.
            buffer.putInt(event.timeStamp).putInt(event.type).putShort((short) event.feel)
                    .putShort((short) event.duration);
        }
        return buffer.array();
    }

    /** 按时间戳放入 SparseArray */
    public static SparseArray<Event> readSparseArray(byte[] data) {
        SparseArray<Event> array = new SparseArray<Event>();
        Event[] events = data == null ? new Event[0] : readArray(data, 0, data.length);
        for (Event event : events) {
            // Events with the same timestamp overwrite each other, and the last one read is kept.
            array.put(event.timeStamp, event);
        }
        return array;
    }
}
