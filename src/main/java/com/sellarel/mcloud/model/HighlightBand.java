/*
 * Plain holder with public mutable fields. The constructor does not check that min is at most max.
 */
package com.sellarel.mcloud.model;

/**
 * 图上以颜色标出的一段 y 值范围 [min, max]，如正常范围。
 */
public class HighlightBand {

    public double min;
    public double max;
    public int color;

    public HighlightBand(double min, double max, int color) {
        this.min = min;
        this.max = max;
        this.color = color;
    }
}
