/*
 * Callbacks of ChartView: onChartEvent for each touch event before the view handles it, and
 * onChartTap after a tap has updated the selection and tap listeners.
 */
package com.sellarel.mcloud;

/**
 * 图上的触摸：每次触摸动作（按下、移动、抬起）与单击。
 */
public interface ChartViewListener {

    /** 一次触摸动作：MotionEvent 的动作与画布上的位置 */
    class ChartEvent {
        public final int action;
        public final float x;
        public final float y;

        public ChartEvent(int action, float x, float y) {
            this.action = action;
            this.x = x;
            this.y = y;
        }
    }

    void onChartEvent(ChartEvent chartEvent);

    void onChartTap();
}
