/*
 * Builds a pannable chart of a recorded fetal heart rate series and reports the rate and time
 * under a centre marker as the user pans. loadData unpacks each value into a time index and a
 * rate, keeps the clamped and the raw rate per index in two maps, and plots the series at x =
 * index / 6. createChartView must run after loadData, because it adds the series to the data set
 * and sets the pan limits from the series' largest x. In multi-series mode a near-vertical line
 * and a dot mark the window centre; each pan and each scrollToTime moves them and looks up the
 * nearest sample at or before the centre.
 */
package com.sellarel.cloud.measure.fetalheart.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.chart.ChartPointStyle;
import com.sellarel.mcloud.ChartBuilder;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.model.DataSeries;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.SeriesRenderer;
import com.sellarel.mcloud.listener.ChartPanListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FetalHeartRateDetailsChart extends com.sellarel.mcloud.util.ChartBuilder {

    private DataSeries fetalHeartSeries = new DataSeries("fetalHeart");
    private DataSeries verticalLineSeries = new DataSeries("verticalLineSeries");
    private DataSeries pointSeries = new DataSeries("point");
    private DataSet dataSet = new DataSet();

    private boolean singleSeriesMode = true;  //默认只显示一条线，连续线

    private boolean wideRange = true;
    /**
     * Clamped rate per time index, used for the marker dot; findNearestKey searches these keys.
     */
    private Map<Integer, Integer> heartRateByTime = new HashMap<>();
    /**
     * Unclamped rate per time index, passed to onHeartRateChanged.
     */
    private Map<Integer, Integer> rawValueByTime = new HashMap<>();

    public ChartListener listener;

    public interface ChartListener {
        void onHeartRateChanged(int heartRate);
        void onTimeChanged(int seconds);
    }

    public void setListener(ChartListener listener) {
        this.listener = listener;
    }

    private ChartRenderer renderer;
    private ChartView chartView;
    private Context context;

    public FetalHeartRateDetailsChart(Context context) {
        this.context = context;
    }

    /**
     * 是否显示时间的点序列，第一条为不连续的点，第二条为连续线
     */
    public void setSingleSeriesMode(boolean singleSeriesMode) {
        this.singleSeriesMode = singleSeriesMode;
    }

    public void loadData(List<Integer> values) {
        if (values != null) {
            heartRateByTime.clear();
            rawValueByTime.clear();
            fetalHeartSeries.clear();
            for (int i = 0; i < values.size(); i++) {
                // The upper 16 bits are the time index and the lower 16 bits the rate: 0x0005008C
                // gives index 5 and rate 140. A repeated index keeps only its last rate in the
                // maps but adds another point to the series.
                int x = values.get(i) >> 16;
                int y00 = values.get(i) & 0xffff;
                int y0 = clampHeartRate(y00);
                heartRateByTime.put(x, y0);
                rawValueByTime.put(x, y00);
                // Dividing by 6 puts 60 indices between neighbouring minute labels, which
                // configureRenderer places 10 units apart.
                fetalHeartSeries.add(x * 0.16666666666666666, y0);
            }
        }
    }

    /**
     * Keeps rates within 60 to 200, the bounds also passed to setLowerLimit and setUpperLimit: 250
     * becomes 200 and 40 becomes 60.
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

    protected void refreshSeries() {
        dataSet.addSeries(fetalHeartSeries);
        fetalHeartSeries.setVisible(true);

        // Two points 0.0001 apart, from 50 to 210, draw an almost vertical line over the whole y
        // range; the dot starts at the rate for index 0, or at 60 if there is none.
        if (!singleSeriesMode) {
            verticalLineSeries.add(0, 50);
            verticalLineSeries.add(0.0001, 210);
            dataSet.addSeries(verticalLineSeries);
            pointSeries.add(0, heartRateByTime.get(0) == null ? 60 : heartRateByTime.get(0));
            dataSet.addSeries(pointSeries);
        }

    }

    public ChartView createChartView() {
        refreshSeries();

        int[] mColor;
        ChartPointStyle[] mStyle;
        String[] types;

        // The colour, style and type arrays follow the series order in the data set: rate, then
        // marker line, then dot.
        if (singleSeriesMode) {
            mColor = new int[]{Color.LTGRAY};
            mStyle = new ChartPointStyle[]{ChartPointStyle.POINT};
            types = new String[]{"Line"};
            fetalHeartSeries.setTitle("justSeries");
        } else {
            mColor = new int[]{Color.LTGRAY, Color.parseColor("#19B2EB"), Color.parseColor("#19B2EB")};
            mStyle = new ChartPointStyle[]{ChartPointStyle.POINT, ChartPointStyle.POINT, ChartPointStyle.CIRCLE};
            types = new String[]{"InContinue", "Line", "Scatter"};
        }
        renderer = createChart(context, mColor, mStyle);
        // Changes the renderer only in multi-series mode, where a third series renderer exists.
        applyLabelStyle();

        // With wideRange the window is -15 to 15, three minute steps wide, so x = 0 starts under
        // the centre marker.
        double minx = wideRange ? -15 : -0.5;
        double maxx = wideRange ? 15 : 20;
        int minHeartRate = 50;
        int maxHeartRate = 210;
        configureRenderer(renderer, minx, maxx, minHeartRate, maxHeartRate);

        chartView = ChartBuilder.buildChartView(context, dataSet, renderer, types);
        chartView.addPanListener(new ChartPanListener() {
            @Override
            public void panApplied() {
                if (singleSeriesMode) {
                    return;
                }
                //拖动时实时刷新竖线和点以及数据更新
                updateMarkers(true);
            }
        });
        chartView.setBackgroundColor(Color.WHITE);
        return chartView;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void updateMarkers(boolean callbackForValue) {
        // The marker sits at the middle of the visible window: a window of -5 to 25 gives 10,
        // which is reported as 60 seconds.
        double currentX = renderer.getXAxisMin() + renderer.getXAxisMax(); // left + right
        currentX=Math.abs(currentX);
        currentX = currentX / 2.0;
        verticalLineSeries.clear();
        verticalLineSeries.add(currentX, 210);
        verticalLineSeries.add(0.0001 + currentX, 50);
        //更新点数据
        pointSeries.clear();
        // A rate of 0 means no sample was found and is shown as 60, the bottom of the clamp range.
        pointSeries.add(currentX, sampleAt(heartRateByTime, currentX)[1] == 0 ? 60 : sampleAt(heartRateByTime, currentX)[1]);

        if (listener != null) {
            listener.onHeartRateChanged((int) sampleAt(rawValueByTime, currentX)[1]);
            if (callbackForValue) {
                // The time is the centre times 6, floored at 0.
                listener.onTimeChanged((int) ((currentX / 0.16666666666666666) <= 0 ? 0 : currentX / 0.16666666666666666));
            }
        }

        chartView.invalidate();
    }

    /**
     * Centres the window on index x (x = 120 gives 20, window 5 to 35) without calling
     * onTimeChanged, so a caller that sets the time is not told it back. Needs createChartView
     * first.
     */
    public void scrollToTime(int x) {
        double center = x * 0.16666666666666666;
        renderer.setXAxisMax(center + 15);
        renderer.setXAxisMin(center - 15);
        updateMarkers(false);
        chartView.invalidate();
    }

    /**
     * Counts up from 0 until index / 6 passes x and returns that first index: x = 2.5 gives 16,
     * and any x below 0 gives 0.
     */
    public int indexOfTime(double step,double x) {
        int index = 0;
        while (index * 0.16666666666666666 <= x) {
            index++;
        }
        return index;
    }

    /**
     * The last index at or before x: 15 for x = 2.5, and -1 for any x below 0.
     */
    public int lastIndexOfTime(double step,double x) {
        return indexOfTime(step,x) - 1;
    }


    /**
     * Returns x0 if it is a key of heartRateByTime; otherwise scans every entry for the smallest
     * key above x0 (needMin) or the largest below it. Keys {0, 3, 7} with x0 = 5 give 7 or 3. With
     * no such key it returns the Integer.MAX_VALUE or Integer.MIN_VALUE start value.
     */
    private int findNearestKey(int x0, boolean needMin) {
        Set<Map.Entry<Integer, Integer>> entrySet = heartRateByTime.entrySet();
        boolean containsKey = heartRateByTime.keySet().contains(x0);
        if (!containsKey) {
            int index;
            if (needMin) {
                index = Integer.MAX_VALUE;
            } else {
                index = Integer.MIN_VALUE;
            }
            Iterator<Map.Entry<Integer, Integer>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Integer> entry = iterator.next();
                index = needMin ? (entry.getKey() > x0 ? (index < entry.getKey() ? index : entry.getKey()) : index)
                        : (entry.getKey() < x0 ? (index > entry.getKey() ? index : entry.getKey()) : index);
            }
            x0 = index;
        }
        return x0;
    }

    /**
     * Returns {chart x, value} for the nearest index at or before currentX, or {0, 0} when there
     * is none, since a MIN_VALUE key fails key >= 0. The key comes from heartRateByTime, which
     * loadData fills with the same keys as rawValueByTime.
     */
    private double[] sampleAt(Map<Integer, Integer> sets, double currentX) {
        double[] values = new double[]{0, 0};
        int step = lastIndexOfTime(0.16666666666666666,currentX);
        if (sets != null) {
            int key = findNearestKey(step, false);
            if (key >= 0) {
                values[1] = sets.get(key) == null ? 0 : sets.get(key);
                values[0] = key * 0.16666666666666666;
            }
        }
        return values;
    }

    protected void applyLabelStyle() {
        if (renderer.getSeriesRendererCount() < 3) return;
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

        renderer.setPanEnabled(true, false);
        renderer.setZoomEnabled(false, false);

        renderer.setShowLegend(false);

         // Panning reaches the last sample's x plus half a window, so the last sample can be moved
         // under the centre marker.
         renderer.setPanLimits(new double[] { wideRange ? -15 : -0.5, fetalHeartSeries.getMaxX() + (wideRange ? 15 : 20),
                 0, 0});

        float pointSize = context.getResources().getDimension(com.sellarel.widget.chart.R.dimen.chart_fetal_point_size);
        renderer.setPointSize(pointSize);

        renderer.setShowGuideLine(true);
        renderer.setTopSpace(context.getResources().getDimension(com.sellarel.widget.chart.R.dimen.chart_heart_top_space));

        fetalHeartSeries.setVisible(true);

        renderer.setYLabelCount(8);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setShowLegend(false);
        // Labels at -10 to 150 in steps of 10 read 0min to 15min; the one at -10 is blank.
        for (int i = -1; i < 16; i++) {
            if (i == -1) {
                renderer.addXTextLabel(i * 10, "");
            } else {
                renderer.addXTextLabel(i * 10, i + "min ");
            }
        }
        renderer.addYTextLabel(200.0, "");
        renderer.addYTextLabel(60.0, "");
        renderer.setUpperLimit(200.0);
        renderer.setLowerLimit(60.0);
    }
}
