/*
 * Binds one blood sugar record row: value, meal state, time, a fixed type label, unit and icon. It
 * also makes the row open the single-measurement detail screen of the blood sugar module. It takes
 * its Context from the constructor and keeps the root view, so that bind can attach the click
 * listener to the whole row.
 */
package com.sellarel.cloud.measure.bloodsugar.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;

public class SugarRecordHolder extends ItemViewHolder {

	// 初始化用于测量显示后父类View对象
	private View itemView;

	// 测量显示结果内的textView和ImageView等View对象的声明
	public TextView valueText;
	public TextView measureTimeText;
	public TextView measureTypeText;
	public TextView unitText;
	private ImageView resultIcon;

	public TextView stateText;
	private Context context;

	public SugarRecordHolder(View view, Context context) {
		super(view);
		this.itemView = view;
		this.context = context;
	}

	@Override
	public void initViews(View view) {

		valueText = (TextView) view.findViewById(R.id.tv_value);
		measureTimeText = (TextView) view.findViewById(R.id.tv_measure_time);
		measureTypeText = (TextView) view.findViewById(R.id.tv_measure_type);
		unitText = (TextView) view.findViewById(R.id.tv_unit);
		resultIcon = (ImageView) view.findViewById(R.id.iv_result_icon);
		stateText = (TextView) view.findViewById(R.id.tv_measure_state);

	}

	@Override
	public void bind(Object obj) {
		final BloodSugar sugar = (BloodSugar) obj;

		valueText.setText(sugar.getSugarDisplay());
		// getMeasureStateDisplay yields a string resource id here, which is resolved through the
		// stored context.
		stateText.setText(context.getResources().getString(sugar.getMeasureStateDisplay()));

		measureTimeText.setText(DateUtil.formatTime(sugar.getMeasureTime()));
		measureTypeText.setText(R.string.blood_sugar);

		unitText.setText(context.getString(R.string.blood_sugar_unit));
		resultIcon.setImageResource(R.drawable.home_ic_blood_sugar);

		// Records that belong to a contact person are not clickable. The listener is cleared
		// explicitly, so rebinding this holder to such a record drops one set by an earlier bind.
		if (sugar.getBelongContactPerson() != null) {
			itemView.setOnClickListener(null);
		} else {

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ModuleManager.getInstance().getModule(DeviceType2.BS)
							.toSingleDetail(context, sugar.getMeasureUID());
				}
			});
		}

	}

}
