/*
 * Holds the chart-wide drawing and interaction settings, each with a default, for drawing code to
 * read. Per-series styles sit in a list in the order they are added, and a series picks one by
 * position through its renderer index. Many setters are alternative names that delegate to one
 * canonical setter, so any of them changes the same field. A few boolean setters combine two
 * inputs into one stored flag. No value is validated and no array is copied.
 */
package com.sellarel.mcloud.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张图的公共画法：各序列的样式、标题、背景与边距、文字大小、图例，以及平移、缩放与点选的开关。
 */
public class ChartConfig {

    /**
     * A position in this list is what DataSeries.getRendererIndex refers to. getSeriesRendererAt
     * throws for a position that has not been added.
     */
    private final List<SeriesStyle> seriesRenderers = new ArrayList<SeriesStyle>();

    /**
     * Empty by default, so a shown title has no text until setChartTitle is called.
     */
    private String chartTitle = "";
    private boolean showChartTitle = true;
    /**
     * Default text sizes, in the order declared: chart title 15, axis title 12, labels 10, legend
     * 12, values 10.
     */
    private float chartTitleTextSize = 15;
    private float axisTitleTextSize = 12;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private float chartValuesTextSize = 10;

    /**
     * The colour and its draw flag are separate. Both start as transparent and off until
     * setBackgroundColor sets the colour and turns the flag on.
     */
    private int backgroundColor = Color.TRANSPARENT;
    private boolean applyBackgroundColor;
    private int marginsColor = Color.TRANSPARENT;
    /** 上、左、下、右，像素 */
    private int[] margins = {20, 30, 10, 20};
    private float topSpace;

    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    /**
     * Partly transparent grey, with alpha 75 out of 255.
     */
    private int gridColor = Color.argb(75, 200, 200, 200);
    private boolean gridDashed;

    private boolean showAxes = true;
    private boolean showYAxisLine = true;
    private boolean showLabels = true;
    private boolean showXLabels = true;
    /**
     * The grid is off in both directions by default.
     */
    private boolean showGridX;
    private boolean showGridY;
    private boolean showCustomTextGrid;
    private boolean showLegend = true;
    private boolean legendBorderHidden;
    private boolean showOuterBorder;
    private boolean showTicks = true;

    /**
     * Pan and zoom start enabled on both axes, while click handling starts disabled.
     */
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;
    private boolean clickEnabled;
    private boolean selectable = true;
    private boolean hotspotEnabled = true;
    /** 点选时离点多远（像素）仍算选中 */
    private float selectableBuffer = 15;
    private int highlightColor = Color.RED;
    private int selectedColor = Color.RED;
    /**
     * Holds -1 until setSelectionIndex or setFocusIndex stores a value.
     */
    private int selectionIndex = -1;

    /**
     * Appends, so the n-th style added is reached with index n - 1. Adding the same style twice
     * makes two positions share it.
     */
    public void addSeriesRenderer(SeriesStyle renderer) {
        seriesRenderers.add(renderer);
    }

