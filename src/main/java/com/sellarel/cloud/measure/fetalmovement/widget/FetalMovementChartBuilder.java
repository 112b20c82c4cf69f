/*
 * Builds a horizontally pannable time chart from a list of movement timestamps given in seconds,
 * drawing each movement as an image point. createChartView first runs buildDataSet, which fills
 * the series field and sets startTime and endTime. It then runs buildOptions, which reads those
 * fields and the series' maximum x to set the visible window and pan limits, so the data must be
 * built before the options. The series and renderer are fields, so each createChartView call adds
 * to the same objects.
 */
package com.sellarel.cloud.measure.fetalmovement.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.sellarel.mcloud.ChartBuilder;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.chart.ChartPointStyle;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.model.SeriesData;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.SeriesRenderer;
import com.sellarel.mcloud.listener.ChartPanListener;
import com.sellarel.widget.chart.R;

import java.util.Calendar;
import java.util.List;

public class FetalMovementChartBuilder {

    private ChartRenderer options = new ChartRenderer();
    private ChartView chart;

    private SeriesData series = new SeriesData("series ");

    private long startTime; // 起始时间，按10分钟取整
    private long endTime; // startTime + 60分钟

    private Context context;

    private List<Integer> movements;

    public FetalMovementChartBuilder(Context context, List<Integer> movements) {
        super();
        this.context = context;
        this.movements = movements;
    }

    public ChartView createChartView() {
        DataSet dataSet = buildDataSet();
        ChartRenderer options = buildOptions();
        chart = ChartBuilder.getTimeChartView(context, dataSet, options, "HH:mm");
        chart.addPanListener(new ChartPanListener() {
            @Override
            public void panApplied() {
            }
        });
        return chart;
    }

    private DataSet buildDataSet() {
        DataSet dataSet = new DataSet();
        Calendar calendar = Calendar.getInstance();
        // With no movements, a single point is added at y -50, below the y axis minimum of -10, so
        // only the time window is shown, starting from the current time aligned down.
        if (movements == null || movements.size() == 0) {
            // 默认显示当前时间向后1小时
            startTime = alignToTenMinutes(System.currentTimeMillis());
            series.add(startTime, -50);
        } else {
            // 胎动时间以秒为单位
            startTime = alignToTenMinutes((movements.get(0) == null ? System.currentTimeMillis() : movements.get(0) * 1000L));
            int i = 0;
            for (Integer movement : movements) {
                long movementAdded = movement == null ? 0 : movement * 1000L;
                // Adding the loop index i in milliseconds gives equal timestamps distinct x
                // values: two entries of 1000 seconds land at 1,000,000 ms and 1,000,001 ms. The y
                // value uses the time without this offset.
                calendar.setTimeInMillis(movementAdded + i++);
                series.addAtTime(calendar.getTime(), computeSampleValue(movementAdded));
            }
        }

        // This is one hour, 3,600,000 ms, after the aligned start.
        endTime = startTime + 1 * 60 * 60 * 1000;


        dataSet.addSeries(series);

        return dataSet;
    }

    // 由分钟和秒的个位数算出图标的纵向位置
    private int computeSampleValue(long timeStamp) {
        // Picks the weights for the last digit of the minute and of the second and averages them
        // with integer division. At 10:13:45, digits 3 and 5 give 48 and 22, so the value is 35.
        // Results stay between 0 and 48.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);

        int minuteWeight = digitWeights[calendar.get(Calendar.MINUTE) % 10];
        int secondWeight = digitWeights[calendar.get(Calendar.SECOND) % 10];

        return (minuteWeight + secondWeight) / 2;
    }

    private static final int[] digitWeights = {30, 0, 12, 48, 4, 22, 36, 14, 42, 16};


    /**
     * Only the minute is floored to a multiple of ten. Seconds and milliseconds are kept, so
     * 14:37:25.300 becomes 14:30:25.300.
     */
    private long alignToTenMinutes(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 10 * 10);
        return calendar.getTimeInMillis();
    }

    private ChartRenderer buildOptions() {
        options.setBackgroundColor(Color.WHITE);
        options.setMarginsColor(Color.WHITE);
        options.setOrientation(ChartRenderer.Orientation.HORIZONTAL);
        options.setLabelsTextSize(context.getResources().getDimension(R.dimen.chart_fetal_label_text_size));
        options.setShowLegend(false);
        options.setPanEnabled(true, false);
        options.setZoomEnabled(false, false);
        options.setTopSpace(context.getResources().getDimension(R.dimen.chart_movement_top_space));
        // -1 is the packed value of Color.WHITE, the same as the background.
        options.setYLabelsColor(0, -1);
        options.setMargins(new int[]{0, 0, 0, 0});
        options.setYAxisMin(-10.0);
        options.setYAxisMax(100.0);
        options.setShowGrid(false);
        options.setLeftAligned(true);
        options.setShowGrid(false);
        //y数值刻度
        options.setShowYScale(true);
        options.setLabelStrokeWidth(context.getResources().getDimension(R.dimen.chart_movement_label_stroke_width));
        //x刻度的长度
        options.setXScaleLength(context.getResources().getDimension(R.dimen.chart_movement_xscale_length));
        options.setShowAxes(false);
        options.setLabelsColor(Color.BLACK);
        options.setXLabelCount(6);

        options.setXAxisMax((double) endTime);
        // The x window starts 240,000 ms (four minutes) before startTime and ends one hour after
        // it.
        options.setXAxisMin((double) (startTime - 24 * 10000));


        // Horizontal panning runs from four minutes before the start to four minutes past the
        // series' maximum x. In the empty case, that maximum is the placeholder at startTime.
        options.setPanLimits(new double[]{startTime - 240000, series.getMaxX() + 240000, 0, 0});

        SeriesRenderer seriesRenderer = new SeriesRenderer();
        seriesRenderer.setPointStyle(ChartPointStyle.IMAGE);
        seriesRenderer.setColor(Color.parseColor("#333536"));
        double size = context.getResources().getDimension(R.dimen.chart_fetal_label_text_size);
        seriesRenderer.setPointSize((float) (size));

        seriesRenderer.setPointBitmap(BitmapFactory.decodeResource(context.getResources(), com.sellarel.doctor.kidney.R.drawable.ic_fhr_foot_recording));
        options.addSeriesRenderer(seriesRenderer);

        return options;
    }

}
