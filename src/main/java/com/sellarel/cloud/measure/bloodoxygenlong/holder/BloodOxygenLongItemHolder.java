/*
 * Binds a BloodOxygenLong record to a row of the paged history list. The row shows the oxygen and
 * rate averages, the measure time, fixed labels and units, the duration in minutes and a result
 * icon. If the record has no contact person, clicking the row opens that record's detail through
 * the OXYL module. Otherwise the row's click listener is cleared.
 */
package com.sellarel.cloud.measure.bloodoxygenlong.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;

import java.text.DecimalFormat;

public class BloodOxygenLongItemHolder extends ItemViewHolder
{
	public TextView valueOneText;

	public TextView valueTwoText;

	public TextView measureTimeText;

	public TextView measureTypeText;

	public TextView unitOneText;

	public TextView unitTwoText;
	
	public TextView unitEnOneText;
	
	public TextView unitEnTwoText;

	private TextView durationText;

	private ImageView resultIcon;

	/**
	 * Kept so bind can attach or clear the click listener on the whole row.
	 */
	private View itemView;

	/**
	 * Supplied by the adapter and used for strings and for starting the detail view.
	 */
	private Context context;

	public BloodOxygenLongItemHolder(View itemView, Context context)
	{
		super(itemView);
		this.itemView = itemView;
		this.context = context;
	}

	@Override
	public void initViews(View view)
	{
		valueOneText = (TextView) view.findViewById(R.id.tv_value_1);
		valueTwoText = (TextView) view.findViewById(R.id.tv_value_2);
		measureTimeText = (TextView) view.findViewById(R.id.tv_measure_time);
		measureTypeText = (TextView) view.findViewById(R.id.tv_measure_type);
		unitOneText = (TextView) view.findViewById(R.id.tv_unit_1);
		unitTwoText = (TextView) view.findViewById(R.id.tv_unit_2);
		unitEnOneText = (TextView) view.findViewById(R.id.tv_unit_en_1);
		unitEnTwoText = (TextView) view.findViewById(R.id.tv_unit_en_2);
		resultIcon = (ImageView) view.findViewById(R.id.iv_result_icon);
		durationText = (TextView) view.findViewById(com.sellarel.base.R.id.tv_duration);
	}

	@Override
	public void bind(Object obj)
	{
		final BloodOxygenLong bol = (BloodOxygenLong) obj;
		// Shows the stored averages, such as those written by the controller's averaging step.
		valueOneText.setText(String.valueOf(bol.getOxygenAverage()));
		valueTwoText.setText(String.valueOf(bol.getRateAverage()));
		measureTimeText.setText(DateUtil.formatTime(bol.getMeasureTime().longValue()));
		measureTypeText.setText(context.getString(R.string.blood_oxygen_long));
		unitOneText.setText(context.getString(R.string.blood_oxygen_long_saturation));
		unitTwoText.setText(context.getString(R.string.heart_rate_long));
		unitEnTwoText.setText(context.getString(R.string.heart_rate_unit));
		unitEnOneText.setText(context.getString(R.string.blood_oxygen_unit));

		// The returned duration is treated as milliseconds, which is what formatDuration expects.
		long duration = bol.getDuration(0.0, 100.0);
		String min = formatDuration(duration);
		// The minute string fills the placeholder in the duration string resource.
		durationText.setText(String.format(context.getString(R.string.blood_oxygen_long_duration), min));
		resultIcon.setImageResource(R.drawable.group_chat_testresult_oxyl);

		// The listener is set or cleared on every bind, because a recycled row may still hold one
		// from an earlier record.
		if (bol.getBelongContactPerson() != null)
		{
			itemView.setOnClickListener(null);
		}
		else
		{
			itemView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Uses the final captured record, so the click opens the detail for the record
					// bound at that time.
					ModuleManager.getInstance().getModule(DeviceType2.OXYL).toSingleDetail(context, bol.getMeasureUID());
				}
			});
		}
	}

	/** 毫秒转换为分钟，保留一位小数 */
	private String formatDuration(long dur)
	{
		// Uses a locale-default DecimalFormat with at most one fraction digit. For example, 150000
		// ms gives "2.5" and 200000 ms gives "3.3".
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(1);
		return df.format(dur / 1000.0 / 60.0);
	}

}
