/*
 * Binds one fetal-heart record into a row of the paged history list. The row shows the formatted
 * measurement time, the duration, a fixed type label, and the average rate with its unit and a
 * heart icon, while the fetal-movement title is hidden. Tapping the row opens the fetal-heart
 * module's single-record detail screen for that record's measurement UID.
 */
package com.sellarel.cloud.measure.fetalheart.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;

public class FetalHeartRecordHolder extends ItemViewHolder {

	public TextView valueView;
	public TextView measureTimeView;
	public TextView measureTypeView;
	public TextView hintView;
	public TextView continueTimeView;
	private ImageView iconView;
	private View itemView;
	private Context context;
	public TextView unitView;
	private TextView movementTitleView;

	public FetalHeartRecordHolder(View itemView, Context context) {
		super(itemView);
		this.itemView = itemView;
		this.context = context;
	}

	@Override
	public void initViews(View root) {
		valueView = (TextView) root.findViewById(R.id.tv_value);
		measureTimeView = (TextView) root.findViewById(R.id.tv_measure_time);
		measureTypeView = (TextView) root.findViewById(R.id.tv_measure_type);
		hintView = (TextView) root.findViewById(R.id.tv_hint);
		movementTitleView = (TextView) root
				.findViewById(R.id.tv_movement_title);
		unitView = (TextView) root.findViewById(R.id.tv_unit);
		continueTimeView = (TextView) root.findViewById(R.id.tv_continue_time);
		iconView = (ImageView) root.findViewById(R.id.iv_result_icon);

	}

	@Override
	public void bind(Object item) {
		// The adapter gives this holder only to view type 1, which it assigns only to non-null
		// records.
		final FetalHeart fetalHeart = (FetalHeart) item;
		Log.d("jdoe", "rate:[" + fetalHeart.getRateMin() + ","
				+ fetalHeart.getRateMax() + "]");
		measureTimeView.setText(
				DateUtil.formatDate(fetalHeart.getMeasureTime().longValue()));
		continueTimeView.setText(getDurationText(fetalHeart));
		measureTypeView.setText("胎心");
		movementTitleView.setVisibility(View.GONE);

		hintView.setText(R.string.average_fetal_heart_rate);
		unitView.setText(" " + context.getString(R.string.heart_rate_unit));
		iconView.setImageResource(R.drawable.ic_fhr_heart);

		valueView.setText(fetalHeart.getAvgFetalDisplay(context));

		// A new listener is set on every bind, so a reused row opens the record it currently
		// shows.
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ModuleManager.getInstance().getModule(DeviceType2.FH)
						.toSingleDetail(context, fetalHeart.getMeasureUID());
			}
		});

	}

	@Deprecated
	private String getDurationText(FetalHeart fh) {
		String duration = "--";
		if (fh != null && fh.getMeasureDuration() != null) {
			// For 3725 seconds: hour = 1, minute = (3725 % 3600) / 60 = 2 and second = 5, which
			// gives 1 hour, 02 minutes and 05 seconds in the resource strings.
			int second = fh.getMeasureDuration() % 60;
			int hour = fh.getMeasureDuration() / (60 * 60);
			int minute = (fh.getMeasureDuration() % 3600) / 60;
			String cDuration = "";
			if (hour != 0) {
				cDuration += hour + context.getResources().getString(R.string.hour);
			}
			if (minute != 0) {
				cDuration += (minute < 10)
						? ("0" + minute + context.getResources().getString(R.string.min))
						: (minute + context.getResources().getString(R.string.min));
			}
			// Seconds are always appended and zero-padded, even when hour and minute are both
			// zero; a null record or duration gives "--".
			cDuration += (second < 10)
					? ("0" + second + context.getResources().getString(R.string.Second))
					: (second + context.getResources().getString(R.string.Second));
			duration = cDuration;
		}
		return duration;
	}

}
