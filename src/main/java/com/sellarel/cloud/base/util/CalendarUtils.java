package com.sellarel.cloud.base.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as calendars: birthdays and due dates are stored as "yyyy-MM-dd"; a pregnancy spans 280 days before the
 * due date.
 */
public final class CalendarUtils {

    /** Days from the start of a pregnancy to its due date. */
    public static final int PREGNANCY_DAYS = 280;

    private CalendarUtils() {
    }

    /** A "yyyy-MM-dd" date as a calendar at midnight; null when it is empty or not a date. */
    public static Calendar toCalendar(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            Calendar c = Calendar.getInstance();
            // A new format is made on each call because SimpleDateFormat is not thread-safe. It is
            // lenient, so a 30th of February rolls over into March.
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.trim()));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    public static Calendar parseDate(String date) {
        return toCalendar(date);
    }

    /** The start of the pregnancy whose due date is given: 280 days before it. */
    public static Calendar shiftBackOneSpan(Calendar dueDate) {
        // Cloned so the caller's due date is left unchanged.
        Calendar c = (Calendar) dueDate.clone();
        c.add(Calendar.DAY_OF_YEAR, -PREGNANCY_DAYS);
        return c;
    }

    /** Whole days from one calendar's day to another's (negative when the second is earlier). */
    public static int daysBetween(Calendar from, Calendar to) {
        Calendar a = (Calendar) from.clone();
        Calendar b = (Calendar) to.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        long diff = b.getTimeInMillis() - a.getTimeInMillis();
        // Rounded, not truncated: across a daylight-saving change a day lasts 23 hours, which is
        // 0.958 days and rounds to 1.
        return (int) Math.round(diff / (24.0 * 60 * 60 * 1000));
    }
}
