package com.sellarel.doctor.team.patient.followup.event;

/**
 * A frequency picked in FollowUpFrequencyPicker: how many times per unit ("day", "week", "month",
 * "year") for the item at position of the plan being edited.
 */
public class FrequencyChangedEvent {
    /**
     * Integer, not int, so times may be null.
     */
    private final Integer times;
    private final String frequency;
    /**
     * Index of the item in the plan, so the receiver updates only that row.
     */
    private final int position;

    public FrequencyChangedEvent(Integer times, String frequency, int position) {
        this.times = times;
        this.frequency = frequency;
        this.position = position;
    }

    public Integer getTimes() {
        return times;
    }

    public String getFrequency() {
        return frequency;
    }

    public int getPosition() {
        return position;
    }
}
