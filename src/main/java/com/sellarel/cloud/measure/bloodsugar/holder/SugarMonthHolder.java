/*
 * Binds the header row of one month in the blood sugar history. bindWithExtra reads a
 * MeasureStatistical for the counts, the month label and the date range, and a Boolean extra for
 * whether the month is expanded. Counts of a single character get a leading zero. The arrow icon
 * switches between pull-up and pull-down with the expanded flag.
 */
package com.sellarel.cloud.measure.bloodsugar.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

public class SugarMonthHolder extends ItemViewHolder {

	private TextView monthText;
	private TextView sumTimesText;
	private TextView exceptionTimesText;
	private TextView monthStartText;
	private TextView monthEndText;
	private ImageView arrowIcon;

	public SugarMonthHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void initViews(View view) {

		monthText = (TextView) view.findViewById(R.id.sugar_history_list_month);
		sumTimesText = (TextView) view
				.findViewById(R.id.sugar_history_list_sum_times);
		monthStartText = (TextView) view
				.findViewById(R.id.sugar_history_list_month_start);
		monthEndText = (TextView) view
				.findViewById(R.id.sugar_history_list_month_end);
		arrowIcon = (ImageView) view
				.findViewById(R.id.sugar_history_list_orientation);
		exceptionTimesText = (TextView) view
				.findViewById(R.id.sugar_history_list_exception_times);
	}

	@Override
	public void bindWithExtra(Object obj, Object extra) {

		super.bindWithExtra(obj, extra);
		// Unboxing means a null extra throws a NullPointerException, so extra must be a Boolean.
		boolean isExpand = (Boolean) extra;
		MeasureStatistical statistical = (MeasureStatistical) obj;
		String sumTimes = statistical.getMeasureSumTimes();
		// 统计测量次数小于十次显示为01,02…09,10
		if (sumTimes != null && sumTimes.length() == 1) {
			sumTimesText.setText("0" + sumTimes);
		} else
			sumTimesText.setText(sumTimes);

		monthText.setText(statistical.getMeasureMonth());

		String exceptionTimes = statistical.getMeasureExceptionTimes();
		// Same padding as the total count: "3" becomes "03", while "12" and null pass through
		// unchanged.
		if (exceptionTimes != null && exceptionTimes.length() == 1) {
			exceptionTimesText.setText("0" + exceptionTimes);
		} else
			exceptionTimesText.setText(exceptionTimes);

		long start = statistical.getMeasureMonthStart();
		long end = statistical.getMeasureMonthEnd();
		// Start and end both go to formatRange, and the combined text is shown in monthStartText
		// alone.
		monthStartText.setText(MeasureTimeFormatter.formatRange(start, end));
		// Expanded months show the pull-up arrow and collapsed ones the pull-down arrow, set as
		// the background rather than the image.
		if (isExpand) {
			arrowIcon.setBackgroundResource(R.drawable.group_ic_pullup);
		} else {
			arrowIcon.setBackgroundResource(R.drawable.group_ic_pulldown);
		}
	}

}
