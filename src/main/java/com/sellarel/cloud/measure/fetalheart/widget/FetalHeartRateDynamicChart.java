/*
 * Builds a live fetal heart rate chart whose visible window slides right as values arrive, keeping
 * the newest value under a fixed centre marker. createChartView adds the rate series, a
 * near-vertical marker line and a dot, creates the renderer and returns the view; it must run
 * before addValue, which reads and moves that renderer. Panning and zooming are off, so only
 * addValue moves the window.
 */
package com.sellarel.cloud.measure.fetalheart.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.mcloud.chart.ChartPointStyle;
import com.sellarel.mcloud.ChartBuilder;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.model.DataSeries;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.SeriesRenderer;

public class FetalHeartRateDynamicChart extends com.sellarel.mcloud.util.ChartBuilder {

    private DataSeries fetalHeartSeries = new DataSeries("fetalHeart");
    private DataSeries verticalLineSeries = new DataSeries("verticalLineSeries");
    private DataSeries pointSeries = new DataSeries("point");
    private DataSet dataSet = new DataSet();
    private ChartRenderer renderer;

    private ChartView chartView;

    private Context context;

    public FetalHeartRateDynamicChart(Context context) {
        this.context = context;
    }

    public ChartView createChartView() {
        dataSet.addSeries(fetalHeartSeries);

        // Two points 0.0001 apart, from 45 to 210, give an almost vertical line over the y range;
        // the dot waits at (0, 200) until the first value.
        verticalLineSeries.add(0, 45);
        verticalLineSeries.add(0.0001, 210);
        dataSet.addSeries(verticalLineSeries);
        pointSeries.add(0, 200);
        dataSet.addSeries(pointSeries);


        // Entries follow the series order in the data set: rate, marker line, dot.
        int[] mColor = {Color.LTGRAY, Color.parseColor("#19B2EB"), Color.parseColor("#19B2EB")};
        ChartPointStyle[] mStyle = {ChartPointStyle.POINT, ChartPointStyle.POINT, ChartPointStyle.CIRCLE};
        String[] types = {"InContinue", "Cubic", "Scatter"};

        renderer = createChart(context, mColor, mStyle);
        applyLabelStyle();

        int minHeartRate = 45;
        int maxHeartRate = 210;
        // The window starts at -15 to 15, so a first value added with 0 seconds lands at x = 0.
        configureRenderer(renderer, -15, 15, minHeartRate, maxHeartRate);

        chartView = ChartBuilder.buildChartView(context, dataSet, renderer, types);
        return chartView;
    }


    protected void applyLabelStyle() {
        if (renderer.getSeriesRendererCount() < 3) {
            return;
        }
        SeriesRenderer r = (SeriesRenderer) renderer.getSeriesRendererAt(2);
        r.setDisplayValues(true);
        float textSize = context.getResources().getDimension(R.dimen.chart_labels_text_size);
        r.setLabelsTextSize(textSize);
    }

    protected void configureRenderer(ChartRenderer renderer, double xMin, double xMax, double yMin, double yMax) {
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);

        renderer.setAxesColor(Color.WHITE);

        renderer.setLabelsColor(Color.GRAY);
        renderer.setShowGrid(true);

        renderer.setXLabelCount(5);
        renderer.setShowAxes(true, false);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setOrientation(ChartRenderer.Orientation.HORIZONTAL);

        renderer.setPanEnabled(false, false);
        renderer.setZoomEnabled(false, false);

        renderer.setShowLegend(false);
        renderer.setShowGuideLine(true);
        renderer.setTopSpace(context.getResources().getDimension(com.sellarel.widget.chart.R.dimen.chart_heart_top_space));

        renderer.setYLabelCount(8);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setShowLegend(false);
        // Labels at -10 to 150 in steps of 10 read 0min to 15min; with the window moving 1/6 unit
        // per second, one label step is one minute.
        for (int i = -1; i < 16; i++) {
            if (i == -1) {
                renderer.addXTextLabel(i * 10, "");
            } else {
                renderer.addXTextLabel(i * 10, i + "min ");
            }
        }
        renderer.addYTextLabel(200.0, "");
        renderer.addYTextLabel(60.0, "");
        //点半径
        float pointSize = context.getResources().getDimension(com.sellarel.widget.chart.R.dimen.chart_fetal_point_size);
        renderer.setPointSize(pointSize);
        renderer.setUpperLimit(200.0);
        renderer.setLowerLimit(60.0);

    }


    private int currentValue;


    /**
     * Example: a window of -15 to 15 with seconds = 3 becomes -14.5 to 15.5, and the value goes at
     * 0.5. The rate is truncated, then clamped to 60 to 200 for both curve and dot, while the
     * marker spans 45 to 210.
     */
    public void addValue(double value, int seconds) {

        // The window moves 1/6 unit for each second since the last value, and the new value is
        // placed at its centre.
        renderer.setXAxisMax(renderer.getXAxisMax() + seconds * 0.16666666666666666);
        renderer.setXAxisMin(renderer.getXAxisMin() + seconds * 0.16666666666666666);

        double newX = (renderer.getXAxisMax() + renderer.getXAxisMin()) / 2;

        currentValue = (int) value;

        Logger.log(getClass().getSimpleName(), "--->addYValue:" + currentValue + ",series:" + fetalHeartSeries.getItemCount());
        fetalHeartSeries.add(newX, clampHeartRate(currentValue));

        verticalLineSeries.clear();
        verticalLineSeries.add(newX, 45);
        verticalLineSeries.add(0.0001 + newX, 210);

        pointSeries.clear();
        pointSeries.add(newX, clampHeartRate(currentValue));

        chartView.postInvalidate(); //线程中刷新
    }

    /**
     * Same bounds as setLowerLimit and setUpperLimit: 210 becomes 200 and 50 becomes 60.
     */
    private int clampHeartRate(double val) {
        if (val > 200) {
            return 200;
        } else if (val < 60) {
            return 60;
        } else {
          return (int) val;
        }
    }
}
