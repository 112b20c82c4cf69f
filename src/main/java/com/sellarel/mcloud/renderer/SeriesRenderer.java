/*
 * Extends the shared series style with the settings of a line series: stroke width, whether the
 * line and its points are drawn, how points look, and a colored fill under the line. Each field is
 * a plain value read and written through its getter and setter. A new renderer has a width of 1,
 * the line and points shown, points filled, and point style POINT.
 */
package com.sellarel.mcloud.renderer;

import android.graphics.Bitmap;

import com.sellarel.mcloud.chart.ChartPointStyle;

/**
 * 折线序列的画法：线宽、是否画线与点、点的样式与大小、线下填充。
 */
public class SeriesRenderer extends SeriesStyle {

    private float lineWidth = 1;
    private boolean lineVisible = true;
    private boolean showPoints = true;
    private boolean fillPoints = true;
    private ChartPointStyle pointStyle = ChartPointStyle.POINT;
    /** IMAGE 样式的点画的图 */
    private Bitmap pointBitmap;
    /** 0 时用 ChartRenderer 的点大小 */
    private float pointSize;
    private boolean fillBelowLine;
    /**
     * Holds an int color, and 0 until it is set.
     */
    private int fillBelowLineColor;

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public boolean isLineVisible() {
        return lineVisible;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    /**
     * Another name for setLineVisible; both write the one lineVisible flag.
     */
    public void setShowLine(boolean lineVisible) {
        setLineVisible(lineVisible);
    }

    public boolean isShowPoints() {
        return showPoints;
    }

    public void setShowPoints(boolean showPoints) {
        this.showPoints = showPoints;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    /**
     * Another name for setFillPoints; both write the same flag.
     */
    public void setPointsFilled(boolean fillPoints) {
        setFillPoints(fillPoints);
    }

    public ChartPointStyle getPointStyle() {
        return pointStyle;
    }

    public void setPointStyle(ChartPointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public Bitmap getPointBitmap() {
        return pointBitmap;
    }

    public void setPointBitmap(Bitmap pointBitmap) {
        this.pointBitmap = pointBitmap;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    public boolean isFillBelowLine() {
        return fillBelowLine;
    }

    public void setFillBelowLine(boolean fillBelowLine) {
        this.fillBelowLine = fillBelowLine;
    }

    public int getFillBelowLineColor() {
        return fillBelowLineColor;
    }

    public void setFillBelowLineColor(int fillBelowLineColor) {
        this.fillBelowLineColor = fillBelowLineColor;
    }
}
