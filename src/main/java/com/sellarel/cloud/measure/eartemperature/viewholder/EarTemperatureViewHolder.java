/*
 * Fills one list row with an ear temperature record: its display value, formatted measure time,
 * fixed type and unit strings, an icon picked from the record's abnormal code, and a click action.
 * bind reads the view fields that initViews looks up, so initViews must have run on the row first.
 * Rows for records that belong to a contact person get no click handler, and the user's own rows
 * open the measure detail screen for that record.
 */
package com.sellarel.cloud.measure.eartemperature.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.EarTemperature;

public class EarTemperatureViewHolder extends ItemViewHolder {

	/**
	 * Kept apart from the base holder so bind can set or clear the whole row's click listener.
	 */
	private View itemView;
	public TextView valueView;
	public TextView timeView;
	public TextView typeView;
	public TextView unitView;
	private ImageView iconView;
	private Context context;

	public EarTemperatureViewHolder(View itemView, Context context) {
		super(itemView);
		this.itemView = itemView;
		this.context = context;
	}

	@Override
	public void initViews(View parent) {
		valueView = (TextView) parent.findViewById(R.id.tv_value);
		timeView = (TextView) parent.findViewById(R.id.tv_measure_time);
		typeView = (TextView) parent.findViewById(R.id.tv_measure_type);
		unitView = (TextView) parent.findViewById(R.id.tv_unit);
		iconView = (ImageView) parent.findViewById(R.id.iv_result_icon);
	}

	@Override
	public void bind(Object data) {
		// data must be an EarTemperature, and any other type throws ClassCastException here.
		final EarTemperature temperature = (EarTemperature) data;
		valueView.setText(temperature.getTemperatureDisplay());
		timeView.setText(DateUtil.formatTime(temperature.getMeasureTime()));
		typeView.setText(context.getString(R.string.ear_temperature));
		unitView.setText(context.getString(R.string.ear_temperature_unit));
		// A null abnormal code is read as 0 and falls to the default, which shows the same icon as
		// code 2; codes 1, 3 and 4 each pick their own icon.
		switch (temperature.getAbnormal() != null ? temperature.getAbnormal() : 0) {
		case 4:
			iconView.setImageResource(R.drawable.testresultsview_testresult_graph_gaore);
			break;
		case 3:
			iconView.setImageResource(R.drawable.testresultsview_testresult_graph_fare);
			break;
		case 2:
			iconView.setImageResource(R.drawable.testresultsview_testresult_graph_normal);
			break;
		case 1:
			iconView.setImageResource(R.drawable.testresultsview_testresult_graph_dire);
			break;
		default:
			iconView.setImageResource(R.drawable.testresultsview_testresult_graph_normal);
			break;
		}
		
		//从别人数据过来的，不进行点击操作（点击以后进入详情页面，本人是可以编辑、看到测量详情信息的）
		if (temperature.getBelongContactPerson() != null) {
			// Clearing matters because row views can be reused, and a listener set for an earlier
			// own record would otherwise stay on the row.
			itemView.setOnClickListener(null);
		}else{
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MeasureDataActivity.start(context,
							268435457,
							temperature.getMeasureUID(),
							ModuleManager.getInstance().getModule(
									DeviceType2.ET));

				}
			});
		}
		

	}

}
