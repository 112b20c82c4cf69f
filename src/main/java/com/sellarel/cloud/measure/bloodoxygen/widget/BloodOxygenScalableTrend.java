/*
 * Draws a horizontally pannable time chart of blood-oxygen readings, with saturation and pulse
 * rate sharing one Y scale of positions 0 to 10. Readings arrive page by page from
 * BloodOxygenCacheController and are stored in allData, keyed by measure time in milliseconds.
 * Each reading is also copied into a raw series, into an abnormal overlay series when it is not
 * healthy, and into a one-point selection series when chosen. getView builds the renderer and
 * dataSet, loads data and installs the tap and pan listeners. setInterval and removePoint use the
 * chartView it creates, so getView must run first.
 */
package com.sellarel.cloud.measure.bloodoxygen.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.CloudChart;
import com.sellarel.cloud.measure.bloodoxygen.controller.BloodOxygenCacheController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.ChartBuilder;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.chart.ChartPointStyle;
import com.sellarel.mcloud.model.DataSeries;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.model.SelectedPoint;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.SeriesRenderer;
import com.sellarel.mcloud.listener.ChartPanListener;
import com.sellarel.mcloud.listener.SingleTapListener;
import com.sellarel.mcloud.util.ChartUtils;

import java.util.List;

public class BloodOxygenScalableTrend extends CloudChart<BloodOxygen> {

    /**
     * Each domain entry pairs with the range entry at the same index, so position k carries
     * (k+1)*25 for rate; scaleRate and the Y labels in getView both rely on this pairing.
     */
    public static final double[] rateDomain = new double[]{0, 1, 2, 3, 4};
    public static final double[] rateRange = new double[]{25, 50, 75, 100, 125}; // between
    // 30-200
    public static final double[] oxygenDomain = new double[]{5, 6, 7, 8, 9, 10};
    public static final double[] oxygenRange = new double[]{75, 80, 85, 90, 95, 100}; // between
    // 75-99

    private ChartView chartView;
    /**
     * Built in getView; the six series are added in the same order as the six colors passed to
     * configureRenderer.
     */
    private DataSet dataSet;
    // 原始值
    private DataSeries oxygenSeries = new DataSeries("matrix");
    // 原始值
    private DataSeries rateSeries = new DataSeries("series2");

    /**
     * Holds only readings whose isHealthState() is false, drawn on top of the raw curves.
     */
    private DataSeries abnormalOxygenSeries = new DataSeries("matrix");
    private DataSeries abnormalRateSeries = new DataSeries("series2");
    // 被选中的数据点
    private DataSeries selectedOxygenSeries = new DataSeries("");
    /**
     * Each selection series holds at most one point; every reselection clears it before adding.
     */
    private DataSeries selectedRateSeries = new DataSeries("");

    private int heartTrendColor;
    private int oxTrendColor;
    /**
     * Used for the abnormal overlays, for a selected unhealthy reading and as the renderer's
     * selected color.
     */
    private int abnormalColor = Color.parseColor("#fa8b28");
    /**
     * Passed to ChartBuilder.createTimeChartView as the format for time labels on the X axis.
     */
    private String timePattern = "HH:mm";

    public BloodOxygenScalableTrend(Context context) {
        super(context);
        heartTrendColor = context.getResources().getColor(R.color.chart_heart_trend_nomal);
        oxTrendColor = context.getResources().getColor(R.color.chart_ox_trend_nomal);
    }

    /**
     * The controller is bound to the account current at this moment; fetchLegacyPage reads pages
     * through it.
     */
    @Override
    protected void initController() {
        controller = new BloodOxygenCacheController();
        controller.setAccount(AccountProxy.getInstance().getCurrentAccount());
    }

    /**
     * Clamps the reading to 30..200 before interpolating, so a pulse of 250 is placed exactly like
     * 200.
     */
    public double scaleRate(Integer originValue) {
        if (originValue != null) {
            if (originValue >= 200) {
                return ChartUtils.interpolate(rateDomain, rateRange, 200);
            } else if (originValue <= 30) {
                return ChartUtils.interpolate(rateDomain, rateRange, 30);
            }
            return ChartUtils.interpolate(rateDomain, rateRange, originValue);
        }
        return 30;
    }

