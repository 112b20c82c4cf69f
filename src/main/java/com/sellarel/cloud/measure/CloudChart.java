/*
 * Base for measurement charts that keep their points in allData, keyed by x time, and share one
 * ChartRenderer whose x-axis range decides which points are in view. setInterval resizes that
 * range for day, week, two-week or month views. convertChoosedEvent hands the points inside the
 * range, once with and once without healthy readings, to the registered MeasureSyncCallback.
 * Subclasses create the paging controller in initController. renderer must be set before
 * setInterval or any range query runs. release unregisters the controller and drops the context
 * and data.
 */
package com.sellarel.cloud.measure;

import android.content.Context;
import android.util.Log;

import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.framework.data.controller.ControllerManager;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;
import com.sellarel.mcloud.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 云报表的基类。
 */
public abstract class CloudChart<T extends BaseMeasureData> {

    /**
     * 当前，一个Chart对应着一个唯一的Renderer
     */
    protected ChartRenderer renderer;

    /**
     * 报表对应 所有 的测量数据
     */
    protected Map<Double, T> allData = new HashMap<>();

    protected Context mContext;

    protected MeasureSyncCallback iConvertDataListener;
    /**
     * 86,400,000 ms, one day.
     */
    protected static final long INTERVAL_FOR_DAY = 24 * 60 * 60 * 1000;
    /**
     * GraphView间距
     */
    protected static final long PADDING_TIME = 5 * 60 * 1000;
    /**
     * 分页控制处理器
     */
    protected PagingController<T, ?, ?> controller;

    public CloudChart(Context context) {
        // initController runs inside this constructor, before any subclass field initializers, so
        // an implementation can rely only on mContext and the fields declared here.
        this.mContext = context;

        initController();
    }


    /**
     * 取消注册为统计数据的接受者
     */
    public void release() {
        // controller is set to null after it is unregistered, so a second release does not
        // unregister it again.
        if (controller != null) {
            ControllerManager.getInstance().unregister(controller);
            controller = null;
        }
        mContext = null;
        if (null != allData) {
            allData.clear();
        }

    }

    protected abstract void initController();

    protected long getPaddingTime(ChartUtils.ChartInterval interval) {
        // The base chart adds no padding; with 0, the window from setInterval ends exactly at the
        // current time.
        return 0;
    }

    /**
     * 设置当前刻度范围为"day","week","month"
     * 也会影响时间轴的刻度范围
     */
    public void setInterval(ChartUtils.ChartInterval interval) {

        // Day is 86,400,000 ms with a 14,400,000 ms (4-hour) step, which gives 6 ticks. Week_two
        // spans 14 days in 2-day steps, Month spans 30 days in 5-day steps, and Week spans 7 days
        // in 1-day steps. An interval not listed keeps the one-day range and the current step.
        long range = INTERVAL_FOR_DAY;
        // The centre of the current axis range; the new range is placed around it.
        double xCenter = (renderer.getXAxisMin() + renderer.getXAxisMax()) / 2.0f;

        switch (interval) {
            case Day:
                range = INTERVAL_FOR_DAY;
                renderer.setXStep(Double.valueOf(INTERVAL_FOR_DAY / 6));
                break;
            case Week_two:
                range = 2 * INTERVAL_FOR_DAY * 7;
                renderer.setXStep(Double.valueOf(2 * INTERVAL_FOR_DAY));
                break;
            case Month:
                range = 30 * INTERVAL_FOR_DAY;
                renderer.setXStep(Double.valueOf(5 * INTERVAL_FOR_DAY));
                break;
            case Week:
                range = 7 * INTERVAL_FOR_DAY;
                renderer.setXStep(Double.valueOf(INTERVAL_FOR_DAY));
                break;
        }

        // The window stays centred on xCenter only while its right edge would not pass the current
        // time; otherwise it is anchored so that it ends at the current time. For example, for
        // Week the window is 7 days ending now.
        if (ChartUtils.getCurrentTime() >= (xCenter + (range >> 1))) {
            // range >> 1 halves the long range; for Day that is 43,200,000 ms on each side of
            // xCenter.
            renderer.setXAxisMin(xCenter - (range >> 1) - this.getPaddingTime(interval));
            renderer.setXAxisMax(xCenter + (range >> 1) + this.getPaddingTime(interval));
        } else {
            renderer.setXAxisMax(ChartUtils.getCurrentTime() + this.getPaddingTime(interval));
            renderer.setXAxisMin(ChartUtils.getCurrentTime() - range - this.getPaddingTime(interval));
        }

        Log.d("seriesRange", ">>>renderer min:" + DateUtil.formatDateTime((long) renderer.getXAxisMin()) + ",max:" + DateUtil.formatDateTime((long) renderer.getXAxisMax()));

        /** 坐标轴的范围限制，时间轴上限为当前时间加边距 */
        renderer.setAxisLimits(new double[]{-Long.MAX_VALUE, ChartUtils.getCurrentTime() + this.getPaddingTime(interval), 0, 0});
    }

