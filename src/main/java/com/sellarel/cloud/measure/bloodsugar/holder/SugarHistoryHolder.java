/*
 * Binds one row of the blood sugar history list. initViews looks up the four text views once.
 * bindWithExtra then fills them from a BloodSugar and colors the value red when the reading is not
 * in a healthy state.
 */
package com.sellarel.cloud.measure.bloodsugar.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;

public class SugarHistoryHolder extends ItemViewHolder {

	private TextView mmolText;
	private TextView dateText;
	private TextView timeText;
	private TextView eatText;

	private Context context;

	public SugarHistoryHolder(View itemView) {
		super(itemView);
		this.context = itemView.getContext();
	}

	@Override
	public void initViews(View view) {

		mmolText = (TextView) view
				.findViewById(R.id.sugar_history_list_child_mmol);
		dateText = (TextView) view
				.findViewById(R.id.sugar_history_list_child_date);
		timeText = (TextView) view
				.findViewById(R.id.sugar_history_list_child_time);
		eatText = (TextView) view.findViewById(R.id.sugar_history_list_child_eat);
	}

	@Override
	public void bindWithExtra(Object obj, Object extra) {

		super.bindWithExtra(obj, extra);
		((Integer) extra).intValue();
		// obj must be a BloodSugar and extra an Integer; the cast just above throws on a null or
		// non-Integer extra before anything is bound.
		BloodSugar sugar = (BloodSugar) obj;
		// isHealthState alone decides between the abnormal red and the normal value color.
		if (!sugar.isHealthState()) {
			mmolText.setTextColor(context.getResources().getColor(
					R.color.font_abnormal_red));
		} else {
			mmolText.setTextColor(context
					.getResources()
					.getColor(R.color.font_history_high_priority_value));
		}
		mmolText.setText(sugar.getSugarDisplay());
		dateText.setText(MeasureTimeFormatter.formatDate((sugar.getMeasureTime())));
		timeText.setText(String.format(MeasureTimeFormatter
				.formatTime(sugar.getMeasureTime())));
		eatText.setText(sugar.getMeasureStateDisplay());
	}

}
