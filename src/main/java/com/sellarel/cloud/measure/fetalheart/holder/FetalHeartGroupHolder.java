/*
 * Fills one month group row of the history list from a MeasureStatistical summary. It shows the
 * month label, the measurement count, the date range built from the month's start and end times,
 * and an arrow icon that matches the expanded state. The extra argument must be a Boolean that
 * gives that state.
 */
package com.sellarel.cloud.measure.fetalheart.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

public class FetalHeartGroupHolder extends ItemViewHolder {

	// 月份
	private TextView monthView;

	// 测量总次数
	private TextView sumTimesView;

	// 测量日期范围
	private TextView monthRangeView;

	// 测量结束日期
	private TextView monthEndView;

	// 展开还是收起图标
	private ImageView orientationView;

	public FetalHeartGroupHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void initViews(View root) {
		monthView = (TextView) root
				.findViewById(R.id.tv_fhr_history_list_month);
		sumTimesView = (TextView) root
				.findViewById(R.id.tv_fhr_history_list_sum_times);
		monthRangeView = (TextView) root
				.findViewById(R.id.tv_fhr_history_list_month_start);
		monthEndView = (TextView) root
				.findViewById(R.id.tv_fhr_history_list_month_end);
		orientationView = (ImageView) root
				.findViewById(R.id.tv_fhr_history_list_orientation);
	}

	@Override
	public void bindWithExtra(Object item, Object extra) {
		super.bindWithExtra(item, extra);
		// Unboxing throws if extra is null.
		boolean isExpand = (Boolean) extra;
		MeasureStatistical measureStatistical = (MeasureStatistical) item;
		String timeCount = measureStatistical.getMeasureSumTimes();
		// Single-digit counts get a leading zero, so "7" becomes "07"; a null or longer count is
		// shown as it is.
		if (timeCount != null && timeCount.length() == 1) {
			sumTimesView.setText("0" + timeCount);
		} else {
			sumTimesView.setText(timeCount);
		}

		monthView.setText(measureStatistical.getMeasureMonth());
		measureStatistical.getMeasureExceptionTimes();
		long startMs = measureStatistical.getMeasureMonthStart();
		long endMs = measureStatistical.getMeasureMonthEnd();

		// The start and end values are passed to the formatter together, and the result is shown
		// in one range view.
		monthRangeView.setText(MeasureTimeFormatter.formatRange(startMs,
				endMs));

		// The icon is set as the view's background, not as its image source.
		if (isExpand) {
			orientationView.setBackgroundResource(R.drawable.group_ic_pullup);
		} else {
			orientationView.setBackgroundResource(R.drawable.group_ic_pulldown);
		}
	}
}
