/*
 * Extends the shared chart settings with what an x-y chart needs. This covers axis ranges, fixed
 * text labels keyed by value, label count and look, point and bar sizes, a time-axis step, two
 * reference lines, highlight bands, and pan and zoom limits. Every setter only stores a value, and
 * many setter names funnel into the same few fields, so the last call through any of them decides
 * the value. The class itself draws nothing.
 */
package com.sellarel.mcloud.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import com.sellarel.mcloud.model.HighlightBand;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * x-y 图的画法：两轴的范围（未设为 NaN，取数据的范围）、标签的数目与文字、时间轴的刻度间隔、参考线、高亮带与平移的界限。
 * 各图表以不同的名字设同一个值时，这些名字都落在同一个字段上。
 */
public class ChartRenderer extends ChartConfig {

    /**
     * Charts start horizontal until setOrientation changes it.
     */
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private Orientation orientation = Orientation.HORIZONTAL;

    /**
     * NaN means not set. The four isXxxSet tests check for NaN, so passing Double.NaN to a setter
     * clears that bound again.
     */
    private double xAxisMin = Double.NaN;
    private double xAxisMax = Double.NaN;
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;

    /** x 最小、x 最大、y 最小、y 最大；某一对都为 0 时该方向不限 */
    private double[] panLimits;
    /**
     * Stored as {smallest factor, largest factor} even though setYScaleRange takes the largest
     * first. It stays null until set.
     */
    private double[] zoomLimits;

    /**
     * Five labels on each axis by default.
     */
    private int xLabels = 5;
    private int yLabels = 5;
    /**
     * TreeMap keeps labels sorted by value, so the location arrays come back in ascending order.
     * Adding at an existing value replaces its text.
     */
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private final Map<Double, String> yTextLabels = new TreeMap<Double, String>();
    private String xTitle = "";
    private String yTitle = "";
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.RIGHT;
    private float xLabelsPadding;
    private float yLabelsPadding;
    private float xLabelsAngle;
    private float labelStrokeWidth;
    private float xScaleLength;
    private boolean showYScale;
    private boolean separateLabels;
    private boolean showGuideLine;

    private float pointSize = 3;
    private float barWidth = -1;

    /** 时间轴：x 为毫秒，刻度落在整点上 */
    private boolean timeScale;
    /** 时间轴的刻度间隔（毫秒），null 为按范围自取 */
    private Double timeStep;

    /**
     * Both are null until set. The setters box a primitive double, so nothing in this class
     * returns them to null.
     */
    private Double upperLimit;
    private Double lowerLimit;

