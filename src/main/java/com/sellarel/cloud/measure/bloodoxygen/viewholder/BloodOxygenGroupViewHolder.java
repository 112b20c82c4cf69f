/*
 * Binds a monthly summary into a group row of the history list: the month label, its date range,
 * the formatted total and exception counts, and an arrow showing whether the group is open. The
 * value is a MeasureStatistical and the extra is the expanded flag.
 */
package com.sellarel.cloud.measure.bloodoxygen.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

/**
 * 血氧仪单次测量次数聚合数据viewholder
 */
public class BloodOxygenGroupViewHolder extends ItemViewHolder {
	private TextView monthView;
	private TextView sumTimesView;
	private TextView errorTimesView;
	private TextView monthStartView;
	private TextView monthEndView;
	private ImageView orientationView;

	public BloodOxygenGroupViewHolder(View convertView) {
		super(convertView);
	}

	@Override
	public void initViews(View convertView) {
		monthView = (TextView) convertView.findViewById(R.id.oxygen_history_list_month);
		sumTimesView = (TextView) convertView.findViewById(R.id.oxygen_history_list_sum_times);
		errorTimesView = (TextView) convertView.findViewById(R.id.oxygen_history_list_error_times);
		monthStartView = (TextView) convertView.findViewById(R.id.oxygen_history_list_month_start);
		monthEndView = (TextView) convertView.findViewById(R.id.oxygen_history_list_month_end);
		orientationView = (ImageView) convertView.findViewById(R.id.oxygen_history_list_orientation);
	}

	@Override
	public void bindWithExtra(Object value, Object extra) {
		super.bindWithExtra(value, extra);
		// extra must be a non-null Boolean; unboxing a null throws.
		boolean isExpand = (Boolean) extra;

		MeasureStatistical measureStatistical = (MeasureStatistical) value;
		String valueStr = measureStatistical.getMeasureSumTimes();
		// Counts arrive as strings and go through DateUtil.formatCount before display.
		sumTimesView.setText(DateUtil.formatCount(valueStr));

		monthView.setText(measureStatistical.getMeasureMonth());

		// The month's start and end go into one range string in the start view.
		monthStartView.setText(MeasureTimeFormatter.formatRange(measureStatistical.getMeasureMonthStart(), measureStatistical.getMeasureMonthEnd()));

		valueStr = measureStatistical.getMeasureExceptionTimes();
		errorTimesView.setText(DateUtil.formatCount(valueStr));

		// The arrow background is set on every bind, so a reused row does not keep the previous
		// group's open or closed state.
		if (isExpand) {
			orientationView.setBackgroundResource(R.drawable.group_ic_pullup);
		} else {
			orientationView.setBackgroundResource(R.drawable.group_ic_pulldown);
		}

	}

}
