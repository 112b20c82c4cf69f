/*
 * Binds one monthly measurement summary to a group header row in a list: the total count, the
 * month label, the month's time range, and an arrow showing whether the group is expanded.
 * initViews looks up the child views that bindWithExtra later fills.
 */
package com.sellarel.cloud.measure.electrocardiogram.c;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

/**
 * <p>
 * Description: 以月为组的显示holder
 * 
 */
public class MonthStatHolder extends ItemViewHolder {

	private TextView monthView, sumTimesView, monthStartView;
	private ImageView orientationView;

	public MonthStatHolder(View root) {
		super(root);
	}

	/**
	 * bindWithExtra writes into the fields set here, so these lookups have to have run before any
	 * binding.
	 */
	@Override
	public void initViews(View root) {
		monthView = (TextView) root.findViewById(R.id.ecg_history_list_month);
		sumTimesView = (TextView) root
				.findViewById(R.id.ecg_history_list_sum_times);
		monthStartView = (TextView) root
				.findViewById(R.id.ecg_history_list_month_start);

		orientationView = (ImageView) root
				.findViewById(R.id.ecg_history_list_orientation);
	}

	/**
	 * @param extra
	 *            表明分组是否展开
	 */
	@Override
	public void bindWithExtra(Object data, Object extra) {
		super.bindWithExtra(data, extra);

		// extra must be a non-null Boolean, since unboxing a null here throws.
		boolean expand = (Boolean) extra;

		MeasureStatistical mStatistical = (MeasureStatistical) data;

		String total = mStatistical.getMeasureSumTimes();// 总次数
		sumTimesView.setText(DateUtil.formatCount(total));

		monthView.setText(mStatistical.getMeasureMonth());

		// 开始时间与结束时间
		String startTime = MeasureTimeFormatter
				.formatRange(mStatistical.getMeasureMonthStart(),
						mStatistical
								.getMeasureMonthEnd());
		
		
		
		
		monthStartView.setText(startTime);

		// Expanded groups show the pull-up icon and collapsed ones show the pull-down icon; the
		// image is set as the background, not as the image source.
		if (expand) {
			orientationView
					.setBackgroundResource(R.drawable.group_ic_pullup);
		} else {
			orientationView
					.setBackgroundResource(R.drawable.group_ic_pulldown);
		}
	}
}