    public SeriesStyle getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public SeriesStyle getSeriesRenderer(int index) {
        return getSeriesRendererAt(index);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    /**
     * Counts styles, not data series. It equals the number of series only when one style was added
     * per series.
     */
    public int getSeriesCount() {
        return getSeriesRendererCount();
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public boolean isShowChartTitle() {
        return showChartTitle;
    }

    public void setShowChartTitle(boolean showChartTitle) {
        this.showChartTitle = showChartTitle;
    }

    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    public void setChartTitleTextSize(float size) {
        this.chartTitleTextSize = size;
    }

    public void setTitleTextSize(float size) {
        setChartTitleTextSize(size);
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        this.axisTitleTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public void setLabelTextSize(float size) {
        setLabelsTextSize(size);
    }

    public void setYLabelsTextSize(float size) {
        setLabelsTextSize(size);
    }

    public float getLegendTextSize() {
        return legendTextSize;
    }

    public void setLegendTextSize(float size) {
        this.legendTextSize = size;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextSize(float size) {
        this.chartValuesTextSize = size;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** 设了背景色即画背景 */
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        this.applyBackgroundColor = true;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    /**
     * Turning the flag off keeps the stored colour, so a later call with true draws the same
     * colour again.
     */
    public void setApplyBackgroundColor(boolean apply) {
        this.applyBackgroundColor = apply;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    /**
     * Returns the stored array itself, not a copy. Writing into it changes the margins of this
     * configuration.
     */
    public int[] getMargins() {
        return margins;
    }

    /**
     * Keeps the caller's array by reference. The order top, left, bottom, right from the field
     * applies.
     */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    /** 图区上方另留的空白，像素 */
    public float getTopSpace() {
        return topSpace;
    }

    public void setTopSpace(float topSpace) {
        this.topSpace = topSpace;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setAxesColor(int color) {
        this.axesColor = color;
    }

    public void setAxisColor(int color) {
        setAxesColor(color);
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public boolean isGridDashed() {
        return gridDashed;
    }

    public void setGridDashed(boolean dashed) {
        this.gridDashed = dashed;
    }

    public boolean isShowAxes() {
        return showAxes;
    }

    public void setShowAxes(boolean show) {
        this.showAxes = show;
    }

    /** x 轴与 y 轴线分别 */
    public void setShowAxes(boolean showX, boolean showY) {
        // There is no separate x flag: showAxes takes the x value, so isShowAxes afterwards
        // reports the x axis only.
        this.showAxes = showX;
        this.showYAxisLine = showY;
    }

    public boolean isShowYAxisLine() {
        return showYAxisLine;
    }

    public void setShowYAxisLine(boolean show) {
        this.showYAxisLine = show;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public void setShowLabels(boolean show) {
        this.showLabels = show;
    }

    public void setShowAxisLabels(boolean show) {
        setShowLabels(show);
    }

    public boolean isShowXLabels() {
        return showXLabels;
    }

    public void setShowXLabels(boolean show) {
        this.showXLabels = show;
    }

    public boolean isShowGrid() {
        // True when either direction is on.
        return showGridX || showGridY;
    }

    public boolean isShowGridX() {
        return showGridX;
    }

    public boolean isShowGridY() {
        return showGridY;
    }

    public void setShowGrid(boolean show) {
        // One argument switches both directions alike.
        setShowGrid(show, show);
    }

    /** x 方向（竖线）与 y 方向（横线）的网格 */
    public void setShowGrid(boolean x, boolean y) {
        this.showGridX = x;
        this.showGridY = y;
    }

    public void setShowGridLines(boolean x, boolean y) {
        setShowGrid(x, y);
    }

    public void setShowGridX(boolean show) {
        this.showGridX = show;
    }

    public void setShowGridY(boolean show) {
        this.showGridY = show;
    }

    public boolean isShowCustomTextGrid() {
        return showCustomTextGrid;
    }

    public void setShowCustomTextGrid(boolean show) {
        this.showCustomTextGrid = show;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean show) {
        this.showLegend = show;
    }

    public boolean isLegendBorderHidden() {
        return legendBorderHidden;
    }

    public void setLegendBorderHidden(boolean hidden) {
        this.legendBorderHidden = hidden;
    }

    public boolean isShowOuterBorder() {
        return showOuterBorder;
    }

    public void setShowOuterBorder(boolean show) {
        this.showOuterBorder = show;
    }

    public boolean isShowTicks() {
        return showTicks;
    }

    public void setShowTicks(boolean x, boolean y) {
        // Only one flag is kept, so ticks stay on if either argument is true. For example, (false,
        // true) leaves isShowTicks true.
        this.showTicks = x || y;
    }

    public boolean isPanXEnabled() {
        return panXEnabled;
    }

    public boolean isPanYEnabled() {
        return panYEnabled;
    }

    public void setPanEnabled(boolean enabled) {
        // One argument sets both axes alike.
        setPanEnabled(enabled, enabled);
    }

    public void setPanEnabled(boolean x, boolean y) {
        this.panXEnabled = x;
        this.panYEnabled = y;
    }

    public void setPanXY(boolean x, boolean y) {
        setPanEnabled(x, y);
    }

    public boolean isZoomXEnabled() {
        return zoomXEnabled;
    }

    public boolean isZoomYEnabled() {
        return zoomYEnabled;
    }

    public void setZoomEnabled(boolean enabled) {
        // One argument sets both axes alike.
        setZoomEnabled(enabled, enabled);
    }

    public void setZoomEnabled(boolean x, boolean y) {
        this.zoomXEnabled = x;
        this.zoomYEnabled = y;
    }

    public void setZoomXY(boolean x, boolean y) {
        setZoomEnabled(x, y);
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isHotspotEnabled() {
        return hotspotEnabled;
    }

    /** 在选中的点上画一圈高亮色 */
    public void setHotspotEnabled(boolean enabled) {
        this.hotspotEnabled = enabled;
    }

    public float getSelectableBuffer() {
        return selectableBuffer;
    }

    /**
     * Measured in pixels, as the field states. It is 15 until changed.
     */
    public void setSelectableBuffer(float buffer) {
        this.selectableBuffer = buffer;
    }

    /**
     * Writes the same buffer field as setSelectableBuffer.
     */
    public void setSelectedBuffer(float buffer) {
        setSelectableBuffer(buffer);
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(int color) {
        this.highlightColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    public int getSelectionIndex() {
        return selectionIndex;
    }

    public void setSelectionIndex(int index) {
        this.selectionIndex = index;
    }

    /**
     * Writes the same selection index as setSelectionIndex.
     */
    public void setFocusIndex(int index) {
        setSelectionIndex(index);
    }
}
