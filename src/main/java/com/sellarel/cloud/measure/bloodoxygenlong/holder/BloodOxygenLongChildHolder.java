/*
 * Binds one BloodOxygenLong record to a child row of the expandable history list. It shows oxygen
 * and rate as min~max ranges, plus the day and clock time of the measurement. The extra argument
 * is the child type from the expandable adapter, and type 1 switches the oxygen text to the
 * highlight colour.
 */
package com.sellarel.cloud.measure.bloodoxygenlong.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;

public class BloodOxygenLongChildHolder extends ItemViewHolder{
	private TextView oxygenText;
	private TextView timeText;
	private TextView heartText;
	private TextView exampleText;
	
	private Context context;

	public BloodOxygenLongChildHolder(View itemView) {
		super(itemView);
		context = itemView.getContext();
	}

	@Override
	public void initViews(View view) {
		oxygenText = (TextView) view.findViewById(R.id.oxygen_history_list_child_oxygen);
		timeText = (TextView) view.findViewById(R.id.oxygen_history_list_child_time);
		heartText = (TextView) view.findViewById(R.id.oxygen_history_list_child_heart);
		exampleText = (TextView) view.findViewById(R.id.exmple_text);
	}
	
	@Override
	public void bindWithExtra(Object obj, Object extra) {
		super.bindWithExtra(obj, extra);
		
		// extra must be a non-null Integer, or the unboxing cast throws.
		int type = (Integer) extra;
		if(type==1){
			oxygenText.setTextColor(context.getResources().getColor(R.color.font_history_high_priority_value));
		}
		
		BloodOxygenLong m = (BloodOxygenLong) obj;
		// For example, oxygen min 90 and max 98 display as "90~98".
		oxygenText.setText(m.getOxygenMin()+"~"+m.getOxygenMax());
		// The measure time must be non-null. The day goes to timeText and the clock time to
		// exampleText.
		timeText.setText(MeasureTimeFormatter.formatDay(m.getMeasureTime().longValue()));
		exampleText.setText(MeasureTimeFormatter.formatTime(m.getMeasureTime().longValue()));
		// Heart rate uses the same min~max form, for example 60 and 85 display as "60~85".
		heartText.setText(m.getRateMin()+"~"+m.getRateMax());
		
	}

}
