/*
 * Binds the header row of one month in the blood pressure history list from a MeasureStatistical
 * summary: total and abnormal counts, the month label, its start-to-end range, and an arrow that
 * shows whether the group is open. initViews must run before bindWithExtra, whose extra argument
 * must be a Boolean expansion flag.
 */
package com.sellarel.cloud.measure.bloodpressure.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

/**
 * @Description: 血压历史测量记录列表主项Holder
 * 
 */
public class BloodPressureHistoryGroupHolder extends ItemViewHolder {

	private TextView monthText;
	private TextView sumTimesText;
	private TextView errorTimesText;
	private TextView monthStartText;
	private ImageView orientationIcon;

	public BloodPressureHistoryGroupHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void initViews(View view) {
		monthText = (TextView) view.findViewById(R.id.pressure_history_list_month);
		sumTimesText = (TextView) view.findViewById(R.id.pressure_history_list_sum_times);
		errorTimesText = (TextView) view.findViewById(R.id.pressure_history_list_error_times);
		monthStartText = (TextView) view.findViewById(R.id.pressure_history_list_month_start);
		orientationIcon = (ImageView) view.findViewById(R.id.pressure_history_list_orientation);
	}

	@Override
	public void bindWithExtra(Object data, Object isExpanded) {
		super.bindWithExtra(data, isExpanded);
		
		// This is an unboxing cast, so a null or non-Boolean extra throws here before any view is
		// written.
		boolean isGroupExpand = (boolean) isExpanded;
		MeasureStatistical measureStatistical = (MeasureStatistical) data;
		
		String times = measureStatistical.getMeasureSumTimes();
		// Counts arrive as strings and pass through DateUtil.formatCount before display, as the
		// abnormal count below does too.
		sumTimesText.setText(DateUtil.formatCount(times));
		
		monthText.setText(measureStatistical.getMeasureMonth());
		
		String errorTimes = measureStatistical.getMeasureExceptionTimes();
		errorTimesText.setText(DateUtil.formatCount(errorTimes));
		
		monthStartText.setText(MeasureTimeFormatter.formatRange(
						measureStatistical.getMeasureMonthStart(),
						measureStatistical.getMeasureMonthEnd()));
		
		// 展开箭头
		if (isGroupExpand) {
			// An expanded group shows the pull-up arrow and a collapsed one the pull-down arrow.
			// The background is set on every bind, so a reused row never keeps the arrow of its
			// previous group.
			orientationIcon.setBackgroundResource(R.drawable.group_ic_pullup);
		} else {
			orientationIcon.setBackgroundResource(R.drawable.group_ic_pulldown);
		}
	}
}