    protected float getDimension(int id) {
        // Reads mContext, which release sets to null, so this works only before release.
        return mContext.getResources().getDimension(id);
    }

    protected void convertChoosedEvent() {

        // Both lists come from the same current axis range in two separate passes over allData;
        // the callback receives the full list first, then the list without healthy readings.
        List<BaseMeasureData> lstNonHealthy = getSpecialRangeList(renderer.getXAxisMin(), renderer.getXAxisMax(), false);
        List<BaseMeasureData> lstIncludeHealthy = getSpecialRangeList(renderer.getXAxisMin(), renderer.getXAxisMax(), true);

        if (iConvertDataListener != null) {
            iConvertDataListener.onRangeDataChanged(lstIncludeHealthy, lstNonHealthy);

        }


    }

    protected void loadDataIfNecessary() {
        convertChoosedEvent();
    }

    /**
     * 设置GraphView上接受监听器
     */
    public void setiSelectedPointListener(MeasureSyncCallback iConvertDataListener) {
        this.iConvertDataListener = iConvertDataListener;
    }

    /**
     * 删除 x 处的点。
     */
    public abstract void removePoint(double x);

    /**
     * 获取指定页的报表视图。
     */
    public abstract ChartView getView(int index, long endTime);

    /**
     * 取指定时间段内的测量数据，includeHealth 为 false 时跳过健康状态的数据
     */
    public List<BaseMeasureData> getSpecialRangeList(double startTime, double endTime, boolean includeHealth) {

        // The bounds are exclusive, so a point exactly at startTime or endTime is left out. The
        // list follows HashMap iteration order, not time order.
        ArrayList<BaseMeasureData> rangeList = new ArrayList<BaseMeasureData>();
        for (Map.Entry<Double, T> entry : allData.entrySet()) {

            double xi = entry.getKey();

            if (xi > startTime
                    && xi < endTime) {
                if (!includeHealth && entry.getValue().isHealthState()) {
                    continue;
                }
                rangeList.add(entry.getValue());
            }
        }
        return rangeList;

    }

    public long getXMin() {
        // The cast truncates any fractional milliseconds of the axis bound.
        return (long) renderer.getXAxisMin();
    }

    public long getXMax() {
        return (long) renderer.getXAxisMax();
    }

    /**
     * 找到指定时间段内，距离xMax最近的一个点的BaseMeasureData
     */
    protected T getLastDataFromSpecifiedRange(double xMin, double xMax) {
        T result = null;
        // Starting at xMin means the loop keeps the largest key in the inclusive range [xMin,
        // xMax].
        double timeStamp = xMin;
        if (null != allData && allData.size() != 0) {
            Iterator<Map.Entry<Double, T>> it = allData.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<Double, T> entry = it.next();

                /**
                 * 指定点必须满足：
                 * 1.在指定范围之内
                 * 2.距离最大点最近
                 */
                if ((entry.getKey() >= xMin
                        && entry.getKey() <= xMax)
                        && entry.getKey() >= timeStamp) {
                    timeStamp = entry.getKey();
                }
            }

            // Example: with keys 10, 20 and 35 and a range of 15 to 30, the result is 20. With a
            // range of 15 to 18 nothing matches, timeStamp stays 15, and the lookup returns null.
            result = allData.get(timeStamp);

        } else {
            result = null;
        }

        return result;
    }
}
