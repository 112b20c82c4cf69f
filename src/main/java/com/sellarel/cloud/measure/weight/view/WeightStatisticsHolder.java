/*
 * Binds a MeasureStatistical month summary into a group header: the total and abnormal counts
 * padded to two digits, the month label, the month's formatted date range, and an arrow reflecting
 * the isExpanded flag passed as the second argument.
 */
package com.sellarel.cloud.measure.weight.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

public class WeightStatisticsHolder {

	private TextView monthView;
	private TextView sumTimesView;
	private TextView exceptionTimesView;
	private TextView monthStartView;
	private TextView monthEndView;

	private ImageView orientationView;

	public WeightStatisticsHolder(View convertView) {
		findViews(convertView);
	}

	private void findViews(View convertView) {
		monthView = (TextView) convertView
				.findViewById(R.id.weight_history_list_month);

		sumTimesView = (TextView) convertView
				.findViewById(R.id.weight_history_list_sum_times);

		monthStartView = (TextView) convertView
				.findViewById(R.id.weight_history_list_month_start);

		monthEndView = (TextView) convertView
				.findViewById(R.id.weight_history_list_month_end);

		orientationView = (ImageView) convertView
				.findViewById(R.id.weight_history_list_orientation);

		exceptionTimesView = (TextView) convertView
				.findViewById(R.id.weight_history_list_exception_times);
	}

	public void bind(Object data, Object data2) {

		// data2 must be a Boolean. Unboxing null throws NullPointerException.
		boolean isExpand = (Boolean) data2;
		MeasureStatistical obj = (MeasureStatistical) data;

		String sumTimes = obj.getMeasureSumTimes();
		// A single-character count is zero-padded, so "7" shows "07" while "12" and null are set
		// unchanged.
		if (sumTimes != null && sumTimes.length() == 1) {
			sumTimesView.setText("0" + sumTimes);
		} else {
			sumTimesView.setText(sumTimes);
		}

		monthView.setText(obj.getMeasureMonth());

		String exceptionTimes = obj.getMeasureExceptionTimes();
		// Uses the same padding as the total, so "3" shows "03".
		if (exceptionTimes != null && exceptionTimes.length() == 1) {
			exceptionTimesView.setText("0" + exceptionTimes);
		} else {
			exceptionTimesView.setText(exceptionTimes);
		}

		long monthStart = obj.getMeasureMonthStart();
		long moenthEnd = obj.getMeasureMonthEnd();

		// The range text is built from the start and end timestamps together and written to the
		// start view alone.
		String timeRangeStr = MeasureTimeFormatter.formatRange(
				monthStart, moenthEnd);

		monthStartView.setText(timeRangeStr);

		// The arrow is set as a background resource, pull-up when expanded and pull-down when
		// collapsed.
		if (isExpand) {
			orientationView.setBackgroundResource(R.drawable.group_ic_pullup);
		} else {
			orientationView.setBackgroundResource(R.drawable.group_ic_pulldown);
		}
	}
}