    /**
     * Clamps the reading to 75..99 before interpolating, so a saturation of 100 is placed like 99
     * and 70 like 75.
     */
    public double scaleOxygen(Integer originValue) {
        if (originValue != null) {
            if (originValue >= 99) {
                return ChartUtils.interpolate(oxygenDomain, oxygenRange, 99);
            } else if (originValue <= 75) {
                return ChartUtils.interpolate(oxygenDomain, oxygenRange, 75);
            }
            return ChartUtils.interpolate(oxygenDomain, oxygenRange, originValue);
        }
        return 75;
    }

    /**
     * Clears allData and the raw and abnormal series, then loads the first page. The selection
     * series are kept; loadData calls updateSelection, which replaces the selection only if its
     * point is no longer in allData.
     */
    private void resetSeries() {
        this.allData.clear();
        oxygenSeries.clear();
        rateSeries.clear();

        abnormalOxygenSeries.clear();
        abnormalRateSeries.clear();

        loadData(true);
    }

    /**
     * 加载一页本地数据，返回是否加载到数据。
     */
    private boolean loadData(boolean reset) {
        // Passing reset=true starts from the first page; false asks the controller for the next
        // one.
        List<BloodOxygen> datas = controller.fetchLegacyPage(reset);
        int size = datas == null ? 0 : datas.size();
        for (int i = 0; i < size; i++) {
            BloodOxygen bo = datas.get(i);
            // Scaling by 1000 gives the millisecond x that keys allData and every series, so taps
            // and removals can find a reading by x.
            double xValue = bo.getMeasureTime() * 1000L;
            allData.put(xValue, bo);
            oxygenSeries.add(xValue, scaleOxygen(bo.getOxygen()));
            rateSeries.add(xValue, scaleRate(bo.getRate()));
            // 以下数据会在原始曲线基础上， 覆盖部分曲线。
            if (!bo.isHealthState()) {
                abnormalOxygenSeries.add(xValue, scaleOxygen(bo.getOxygen()));
                abnormalRateSeries.add(xValue, scaleRate(bo.getRate()));
            }
        }
        updateSelection();
        // An empty or null page returns false, which is what ends the paging loop in
        // loadDataIfNecessary.
        return !(datas == null || datas.size() == 0);
    }

    // 当所选择的选择集已经不在allDate中，更新之。// 当所选择的完全不在allDate中， 则默认选中最后一条。
    private void updateSelection() {
        // When nothing is selected or the selected x has left allData, the latest reading (largest
        // x of oxygenSeries) becomes the selection.
        if (selectedOxygenSeries.getItemCount() == 0 || !allData.containsKey(selectedOxygenSeries.getX(0))) {
            selectedOxygenSeries.clear();
            selectedRateSeries.clear();
            BloodOxygen selectedData = allData.get(oxygenSeries.getMaxX());
            // With no data, the listener is told null so it can clear whatever it shows.
            if (selectedData == null) {
                if (iConvertDataListener != null) {
                    iConvertDataListener.onDataChanged(null);
                }
                return;
            }
            double xValue = selectedData.getMeasureTime() * 1000L;
            selectedOxygenSeries.add(xValue, scaleOxygen(selectedData.getOxygen()));
            selectedRateSeries.add(xValue, scaleRate(selectedData.getRate()));
            if (selectedData.isHealthState()) {
                selectedOxygenSeries.setColor(oxTrendColor);
                selectedRateSeries.setColor(heartTrendColor);
            } else {
                selectedOxygenSeries.setColor(abnormalColor);
                selectedRateSeries.setColor(abnormalColor);
            }
            if (iConvertDataListener != null) {
                iConvertDataListener.onDataChanged(selectedData);
            }
        }
    }

    @Override
    public void setInterval(ChartUtils.ChartInterval interval) {
        // The superclass is expected to change the axis range first, because loadDataIfNecessary
        // reads the renderer's X bounds to decide how much to load.
        super.setInterval(interval);
        loadDataIfNecessary();
        updateSelection();
        chartView.invalidate();
    }

