/*
 * Binds one blood pressure record into a summary card: the systolic/diastolic pair, heart rate,
 * measure time, labels and an abnormal-state icon. It then decides whether tapping the card opens
 * that record's detail screen. The constructor keeps the Context and root view for string lookup
 * and the click listener, and initViews must run before bind. The pressure unit comes from the
 * shared device setting on each bind, and the detail screen is reached through the module manager
 * for the BP device type.
 */
package com.sellarel.cloud.measure.bloodpressure.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceSetting;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.ModuleFactory;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;

/**
 * @Description: 血压历史测量记录列表子项Holder
 * 
 */
public class BloodPressureItemHolder extends ItemViewHolder {
	
	/**
	 * Supplied by the caller rather than taken from the view. It resolves strings and serves as
	 * the launch context for the detail screen.
	 */
	private Context context;
	/**
	 * The root view is kept so that bind can set or clear the card's click listener.
	 */
	private View itemView;

	// header
	public TextView measureTypeText;
	public TextView measureTimeText;
	// 血压
	public TextView valueText;
	// 数值单位
	public TextView unitText1;
	// 数值英文单位
	public TextView unitEnText1;
	private ImageView resultIcon;
	// 心率
	public TextView rateText;
	// 数值单位
	public TextView unitText2;
	// 数值英文单位
	public TextView unitEnText2;

	public BloodPressureItemHolder(View itemView, Context context) {
		super(itemView);
		this.context = context;
		this.itemView = itemView;
	}

	@Override
	public void initViews(View view) {
		valueText = (TextView) view.findViewById(R.id.tv_value_1);
		rateText = (TextView) view.findViewById(R.id.tv_value_2);
		measureTimeText = (TextView) view.findViewById(R.id.tv_measure_time);
		measureTypeText = (TextView) view.findViewById(R.id.tv_measure_type);
		unitText1 = (TextView) view.findViewById(R.id.tv_unit_1);
		unitText2 = (TextView) view.findViewById(R.id.tv_unit_2);
		unitEnText1 = (TextView) view.findViewById(R.id.tv_unit_en_1);
		unitEnText2 = (TextView) view.findViewById(R.id.tv_unit_en_2);
		resultIcon = (ImageView) view.findViewById(R.id.iv_result_icon);
	}

	@Override
	public void bind(Object data) {
		final BloodPressure pressure = (BloodPressure) data;
		// Read on every bind, so a changed unit setting shows the next time the card is bound.
		boolean isKpa = (boolean) ModuleFactory.getSettingValue(DeviceSetting.BP_UNIT_SWITCH);
		String highDataStr = null;
		String lowDataStr = null;
		if (isKpa) {
			float high = (float) pressure.getHighKPA();
			float low = (float) pressure.getLowKPA();
			// 血压
			highDataStr = String.valueOf(high);
			lowDataStr = String.valueOf(low);
			// kPa values are shown as float text such as 16.0/10.7. The mmHg branch below
			// truncates to whole numbers, such as 120/80.
			valueText.setText(highDataStr + "/" + lowDataStr);
		} else {
			int high = pressure.getHigh().intValue();
			int low = pressure.getLow().intValue();
			// 血压
			highDataStr = String.valueOf(high);
			lowDataStr = String.valueOf(low);
			valueText.setText(highDataStr + "/" + lowDataStr);
		}
		
		// The unit label follows the same isKpa flag as the values above, so the number and its
		// unit always agree.
		unitEnText1.setText(pressure.getPressureUnit(isKpa));
		
		// 异常状态图标
		resultIcon.setImageResource(ModuleFactory.getRecordStateResourceIdByType(DeviceType2.BP,
					pressure.getAbnormal()));
		// 心率
		rateText.setText(pressure.getRate() + "");
		// 测量类型
		measureTypeText.setText(context.getString(R.string.blood_pressure));
		// 测量时间
		measureTimeText.setText(DateUtil.formatDateTime(
				pressure.getMeasureTime().longValue()));
		
		// The label reads systolic/diastolic, in the same high/low order as the value text.
		unitText1.setText(context.getString(R.string.systolic_pressure) + "/"
		+ context.getString(R.string.diastolic_pressure));
		unitText2.setText(context.getString(R.string.heart_rate));
		unitEnText2.setText(context.getString(R.string.heart_rate_unit));
		
		// 联系人不跳转
		if (pressure.getBelongContactPerson() != null) {
			// Records that belong to a contact person get no click handler. Setting null also
			// drops a handler left from an earlier binding of this reused view.
			itemView.setOnClickListener(null);
		} else {
			// pressure is final so the listener can capture it. Its measure UID picks which record
			// the detail screen opens.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ModuleManager.getInstance()
							.getModule(DeviceType2.BP)
							.toSingleDetail(context, pressure.getMeasureUID());
				}
			});
		}
	}
}
