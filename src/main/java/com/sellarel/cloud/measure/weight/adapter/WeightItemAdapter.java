/*
 * Grid adapter over a weight record's body-composition factor items that skips the first item, so
 * cell p shows item p+1. Each cell is inflated once from weight_gridview_item and caches its views
 * in a FactorItemHolder. bindItem always writes the value, unit and name. Only for a positive
 * value while showValues is on does it also draw a rounded state tag and a full ring chart in the
 * state's color. setFactorItems stores the list without redrawing, while setShowValues redraws
 * immediately.
 */
package com.sellarel.cloud.measure.weight.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellarel.cloud.measure.weight.WeightModule;
import com.sellarel.cloud.measure.weight.chart.FitChart;
import com.sellarel.cloud.measure.weight.chart.FitChartValue;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WeightItemAdapter extends BaseAdapter {

    private Context context;
    private List<WeightEntity.FactorItem> factorItems;

    /**
     * Hex colors passed to Color.parseColor. Index 1 is the fallback for a non-positive state.
     */
    private String stateColors[] = new String[] { "#7ac8ff", "#7fc269", "#ff8725", "#ff8725", "#ff0000" };

    /**
     * Does not call notifyDataSetChanged. getCount reads this list, so it must be set before the
     * adapter is attached.
     */
    public void setFactorItems(List<WeightEntity.FactorItem> factorItems) {
        this.factorItems = factorItems;
    }

    public void setShowValues(boolean showValues) {
        this.showValues = showValues;
        notifyDataSetChanged();
    }

    private boolean showValues;

    public WeightItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // 第一项不显示
        return factorItems.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        // 第一项不显示
        return factorItems.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.weight_gridview_item, null);
            convertView.setTag(new FactorItemHolder(convertView));
        }

        bindItem((FactorItemHolder) convertView.getTag(), (WeightEntity.FactorItem) getItem(position));
        return convertView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void bindItem(FactorItemHolder viewHolder, WeightEntity.FactorItem factorItem) {
        if (factorItem == null) {
            return;
        }

        // Shows an em dash when the value is missing, not above zero, or hidden. Otherwise the
        // text set here is replaced by the formatted value below.
        viewHolder.valueView.setText(factorItem.value == null || factorItem.value.floatValue() <= 0 || !showValues ? "\u2014" : ""
                + String.valueOf(factorItem.value));
        viewHolder.unitView.setText(factorItem.unit);
        viewHolder.nameView.setText(factorItem.cname);

        // The state tag and the chart are only set past this point.
        if (factorItem.value == null || factorItem.value.floatValue() <= 0 || !showValues) {
            return;
        }

        float value = factorItem.value.floatValue();
        // These two factors drop the fraction, so a BMR of 1523.8 shows 1523 because intValue
        // truncates.
        if ("visceralFat".equals(factorItem.name) || "BMR".equals(factorItem.name)) {
            // 只显示整数
            viewHolder.valueView.setText("" + factorItem.value.intValue());
        } else {
            viewHolder.valueView.setText("" + value);
        }

        // With a 0–100 range and a single value of 100, the ring is always drawn full, so only its
        // color conveys the state.
        viewHolder.chart.setMinValue(0);
        viewHolder.chart.setMaxValue(100);
        Collection<FitChartValue> values = new ArrayList<FitChartValue>();

        String color = null;
        // A state of 0 or below uses stateColors[1]. Any other state gets its color from
        // WeightModule, looked up by state and factor name.
        if (factorItem.state <= 0) {
            color = stateColors[1];
        } else {
            color = WeightModule.getWeightItemStateColor(factorItem.state, factorItem.name);
        }
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setCornerRadius(28); // 28 像素弧度
        // Color.parseColor throws IllegalArgumentException if the color string cannot be parsed.
        mGradientDrawable.setColor(Color.parseColor(color));

        viewHolder.stateView.setBackgroundDrawable(mGradientDrawable);

        viewHolder.stateView.setText(factorItem.cstate);
        // Only state 2 hides the tag. Every other state shows it with cstate as its text.
        if (factorItem.state == 2) {
            // 通知UI，是否正常状态。
            viewHolder.stateView.setVisibility(View.GONE);
        } else {
            viewHolder.stateView.setVisibility(View.VISIBLE);
        }

        values.add(new FitChartValue(100, Color.parseColor(color)));
        viewHolder.chart.setValues(values);

    }

    /**
     * Caches the lookups of the five views in one grid cell, so a recycled cell needs no further
     * findViewById calls.
     */
    class FactorItemHolder {
        public TextView stateView;
        public TextView valueView;
        public TextView unitView;
        public TextView nameView;
        public FitChart chart;

        FactorItemHolder(View convertView) {
            bindViews(convertView);
        }

        private void bindViews(View convertView) {
            stateView = (TextView) convertView.findViewById(R.id.tv_tag);
            valueView = (TextView) convertView.findViewById(R.id.tv_weight_result);
            unitView = (TextView) convertView.findViewById(R.id.tv_weight_unit);
            nameView = (TextView) convertView.findViewById(R.id.tv_item);
            chart = (FitChart) convertView.findViewById(R.id.fitChart);
        }
    }
}
