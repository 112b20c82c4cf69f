/*
 * Draws one chart across the whole view and turns touches into pans and taps. Each touch goes raw
 * to the view listener first; a move beyond the touch slop makes the gesture a pan, and a release
 * that never panned is a tap. pan converts pixel drags into axis units, shifts the renderer's axis
 * range within its pan limits and tells the pan listeners. singleTap stores the picked point for
 * onDraw to ring.
 */
package com.sellarel.mcloud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sellarel.mcloud.chart.BaseLineChart;
import com.sellarel.mcloud.listener.ChartPanListener;
import com.sellarel.mcloud.listener.SingleTapListener;
import com.sellarel.mcloud.model.SelectedPoint;
import com.sellarel.mcloud.renderer.ChartRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示一张图的 View：画图，横向（及允许时纵向）拖动平移可见范围（不超出平移界限），单击选中最近的点。
 */
public class ChartView extends View {

    private final BaseLineChart chart;
    private final ChartRenderer renderer;
    /**
     * Shared by chart.draw and the highlight ring; the ring changes its style, width and color and
     * does not restore them.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<ChartPanListener> panListeners = new ArrayList<ChartPanListener>();
    private final List<SingleTapListener> tapListeners = new ArrayList<SingleTapListener>();
    private ChartViewListener viewListener;

    /**
     * Changed only by a tap while the renderer is selectable, and ringed by onDraw while hotspots
     * are on.
     */
    private SelectedPoint currentSelection;

    private float downX;
    private float downY;
    /**
     * Position of the previous event; each pan step is measured from here, not from the press.
     */
    private float lastX;
    private float lastY;
    /**
     * Set once the finger passes the slop and kept until the next press; it suppresses the tap on
     * release.
     */
    private boolean panning;
    private final int touchSlop;

    public ChartView(Context context, BaseLineChart chart) {
        super(context);
        this.chart = chart;
        this.renderer = chart.getRenderer();
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaseLineChart getChart() {
        return chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
        // The radius is twice the point size (size 3 gives 6 px), and the ring sits at the point's
        // current screen position, so it follows pans.
        if (currentSelection != null && renderer.isHotspotEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(renderer.getHighlightColor());
            canvas.drawCircle(chart.toScreenX(currentSelection.getXValue()),
                    chart.toScreenY(currentSelection.getYValue()), renderer.getPointSize() * 2, paint);
        }
    }

    /** 在任何线程里请求重画 */
    public void repaint() {
        postInvalidate();
    }

    public void refresh() {
        repaint();
    }

    // ---- 监听

    public void addPanListener(ChartPanListener listener) {
        panListeners.add(listener);
    }

    public void setPanListener(ChartPanListener listener) {
        panListeners.clear();
        addPanListener(listener);
    }

    public void addSingleTapListener(SingleTapListener listener) {
        tapListeners.add(listener);
    }

    public void setSingleTapListener(SingleTapListener listener) {
        tapListeners.clear();
        addSingleTapListener(listener);
    }

    public void setOnSingleTapListener(SingleTapListener listener) {
        setSingleTapListener(listener);
    }

    public void setViewListener(ChartViewListener listener) {
        this.viewListener = listener;
    }

    // ---- 选中的点

    public SelectedPoint getCurrentSelection() {
        return currentSelection;
    }

    public SelectedPoint getSelectedPoint() {
        return currentSelection;
    }

    public SelectedPoint getCurrentSelectedPoint() {
        return currentSelection;
    }

    // ---- 触摸

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Gets getAction(), which keeps the pointer index bits that the switch below masks off,
        // and also sees the actions handed to super.
        if (viewListener != null) {
            viewListener.onChartEvent(new ChartViewListener.ChartEvent(event.getAction(), x, y));
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                panning = false;
                // Keeps a scrolling parent from taking over drags while either axis can pan.
                if (getParent() != null && (renderer.isPanXEnabled() || renderer.isPanYEnabled())) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 16, a move of (10, 12) gives 15.6 and stays a tap, while (12, 12)
                // gives 17 and pans. Distance covered inside the slop is never panned, because
                // lastX keeps moving.
                if (!panning && Math.hypot(x - downX, y - downY) > touchSlop) {
                    panning = true;
                }
                if (panning && (renderer.isPanXEnabled() || renderer.isPanYEnabled())) {
                    pan(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!panning) {
                    singleTap(event);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 把可见范围按拖动的像素移过去，不超出平移界限 */
    void pan(float dxPixels, float dyPixels) {
        // Read as {xMin, xMax, yMin, yMax}; a pair that is both zero leaves that axis unlimited.
        double[] limits = renderer.getPanLimits();
        boolean moved = false;
        if (renderer.isPanXEnabled() && dxPixels != 0 && chart.getXPixelsPerUnit() > 0) {
            double min = renderer.getXAxisMin();
            double max = renderer.getXAxisMax();
            // Negative so the content follows the finger: at 50 px per unit, dragging 100 px right
            // gives -2, and range 10..20 becomes 8..18.
            double shift = -dxPixels / chart.getXPixelsPerUnit();
            if (limits != null && limits.length >= 2 && !(limits[0] == 0 && limits[1] == 0)) {
                // With limits 0..30, range 1..11 and shift -2, the shift clamps to -1, giving
                // 0..10. The upper clamp runs last, so it wins when both cannot hold.
                shift = Math.max(shift, limits[0] - min);
                shift = Math.min(shift, limits[1] - max);
            }
            // A NaN bound, or a shift clamped to 0, leaves the axis alone and moved false.
            if (shift != 0 && !Double.isNaN(min) && !Double.isNaN(max)) {
                renderer.setXAxisMin(min + shift);
                renderer.setXAxisMax(max + shift);
                moved = true;
            }
        }
        if (renderer.isPanYEnabled() && dyPixels != 0 && chart.getYPixelsPerUnit() > 0) {
            double min = renderer.getYAxisMin();
            double max = renderer.getYAxisMax();
            // Positive because screen y grows downward: at 20 px per unit, dragging 40 px down
            // turns 0..10 into 2..12.
            double shift = dyPixels / chart.getYPixelsPerUnit();
            if (limits != null && limits.length >= 4 && !(limits[2] == 0 && limits[3] == 0)) {
                shift = Math.max(shift, limits[2] - min);
                shift = Math.min(shift, limits[3] - max);
            }
            if (shift != 0 && !Double.isNaN(min) && !Double.isNaN(max)) {
                renderer.setYAxisMin(min + shift);
                renderer.setYAxisMax(max + shift);
                moved = true;
            }
        }
        if (moved) {
            // Iterates a copy so a listener may add or replace listeners during the callback.
            for (ChartPanListener listener : new ArrayList<ChartPanListener>(panListeners)) {
                listener.panApplied();
            }
            invalidate();
        }
    }

    private void singleTap(MotionEvent event) {
        if (renderer.isSelectable()) {
            currentSelection = chart.getSelectedPoint(event.getX(), event.getY(), renderer.getSelectableBuffer());
        }
        // Tap listeners run whether or not selection is on, after the selection is updated, so
        // they can read it.
        for (SingleTapListener listener : new ArrayList<SingleTapListener>(tapListeners)) {
            listener.onSingleTap(event);
        }
        if (viewListener != null) {
            viewListener.onChartTap();
        }
        invalidate();
    }
}
