/*
 * Static helpers that turn a packed ECG index into milliseconds and format times, dates and
 * durations as text. Each formatter is created inside its call, so no formatter state is shared
 * between threads; dates use the default time zone.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.c;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormat {

    // calculate timestamp from ecg index
    public static long decodePackedTime(int packedTime) {
        // The low byte counts 4 ms steps, the next byte counts whole seconds and the top 16 bits
        // count 30000 ms units: 0x00020305 gives 2*30000 + 3*1000 + 5*4 = 63020. Even the largest
        // input stays below Integer.MAX_VALUE before widening to long.
        int msIndex = packedTime & 0xFF;
        int secIndex = (packedTime >> 8) & 0xFF;
        int minuteIndex = (packedTime >> 16) & 0xFFFF;
        return 30000 * minuteIndex + 1000 * secIndex + 4 * msIndex;
    }

    public static String formatDateTime(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(timeMillis));
    }

    public static String formatTime(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(new Date(timeMillis));
    }

    /**
     * Takes whole seconds; zero or negative gives an empty string, 45 gives 45秒, 125 gives 2分5秒
     * and 3725 gives 1小时2分5秒.
     */
    public static String formatDuration(int duration) {
        if (duration <= 0) {
            return "";
        }
        if (duration < 60) {
            return duration + "秒";
        }
        if (duration < 3600) {
            return duration / 60 + "分" + duration % 60 + "秒";
        }
        return duration / 3600 + "小时" + duration % 3600 / 60 + "分" + duration % 60 + "秒";
    }

    public static String formatDateMinute(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(timeMillis));
    }

    public static String formatHourMinute(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(timeMillis));
    }

    /**
     * Milliseconds are truncated to seconds, and seconds are dropped once there are hours: 3725000
     * gives 1小时2分 and 125000 gives 2分5秒.
     */
    public static String formatElapsed(long elapsed) {
        long totalSeconds = elapsed / 1000;
        int hour = (int) (totalSeconds / 3600);
        int minute = (int) (totalSeconds % 3600) / 60;
        int second = (int) (totalSeconds % 60);
        if (hour > 0) {
            return String.format("%d小时%d分", hour, minute);
        }
        return String.format("%d分%d秒", minute, second);
    }
}
