/*
 * Holds a fixed set of stroke settings for drawing a line: cap, join, miter limit, and dash
 * intervals with their phase.
 */
package com.sellarel.mcloud.renderer;

import android.graphics.Paint;

/**
 * 线的画法：端点、转角、斜接限度与虚线的间隔（null 为实线）。
 */
public class LineStyle {

    private final Paint.Cap cap;
    private final Paint.Join join;
    private final float miter;
    /**
     * The same array given to the constructor is kept and returned by getIntervals, so later
     * changes to that array show through.
     */
    private final float[] intervals;
    private final float phase;

    public LineStyle(Paint.Cap cap, Paint.Join join, float miter, float[] intervals, float phase) {
        this.cap = cap;
        this.join = join;
        this.miter = miter;
        this.intervals = intervals;
        this.phase = phase;
    }

    public Paint.Cap getCap() {
        return cap;
    }

    public Paint.Join getJoin() {
        return join;
    }

    public float getMiter() {
        return miter;
    }

    public float[] getIntervals() {
        return intervals;
    }

    public float getPhase() {
        return phase;
    }
}
