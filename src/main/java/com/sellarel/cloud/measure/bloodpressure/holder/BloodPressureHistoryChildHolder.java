/*
 * Fills one child row of the blood pressure history list from a BloodPressure record. initViews
 * caches the five text views, and bindWithExtra must run after it to write the pressure pair,
 * unit, date, time and heart rate. The unit setting is read on every bind, so the row follows the
 * current mmHg/kPa switch whenever it is rebound.
 */
package com.sellarel.cloud.measure.bloodpressure.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.controller.module.device.DeviceSetting;
import com.sellarel.cloud.base.controller.module.proxy.ModuleFactory;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;

/**
 * @Description: 血压历史测量记录列表子项Holder
 * 
 */
public class BloodPressureHistoryChildHolder extends ItemViewHolder {

	/**
	 * Taken from the item view in the constructor, and used to resolve the highlight color and the
	 * value format string during binding.
	 */
	private Context context;

	private TextView pressureText;
	private TextView pressureUnitText;
	private TextView measureTimeText;
	private TextView measureDateText;
	private TextView heartRateText;

	public BloodPressureHistoryChildHolder(View itemView) {
		super(itemView);
		context = itemView.getContext();
	}

	@Override
	public void initViews(View view) {
		pressureText = (TextView) view
				.findViewById(R.id.pressure_history_list_child_pressure);
		pressureUnitText = (TextView) view
				.findViewById(R.id.pressure_history_list_child_pressure_unit);
		measureTimeText = (TextView) view
				.findViewById(R.id.pressure_history_list_child_time);
		measureDateText = (TextView) view
				.findViewById(R.id.pressure_history_list_child_date);
		heartRateText = (TextView) view
				.findViewById(R.id.pressure_history_list_child_heart);
	}

	@Override
	public void bindWithExtra(Object data, Object childType) {
		super.bindWithExtra(data, childType);
		BloodPressure bloodPressure = (BloodPressure) data;
		// Read per bind. True selects the kPa values and unit, and false selects the whole-number
		// readings.
		boolean isKpa = (boolean) ModuleFactory.getSettingValue(DeviceSetting.BP_UNIT_SWITCH);
		// 是否高亮
		if ((int) childType == 1) {
			// Only a childType of exactly 1 changes the color. Any other value leaves the text
			// color as it is.
			pressureText.setTextColor(context.getResources().getColor(
					R.color.font_abnormal_red));
		}
		if (isKpa) {
			float high = (float) bloodPressure.getHighKPA();
			float low = (float) bloodPressure.getLowKPA();
			pressureText.setText(context.getString(R.string.bp_value_section,
					high, low));
		} else {
			// intValue truncates the readings, so a high of 120.7 shows as 120.
			int high = bloodPressure.getHigh().intValue();
			int low = bloodPressure.getLow().intValue();
			pressureText.setText(context.getString(R.string.bp_value_section,
					high, low));
		}
		
		pressureUnitText.setText(bloodPressure.getPressureUnit(isKpa));
		// The same measure time feeds both the date field and the time field, through separate
		// formatters.
		measureDateText.setText(MeasureTimeFormatter.formatDate(bloodPressure
				.getMeasureTime().longValue()));
		measureTimeText.setText(MeasureTimeFormatter.formatTime(bloodPressure
				.getMeasureTime().longValue()));
		heartRateText.setText(String.valueOf(bloodPressure.getRate()));
	}
}
