/*
 * Shows one urine record in a day's list: its value as text, and its measureTime formatted by
 * MeasureTimeFormatter.formatTime.
 */
package com.sellarel.cloud.measure.urinaproduction.view;

import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.UrinaryProduction;

/**
 * 查看某天尿量的记录-尿量数据的Viewholder
 */
public class UrinaryProductionValueHolder {

	private TextView timeView; // 时间
	private TextView valueView; // 尿量

	/**
	 * 初始化界面
	 *
	 * @param view
	 */
	public void initViews(View view) {
		timeView = (TextView) view.findViewById(R.id.tv_time);
		valueView = (TextView) view.findViewById(R.id.tv_up_value);
	}

	/**
	 * 构造方法
	 *
	 * @param view
	 */
	public UrinaryProductionValueHolder(View view) {
		initViews(view);
	}

	/**
	 * 绑定数据
	 *
	 * @param data
	 */
	public void bindData(Object data) {
		// data must be a UrinaryProduction, or the cast throws ClassCastException.
		UrinaryProduction up = (UrinaryProduction) data;
		// Adding "" passes a String, because setText(int) would look the value up as a resource
		// id.
		valueView.setText(up.getUrinaryProduction() + "");
		timeView.setText(MeasureTimeFormatter.formatTime(up.getMeasureTime()));
	}
}
