/*
 * Binds a MeasureStatistical monthly summary to an expandable group header. It shows the month
 * label, the formatted measure count, the start-to-end range and an arrow for the expanded state.
 * extra must be the Boolean expanded flag that the expandable adapter passes in.
 */
package com.sellarel.cloud.measure.bloodoxygenlong.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

public class BloodOxygenLongGroupHolder extends ItemViewHolder {

    private TextView monthText;

    private TextView sumTimesText;

    private TextView monthStartText;

    private TextView monthEndText;

    private ImageView arrowImage;

    public BloodOxygenLongGroupHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        monthText = (TextView) view
                .findViewById(R.id.oxygen_history_list_month);
        sumTimesText = (TextView) view
                .findViewById(R.id.oxygen_history_list_sum_times);
        monthStartText = (TextView) view
                .findViewById(R.id.oxygen_history_list_month_start);
        monthEndText = (TextView) view
                .findViewById(R.id.oxygen_history_list_month_end);
        arrowImage = (ImageView) view
                .findViewById(R.id.oxygen_history_list_orientation);
    }

    @Override
    public void bindWithExtra(Object obj, Object extra) {
        super.bindWithExtra(obj, extra);

        // A null or non-Boolean extra throws here.
        boolean isExpand = (Boolean) extra;
        MeasureStatistical m = (MeasureStatistical) obj;

        String sumTimes = m.getMeasureSumTimes();
        // The count arrives as a string and is formatted by DateUtil.formatCount.
        sumTimesText.setText(DateUtil.formatCount(sumTimes));

        long start = m.getMeasureMonthStart();
        long end = m.getMeasureMonthEnd();
        monthText.setText(m.getMeasureMonth());
        // The start and end millis are rendered together as one range into monthStartText.
        monthStartText.setText(MeasureTimeFormatter.formatRange(start, end));

        // The arrow is set on every bind, so a recycled header always matches its current state:
        // pull-up when expanded, pull-down when collapsed.
        if (isExpand) {
            arrowImage.setBackgroundResource(R.drawable.group_ic_pullup);
        } else {
            arrowImage.setBackgroundResource(R.drawable.group_ic_pulldown);
        }

    }

}
