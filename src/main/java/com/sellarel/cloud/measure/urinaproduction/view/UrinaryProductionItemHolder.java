/*
 * Holds the views of one day row in the urine history list. bindData shows the day of the month
 * taken from the record's measureUID, the day's total as plain text, and an up or down arrow.
 */
package com.sellarel.cloud.measure.urinaproduction.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.UrinaryProduction;

/**
 * 查看尿量记录界面，历史数据列表项的holder
 */
public class UrinaryProductionItemHolder {
    private Context context; // 显示数据的上下文对象

    private TextView dateView, valueView; // 日期和尿量记录

    private ImageView orientationView; // 向上和向下的方向

    private void initViews(View view) {
        dateView = (TextView) view.findViewById(R.id.tv_up_history_list_child_date);
        valueView = (TextView) view.findViewById(R.id.tv_up_history_value);
        // Uses the same view id for the arrow as MonthStatisticHolder.
        orientationView = (ImageView) view.findViewById(R.id.iv_up_history_list_orientation);
    }

    public UrinaryProductionItemHolder(View view) {
        this.context = view.getContext();
        initViews(view);
    }

    /**
     * 绑定数据
     *
     * @param data
     * @param orientation 方向
     */
    public void bindData(Object data, boolean orientation) {
        // data must be a UrinaryProduction whose measureUID has at least eight characters.
        // Characters 6 and 7 are shown as the day, so "YYYYMMDD000000" gives "DD".
        UrinaryProduction dailyProduction = (UrinaryProduction) data;
        //显示一个月的第几天
        dateView.setText(context.getString(R.string.up_day,
                dailyProduction.getMeasureUID().substring(6, 8)));
        // Adding "" passes a String, because TextView.setText(int) would treat the number as a
        // resource id.
        valueView.setText(dailyProduction.getUrinaryProduction() + "");
        //根据标志位 设置箭头方向
        if (orientation) {
            orientationView.setBackgroundResource(R.drawable.group_ic_pullup);
        } else {
            orientationView.setBackgroundResource(R.drawable.group_ic_pulldown);
        }
    }
}
