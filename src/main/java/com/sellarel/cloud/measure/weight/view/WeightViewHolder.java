/*
 * Binds one WeightEntity to a list row. initViews looks up the row's text and image views into
 * fields that bind then fills, so it has to run first. bind shows the weight in kg, the BMI, a
 * state icon chosen from abnormal and the formatted measureTime. It also makes the row open the
 * weight detail screen for its measureUID, unless the record belongs to a contact person.
 */
package com.sellarel.cloud.measure.weight.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.proxy.ModuleFactory;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;

public class WeightViewHolder extends ItemViewHolder {
	public TextView weightText, bmiText, measureTimeText, measureTypeText;
	public TextView unitText1, unitText2, unitEnText1, unitEnText2;

	private ImageView resultIcon;
	private Context context;
	private View itemView;

	/**
	 * itemView is kept so bind can attach the click listener; context supplies strings and starts
	 * the detail screen.
	 */
	public WeightViewHolder(View itemView, Context context) {
		super(itemView);
		this.context = context;
		this.itemView = itemView;
	}

	@Override
	public void initViews(View rowView) {
		weightText = (TextView) rowView.findViewById(R.id.tv_value_1);
		bmiText = (TextView) rowView.findViewById(R.id.tv_value_2);

		measureTimeText = (TextView) rowView.findViewById(R.id.tv_measure_time);
		measureTypeText = (TextView) rowView.findViewById(R.id.tv_measure_type);

		unitText1 = (TextView) rowView.findViewById(R.id.tv_unit_1);
		unitText2 = (TextView) rowView.findViewById(R.id.tv_unit_2);
		unitEnText1 = (TextView) rowView.findViewById(R.id.tv_unit_en_1);
		unitEnText2 = (TextView) rowView.findViewById(R.id.tv_unit_en_2);

		resultIcon = (ImageView) rowView.findViewById(R.id.iv_result_icon);
	}

	@Override
	public void bind(Object data) {
		// data must be a WeightEntity; anything else throws ClassCastException here.
		final WeightEntity entity = (WeightEntity) data;
		weightText.setText("" + entity.getWeight());
		unitEnText1.setText("kg");
		resultIcon.setImageResource(ModuleFactory.getRecordStateResourceIdByType(DeviceType2.WEIGHT,
				entity.getAbnormal()));

		bmiText.setText("" + entity.getBMI());

		measureTypeText.setText(context.getString(R.string.module_weight));
		measureTimeText.setText(DateUtil.formatTime(entity.getMeasureTime()));

		unitText1.setText(context.getString(R.string.weight));
		unitText2.setText("BMI");

		// The second English unit is emptied, so the BMI value shows without one.
		unitEnText2.setText("");

		// Setting null explicitly removes any listener left from an earlier bind of the same view.
		if (entity.getBelongContactPerson() != null) {
			itemView.setOnClickListener(null);
		} else {
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 启动详情Activity
					ModuleManager.getInstance().getModule(DeviceType2.WEIGHT)
							.toSingleDetail(context, entity.getMeasureUID());
				}
			});
		}
	}

}
