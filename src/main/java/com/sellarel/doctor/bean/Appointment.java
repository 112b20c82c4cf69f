/*
 * Gson-mapped appointment record that keeps the date, weekday and duration as raw strings and
 * converts them on read through DateFormatUtil. getDate parses the date text, while getWeekName
 * and getDurationText map the codes to display names. Time, address and count are returned as
 * received.
 */
package com.sellarel.doctor.bean;

import com.google.gson.annotations.SerializedName;
import com.sellarel.doctor.util.DateFormatUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Appointment implements Serializable {

	@SerializedName(value = "date")
	private String date;

	@SerializedName(value = "week")
	private String week;

	@SerializedName(value = "time")
	private String time;

	@SerializedName(value = "duration")
	private String duration;

	@SerializedName(value = "count")
	private String count;

	@SerializedName(value = "address")
	private String address;

	@SerializedName(value = "users")
	private List<AppointmentUser> users;

	public Date getDate() {
		return DateFormatUtil.parseDate(date);
	}

	public String getWeekName() {
		return DateFormatUtil.weekdayName(week);
	}

	public String getDurationText() {
		return DateFormatUtil.periodName(duration);
	}

	public String getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}

	public String getCount() {
		return count;
	}

	public List<AppointmentUser> getUsers() {
		return users;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing Appointment. Callers read
	 * address and messageId directly as public fields, while nickname and avatar are read through
	 * getters.
	 */
	public class AppointmentUser implements Serializable {
		@SerializedName(value = "address")
		public String address;

		@SerializedName(value = "messageid")
		public String messageId;

		@SerializedName(value = "nickname")
		private String nickname;

		@SerializedName(value = "avatar")
		private String avatar;

		public String getNickname() {
			return nickname;
		}

		public String getAvatar() {
			return avatar;
		}
	}
}
