/*
 * Fills one child row of the urinalysis history list from a Urinalysis record. The row shows a
 * normal or abnormal label coloured by the record's health state, the measure date and time, and
 * an arrow for the row's expanded state. The constructor looks up the views once and keeps the
 * row's context for colour lookups, so bindData can run again each time the row is reused.
 */
package com.sellarel.cloud.measure.urinalysis.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;

public class HistoryChildViewHolder {

	private TextView dateView;
	private TextView timeView;
	private TextView normalView;
	private ImageView arrowView;

	private Context context;

	public HistoryChildViewHolder(View parent) {
		bindViews(parent);
		// Taken from the inflated row so that bindData can resolve colour resources without a
		// separate context.
		context = parent.getContext();
	}

	private void bindViews(View parent) {
		dateView = (TextView) parent.findViewById(R.id.uls_history_list_child_date);
		timeView = (TextView) parent.findViewById(R.id.uls_history_list_child_time);
		normalView = (TextView) parent.findViewById(R.id.tv_uls_normal);
		arrowView = (ImageView) parent.findViewById(R.id.iv_selector);
	}

	/**
	 * item must be a Urinalysis, or the cast throws ClassCastException; isExpanded only picks the
	 * arrow icon.
	 */
	public void bindData(Object item, boolean isExpanded) {

		Urinalysis urinalysis = (Urinalysis) item;

		// An unhealthy record gets the abnormal label in the red abnormal colour; a healthy one
		// gets the normal label in the regular value colour.
		if (!urinalysis.isHealthState()) {
			normalView.setText("异常");
			normalView.setTextColor(context.getResources().getColor(R.color.font_abnormal_red));
		} else {
			normalView.setText("正常");
			normalView.setTextColor(context.getResources().getColor(R.color.font_history_high_priority_value));
		}
		dateView.setText(MeasureTimeFormatter.formatDate(urinalysis.getMeasureTime()));
		timeView.setText(String.format(MeasureTimeFormatter.formatTime(urinalysis.getMeasureTime())));
		// Pull-up arrow while the group is open, pull-down while it is closed.
		if (isExpanded) {
			arrowView.setImageResource(R.drawable.group_ic_pullup);
		} else {
			arrowView.setImageResource(R.drawable.group_ic_pulldown);
		}

	}
}
