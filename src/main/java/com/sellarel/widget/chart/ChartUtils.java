package com.sellarel.widget.chart;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChartUtils {
    private static final int[] POWERS_OF_TEN = { 1, 10, 100, 1000, 10000,
            100000, 1000000 };

    // Rounds to two significant digits
    public static float roundSignificant(double x) {
        double XTmp = Math.abs(x);
        float magnitude = (float) Math.pow(10.0, 1 - (int) (float) Math.ceil((float) Math.log10(XTmp)));
        return Math.round(magnitude * x) / magnitude;
    }

    // Writes v right-aligned into dest with the given number of decimals and
    // returns the number of characters written.
    public static int formatFloat(char[] dest, float v, int digits) {

        int charIndex = 0;
        if (v != 0) {

            boolean negative = v < 0;
            if (negative) {
                v = -v;
            }
            // Digits are capped at 6, the largest power in the table.
            if (digits >= POWERS_OF_TEN.length) {
                digits = POWERS_OF_TEN.length - 1;
            }
            long lval = Math.round(POWERS_OF_TEN[digits] * v);

            // Writes at least digits+1 characters so values below 1 keep a leading zero, e.g. 0.05
            // with 2 digits gives "0.05".
            while (lval != 0 || charIndex < (digits + 1)) {
                int digit = (int) (lval % 10);
                lval /= 10;
                dest[dest.length - 1 - charIndex++] = (char) (digit + '0');
                if (charIndex == digits) {
                    dest[dest.length - 1 - charIndex++] = '.';
                }
            }
            if (negative) {
                dest[dest.length - 1 - charIndex++] = '-';
            }
            return charIndex;
        } else {

            // Zero writes a single "0" with no decimals whatever digits is.
            dest[dest.length - 1 - charIndex++] = '0';
            return charIndex;
        }
    }

    /**
     * Formats a time given in seconds as HH:mm:ss.
     * 
     * @param baseSeconds
     *            base time in seconds
     * @param offsetSeconds
     *            offset in seconds
     */
    public static String formatTime(long baseSeconds, int offsetSeconds) {

        Calendar calendar = Calendar.getInstance();
        // Uses the device default time zone, so the same seconds render differently across zones.
        calendar.setTimeInMillis((baseSeconds + offsetSeconds) * 1000);
        SimpleDateFormat formater = new SimpleDateFormat("HH:mm:ss");
        return formater.format(calendar.getTimeInMillis());
    }
}
