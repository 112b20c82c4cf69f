/*
 * Point shapes drawPoints picks from: plain dot, larger circle, bitmap.
 */
package com.sellarel.mcloud.chart;

public enum ChartPointStyle {
    POINT, CIRCLE, IMAGE;
}
