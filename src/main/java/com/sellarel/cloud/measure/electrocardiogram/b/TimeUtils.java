/*
 * Packs elapsed milliseconds into an int and unpacks them again, and formats times and durations
 * as text.
 */
package com.sellarel.cloud.measure.electrocardiogram.b;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * 压缩时间：高16位为30s的个数，8-16位为秒数，低8位为4ms的个数。
     */
    public static int packTime(long timeCut) {
        int time27th = ((int) (timeCut / 30000L) & 0xFFFF) << 16;
        int time19th = ((int) ((timeCut % 30000L) / 1000L) & 0xFF) << 8;
        int time11th = (int) (timeCut % 1000L) / 4 & 0xFF;
        // 65432 ms packs as 2 thirty-second units, 5 seconds and 108 four-millisecond units, i.e.
        // 0x0002056C; any remainder below 4 ms is lost.
        return time27th | time19th | time11th;
    }

    /**
     * 根据压缩后的时间还原其 ms 值。
     */
    public static long unpackTime(int time) {
        int time27th = (time >> 16) & 0xFFFF;
        int time19th = (time >> 8) & 0xFF;
        int time11th = (time) & 0xFF;

        // Unpacking that value gives 60000+5000+432 = 65432; 65433 would also come back as 65432.
        return time27th * 30000 + time19th * 1000 + time11th * 4;
    }

    /**
     * 格式化日期时间值到string
     * */
    public static String formatDateTime(long time){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * 格式化时间值到string
     * */
    public static String formatTime(long time){
        return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
    }

    /**
     * 格式化duration
     * */
    public static String formatDuration(long duration){
        // Fractional seconds are dropped first, so 3725999 ms formats as 01:02:05.
        duration = duration / 1000;
        int hour = (int) (duration / (3600));
        int minute = (int) (duration % 3600 / 60);
        int second = (int) (duration % 60);

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

}
