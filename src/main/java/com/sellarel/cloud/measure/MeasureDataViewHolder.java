/*
 * Binds one BaseMeasureData record onto four views found once in the constructor; bind can run
 * again on the same holder to reuse the row for another record.
 */
package com.sellarel.cloud.measure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;

/**
 * A row of the recent abnormal measurements: the abnormal mark, the record's note (or its source),
 * its state and when it was measured.
 */
public class MeasureDataViewHolder {

	/**
	 * Indexed by abnormal level minus one, so levels 1 to 6 each get their own mark.
	 */
	private static final int[] ABNORMAL_ICONS = { R.drawable.abnormal1, R.drawable.abnormal2, R.drawable.abnormal3,
			R.drawable.abnormal4, R.drawable.abnormal5, R.drawable.abnormal6 };

	private final ImageView icon;
	private final TextView title;
	private final TextView value;
	private final TextView time;

	public MeasureDataViewHolder(View view) {
		icon = (ImageView) view.findViewById(R.id.recent_exception_icon);
		title = (TextView) view.findViewById(R.id.recent_exception_title);
		value = (TextView) view.findViewById(R.id.recent_exception_value);
		time = (TextView) view.findViewById(R.id.recent_exception_time);
	}

	public void bind(BaseMeasureData data) {
		Integer abnormal = data.getAbnormal();
		// A null, zero, negative or above-six level falls back to the plain result icon; for
		// example, level 3 picks abnormal3 at index 2.
		icon.setImageResource(abnormal != null && abnormal > 0 && abnormal <= ABNORMAL_ICONS.length
				? ABNORMAL_ICONS[abnormal - 1] : R.drawable.testresultsview_testresult);
		// A null or empty note shows the record's source instead.
		title.setText(data.getReadme() != null && !data.getReadme().isEmpty() ? data.getReadme() : data.getSource());
		// A null level shows "--"; level 0 still shows the abnormal label followed by 0.
		value.setText(abnormal == null ? "--" : value.getResources().getString(R.string.measure_abnormal) + " " + abnormal);
		// A missing time sets an empty text, so a reused row never keeps the previous record's
		// time.
		time.setText(data.getMeasureTime() == null ? "" : DateUtil.format(data.getMeasureTime(), "yyyy-MM-dd HH:mm"));
	}

}
