/*
 * Maps milliseconds to an integer: 60, plus 10 per second between 2 and 10 seconds, plus 1 per
 * second beyond 10, truncated; 15000 ms gives 5 + 80 + 60 = 145.
 */
package com.sellarel.doctor.util;

public class DurationCalculator {

    public static int computeDuration(long duration) {
        int result = 0;
        float second = duration / 1000f;
        if (second > 10f) {
            float power = second - 10f;
            float time = 10f;
            result += (power / time * 10);
            second = 10f;
        }
        if (second > 2f) {
            float power = second - 2f;
            float time = 1f;
            result += (power / time * 10);
            second -= 2f;
        }
        result += 60;
        return result;
    }

}
