/*
 * initViews looks up the row's text and icon views by id, and bind writes one Urinalysis record
 * into them. The icon comes from UrinalysisModule.resourcesMatch applied to the record's abnormal
 * value, and the time is formatted with DateUtil. Context and the item view are kept from the
 * constructor because bind needs them for the type string and for the click listener.
 */
package com.sellarel.cloud.measure.urinalysis.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.urinalysis.UrinalysisModule;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;

/**
 * Binds a urinalysis record into a record row: its type, time and result icon; the value and unit
 * fields stay empty.
 */
public class ResultViewHolder extends ItemViewHolder {
	// 测量类型
	public TextView measureTypeView;
	// 测量时间
	public TextView measureTimeView;
	// 值1
	public TextView valueOneView;
	// 值2
	public TextView valueTwoView;
	// 单位1
	public TextView unitOneView;
	// 单位2
	public TextView unitTwoView;
	// 单位英文1
	public TextView unitEnOneView;
	// 单位英文2
	public TextView unitEnTwoView;
	// 结果ICON
	private ImageView resultIcon;

	private Context context;
	private View itemView;

	/**
	 * The view fields are filled by initViews, so they must be set before bind runs, or bind hits
	 * null views.
	 */
	public ResultViewHolder(View itemView, Context context) {
		super(itemView);
		this.context = context;
		this.itemView = itemView;
	}

	@Override
	public void initViews(View itemView) {
		valueOneView = (TextView) itemView.findViewById(R.id.tv_value_1);

		valueTwoView = (TextView) itemView.findViewById(R.id.tv_value_2);

		measureTimeView = (TextView) itemView.findViewById(R.id.tv_measure_time);

		measureTypeView = (TextView) itemView.findViewById(R.id.tv_measure_type);

        unitOneView = (TextView) itemView.findViewById(R.id.tv_unit_1);

        unitTwoView = (TextView) itemView.findViewById(R.id.tv_unit_2);

        unitEnOneView = (TextView) itemView.findViewById(R.id.tv_unit_en_1);

        unitEnTwoView = (TextView) itemView.findViewById(R.id.tv_unit_en_2);

		resultIcon = (ImageView) itemView.findViewById(R.id.iv_result_icon);
	}

	@Override
	public void bind(Object item) {
		// Final so that the anonymous click listener below can capture the record it opens.
		final Urinalysis ud = (Urinalysis) item;
		// The icon resource is chosen by the module from the record's abnormal value, not by this
		// holder.
		resultIcon.setImageResource(UrinalysisModule.resourcesMatch(ud.getAbnormal()));
		measureTypeView.setText(context.getString(R.string.urinalysis));
		String measureTime = DateUtil.formatDateTime(ud.getMeasureTime());
		measureTimeView.setText(measureTime);
		// Blanks unit one, unit two and the second English unit, so a reused row shows none left
		// over from an earlier record.
		unitOneView.setText("");
		unitTwoView.setText("");
		unitEnTwoView.setText("");

		// The listener is cleared explicitly because rows are reused. A row rebound to a record
		// with a contact person must not keep the listener from its earlier bind.
		if (ud.getBelongContactPerson() != null) {
			itemView.setOnClickListener(null);
		} else {
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens MeasureDataActivity on the record's measure UID, through the module as the
					// other kinds' rows do.
					ModuleManager.getInstance().getModule(DeviceType2.URINE).toSingleDetail(context, ud.getMeasureUID());

				}

			});

		}

	}
}
