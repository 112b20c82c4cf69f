/*
 * Binds one WeightEntity into a record row. The measure time is split into day and time, and the
 * weight is shown with a "kg" suffix next to a state label. The weight and state share one color
 * chosen by isHealthState, and the arrow image shows whether the row is expanded.
 */
package com.sellarel.cloud.measure.weight.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.cloud.measure.weight.WeightModule;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;

public class WeightRecordHolder {
	private TextView dayView;

	private TextView timeView;

	private TextView weightView;

	private TextView stateView;

	private ImageView orientationView;

	public WeightRecordHolder(View view) {
		findViews(view);
	}

	private void findViews(View view) {

		dayView = (TextView) view.findViewById(R.id.tv_day);
		timeView = (TextView) view.findViewById(R.id.tv_time);
		weightView = (TextView) view.findViewById(R.id.tv_weight_value);
		stateView = (TextView) view.findViewById(R.id.tv_weight_state);
		orientationView = (ImageView) view
				.findViewById(R.id.iv_weight_orientation);
	}

	public void bind(Object data, boolean isExpanded) {

		WeightEntity weightEntity = (WeightEntity) data;
		// Both fields come from the same measure time, formatted separately by
		// MeasureTimeFormatter.
		String dayStr = MeasureTimeFormatter.formatDay(weightEntity
				.getMeasureTime());
		dayView.setText(dayStr);
		String timeStr = MeasureTimeFormatter.formatTime(weightEntity
				.getMeasureTime());
		timeView.setText(timeStr);
		weightView.setText(weightEntity.getWeight() + "kg");

		// Any exception from the state lookup leaves the label empty instead of failing the whole
		// bind.
		try {
			stateView.setText(WeightModule.getState2String(weightEntity
					.getAbnormal()));
		} catch (Exception ex) {
			stateView.setText("");
		}

		// The weight and the state label always get the same color, normal or abnormal red.
		if (weightEntity.isHealthState()) {
			weightView.setTextColor(CloudApplication
					.getInstance()
					.getResources()
					.getColor(R.color.weight_list_normal_color));

			stateView.setTextColor(CloudApplication
					.getInstance()
					.getResources()
					.getColor(R.color.weight_list_normal_color));
		} else {
			weightView.setTextColor(CloudApplication
					.getInstance()
					.getResources()
					.getColor(R.color.font_abnormal_red));

			stateView.setTextColor(CloudApplication
					.getInstance()
					.getResources()
					.getColor(R.color.font_abnormal_red));
		}

		// Expanded rows show the pull-up arrow and collapsed rows the pull-down arrow.
		if (isExpanded)
			orientationView.setImageResource(R.drawable.group_ic_pullup);
		else
			orientationView.setImageResource(R.drawable.group_ic_pulldown);
	}
}
