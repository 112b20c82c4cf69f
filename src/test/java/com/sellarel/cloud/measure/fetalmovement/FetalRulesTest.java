package com.sellarel.cloud.measure.fetalmovement;

import com.sellarel.mcloud.background.fetalheart.HrmeasureAudio;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules the fetal screens rest on: the shown duration and the day of pregnancy from the due date,
 * and how the heart rate heard is smoothed before the page shows it.
 */
public class FetalRulesTest {

    @Test
    public void durationsShowAsHoursMinutesSecondsWithinADay() {
        assertEquals("00:00:59", FetalMovementModule.getDisplayTextFromSecond(59));
        assertEquals("00:59:59", FetalMovementModule.getDisplayTextFromSecond(3599));
        assertEquals("01:00:05", FetalMovementModule.getDisplayTextFromSecond(3605));
        assertEquals("01:01:01", FetalMovementModule.getDisplayTextFromSecond(90061)); // wraps at one day
    }

    @Test
    public void dayOfPregnancyCountsFromNineMonthsSevenDaysBeforeTheDueDate() {
        TimeZone zone = TimeZone.getDefault();
        // The parsed dates depend on the default zone, so it is pinned here to keep the day fields
        // the same on any machine; the finally puts the old zone back for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // Nine months before 2024-10-10 is 2024-01-10, and seven days before that is
            // 2024-01-03.
            Calendar conception = FetalMovementModule.dateConfinement(FetalMovementModule.paseDate("2024-10-10"));
            assertEquals(2024, conception.get(Calendar.YEAR));
            assertEquals(Calendar.JANUARY, conception.get(Calendar.MONTH));
            assertEquals(3, conception.get(Calendar.DAY_OF_MONTH));
            Calendar measured = FetalMovementModule.paseDate("2024-03-13");
            // 2024 is a leap year, so 3 January to 13 March is 28 + 29 + 13 = 70 days.
            assertEquals(71, FetalMovementModule.nowGestDay(conception, measured)); // 70 days after, counted from day 1
            // A start after the measured date gives -1.
            assertEquals(-1, FetalMovementModule.nowGestDay(measured, conception));
            // Only the yyyy-MM-dd form parses; any other form gives null.
            assertNull(FetalMovementModule.paseDate("10/10/2024"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void heartRateKeepsTheLastNormalRateThroughShortDropsAndJumps() {
        HrmeasureAudio audio = new HrmeasureAudio(null);
        audio.initSmoothParam();
        assertEquals(140, audio.smoothFrequence(140), 0); // 110..160 is taken as heard
        assertEquals(140, audio.smoothFrequence(0), 0); // one or two silent windows keep it
        assertEquals(140, audio.smoothFrequence(0), 0);
        assertEquals(0, audio.smoothFrequence(0), 0); // the third shows no rate

        // Starts fresh, so no 140 is carried over into this sequence.
        audio.initSmoothParam();
        audio.smoothFrequence(150);
        // 170 is 20 over 150, which is 13.3 % away.
        assertEquals(150, audio.smoothFrequence(170), 0); // out of range and 13 % away: a jump
        // 175 is 2.9 % over 170, and 178 is 1.7 % over 175.
        assertEquals(150, audio.smoothFrequence(175), 0); // steady (within 10 %) once, twice
        assertEquals(150, audio.smoothFrequence(178), 0);
        assertEquals(180, audio.smoothFrequence(180), 0); // the third steady rate is taken
        assertEquals(180, audio.smoothFrequence(100), 0); // and kept through the next jump
    }
}
