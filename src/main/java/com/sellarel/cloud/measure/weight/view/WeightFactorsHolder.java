/*
 * Fills seven TextViews from a WeightEntity's show-factor list by index. The order of valueIds
 * must therefore match the order of getShowFactorItemList. A value at or below zero shows "--".
 * The text color depends only on whether the factor's state is 2.
 */
package com.sellarel.cloud.measure.weight.view;

import android.view.View;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;

public class WeightFactorsHolder {
	TextView valueViews[];

	int normalColor = CloudApplication.getInstance().getResources()
			.getColor(R.color.weight_list_normal_color);
	int abnormalColor = CloudApplication.getInstance().getResources()
			.getColor(R.color.font_abnormal_red);

	public WeightFactorsHolder(View convertView) {
		findViews(convertView);
	}

	/**
	 * The order is BMI, body fat, muscle, water, visceral fat, bone and BMR, matching indexes 0 to
	 * 6 of the factor list.
	 */
	int valueIds[] = new int[] { R.id.tv_bmi_value,
			R.id.tv_body_fat_value, R.id.tv_mu_content_value,
			R.id.tv_body_water_value, R.id.tv_vfat_value,
			R.id.tv_bone_content_value, R.id.tv_bmr_value };

	/**
	 * 取出BMI,体脂率,肌肉量,水含量,内脏脂肪,骨含量,BMR。
	 * 
	 * @param convertView
	 */
	private void findViews(View convertView) {
		valueViews = new TextView[valueIds.length];
		for (int i = 0; i < valueIds.length; i++) {
			valueViews[i] = (TextView) convertView.findViewById(valueIds[i]);
		}
	}

	public void bind(Object data) {
		WeightEntity weightEntity = (WeightEntity) data;
		for (int i = 0; i < valueViews.length; i++) {
			bindFactor(weightEntity, i, valueViews[i]);
		}

	}

	private void bindFactor(WeightEntity weightEntity, int index,
			TextView valueView) {

		// The list must hold at least seven items, otherwise get throws IndexOutOfBoundsException.
		WeightEntity.FactorItem factorItem = weightEntity
				.getShowFactorItemList().get(index);

		// Visceral fat and BMR are truncated by intValue, so 9.7 shows 9.
		if ("visceralFat".equals(factorItem.name)
				|| "BMR".equals(factorItem.name)) {
			// 只显示整数
			valueView.setText("" + factorItem.value.intValue());
		} else {
			valueView.setText("" + String.valueOf(factorItem.value));
		}

		// Applied after formatting, so 0 or a negative value replaces the number with "--".
		if (factorItem.value.floatValue() <= 0) {
			valueView.setText("--");
		}

		// State 2 uses the normal color. Every other state, including 0, uses the abnormal red.
		if (factorItem.state == 2) {
			valueView.setTextColor(normalColor);
		} else {
			valueView.setTextColor(abnormalColor);
		}
	}
}
