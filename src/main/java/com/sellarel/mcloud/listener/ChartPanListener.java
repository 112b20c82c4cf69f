/*
 * Callback a chart calls after a drag has moved what it shows.
 */
package com.sellarel.mcloud.listener;

/**
 * 图被拖动平移之后。
 */
public interface ChartPanListener {
    void panApplied();
}
