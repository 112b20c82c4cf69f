/*
 * Wraps chart objects in a ChartView for the measurement pages: a time-axis line chart, a line
 * chart with a drawing style per series, and a bar chart of a given type. createTimeChartView and
 * build only forward to getTimeChartView, so their results match it exactly.
 */
package com.sellarel.mcloud;

import android.content.Context;

import com.sellarel.mcloud.chart.BarChart;
import com.sellarel.mcloud.chart.BaseLineChart;
import com.sellarel.mcloud.chart.TimeSpecialChart;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.renderer.ChartRenderer;

/**
 * 为测量页造图：时间轴折线图、各序列分别画法的折线图与柱状图。时间图在各页以几个名字取得，都是 getTimeChartView。
 */
public class ChartBuilder {

    /**
     * x 为毫秒时间的折线图；format 为图的标签格式（时间刻度自按范围取 HH:mm 或 MM-dd）。
     */
    public static ChartView getTimeChartView(Context context, DataSet dataSet, ChartRenderer renderer,
                                             String format) {
        // Time scale is set on the caller's own renderer before the chart is built from it, so the
        // chart is made with time scale already on.
        renderer.setTimeScale(true);
        TimeSpecialChart chart = new TimeSpecialChart(context, dataSet, renderer);
        chart.setLabel(format);
        return new ChartView(context, chart);
    }

    public static ChartView createTimeChartView(Context context, DataSet dataSet, ChartRenderer renderer,
                                                String format) {
        return getTimeChartView(context, dataSet, renderer, format);
    }

    public static ChartView build(Context context, DataSet dataSet, ChartRenderer renderer, String format) {
        return getTimeChartView(context, dataSet, renderer, format);
    }

    /** types[i] 为第 i 条序列的画法（"Scatter" 只画点，其余画线） */
    public static ChartView buildChartView(Context context, DataSet dataSet, ChartRenderer renderer,
                                           String[] types) {
        return new ChartView(context, new BaseLineChart(context, dataSet, renderer, types));
    }

    public static ChartView createChartView(Context context, DataSet dataSet, ChartRenderer renderer,
                                            BarChart.Type type) {
        // The bar chart, like the per-series line chart, gets the renderer as passed; only the
        // time chart switches time scale on.
        return new ChartView(context, new BarChart(context, dataSet, renderer, type));
    }
}
