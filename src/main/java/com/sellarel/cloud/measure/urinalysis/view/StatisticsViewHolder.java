/*
 * Binds a monthly MeasureStatistical summary into a header row of the history list. The row shows
 * the month label, the total and exception counts passed through DateUtil.toDisplayText, the
 * month's start-to-end range, and an arrow for the expanded state. The expanded flag arrives as
 * the extra argument of bindWithExtra. It must be a non-null Boolean, since the code unboxes it.
 */
package com.sellarel.cloud.measure.urinalysis.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

public class StatisticsViewHolder extends ItemViewHolder {

	private ImageView orientationView;
	private TextView sumTimesView;
	private TextView errorTimesView;
	private TextView monthStartView;
	private TextView monthView;

	public StatisticsViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void initViews(View itemView) {
		monthView = (TextView) itemView.findViewById(R.id.pressure_history_list_month);
		sumTimesView = (TextView) itemView.findViewById(R.id.uls_history_list_sum_times);
		errorTimesView = (TextView) itemView.findViewById(R.id.pressure_history_list_error_times);
		monthStartView = (TextView) itemView.findViewById(R.id.pressure_history_list_month_start);
		orientationView = (ImageView) itemView.findViewById(R.id.pressure_history_list_orientation);

	}

	@Override
	public void bindWithExtra(Object item, Object extra) {
		super.bindWithExtra(item, extra);
		// A null extra throws NullPointerException here on unboxing; anything other than a Boolean
		// throws ClassCastException.
		boolean isExpanded = (Boolean) extra;
		MeasureStatistical ms = (MeasureStatistical) item;
		String sumTimes = ms.getMeasureSumTimes();
		sumTimesView.setText(DateUtil.toDisplayText(sumTimes));
		monthView.setText(ms.getMeasureMonth());
		String errorTimes = ms.getMeasureExceptionTimes();
		errorTimesView.setText(DateUtil.toDisplayText(errorTimes));
		// The range text is built from both the start and the end of the month, not from the month
		// label.
		monthStartView.setText(MeasureTimeFormatter.formatRange(ms.getMeasureMonthStart(), ms.getMeasureMonthEnd()));

		// Sets the arrow as the view's background, where the child rows set their arrow as the
		// image.
		if (isExpanded) {
			orientationView.setBackgroundResource(R.drawable.group_ic_pullup);
		} else {
			orientationView.setBackgroundResource(R.drawable.group_ic_pulldown);
		}

	}

}
