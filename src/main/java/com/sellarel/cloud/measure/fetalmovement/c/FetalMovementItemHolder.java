/*
 * Binds one fetal-movement record to a card in the paged record list: measure date, duration text,
 * fixed type and hint labels, unit, icon and the integer average count. Tapping the card opens the
 * single-record detail of the fetal-movement device module for that record's measure id.
 */
package com.sellarel.cloud.measure.fetalmovement.c;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;

public class FetalMovementItemHolder extends ItemViewHolder {


    private View itemView;
    private Context context;
    /**
     * 仪器测量数据时间
     */
    public TextView measureTimeView;
    /**
     * 测量类型
     */
    public TextView typeView;
    /**
     * 测量数据
     */
    public TextView valueView;
    /**
     * 数据解读
     */
    public TextView hintView;
    /**
     * 测量数据单位
     */
    public TextView unitView;
    /**
     * 持续时间
     */
    public TextView durationView;

    private TextView titleView;

    private ImageView iconView;

    /**
     * The context passed in is used for the unit string and for opening the detail screen.
     */
    public FetalMovementItemHolder(View view, Context mContext) {
        super(view);
        itemView = view;
        context = mContext;
    }


    @Override
    public void initViews(View rootView) {
        valueView = (TextView) rootView.findViewById(R.id.tv_value);
        measureTimeView = (TextView) rootView.findViewById(R.id.tv_measure_time);
        typeView = (TextView) rootView.findViewById(R.id.tv_measure_type);
        hintView = (TextView) rootView.findViewById(R.id.tv_hint);
        titleView = (TextView) rootView.findViewById(R.id.tv_movement_title);

        unitView = (TextView) rootView.findViewById(R.id.tv_unit);
        durationView = (TextView) rootView.findViewById(R.id.tv_continue_time);
        iconView= (ImageView) rootView.findViewById(R.id.iv_result_icon);
    }


    @Override
    public void bind(Object item) {
        final FetalMovement mMeasureData = (FetalMovement) item;

        measureTimeView.setText(DateUtil.formatDate(mMeasureData.getMeasureTime()));
        durationView.setText(formatDuration(mMeasureData));
        typeView.setText("胎动");
        titleView.setVisibility(View.VISIBLE);
        hintView.setText("平均胎动");
        unitView.setText(context.getString(R.string.fetal_move_unit));

        iconView.setImageResource(R.drawable.ic_fhr_move);
        // A missing average shows as 0 instead of failing.
        valueView.setText(""+(int)Math.rint(mMeasureData.getAvgFetal()==null?0:mMeasureData.getAvgFetal().intValue()));

        // Each bind sets a new listener, so a reused card opens the record it was last bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleManager.getInstance().getModule(DeviceType2.FM).toSingleDetail(context,mMeasureData.getMeasureUID());
            }
        });

    }

    /**
     * 将测量时长格式化为时分秒，无数据时返回"--"
     */
    @Deprecated
    private String formatDuration(FetalMovement mMeasureData) {

        if (mMeasureData == null || mMeasureData.getMeasureDuration() == null) {
            return "--";
        }
        String string = "";
        // Duration is in seconds and split into hours, minutes and seconds; 3725 gives 1 hour, 2
        // minutes and 5 seconds, shown as 1时02分05秒.
        int seconds = mMeasureData.getMeasureDuration() % 60;
        int hours = mMeasureData.getMeasureDuration() / 3600;
        int minutes = mMeasureData.getMeasureDuration() % 3600 / 60;

        // Zero hours and zero minutes are left out, so 65 seconds gives 01分05秒 and 5 gives 05秒;
        // seconds are always written.
        if (hours != 0) {
            string = string + hours + "时";
        }

        if (minutes != 0) {
            // Minutes and seconds under ten get a leading zero, hours do not.
            string = string + (minutes < 10 ? "0" + minutes + "分" : minutes + "分");
        }

        return string + (seconds < 10 ? "0" + seconds + "秒" : seconds + "秒");

    }

}
