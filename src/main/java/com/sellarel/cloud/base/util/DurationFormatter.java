package com.sellarel.cloud.base.util;

import com.sellarel.doctor.kidney.R;

import java.util.Locale;

/**
 * Times of day and durations as the measuring screens show them, and the meal period (blood sugar measure state,
 * 0..7: small hours, before/after breakfast, before/after lunch, before/after dinner, bedtime) a time of day
 * falls in.
 */
public final class DurationFormatter {

    /** Start of each period in minutes of the day, periods 1..7 (before that: period 0). */
    private static final int[] PERIOD_STARTS = {5 * 60, 8 * 60, 10 * 60, 12 * 60, 15 * 60, 18 * 60, 21 * 60};

    private static final int[] STATE_LABELS = {R.string.bs_state_0, R.string.bs_state_1, R.string.bs_state_2,
            R.string.bs_state_3, R.string.bs_state_4, R.string.bs_state_5, R.string.bs_state_6, R.string.bs_state_7};

    private DurationFormatter() {
    }

    /** Minutes of the day as "HH:mm". */
    public static String format(int minutesOfDay) {
        // Hours wrap at 24, so 1500 minutes shows "01:00".
        return String.format(Locale.US, "%02d:%02d", minutesOfDay / 60 % 24, minutesOfDay % 60);
    }

    /** A duration in seconds as an axis label: whole hours as "2h", otherwise minutes as "12min". */
    public static String formatDuration(int seconds) {
        // Zero seconds is not "0h" and falls through to "0min"; 5400 gives "90min".
        if (seconds % 3600 == 0 && seconds > 0) {
            return seconds / 3600 + "h";
        }
        return seconds / 60 + "min";
    }

    /** The meal period a time of day (in minutes) falls in. */
    public static int getStateByMinutes(int minutesOfDay) {
        int state = 0;
        for (int i = 0; i < PERIOD_STARTS.length; i++) {
            // The starts ascend, so the last one reached wins: 450 (07:30) gives 1, 720 gives 4
            // and 299 gives 0.
            if (minutesOfDay >= PERIOD_STARTS[i]) {
                state = i + 1;
            }
        }
        return state;
    }

    /** The string resource naming a meal period. */
    public static int getStateLabelRes(int state) {
        // Out-of-range states are clamped: -1 shows period 0 and 9 shows period 7.
        return STATE_LABELS[Math.max(0, Math.min(STATE_LABELS.length - 1, state))];
    }
}