    @Override
    public ChartView getView(int index, long endTime) {
        // Order matches the dataSet series: raw oxygen, raw rate, abnormal oxygen, abnormal rate,
        // selected oxygen, selected rate.
        int[] colors = {oxTrendColor, heartTrendColor, abnormalColor, abnormalColor, oxTrendColor, heartTrendColor};
        ChartPointStyle[] point = {ChartPointStyle.POINT, ChartPointStyle.POINT, ChartPointStyle.POINT, ChartPointStyle.POINT, ChartPointStyle.POINT, ChartPointStyle.POINT};
        renderer = new ChartRenderer();
        configureRenderer(mContext, renderer, colors, point);

        // configureRenderer sets fill points to true; this loop then turns it off for every
        // series.
        int length = renderer.getSeriesRendererCount();
        for (int i = 0; i < length; i++) {
            ((SeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(false);
        }

        renderer.setBackgroundColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setOrientation(ChartRenderer.Orientation.HORIZONTAL);
        renderer.setApplyBackgroundColor(true);
        renderer.setShowGridX(true);
        renderer.setShowGridY(true);
        renderer.setPanEnabled(true, false);
        renderer.setZoomEnabled(false, false);
        renderer.setShowLegend(false);

        renderer.setSelectableBuffer(getDimension(com.sellarel.widget.chart.R.dimen.trend_selected_buffer));
        // Y bounds of 0 to 10 match the positions used by scaleRate and scaleOxygen; the limit of
        // 11 leaves one position of headroom.
        renderer.setYAxisMin(0.0);
        renderer.setYAxisMax(10.0);
        renderer.setYLimitMax(11.0);
        renderer.setYLimitMin(0.0);
        renderer.setYScaleRange(100.0, 0.0);
        renderer.setLabelsPadding(getDimension(com.sellarel.widget.chart.R.dimen.trend_label_padding));
        renderer.setYLabelsAlign(Paint.Align.LEFT, 0);
        renderer.setXAxisMax(endTime + getPaddingTime(ChartUtils.ChartInterval.fromIndex(index)));
        // The window spans index days back from endTime, plus padding on both sides; for index 7
        // that is 7*1440*60*1000 = 604,800,000 ms before endTime.
        renderer.setXAxisMin(endTime - index * 1440 * 60 * 1000L - getPaddingTime(ChartUtils.ChartInterval.fromIndex(index)));
        renderer.setLabelsTextSize(getDimension(com.sellarel.widget.chart.R.dimen.trend_label_textSize));
        // Panning left is unbounded, and panning right stops at the current time plus the same
        // padding.
        renderer.setPanLimits(new double[]{-Long.MAX_VALUE, ChartUtils.getCurrentTime() + getPaddingTime(ChartUtils.ChartInterval.fromIndex(index)), 0, 0});
        renderer.setShowCustomTextGrid(true);
        renderer.setYLabels(11);

        renderer.setXLabelStep(Double.valueOf(ChartUtils.getLabelStep(ChartUtils.ChartInterval.fromIndex(index))));

        // Positions 2..4 are labelled 75, 100 and 125 for rate. Positions 6..10 are labelled 80 to
        // 100 for oxygen. All other positions stay blank.
        for (int i = 0; i <= 10; i++) {
            // For i = 2..4 this gives 75, 100 and 125; for i = 6..10 it gives 80 through 100, the
            // values oxygenRange pairs with those positions.
            if (i > 1 && i < 5) {
                renderer.addYTextLabel(i, (i + 1) * 25 + "");
            } else if (i > 5 && i <= 10) {
                renderer.addYTextLabel(i, 75 + (i - 5) * 5 + "");
            } else {
                renderer.addYTextLabel(i, "");
            }
        }

        // 添加渲染数据集
        dataSet = new DataSet();
        dataSet.addSeries(oxygenSeries);
        dataSet.addSeries(rateSeries);
        abnormalOxygenSeries.setScaleNumber(1);
        dataSet.addSeries(abnormalOxygenSeries);
        abnormalRateSeries.setScaleNumber(1);
        dataSet.addSeries(abnormalRateSeries);
        selectedOxygenSeries.setScaleNumber(2);
        selectedOxygenSeries.setPointSize(getDimension(com.sellarel.widget.chart.R.dimen.trend_selected_point_size));
        dataSet.addSeries(selectedOxygenSeries);
        selectedRateSeries.setScaleNumber(2);
        selectedRateSeries.setPointSize(getDimension(com.sellarel.widget.chart.R.dimen.trend_selected_point_size));
        dataSet.addSeries(selectedRateSeries);

        // resetSeries and loadDataIfNecessary run after the X bounds are set above, because
        // loadDataIfNecessary reads those bounds.
        resetSeries();

        loadDataIfNecessary();

        convertChoosedEvent();

        chartView = ChartBuilder.createTimeChartView(mContext, dataSet, renderer, timePattern);

        chartView.setOnSingleTapListener(new SingleTapListener() {

            @Override
            public void onSingleTap(MotionEvent e) {
                SelectedPoint selectedPoint = chartView.getCurrentSelectedPoint();
                if (selectedPoint != null) {
                    selectedOxygenSeries.clear();
                    selectedRateSeries.clear();
                    // The tapped x is used directly as the allData key, so it must equal a stored
                    // measure time in milliseconds.
                    BloodOxygen selectedData = allData.get(selectedPoint.getXValue());
                    selectedOxygenSeries.add(selectedPoint.getXValue(), scaleOxygen(selectedData.getOxygen()));
                    selectedRateSeries.add(selectedPoint.getXValue(), scaleRate(selectedData.getRate()));
                    if (selectedData.isHealthState()) {
                        selectedOxygenSeries.setColor(oxTrendColor);
                        selectedRateSeries.setColor(heartTrendColor);
                    } else {
                        selectedOxygenSeries.setColor(abnormalColor);
                        selectedRateSeries.setColor(abnormalColor);
                    }
                    if (iConvertDataListener != null) {
                        iConvertDataListener.onDataChanged(selectedData);
                    }
                }

                // Repaints even when no point was hit.
                chartView.repaint();
            }
        });

        chartView.addPanListener(new ChartPanListener() {
            @Override
            public void panApplied() {
                // 滑动时， 会调用更新selectedData
                loadDataIfNecessary();
                convertChoosedEvent();
                updateSelection();
                chartView.repaint();
            }
        });
        return chartView;
    }

    /**
     * 检查可见范围，按需加载本地数据。
     */
    @Override
    protected void loadDataIfNecessary() {
        // Keeps fetching pages while the left edge is at or before the earliest cached x, or the
        // latest cached x reaches the right edge. For example, with left = 1000 and the earliest
        // cached x at 2000, another page is fetched. The loop stops when that test no longer holds
        // or loadData reports an empty page.
        boolean unhandled = true;
        double left = renderer.getXAxisMin();
        double right = renderer.getXAxisMax();
        while (unhandled) {
            if (!(left <= oxygenSeries.getMinX()) && !(oxygenSeries.getMaxX() >= right)) {
                Log.v("matrix", "缓存中数据包含显示的范围，不选择继续加载数据");
                break;
            } else {
                if (!loadData(false)) {
                    Log.d("matrix", "本地数据已经全部加载");
                    break;
                }
            }
        }
        super.loadDataIfNecessary();
    }

    /**
     * 配置渲染器及各条曲线的样式。
     */
    protected void configureRenderer(Context context, ChartRenderer renderer, int[] colors,
                                     ChartPointStyle[] styles) {
        renderer.setAxisTitleTextSize(getDimension(com.sellarel.widget.chart.R.dimen.trend_axis_title_textSize));
        renderer.setChartTitleTextSize(getDimension(com.sellarel.widget.chart.R.dimen.trend_title_textSize));
        renderer.setSelectedColor(abnormalColor);
        // Only the second margin entry is set, from trend_left_margin; the other three are 0.
        renderer.setMargins(new int[]{0, (int) getDimension(com.sellarel.widget.chart.R.dimen.trend_left_margin), 0, 0});
        renderer.setPointSize(getDimension(com.sellarel.widget.chart.R.dimen.trend_point_size));

        int length = colors.length;
        for (int i = 0; i < length; i++) {
            SeriesRenderer r = new SeriesRenderer();
            r.setColor(colors[i]);
            r.setFillPoints(true);
            if (styles != null) {
                r.setPointStyle(styles[i]);
            }
            r.setLineWidth(getDimension(com.sellarel.widget.chart.R.dimen.trend_line_width));
            renderer.addSeriesRenderer(r);
        }
    }

    @Override
    public void removePoint(double key) {
        oxygenSeries.remove(oxygenSeries.getIndexForKey(key));
        rateSeries.remove(rateSeries.getIndexForKey(key));
        selectedOxygenSeries.remove(selectedOxygenSeries.getIndexForKey(key));
        selectedRateSeries.remove(selectedRateSeries.getIndexForKey(key));
        abnormalOxygenSeries.remove(abnormalOxygenSeries.getIndexForKey(key));
        abnormalRateSeries.remove(abnormalRateSeries.getIndexForKey(key));
        chartView.repaint();
    }
}
