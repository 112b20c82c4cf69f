/*
 * Holds the views of one month row in the urine history list and fills them from a
 * MeasureStatistical. The constructor looks the views up once. bindData then sets the month label,
 * the count, the start-to-end range text and the arrow icon, which depends on whether the row is
 * expanded.
 */
package com.sellarel.cloud.measure.urinaproduction.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

/**
 * 查看尿量记录界面，历史数据列表父项的holder
 */
public class MonthStatisticHolder {

    private TextView monthView, // 月份
            sumDayView, // 显示的记录天数
            monthAllDayView; // 起止日期范围

    private ImageView orientationView; // 向上和向下的箭头图表

    private Context context; // 显示数据的上下文对象

    private void initViews(View view) {
        // Kept so bindData can format the month label string.
        context = view.getContext();
        monthView = (TextView) view.findViewById(R.id.tv_up_history_list_month);
        sumDayView = (TextView) view.findViewById(R.id.tv_up_history_list_sum_day);
        monthAllDayView = (TextView) view.findViewById(R.id.tv_up_history_list_month_all_day);
        orientationView = (ImageView) view.findViewById(R.id.iv_up_history_list_orientation);
    }

    public MonthStatisticHolder(View view) {
        initViews(view); // 初始化view
    }

    /**
     * 绑定数据
     *
     * @param data
     * @param orientation 方向
     */
    public void bindData(Object data, boolean orientation) {
        // data must be a MeasureStatistical, or the cast throws ClassCastException.
        MeasureStatistical statistical = (MeasureStatistical) data;
        monthView.setText(context.getString(R.string.how_month, statistical.getMeasureMonth()));
        sumDayView.setText(statistical.getMeasureSumTimes());
        long start = statistical.getMeasureMonthStart(); // 起始日期
        long end = statistical.getMeasureMonthEnd(); // 结束日期
        // The month's start and end times are formatted as one range text.
        monthAllDayView.setText(MeasureTimeFormatter.formatRange(start, end));
        // The icon is set as the background, not the image source. True shows the pull-up arrow;
        // false shows the pull-down arrow.
        if (orientation) { // 展开后再点击按钮后显示向上按钮
            orientationView.setBackgroundResource(R.drawable.group_ic_pullup);
        } else { // 不显示时给向下按钮
            orientationView.setBackgroundResource(R.drawable.group_ic_pulldown);
        }
    }
}
