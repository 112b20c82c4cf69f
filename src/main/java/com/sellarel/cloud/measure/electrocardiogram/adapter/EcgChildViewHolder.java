/*
 * Binds one ECG measurement record to a child row of the history list, showing the day of month, a
 * start–end clock range and two counts that turn red when non-zero. initViews looks up the row's
 * text views and bindWithExtra fills them on every bind, so binding relies on the fields that
 * initViews set. The constructor keeps the view's Context for string and color lookups.
 */
package com.sellarel.cloud.measure.electrocardiogram.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.Record;

import java.util.Date;

public class EcgChildViewHolder extends ItemViewHolder {
	private static final String TAG = null;
	private TextView heartText;
	private TextView ecgText;
	private Context context;

	private TextView dateText;/**测量日期*/
	private TextView timeText;
	public EcgChildViewHolder(View view) {
		super(view);
		context = view.getContext();
	}

	@Override
	public void initViews(View view) {
		 dateText = (TextView) view.findViewById(R.id.ecg_history_list_child_date);/**测量日期*/
		 timeText = (TextView) view.findViewById(R.id.ecg_history_list_child_time);/**测量时间*/
		 ecgText  = (TextView) view.findViewById(R.id.ecg_history_list_child_ecg);/**心电异常次数*/
		 heartText = (TextView) view.findViewById(R.id.ecg_history_list_child_heart);/** 心跳异常次 数*/
	}

	@Override
	public void bindWithExtra(Object data, Object extra) {

		super.bindWithExtra(data, extra);

		Record record = (Record) data;

		// The measure time is stored in seconds. Multiplying by 1000L gives epoch milliseconds for
		// Date, and the long literal makes the product a long.
		long startTime = record.getMeasureTime() * 1000L;
		// Takes the larger of the two duration fields, in seconds. For example, recordDuration 0
		// and duration 90 gives 90, so the end time is the start plus 90000 ms.
		int duration = Math.max((int) record.getRecordDuration(), (int) record.getDuration());
		Date startDate = new Date(startTime);
		String formatMonthDay = MeasureTimeFormatter.formatMonthDay(startDate);
		String startFormatTime = MeasureTimeFormatter.formatClockTime(startDate);
		String endFormatTime = MeasureTimeFormatter.formatClockTime(new Date(
				duration * 1000 + startTime));

		Log.v(TAG,"record = "+record.getMeasureUID()+",display time "+startFormatTime+"duration"+duration*1000+"obj="+record);

		// Keeps only the text after the first slash of the month/day string and appends the day
		// suffix, so the formatted value is expected to contain a slash.
		dateText.setText(formatMonthDay.split("/")[1] + "日");
		// With a zero duration the end half of the range is left blank rather than repeating the
		// start time.
		if(duration==0){
			endFormatTime="";
		}
		timeText.setText(context.getString(R.string.value_section,
				startFormatTime, endFormatTime));

		/** 心电异常次 数和心跳异常次 数*/
		ecgText.setText(String.valueOf(record.getEventTimes()));

		// A feel count of zero shows as a grey "0"; any other count shows in the abnormal red
		// color.
		if (record.getFeelTimes() == 0) {
			heartText
					.setTextColor(context.getResources().getColor(R.color.shadow_dark));
			heartText.setText("0");
		} else {
			heartText.setTextColor(context.getResources().getColor(
					R.color.font_abnormal_red));
			heartText.setText(String.valueOf(record.getFeelTimes()));

		}
		// Applies the same grey/red rule to the event count, replacing the plain text set just
		// above.
		if (record.getEventTimes() == 0) {
			ecgText
					.setTextColor(context.getResources().getColor(R.color.shadow_dark));
			ecgText.setText("0");
		} else {
			ecgText.setTextColor(context.getResources().getColor(
					R.color.font_abnormal_red));
			ecgText.setText(String.valueOf(record.getEventTimes()));
		}
	}


}
