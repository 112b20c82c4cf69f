/*
 * Binds one fetal-heart record into a child row of the history list: the measurement day and time,
 * the rate range built from its minimum and maximum, and, where it applies, the pregnancy week in
 * which it was taken. The week is computed against the current account's due date. It is hidden
 * when the account has no due date or is male, when the due date has passed, when the measurement
 * lies in the future, or when it falls before the date that CalendarUtils.shiftBackOneSpan derives
 * from the due date.
 */
package com.sellarel.cloud.measure.fetalheart.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.util.CalendarUtils;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;

import java.util.Calendar;

public class FetalHeartChildHolder extends ItemViewHolder {

	private TextView numView;
	private TextView dateView;
	private TextView timeView;
	private TextView unitView;
	private TextView gestDayView;
	private Context context;

	public FetalHeartChildHolder(View itemView) {
		super(itemView);
		context = itemView.getContext();
	}

	@Override
	public void initViews(View root) {
		numView = (TextView) root
				.findViewById(R.id.tv_fhr_history_list_child_num);
		dateView = (TextView) root
				.findViewById(R.id.tv_fhr_history_list_child_date);
		timeView = (TextView) root
				.findViewById(R.id.tv_fhr_history_list_child_time);
		unitView = (TextView) root
				.findViewById(R.id.tv_fhr_history_list_child_unit);
		gestDayView = (TextView) root.findViewById(R.id.tv_gest_day);
	}

	@Override
	public void bindWithExtra(Object item, Object extra) {
		super.bindWithExtra(item, extra);
		BaseMeasureData data = (BaseMeasureData) item;
		dateView.setText(MeasureTimeFormatter.formatDay(data
				.getMeasureTime().longValue()));
		timeView.setText(MeasureTimeFormatter.formatTime(data
				.getMeasureTime().longValue()));

		// The item must be a FetalHeart, not just any BaseMeasureData, or this cast fails.
		FetalHeart fetalHeart = (FetalHeart) item;
		unitView.setText(R.string.heart_rate_unit);
		numView.setText(context.getString(R.string.value_section,
				fetalHeart.getRateMin(), fetalHeart.getRateMax()));

		Account account = AccountProxy.getInstance().getCurrentAccount();
		String prebornDate = account.getPrebornday();
		if (TextUtils.isEmpty(prebornDate) || account.isMale()) {
			gestDayView.setVisibility(View.GONE);
			return;
		}

		Calendar calender = Calendar.getInstance();
		long currentDate = calender.getTimeInMillis();
		Calendar l_prebronCalender = CalendarUtils.parseDate(prebornDate);
		// One day is added so that the due date itself still counts as not yet passed.
		long dueDate = l_prebronCalender.getTimeInMillis() + 24 * 60 * 60
				* 1000;
		long l_datetime = dueDate - calender.getTimeInMillis();
		gestDayView.setVisibility(View.VISIBLE);
		if (l_datetime <= 0) {
			gestDayView.setVisibility(View.GONE);
			return;
		}

		// This step reads the measure time as seconds and converts it to milliseconds.
		calender.setTimeInMillis(data.getMeasureTime() * 1000);
		long adavceDate = calender.getTimeInMillis() - currentDate;
		if (adavceDate >= 0) {
			gestDayView.setVisibility(View.GONE);
			return;
		}

		Calendar _lazyDate = CalendarUtils.shiftBackOneSpan(l_prebronCalender);
		if (_lazyDate.getTimeInMillis() - calender.getTimeInMillis() > 0) {
			gestDayView.setVisibility(View.GONE);
			return;
		}

		// Resetting the hour, minute and second makes the day count depend only on the calendar
		// date of the measurement.
		calender.set(calender.get(Calendar.YEAR), calender.get(Calendar.MONTH),
				calender.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

		_lazyDate = CalendarUtils.shiftBackOneSpan(CalendarUtils
				.parseDate(prebornDate));

		int dayCount = CalendarUtils.daysBetween(_lazyDate, calender);

		setGestationPeriod(dayCount);

	}

	private void setGestationPeriod(int day) {
		// Day counts round up to whole weeks: 14 days gives week 2, and 15 days gives week 3.
		if (day % 7 == 0) {
			gestDayView.setText(String.format(context.getResources().getString(
					R.string.gestation_period), String.valueOf(day / 7)));
		} else {
			gestDayView.setText(String.format(context.getResources().getString(
					R.string.gestation_period), String.valueOf(day / 7 + 1)));
		}
	}
}