    /**
     * The same list is handed out by getHighlightBands, and adding to that list is the only way
     * bands get in.
     */
    private final List<HighlightBand> highlightBands = new ArrayList<HighlightBand>();

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    // ---- x 轴范围

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMin(double min) {
        this.xAxisMin = min;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setXAxisMax(double max) {
        this.xAxisMax = max;
    }

    public boolean isMinXSet() {
        // True once a real number is stored; Double.NaN counts as unset.
        return !Double.isNaN(xAxisMin);
    }

    public boolean isMaxXSet() {
        return !Double.isNaN(xAxisMax);
    }

    public double getVisibleMinX() {
        // The configured axis minimum, NaN while it is unset.
        return getXAxisMin();
    }

    public double getVisibleMaxX() {
        return getXAxisMax();
    }

    /** 保持右端，显示 span 长的一段 */
    public void setVisibleSpan(double span) {
        // For example, a max of 100 and a span of 30 give a min of 70. While max is still NaN the
        // result is NaN, so the minimum stays unset.
        setXAxisMin(getXAxisMax() - span);
    }

    // ---- y 轴范围

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMin(double min) {
        this.yAxisMin = min;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setYAxisMax(double max) {
        this.yAxisMax = max;
    }

    public double getMaxY() {
        return getYAxisMax();
    }

    public boolean isMinYSet() {
        return !Double.isNaN(yAxisMin);
    }

    public boolean isMaxYSet() {
        return !Double.isNaN(yAxisMax);
    }

    public void setInitialYMin(double min) {
        setYAxisMin(min);
    }

    public void setInitialYMax(double max) {
        setYAxisMax(max);
    }

    public void setYLimitMin(double min) {
        setYAxisMin(min);
    }

    public void setYLimitMax(double max) {
        setYAxisMax(max);
    }

    public void setYLabelMin(double min) {
        setYAxisMin(min);
    }

    public void setYLabelMax(double max) {
        setYAxisMax(max);
    }

    public void setYLowerBound(double min) {
        setYAxisMin(min);
    }

    public void setYUpperBound(double max) {
        setYAxisMax(max);
    }

    public void setYMin(double min) {
        setYAxisMin(min);
    }

    public void setYMax(double max) {
        setYAxisMax(max);
    }

    public void setYAxisBottom(double min) {
        setYAxisMin(min);
    }

    public void setYAxisTop(double max) {
        setYAxisMax(max);
    }

    public void setYRange(double min, double max) {
        // Sets both ends without checking that min is below max.
        setYAxisMin(min);
        setYAxisMax(max);
    }

    /** 清掉 y 轴的文字标签与范围，重新按数据取 */
    public void resetYAxis() {
        // Resets only y: x text labels and the x range are left as they were.
        yTextLabels.clear();
        yAxisMin = Double.NaN;
        yAxisMax = Double.NaN;
    }

    /** 画边距的颜色；关时边距透明 */
    public void setMarginsEnabled(boolean enabled) {
        // Passing true leaves the current margins colour untouched.
        if (!enabled) {
            setMarginsColor(Color.TRANSPARENT);
        }
    }

    // ---- 平移与缩放的界限

    public double[] getPanLimits() {
        return panLimits;
    }

    /**
     * Keeps the array by reference. By the field's rule a pair of zeros leaves that direction
     * free; for example, {0, 0, -10, 50} limits only y.
     */
    public void setPanLimits(double[] limits) {
        this.panLimits = limits;
    }

    public void setAxisLimits(double[] limits) {
        setPanLimits(limits);
    }

    /** 以 double[] 给出的边距即平移界限 */
    public void setMargins(double[] limits) {
        setPanLimits(limits);
    }

    public double[] getZoomLimits() {
        return zoomLimits;
    }

    /** 缩放的最大倍数与最小倍数 */
    public void setYScaleRange(double max, double min) {
        // The argument order is reversed when stored: setYScaleRange(4, 0.5) stores {0.5, 4}.
        this.zoomLimits = new double[] {min, max};
    }

    public void setRangeBounds(double max, double min) {
        setYScaleRange(max, min);
    }

    public void setPanLimits(double max, double min) {
        setYScaleRange(max, min);
    }

    // ---- 标签

    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int count) {
        // The same count is written by each of the x-label-count setters below.
        this.xLabels = count;
    }

    public void setXLabelCount(int count) {
        setXLabels(count);
    }

    public void setXLabelsCount(int count) {
        setXLabels(count);
    }

    public void setXLabelsNumber(int count) {
        setXLabels(count);
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int count) {
        // The same count is written by each of the y-label-count setters below, including
        // setLabelCount.
        this.yLabels = count;
    }

    public void setYLabelCount(int count) {
        setYLabels(count);
    }

    public void setYLabelsCount(int count) {
        setYLabels(count);
    }

    public void setLabelCount(int count) {
        setYLabels(count);
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public Double[] getXTextLabelLocations() {
        // Copies the current keys into a new array in ascending order, which is empty when no
        // label was added.
        return xTextLabels.keySet().toArray(new Double[0]);
    }

    public String getXTextLabel(Double x) {
        // Null when no label was added at exactly this value.
        return xTextLabels.get(x);
    }

    public void addYTextLabel(double y, String text) {
        yTextLabels.put(y, text);
    }

    public void addYLabel(double y, String text) {
        addYTextLabel(y, text);
    }

    public Double[] getYTextLabelLocations() {
        return yTextLabels.keySet().toArray(new Double[0]);
    }

    public String getYTextLabel(Double y) {
        return yTextLabels.get(y);
    }

    public void clearTextLabels() {
        // Clears labels on both axes but leaves the axis ranges alone.
        xTextLabels.clear();
        yTextLabels.clear();
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String title) {
        this.xTitle = title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setYTitle(String title) {
        this.yTitle = title;
    }

    @Override
    public void setLabelsColor(int color) {
        // Passes the colour to the base class too, then copies it to both axes. setYLabelsColor
        // can later change the y labels alone.
        super.setLabelsColor(color);
        xLabelsColor = color;
        yLabelsColor = color;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public int getYLabelsColor() {
        return yLabelsColor;
    }

    public void setYLabelsColor(int scale, int color) {
        this.yLabelsColor = color;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align, int scale) {
        this.xLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    public void setYLabelsAlign(Paint.Align align) {
        this.yLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align, int scale) {
        setYLabelsAlign(align);
    }

    /** y 标签靠左 */
    public void setLeftAligned(boolean left) {
        // false restores the default right alignment.
        setYLabelsAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
    }

    public float getXLabelsPadding() {
        return xLabelsPadding;
    }

    public float getYLabelsPadding() {
        return yLabelsPadding;
    }

    public void setLabelsPadding(float padding) {
        // Gives both axes the same padding.
        this.xLabelsPadding = padding;
        this.yLabelsPadding = padding;
    }

    public void setLabelPadding(float padding) {
        setLabelsPadding(padding);
    }

    public void setXLabelsPadding(float padding) {
        this.xLabelsPadding = padding;
    }

    public void setYLabelsPadding(float padding) {
        this.yLabelsPadding = padding;
    }

    public float getXLabelsAngle() {
        return xLabelsAngle;
    }

    /** x 标签的倾角与离轴的距离 */
    public void setXLabelsLayout(double angle, double padding) {
        // Doubles are narrowed to float when stored.
        this.xLabelsAngle = (float) angle;
        this.xLabelsPadding = (float) padding;
    }

    public float getLabelStrokeWidth() {
        return labelStrokeWidth;
    }

    public void setLabelStrokeWidth(float width) {
        this.labelStrokeWidth = width;
    }

    /** x 轴刻度线的长度 */
    public float getXScaleLength() {
        return xScaleLength;
    }

    public void setXScaleLength(float length) {
        this.xScaleLength = length;
    }

    public boolean isShowYScale() {
        return showYScale;
    }

    public void setShowYScale(boolean show) {
        this.showYScale = show;
    }

    /** 标签画在网格线之间而不是线上 */
    public boolean isSeparateLabels() {
        return separateLabels;
    }

    public void setSeparateLabels(boolean separate) {
        this.separateLabels = separate;
    }

    /** 图区中间的竖线 */
    public boolean isShowGuideLine() {
        return showGuideLine;
    }

    public void setShowGuideLine(boolean show) {
        this.showGuideLine = show;
    }

    // ---- 点与柱

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    /** -1 为按点数自取 */
    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    // ---- 时间轴

    public boolean isTimeScale() {
        return timeScale;
    }

    public void setTimeScale(boolean timeScale) {
        this.timeScale = timeScale;
    }

    public Double getTimeStep() {
        return timeStep;
    }

    public void setTimeStep(Double step) {
        // Every step-named setter below writes this same field. Passing null brings back the
        // automatic step.
        this.timeStep = step;
    }

    public void setXStep(Double step) {
        setTimeStep(step);
    }

    public void setXLabelInterval(double step) {
        setTimeStep(step);
    }

    public void setXLabelsInterval(double step) {
        setTimeStep(step);
    }

    public void setXLabelStep(Double step) {
        setTimeStep(step);
    }

    public void setXInterval(Double step) {
        setTimeStep(step);
    }

    public void setDisplayInterval(double step) {
        setTimeStep(step);
    }

    public void setSelectedX(Double step) {
        setTimeStep(step);
    }

    // ---- 参考线与高亮带

    public Double getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(double value) {
        this.upperLimit = value;
    }

    public Double getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(double value) {
        this.lowerLimit = value;
    }

    public void setReferenceLines(double upper, double lower) {
        // Sets the upper line and then the lower one, with no check that upper is above lower.
        setUpperLimit(upper);
        setLowerLimit(lower);
    }

    public List<HighlightBand> getHighlightBands() {
        // Returns the live list, not a copy.
        return highlightBands;
    }

    /** 与 setLegendRange 同：图例占的范围，此图不另画 */
    public void setLegendRange(double[] range) {
        // The legend shows only for a non-empty range whose first and last entries differ. {0, 10}
        // shows it, while {5, 5}, an empty array or null hides it.
        setShowLegend(range != null && range.length > 0 && range[0] != range[range.length - 1]);
    }
}
