/*
 * Fills a group header of the history list from one period summary: the measure count, the month
 * label, the period's first and last day, and an arrow that points up when the group is open and
 * down when it is closed.
 */
package com.sellarel.cloud.measure.fetalmovement.c;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

public class FetalMovementGroupHolder extends ItemViewHolder {

    private ImageView orientationView;
    private TextView sumTimesView;
    private TextView monthView;
    private TextView monthStartView;
    private TextView monthEndView;

    public FetalMovementGroupHolder(View item) {
        super(item);

    }

    @Override
    public void initViews(View rootView) {
        monthView = (TextView) rootView.findViewById(R.id.tv_fhr_history_list_month);
        sumTimesView = (TextView) rootView.findViewById(R.id.tv_fhr_history_list_sum_times);
        monthStartView = (TextView) rootView.findViewById(R.id.tv_fhr_history_list_month_start);
        monthEndView = (TextView) rootView.findViewById(R.id.tv_fhr_history_list_month_end);
        orientationView = (ImageView) rootView.findViewById(R.id.tv_fhr_history_list_orientation);
    }

    @Override
    public void bindWithExtra(Object data, Object extra) {
        super.bindWithExtra(data, extra);
        // Unboxing cast, so extra must be a non-null Boolean.
        boolean isExpanded = (boolean) extra;
        MeasureStatistical measureStatistical = (MeasureStatistical) data;

        String sumTimesStr = measureStatistical.getMeasureSumTimes();
        // A one-character count is padded with a leading zero, so "7" shows as "07"; null and
        // longer values are set unchanged.
        if (sumTimesStr != null && sumTimesStr.length() == 1) {
            sumTimesView.setText("0" + sumTimesStr);
        } else {
            sumTimesView.setText(sumTimesStr);
        }
        monthView.setText(measureStatistical.getMeasureMonth());
        measureStatistical.getMeasureExceptionTimes();
        // Start and end use the MM.dd pattern, so the third of April shows as 04.03.
        monthStartView.setText(com.sellarel.cloud.base.util.MeasureTimeFormatter.format(measureStatistical.getMeasureMonthStart(), "MM.dd"));
        monthEndView.setText(com.sellarel.cloud.base.util.MeasureTimeFormatter.format(measureStatistical.getMeasureMonthEnd(), "MM.dd"));

        // The list adapter passes the group's expanded flag as extra, so the arrow follows the
        // group's state on every rebind.
        if (isExpanded) {
            orientationView.setBackgroundResource(R.drawable.group_ic_pullup);
        } else {
            orientationView.setBackgroundResource(R.drawable.group_ic_pulldown);
        }

    }

}
