/*
 * Static helpers that open date and time pickers and write the result back into caller-owned int
 * arrays and TextViews. Dates travel as {year, zero-based month, day} arrays, and times as {hour,
 * minute[, second]} arrays. The callbacks update these arrays in place, so the caller keeps the
 * latest choice. Time pickers go through showTimePickerDialog, which uses
 * DateAwareTimePickerDialog to stop times past now on today's date. Date pickers go through
 * showDatePickerDialog or a builder-made AlertDialog. The fill methods set up the arrays with the
 * current moment before any picker is shown.
 */
package com.sellarel.cloud.widget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sellarel.cloud.base.util.DurationFormatter;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PickerDialogs {

	/**
	 * limit needs at least three slots (hour, minute, second) and now needs three (year,
	 * zero-based month, day). Both are written from one Calendar reading, so date and time agree.
	 */
	public static void fillNowDateTime(TextView textDateView, TextView textTimeView, final int[] now, final int[] limit) {
		Calendar cal = Calendar.getInstance();
		textDateView.setText(MeasureTimeFormatter.format(cal.getTimeInMillis(), "yyyy.MM.dd"));
		// 小时
		limit[0] = cal.get(Calendar.HOUR_OF_DAY);
		// 分钟
		limit[1] = cal.get(Calendar.MINUTE);
		// 秒钟
		limit[2] = cal.get(Calendar.SECOND);
		// 显示时间
		textTimeView.setText(String.format("%02d:%02d:%02d", limit[0], limit[1], limit[2]));

		// 设置当前日期
		now[0] = cal.get(Calendar.YEAR);
		// Zero-based month, matching what the picker dialogs and Calendar.set expect.
		now[1] = cal.get(Calendar.MONTH);
		now[2] = cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Same as fillNowDateTime but without seconds, so limit needs only two slots. The date is
	 * shown as yyyy-MM-dd.
	 */
	public static void fillNowDateHourMinute(TextView textDateView, TextView textTimeView, final int[] now, final int[] limit) {
		Calendar cal = Calendar.getInstance();
		textDateView.setText(DateUtil.format(cal.getTimeInMillis(), "yyyy-MM-dd"));
		// 小时
		limit[0] = cal.get(Calendar.HOUR_OF_DAY);
		// 分钟
		limit[1] = cal.get(Calendar.MINUTE);
		textTimeView.setText(String.format("%02d:%02d", limit[0], limit[1]));

		// 设置当前日期
		now[0] = cal.get(Calendar.YEAR);
		now[1] = cal.get(Calendar.MONTH);
		now[2] = cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 默认显示当前日期，使用者可以选择分隔符<br>
	 * separator:年月日使用什么分割
	 * 
	 * @param context
	 * @param textView
	 * @param date
	 * @param separator
	 */
	public static void showDatePickerWithSeparator(Context context, final TextView textView, final int[] date, final String separator) {
		// With a null date the picker opens on today. Otherwise the Calendar is moved to the given
		// year, month and day, keeping the current time of day.
		Calendar calendar = Calendar.getInstance();
		if (date != null)
			calendar.set(date[0], date[1], date[2]);

		// The callback reuses the same Calendar to format the chosen date.
		showDatePickerDialog(context, calendar, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// 设置选中的日期
				date[0] = year;
				// The picker's month is zero-based, so it can be stored and passed to Calendar.set
				// unchanged.
				date[1] = monthOfYear;
				date[2] = dayOfMonth;
				calendar.set(date[0], date[1], date[2]);
				// With separator "/" the pattern becomes yyyy/MM/dd, so the label shows the year,
				// two-digit month and two-digit day joined by slashes.
				textView.setText(DateFormat.format("yyyy" + separator + "MM" + separator + "dd", new Date(calendar.getTimeInMillis())));
			}
		});

	}

	/**
	 * 显示日期选择对话框，初始日期取自cal
	 **/
	public static void showDatePickerDialog(Context context, Calendar cal, DatePickerDialog.OnDateSetListener listener) {
		// Only year, month and day are taken from cal. Its time fields do not affect the dialog.
		TodayBoundDatePickerDialog dateDialog = new TodayBoundDatePickerDialog(context, listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dateDialog.setTitle("设置日期");
		dateDialog.setCanceledOnTouchOutside(true);
		dateDialog.show();
	}

	/**
	 * 显示带时间范围的时间选择对话框，所选日期为当天时不能选取超过当前时间的时刻
	 * 
	 * @param context
	 * @param date 选定的日期（年月日）
	 * @param time 初始的时分
	 * @param listener 回调
	 */
	public static void showTimePickerDialog(Context context, final int[] date, int[] time, TimePickerDialog.OnTimeSetListener listener) {
		// With a null time the dialog opens on the current hour and minute. Otherwise only the
		// hour and minute are replaced.
		Calendar calendar = Calendar.getInstance();
		if (time != null) {
			calendar.set(Calendar.HOUR_OF_DAY, time[0]);
			calendar.set(Calendar.MINUTE, time[1]);
		}

		// Always uses the 24-hour view.
		final DateAwareTimePickerDialog timePickerDialog = new DateAwareTimePickerDialog(context, listener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		timePickerDialog.setTitle("设置时间");
		// Must come after construction and before show. If date is today, this jumps the picker to
		// the current time and turns on the upper limit.
		timePickerDialog.setSelectedDate(date);
		timePickerDialog.setCanceledOnTouchOutside(true);
		timePickerDialog.show();
	}

	/**
	 * 显示时间选择，选中的时间以 小时*100+分钟 的形式回调
	 * 
	 * @param context
	 * @param time
	 * @param callback
	 */
	public static void showTimePickerWithCallback(Context context, final int[] time, final TaskCallback callback) {

		// Passes a fixed date array, so the current-time limit applies only when that array
		// matches today's date.
		PickerDialogs.showTimePickerDialog(context, new int[] { 2016, 4, 8 }, time, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// The time is packed as hour*100+minute: 09:05 arrives as 905 and 23:59 as 2359.
				// The second argument is always null.
				callback.onResult(hourOfDay * 100 + minute, null);
			}
		});
	}

	/**
	 * 默认显示的TimePickerDialog的值为当前时间
	 * 
	 * @param context
	 * @param textTimeView 用来设置时间的textview，有可能是EditText
	 * @param textDurationView 显示对应分钟数的textview，可以为空
	 * @param now [] 日期
	 * @param limit [] 时分秒
	 */
	public static void showTimePickerWithDuration(Context context, final TextView textTimeView, final TextView textDurationView, final int[] now, final int[] limit) {
		// 实现时间选择
		PickerDialogs.showTimePickerDialog(context, now, limit, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// limit must have three slots. The seconds in limit[2] are not changed by the
				// picker and are shown as they were.
				limit[0] = hourOfDay;
				limit[1] = minute;
				textTimeView.setText(String.format("%02d:%02d:%02d", limit[0], limit[1], limit[2]));
				// The duration is the picked time as a minute count: 01:30 gives 90 minutes.
				if (textDurationView != null)
					textDurationView.setText(DurationFormatter.format(hourOfDay * 60 + minute));
			}
		});
	}

	/**
	 * Duration 显示跟时间选择中一样，只是少了秒
	 * 
	 * @param context
	 * @param textTimeView
	 * @param textDurationView
	 * @param now
	 * @param limit
	 */
	public static void showHourMinutePicker(Context context, final TextView textTimeView, final TextView textDurationView, final int[] now, final int[] limit) {
		// 实现时间选择
		PickerDialogs.showTimePickerDialog(context, now, limit, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Like showTimePickerWithDuration, but limit needs only hour and minute, and the
				// text omits seconds.
				limit[0] = hourOfDay;
				limit[1] = minute;
				textTimeView.setText(String.format("%02d:%02d", limit[0], limit[1]));
				if (textDurationView != null)
					textDurationView.setText(DurationFormatter.format(hourOfDay * 60 + minute));
			}
		});
	}

	/**
	 * 当选择日期后，选择的日期为当日，则有时间范围控制
	 * 
	 * @param context
	 * @param textDateView
	 * @param timeView
	 * @param nowDate
	 * @param nowTime
	 */
	public static void showDatePickerWithTimeLimit(Context context, final TextView textDateView, final TextView timeView, final int[] nowDate, final int[] nowTime) {
		// A null nowDate opens on today. The Calendar keeps the current time of day.
		Calendar calendar = Calendar.getInstance();
		if (nowDate != null)
			calendar.set(nowDate[0], nowDate[1], nowDate[2]);

		showDatePickerDialog(context, calendar, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The chosen date is written back into nowDate so later time pickers compare
				// against it.
				nowDate[0] = year;
				nowDate[1] = monthOfYear;
				nowDate[2] = dayOfMonth;
				calendar.set(nowDate[0], nowDate[1], nowDate[2]);
				textDateView.setText(DateFormat.format("yyyy.MM.dd", new Date(calendar.getTimeInMillis())));
				if (nowTime != null) {
					final Calendar cal = Calendar.getInstance();

					final int currentYear = cal.get(Calendar.YEAR);
					final int currentMonth = cal.get(Calendar.MONTH);
					final int currentDay = cal.get(Calendar.DAY_OF_MONTH);
					// The time is limited only when the chosen date is today. For any other date,
					// nowTime and timeView are left unchanged.
					if (currentYear == year && currentMonth == monthOfYear && dayOfMonth == currentDay) {
						final int currentHour = cal.get(Calendar.HOUR_OF_DAY);
						final int currentMinute = cal.get(Calendar.MINUTE);
						final int currentSecond = cal.get(Calendar.SECOND);
						// With a current time of 14:30:20: nowTime 15:10 becomes 14:30, and its
						// seconds become 20 if it has a third slot. The second check below then
						// finds an equal minute and leaves it.
						if (nowTime[0] > currentHour) {
							nowTime[0] = currentHour;
							nowTime[1] = currentMinute;
							if (nowTime.length == 3)
								nowTime[2] = currentSecond;
						}

						// Same hour but later minute: 14:45 becomes 14:30. Earlier times such as
						// 13:50 pass both checks unchanged.
						if (nowTime[0] == currentHour) {
							if (nowTime[1] > currentMinute) {
								nowTime[1] = currentMinute;
								if (nowTime.length == 3)
									nowTime[2] = currentSecond;
							}
						}
						cal.set(Calendar.HOUR_OF_DAY, nowTime[0]);
						cal.set(Calendar.MINUTE, nowTime[1]);
						if (nowTime.length == 3)
							cal.set(Calendar.SECOND, nowTime[2]);
						// Only hour and minute are shown, even when nowTime carries seconds.
						timeView.setText(String.format("%02d:%02d", nowTime[0], nowTime[1]));
					}

				}

			}
		});
	}

	/**
	 * 日期选择
	 * 
	 * @param textView
	 * @param limitDate
	 * @param now
	 * @param separator
	 */
	public static void showDatePickerInDialog(final TextView textView, final int[] limitDate, final int[] now, final String separator) {
		// 创建日期展示的对话框
		AlertDialog.Builder ab = new AlertDialog.Builder(textView.getContext());
		// 将自定义布局填充至对话框
		final View innerView = LayoutInflater.from(textView.getContext()).inflate(R.layout.datepick_content, null);
		final DatePicker datePicker = (DatePicker) innerView.findViewById(R.id.data);
		// now supplies the starting year, zero-based month and day. The change listener does
		// nothing because the text is updated only on confirm. Dates before limitDate are then
		// blocked with setMinDate.
		datePicker.init(now[0], now[1], now[2], new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// 不做日期数据的更新显示，等到确定时才显示

			}
		});
		// 不能够选择limitDate之前的日期
		datePicker.setMinDate(new GregorianCalendar(limitDate[0], limitDate[1], limitDate[2]).getTimeInMillis());
		ab.setView(innerView);
		ab.setTitle("设置时间");
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reads the picker directly at confirm time and copies the result into now, so the
				// caller's array changes only when the user confirms.
				now[0] = datePicker.getYear();
				now[1] = datePicker.getMonth();
				now[2] = datePicker.getDayOfMonth();
				Calendar c1 = Calendar.getInstance();
				c1.set(now[0], now[1], now[2]);
				// 进行日期的显示
				textView.setText(DateFormat.format("yyyy" + separator + "MM" + separator + "dd", new Date(c1.getTimeInMillis())));
			}
		});
		// The negative button only closes the dialog, leaving now and the text untouched.
		ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		Dialog dialog = ab.create();
		// Touching outside does not close this dialog, unlike the dialogs opened through
		// showDatePickerDialog and showTimePickerDialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

}
