/*
 * Computes fractional ages with Calendar in the default time zone. Whole months come from the year
 * and month fields and are stepped back by one when the monthly anniversary has not yet come. The
 * remainder is the share elapsed of the span from that anniversary to the next one. Years are that
 * month figure divided by twelve.
 */
package com.sellarel.widget.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Age between a birthday and a day, in years and in months, with the fraction of the current year or month.
 */
public final class AgeUtil {

    private AgeUtil() {
    }

    /** Whole months from birth to the date, plus the fraction of the month begun. */
    public static double getAgeInMonths(Date birthday, Date at) {
        Calendar b = Calendar.getInstance();
        b.setTime(birthday);
        Calendar a = Calendar.getInstance();
        a.setTime(at);
        int months = (a.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + a.get(Calendar.MONTH) - b.get(Calendar.MONTH);
        Calendar anniversary = (Calendar) b.clone();
        anniversary.add(Calendar.MONTH, months);
        // Example: born Jan 31, at Mar 15. The field difference gives 2, but Jan 31 plus 2 months
        // is Mar 31, which is later, so months becomes 1 and the anniversary becomes the last day
        // of February.
        if (anniversary.after(a)) {
            months--;
            anniversary = (Calendar) b.clone();
            anniversary.add(Calendar.MONTH, months);
        }
        Calendar next = (Calendar) b.clone();
        next.add(Calendar.MONTH, months + 1);
        double fraction = (a.getTimeInMillis() - anniversary.getTimeInMillis())
                / (double) (next.getTimeInMillis() - anniversary.getTimeInMillis());
        return months + fraction;
    }

    public static double getAgeInYears(Date birthday, Date at) {
        // Years derive from months, so 18 months and a half give 1.5417, not a year count taken
        // from the year fields.
        return getAgeInMonths(birthday, at) / 12.0;
    }
}
