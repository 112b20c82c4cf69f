/*
 * Shows a live movement chart whose one-hour window starts at the current time aligned down to ten
 * minutes and slides forward over time. createChartView builds a placeholder series and the fixed
 * options. After that, addSample appends a point and advanceTimeline shifts the window by one
 * second; both redraw through the chart field, so neither may be called before createChartView.
 * ChartRefreshHandler decides on each message it receives whether to shift the window.
 */
package com.sellarel.cloud.measure.fetalmovement.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.sellarel.mcloud.ChartBuilder;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.chart.ChartPointStyle;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.model.SeriesData;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.SeriesRenderer;
import com.sellarel.mcloud.listener.ChartPanListener;
import com.sellarel.widget.chart.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Timer;

public class FetalMovementDynamicChart {

    private ChartRenderer options = new ChartRenderer();
    private ChartView chart;

    private SeriesData series = new SeriesData("series ");

    private long startTime; // 当前时间，按10分钟取整
    private long endTime; // startTime + 60分钟

    private Context context;

    public FetalMovementDynamicChart(Context context) {
        super();
        this.context = context;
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
        // 默认显示当前时间向后1小时
        startTime = currentAlignedTime();
        // 360,000 × 10 is 3,600,000 ms, one hour.
        endTime = startTime + 360000 * 10;

        // The placeholder at y -50 sits below the y minimum of -10, so the chart starts visually
        // empty but already has an x value.
        series.add(startTime, -50);
        dataSet.addSeries(series);

        return dataSet;
    }

    private long currentAlignedTime() {
        Calendar calendar = Calendar.getInstance();
        // Floors only the minute of the current time; seconds and milliseconds stay as they are.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 10 * 10);
        return calendar.getTimeInMillis();
    }

    /**
     * Reads startTime and endTime, so it must run after buildDataSet, as in createChartView. Each
     * call adds another series renderer to the shared options.
     */
    public ChartRenderer buildOptions() {
        options.setBackgroundColor(Color.WHITE);
        options.setMarginsColor(Color.WHITE);
        options.setOrientation(ChartRenderer.Orientation.HORIZONTAL);
        options.setLabelsTextSize(context.getResources().getDimension(R.dimen.chart_fetal_label_text_size));
        options.setShowLegend(false);
        // Panning and zooming are both off, so the window moves only through advanceTimeline.
        options.setPanEnabled(false, false);
        options.setZoomEnabled(false, false);
        options.setTopSpace(context.getResources().getDimension(R.dimen.chart_movement_top_space));
        options.setMargins(new int[]{0, 0, 0, 0});
        options.setYLabelsColor(0, -1);
        options.setYAxisMin(-10.0);
        options.setYAxisMax(110.0);
        options.setShowGrid(false);
        //y数值刻度
        options.setShowYScale(true);
        //x刻度的长度
        options.setXScaleLength(context.getResources().getDimension(R.dimen.chart_movement_xscale_length));
        options.setShowAxes(false);
        options.setLabelStrokeWidth(context.getResources().getDimension(R.dimen.chart_movement_label_stroke_width));
        options.setLabelsColor(Color.BLACK);
        options.setXLabelCount(6);

        options.setXAxisMax((double) endTime);
        options.setXAxisMin((double) (startTime - 24 * 10000));
        options.setLeftAligned(true);
        options.setShowGrid(false);


        SeriesRenderer seriesRenderer = new SeriesRenderer();
        seriesRenderer.setPointStyle(ChartPointStyle.IMAGE);
        seriesRenderer.setColor(Color.parseColor("#333536"));
        double size = context.getResources().getDimension(R.dimen.chart_fetal_label_text_size);
        seriesRenderer.setPointSize((float) (size));
        seriesRenderer.setPointBitmap(BitmapFactory.decodeResource(context.getResources(), com.sellarel.doctor.kidney.R.drawable.ic_fhr_foot_recording));
        options.addSeriesRenderer(seriesRenderer);

        return options;
    }

    public void advanceTimeline() {
        // Moving both bounds by 1000 ms keeps the window width fixed at 3,840,000 ms: one hour
        // plus the four minutes before startTime.
        options.setXAxisMax(options.getXAxisMax() + 1000.0);
        options.setXAxisMin(options.getXAxisMin() + 1000.0);
        chart.invalidate();
    }

    public void addSample(long rawTimeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(rawTimeStamp);
        // The y value comes from the sample's minute and second digits, as in computeSampleValue.
        series.addAtTime(calendar.getTime(), computeSampleValue(rawTimeStamp));
        chart.invalidate();
    }

    private static final int[] digitWeights = {30, 0, 12, 48, 4, 22, 36, 14, 42, 16};

    // 由分钟和秒的个位数算出图标的纵向位置
    private int computeSampleValue(long timeStamp) {
        // Averages the weights of the ones digits of the minute and second. For example, 10:08:02
        // gives (42 + 12) / 2 = 27.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);

        int minuteWeight = digitWeights[calendar.get(Calendar.MINUTE) % 10];
        int secondWeight = digitWeights[calendar.get(Calendar.SECOND) % 10];

        return (minuteWeight + secondWeight) / 2;
    }


    protected static class ChartRefreshHandler extends Handler {

        /**
         * A weak reference lets the chart be collected while messages are still queued for this
         * handler.
         */
        private WeakReference<FetalMovementDynamicChart> chartRef;
        private FetalMovementDynamicChart chart;

        protected ChartRefreshHandler(FetalMovementDynamicChart chart) {
            this.chartRef = new WeakReference<>(chart);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            chart = chartRef.get();
            if (chart != null) {

                // The largest x in the series, which is the placeholder start time until samples
                // are added.
                long next = (long) chart.series.getMaxX();

                // Shifts the window only while the newest point is within 600,000 ms (ten minutes)
                // of the right edge, one second per message. With the edge at 15:30:00 and the
                // newest point at 15:21:00, the gap is 540,000 ms, so it advances.
                if ((long) chart.options.getXAxisMax() - next < 600000) {
                    chart.advanceTimeline();

                }
            }

        }
    }

    /**
     * timer定时器
     */
    private Timer timer = new Timer();
    /**
     * Built during field initialization with the no-argument Handler constructor, so it uses the
     * looper of the thread that creates this chart object.
     */
    private FetalMovementDynamicChart.ChartRefreshHandler refreshHandler = new FetalMovementDynamicChart.ChartRefreshHandler(this);
}
