/*
 * Builds the header of the record page: a row of three interval buttons and a fixed-height box
 * holding the trend view. addHeader creates the trend before any button can be pressed, and each
 * click only changes the trend's interval. onDestroyView releases the trend and clears the field.
 */
package com.sellarel.cloud.measure.bloodpressure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.cloud.measure.bloodpressure.widget.BloodPressureScalableTrend;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.util.ChartUtils;

/**
 * The blood pressure history: the trend of systolic and diastolic values (a day, a week or a
 * month, chosen by the buttons above it) over the list of the records.
 */
public class BloodPressureChartFragment extends BloodPressureRecordFragment {

	private BloodPressureScalableTrend trend;

	private FrameLayout chartBox;

	@Override
	protected void addHeader(LinearLayout root) {
		LinearLayout intervals = new LinearLayout(getActivity());
		addIntervalButton(intervals, R.id.bp_chart_day, R.string.bp_chart_day, ChartUtils.ChartInterval.Day);
		addIntervalButton(intervals, R.id.bp_chart_week, R.string.bp_chart_week, ChartUtils.ChartInterval.Week);
		addIntervalButton(intervals, R.id.bp_chart_month, R.string.bp_chart_month, ChartUtils.ChartInterval.Month);
		root.addView(intervals);
		chartBox = new FrameLayout(getActivity());
		chartBox.setId(R.id.bp_chart);
		// The height is 220 dp turned into pixels, so at density 2.0 the box is 440 px tall.
		root.addView(chartBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (220 * getResources().getDisplayMetrics().density)));
		trend = new BloodPressureScalableTrend(getActivity());
		chartBox.addView(trend.getView(0, System.currentTimeMillis()));
		// The view is made first and then switched to the week interval, so the chart opens on a
		// week even though a day and a month button come before it.
		trend.setInterval(ChartUtils.ChartInterval.Week);
	}

	private void addIntervalButton(LinearLayout bar, int id, int text, final ChartUtils.ChartInterval interval) {
		Button button = new Button(getActivity());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trend.setInterval(interval);
			}
		});
		// Zero width with weight 1 splits the row into three equal buttons.
		bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
	}

	@Override
	public void onDestroyView() {
		// The null check covers a view destroyed before addHeader ran, and clearing the field
		// keeps a second destroy from releasing the trend again.
		if (trend != null) {
			trend.release();
			trend = null;
		}
		super.onDestroyView();
	}
}
