package com.sellarel.doctor.team.patient.followup.event;

/**
 * A date picked in DatePickerFragment, posted on the default EventBus. The month is the picker's
 * zero-based month.
 */
public class DateChangedEvent {
    private final int year;
    private final int month;
    private final int day;

    /**
     * The month is zero-based: January is 0, so 2 means March. Add 1 before showing it.
     */
    public DateChangedEvent(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
