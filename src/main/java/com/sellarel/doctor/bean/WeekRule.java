/*
 * Gson-mapped rule that pairs a week and a duration with a rule type; the three constants give the
 * type values 0, 1 and 2. The fields are boxed and stay null when absent from the JSON or when the
 * no-argument constructor is used.
 */
package com.sellarel.doctor.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WeekRule implements Serializable {
	public static final Integer TYPE_NORMAL = 0;
	public static final Integer TYPE_ALTERNATE = 1;
	public static final Integer TYPE_SPECIAL = 2;

	@SerializedName(value = "week")
	private Integer week;
	@SerializedName(value = "duration")
	private Integer duration;
	@SerializedName(value = "type")
	private Integer type;

	public WeekRule() {
	}

	/**
	 * Serializes the whole list with a new Gson instance. A null list becomes the text null, and
	 * Gson's default settings leave null fields out.
	 */
	public static String toJson(List<WeekRule> list) {
		return new Gson().toJson(list);
	}
	public WeekRule(Integer week, Integer duration, Integer type) {
		this.week = week;
		this.duration = duration;
		this.type = type;
	}

	public Integer getWeek() {
		return week;
	}

	public Integer getDuration() {
		return duration;
	}

	public Integer getType() {
		return type;
	}
}
