package com.sellarel.cloud.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How measurement lists show times. Measure times are seconds (as measurements store them); month ranges are
 * milliseconds (as the statistics keep them).
 */
public final class MeasureTimeFormatter {

    private MeasureTimeFormatter() {
    }

    /**
     * A new SimpleDateFormat on each call, since one instance must not be shared between threads;
     * it uses the default locale and time zone.
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Day of the month of a measure time, e.g. "05日". */
    public static String formatDay(long seconds) {
        // Seconds become milliseconds, e.g. 90 s is 90000 ms.
        return format(seconds * 1000L, "dd日");
    }

    /** Time of day of a measure time, e.g. "08:30". */
    public static String formatTime(long seconds) {
        return format(seconds * 1000L, "HH:mm");
    }

    /** Date of a measure time, e.g. "2024-03-05". */
    public static String formatDate(long seconds) {
        return format(seconds * 1000L, "yyyy-MM-dd");
    }

    /**
     * Takes a Date, not seconds.
     */
    public static String formatMonthDay(Date date) {
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
    }

    public static String formatClockTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    /** A range of days, e.g. "03.01-03.31". */
    public static String formatRange(long startMillis, long endMillis) {
        // No year is shown, so a range across New Year reads like "12.31-01.06".
        return format(startMillis, "MM.dd") + "-" + format(endMillis, "MM.dd");
    }
}
