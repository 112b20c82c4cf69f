package com.sellarel.framework.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates, times and durations as the app shows them. A measure time (formatDate, formatDateTime, formatTime of a
 * long) is in seconds, as the records keep it; other times are milliseconds. Months given as numbers are 1..12,
 * months returned by getMonth/getCurrentMonth are Calendar's 0..11.
 */
public final class DateUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static final String FORMAT_DATE = DATE_FORMAT;

    public static final String DATE_PATTERN = DATE_FORMAT;

    /** The date the app stores (birthdays, due dates). */
    public static final String DEFAULT_FORMAT = DATE_FORMAT;

    /** Time of day, for "updated at" labels. */
    public static final String TIME_FORMAT = "HH:mm";

    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

    public static final String DATE_TIME_SECONDS = "yyyy-MM-dd HH:mm:ss";

    /** Pattern of {@link #format(String)}: today's date. */
    public static final String NOW = DATE_FORMAT;

    private DateUtil() {
    }

    /**
     * A new formatter on each call, in the default locale and time zone.
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The current time in the pattern. */
    public static String format(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /** Parses text in the pattern; null if it does not match. */
    public static Date parse(String text, String pattern) {
        // Empty or null text gives null before any parse is tried.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // A SimpleDateFormat is lenient by default and parses from the start of the text, so
            // out-of-range fields roll over and trailing text is ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Parses text in the pattern to milliseconds; 0 if it does not match. */
    public static long parseTime(String text, String pattern) {
        Date date = parse(text, pattern);
        // 0 stands for "no date", so callers can't tell it apart from the epoch itself.
        return date == null ? 0 : date.getTime();
    }

    /**
     * Measure times are in seconds; times 1000 gives the milliseconds Date takes.
     */
    public static String formatDate(long seconds) {
        return format(seconds * 1000L, DATE_FORMAT);
    }

    public static String formatDateTime(long seconds) {
        return format(seconds * 1000L, TIME_PATTERN);
    }

    /** Full time to the second, for logs. */
    public static String formatMillis(long millis) {
        return format(millis, DATE_TIME_SECONDS);
    }

    /** Day and time of a measure time. */
    public static String formatTime(long seconds) {
        // Same output as formatDateTime. The long overload takes seconds; the int overload below
        // takes milliseconds.
        return format(seconds * 1000L, TIME_PATTERN);
    }

    /** A duration in milliseconds (a player's position or length) as mm:ss (h:mm:ss from an hour on). */
    public static String formatTime(int millis) {
        // Whole seconds only: 1999 ms shows as 00:01.
        return formatSeconds(millis / 1000);
    }

    public static String formatSeconds(int seconds) {
        // A negative duration shows as 00:00.
        if (seconds < 0) {
            seconds = 0;
        }
        // Worked example: 3725 s gives h=1, m=2, s=5, shown as "1:02:05"; 65 s gives "01:05".
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        // Locale.US keeps the digits ASCII whatever the device locale.
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatDuration(int seconds) {
        return formatSeconds(seconds);
    }

    /** A count as shown in the statistics ("0" when there is none). */
    public static String formatCount(String count) {
        // Null or empty shows as "0"; any other text passes through unchanged.
        return TextUtils.isEmpty(count) ? "0" : count;
    }

    public static String formatNumber(String count) {
        return formatCount(count);
    }

    public static String toDisplayText(String count) {
        return formatCount(count);
    }

    public static String formatSumTimes(String count) {
        return formatCount(count);
    }

    /** A month 1..12 as its label. */
    public static String formatMonth(int month) {
        // Expects 1..12; getMonth returns 0..11, so callers add 1 before calling this.
        return month + "月";
    }

    public static String getMonthText(int month) {
        return formatMonth(month);
    }

    public static String getMonthName(int month) {
        return formatMonth(month);
    }

    public static String getMonthLabel(int month) {
        return formatMonth(month);
    }

    /** The first moment of a month given as "yyyy-M". */
    public static long getMonthStart(String yearMonth) {
        // 0 when the text isn't "yyyy-M".
        Calendar c = monthOf(yearMonth);
        return c == null ? 0 : c.getTimeInMillis();
    }

    /** The last millisecond of a month given as "yyyy-M". */
    public static long getMonthEnd(String yearMonth) {
        Calendar c = monthOf(yearMonth);
        if (c == null) {
            return 0;
        }
        // End = start of the next month minus 1 ms, so the range holds the whole last day.
        // Calendar carries December into January of the next year.
        c.add(Calendar.MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    private static Calendar monthOf(String yearMonth) {
        Date date = parse(yearMonth, "yyyy-M");
        if (date == null) {
            return null;
        }
        // Pins the first of the month at 00:00:00.000 in the default time zone.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Calendar month 0..11. */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentYear() {
        return getYear();
    }

    public static int getCurrentMonth() {
        return getMonth();
    }

    public static int getCurrentMonthIndex() {
        return getMonth();
    }
}
