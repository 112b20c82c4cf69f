/*
 * Turns a count of seconds into a compact string such as 3725 → "1h2m5s", leaving out any zero
 * part, so 3600 gives "1h" and 0 gives an empty string.
 */
package com.sellarel.cloud.measure.electrocardiogram.widget.patch;

public class DurationFormatter {
    public static String formatDuration(int second) {
        int h = 0, m = 0, s = 0;
        if (second >= 60 * 60) {
            h = second / (60 * 60);
            m = second % (60 * 60) >= 60 ? (second % (60 * 60)) / 60 : 0;
            s = second % (60 * 60) % 60;
        } else {
            m = second >= 60 ? second / 60 : 0;
            s = second % 60;
        }
        StringBuffer buffer = new StringBuffer();
        if (h != 0)
            buffer.append(h + "h");
        if (m != 0)
            buffer.append(m + "m");
        if (s != 0)
            buffer.append(s + "s");
        return buffer.toString();
    }
}
