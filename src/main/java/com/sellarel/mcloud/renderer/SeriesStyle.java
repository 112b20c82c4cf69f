/*
 * Keeps the settings every series shares: its color (blue by default), an optional LineStyle,
 * whether values are drawn as text and at what size (10) and alignment (centered), and whether it
 * gets a legend entry. SeriesRenderer builds on it for line series.
 */
package com.sellarel.mcloud.renderer;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * 一条序列的基本画法：颜色、线型、数值标签与图例项。
 */
public class SeriesStyle {

    private int color = Color.BLUE;
    private LineStyle lineStyle;
    private boolean displayValues;
    private float valuesTextSize = 10;
    private Paint.Align valuesTextAlign = Paint.Align.CENTER;
    /**
     * On by default, so a series gets a legend entry unless this is turned off.
     */
    private boolean showLegendItem = true;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** null 为不改画笔的线型 */
    public LineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    public boolean isDisplayValues() {
        return displayValues;
    }

    public void setDisplayValues(boolean displayValues) {
        this.displayValues = displayValues;
    }

    public float getValuesTextSize() {
        return valuesTextSize;
    }

    public void setValuesTextSize(float valuesTextSize) {
        this.valuesTextSize = valuesTextSize;
    }

    /**
     * Another name for setValuesTextSize; the labels and the values share the one size field.
     */
    public void setLabelsTextSize(float size) {
        setValuesTextSize(size);
    }

    public Paint.Align getValuesTextAlign() {
        return valuesTextAlign;
    }

    public void setValuesTextAlign(Paint.Align valuesTextAlign) {
        this.valuesTextAlign = valuesTextAlign;
    }

    public boolean isShowLegendItem() {
        return showLegendItem;
    }

    public void setShowLegendItem(boolean showLegendItem) {
        this.showLegendItem = showLegendItem;
    }
}
