/*
 * Keeps the picker from going past the current moment when the chosen date is today.
 * setSelectedDate captures the current date and time and compares them with the chosen year,
 * zero-based month and day. If they match, it jumps the picker to now. After that, onTimeChanged
 * pulls any later time back to the captured hour and minute.
 */
package com.sellarel.cloud.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 选定的日期为当天时，不能选择超过当前时刻的时间
 * 
 */
public class DateAwareTimePickerDialog extends BaseTimePickerDialog {

	/**
	 * 当前时间生成的Calendar
	 */
	private Calendar calendar;

	// 选定的日期
	private int[] selectedDate;
	/**
	 * Starts true, so clamping applies unless setSelectedDate finds a different date.
	 */
	private boolean dateMatches = true;
	/**
	 * -1 marks "no current time captured yet". onTimeChanged does nothing until setSelectedDate
	 * fills in both values.
	 */
	private int currentHour = -1;
	int currentMinute = -1;

	public DateAwareTimePickerDialog(Context context, int theme, TimePickerDialog.OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
		super(context, theme, callBack, hourOfDay, minute, is24HourView);
	}

	public DateAwareTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
		this(context, 0, listener, hourOfDay, minute, is24HourView);
	}

	private boolean isSameValue(int baseValue, int sourceValue) {
		return baseValue == sourceValue;
	}

	/**
	 * With a captured time of 14:30: choosing 15:10 snaps to 14:30; choosing 14:45 becomes 14:30;
	 * choosing 13:50 is kept. Writing the clamped values back calls this method again, but values
	 * already at or before 14:30 pass through unchanged.
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// 与未来的时间作比较
		// 使用简化的做法，如果选择的时间来自未来的话，直接把当前时间返回
		if (dateMatches && currentHour >= 0 && currentMinute >= 0) {
			// 因为现在选择的日期，已经跟当前日期一样了
			if (currentHour < hourOfDay) {
				// 如果选择的小时数大，把数字直接变更为当前时间
				hourOfDay = currentHour;
				minute = currentMinute;
			} else if (currentHour == hourOfDay) {
				// 如果选择的小时数相同，但是分钟数较大，同样的变更
				if (currentMinute < minute)
					minute = currentMinute;
			}
			// Also runs when nothing was clamped. In that case it only writes back the values the
			// picker already shows.
			setTime(hourOfDay, minute);
		}
	}

	/**
	 * 把已经选定的日期传进来，确定当前时间的选择
	 * 
	 * @param selectedDate
	 */
	public void setSelectedDate(int[] selectedDate) {
		this.selectedDate = selectedDate;
		// The Calendar is created only once, so later calls compare against the instant of the
		// first call, not the time of that later call.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		currentMinute = calendar.get(Calendar.MINUTE);
		// A null array or one shorter than three leaves dateMatches as it was (true at first), so
		// the time limit still applies. The month at index 1 is zero-based, like Calendar.MONTH.
		if (selectedDate != null && selectedDate.length >= 3)
			if (isSameValue(year, selectedDate[0]) && isSameValue(month, selectedDate[1]) && isSameValue(day, selectedDate[2])) {
				dateMatches = true;
				setTime(currentHour, currentMinute);
			} else
				dateMatches = false;
	}

}
