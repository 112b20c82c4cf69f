/*
 * Binds one blood oxygen reading into a child row of the history list, showing saturation, heart
 * rate, and the measure time split into a day and a time of day.
 */
package com.sellarel.cloud.measure.bloodoxygen.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;

/**
 * 血氧仪单次次数内的历史数据viewholder
 */
public class BloodOxygenChildViewHolder extends ItemViewHolder {
	
	private TextView oxygenView;
	private TextView timeView;
	private TextView heartRateView;
	private TextView dateView;
	private Context context;

	public BloodOxygenChildViewHolder(View convertView) {
		super(convertView);
		// Colors are resolved through the row view's own context.
		context = convertView.getContext();
	}

	@Override
	public void initViews(View convertView) {
		oxygenView = (TextView) convertView.findViewById(R.id.oxygen_history_list_child_oxygen);
		timeView = (TextView) convertView.findViewById(R.id.oxygen_history_list_child_time);
		heartRateView = (TextView) convertView.findViewById(R.id.oxygen_history_list_child_heart);
		dateView = (TextView) convertView.findViewById(R.id.oxygen_history_list_child_date);
	}

	@Override
	public void bindWithExtra(Object value, Object extra) {
		super.bindWithExtra(value, extra);
		// extra must be a non-null Integer child type; type 1, a reading not in healthy state,
		// paints the saturation text red.
		if ((Integer) extra == 1) {
			oxygenView.setTextColor(context.getResources().getColor(R.color.font_abnormal_red));
		}
		BloodOxygen bloodOxygen = ((BloodOxygen) value);
		oxygenView.setText(String.valueOf(bloodOxygen.getOxygen()));
		// getMeasureTime must not be null, since its value is unboxed for both the day text and
		// the time text.
		dateView.setText(MeasureTimeFormatter.formatDay(bloodOxygen.getMeasureTime().longValue()));
		timeView.setText(MeasureTimeFormatter.formatTime(bloodOxygen.getMeasureTime().longValue()));
		heartRateView.setText(String.valueOf(bloodOxygen.getRate()));
	}
	
}
