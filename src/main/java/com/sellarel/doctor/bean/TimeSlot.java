/*
 * Schedule slot for a weekday and a duration code, with a count, time, address and note. It can be
 * a Gson target or be built in code with create followed by the chainable with methods. Each with
 * method sets one field and returns the same object.
 */
package com.sellarel.doctor.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeSlot implements Serializable {

	@SerializedName(value = "week")
	public int week;
	@SerializedName(value = "num")
	public int num;
	@SerializedName(value = "time")
	public String time;
	/**
	 * Starts at Integer.MIN_VALUE, so a slot whose duration was never set fails isValid.
	 */
	@SerializedName(value = "duration")
	public int duration = Integer.MIN_VALUE;
	/**
	 * Not annotated for JSON; within this class, only create sets it.
	 */
	public boolean active = false;
	@SerializedName(value = "address")
	public String address;
	@SerializedName(value = "note")
	public String note;
	@SerializedName(value = "used_num")
	public int usedNum = 0;

	public static TimeSlot create(int week, int duration, boolean active) {
		TimeSlot result = new TimeSlot();
		result.week = week;
		result.duration = duration;
		result.active = active;
		return result;
	}

	/**
	 * Accepts week 1 to 7 and duration 1 to 3, both inclusive. create(3, 2, true) passes, while
	 * create(0, 2, true) and a slot with duration 4 fail.
	 */
	public boolean isValid() {
		return week >= 1 && week <= 7 && duration >= 1 && duration <= 3;
	}

	public TimeSlot withNum(int num) {
		this.num = num;
		return this;
	}

	public TimeSlot withTime(String time) {
		this.time = time;
		return this;
	}

	public TimeSlot withAddress(String address) {
		this.address = address;
		return this;
	}

	public TimeSlot withNote(String note) {
		this.note = note;
		return this;
	}
}
