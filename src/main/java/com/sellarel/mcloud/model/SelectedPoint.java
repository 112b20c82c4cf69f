/*
 * Immutable record of a picked point. It holds the series and point indexes plus the x and y
 * values copied at creation, so later edits to the series do not change these numbers. getX
 * returns the same value as getXValue.
 */
package com.sellarel.mcloud.model;

/**
 * 点击选中的数据点：所在序列、点的序号与其 x、y 值。
 */
public class SelectedPoint {

    private final int seriesIndex;
    private final int pointIndex;
    private final double xValue;
    private final double yValue;

    public SelectedPoint(int seriesIndex, int pointIndex, double xValue, double yValue) {
        this.seriesIndex = seriesIndex;
        this.pointIndex = pointIndex;
        this.xValue = xValue;
        this.yValue = yValue;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public double getXValue() {
        return xValue;
    }

    public double getX() {
        return xValue;
    }

    public double getYValue() {
        return yValue;
    }
}
