/*
 * Stores one series as two parallel lists of x and y values, kept in ascending x order, together
 * with how the series is drawn. Every point operation locks on the series, so both lists change
 * together as seen from any thread. The smallest and largest x are read straight off the ends of
 * the list because of the ordering, while the y extremes take a full scan. Many methods are
 * alternative names that call one canonical method.
 */
package com.sellarel.mcloud.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条数据序列：按 x 升序排列的 (x, y) 点，以及它在图上的画法（类型、颜色、点的大小、所用的样式）。
 * 类型：0 折线，1 只画点，2 单个点。
 */
public class DataSeries {

    public static final int TYPE_LINE = 0;
    public static final int TYPE_POINTS = 1;
    public static final int TYPE_SINGLE_POINT = 2;

    private String title;
    /**
     * xs and ys always have the same length, and position i in one matches position i in the
     * other.
     */
    private final List<Double> xs = new ArrayList<Double>();
    private final List<Double> ys = new ArrayList<Double>();
    /**
     * New series are drawn as a line until setType changes it.
     */
    private int type = TYPE_LINE;
    private int color;
    /**
     * Stays 0 until set, which by the getter's rule means the style's point size is used.
     */
    private float pointRadius;
    /** 所用样式在 ChartRenderer 中的序号，-1 为序列自己的序号 */
    private int rendererIndex = -1;
    private int scaleNumber;
    private boolean visible = true;

    public DataSeries(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** 按 x 插入，x 相同的点排在已有点之后 */
    public synchronized void add(double x, double y) {
        // Scans back from the end, so points appended in rising x cost one comparison. For
        // example, with xs = [1, 3, 5], adding x = 3 stops at index 2 because 3 is not greater
        // than 3, giving [1, 3, 3, 5] with the new point after the old 3.
        int index = xs.size();
        while (index > 0 && xs.get(index - 1) > x) {
            index--;
        }
        xs.add(index, x);
        ys.add(index, y);
    }

    public void addPoint(double x, float y) {
        add(x, y);
    }

    public synchronized void clear() {
        xs.clear();
        ys.clear();
    }

    /**
     * Each call takes the lock on its own. A caller looping over getItemCount and getX while
     * another thread adds points should synchronize on the series itself to keep the count and the
     * indexes consistent.
     */
    public synchronized int getItemCount() {
        return xs.size();
    }

    public int size() {
        return getItemCount();
    }

    public synchronized double getX(int index) {
        return xs.get(index);
    }

    public synchronized double getY(int index) {
        return ys.get(index);
    }

    /** x 等于给定值的第一个点的序号，没有时为 -1 */
    public synchronized int indexOf(double x) {
        // Matching uses Double.equals on the boxed value, so a NaN key finds a NaN point and 0.0
        // does not match -0.0. Among duplicates the earliest point is found.
        return xs.indexOf(x);
    }

    public int indexOfX(double x) {
        return indexOf(x);
    }

    public int getIndexForX(double x) {
        return indexOf(x);
    }

    public int getIndexForKey(double x) {
        return indexOf(x);
    }

    /** 序号不在范围内时什么也不做 */
    public synchronized void remove(int index) {
        // Both lists lose the same position under one lock, so they stay aligned.
        if (index >= 0 && index < xs.size()) {
            xs.remove(index);
            ys.remove(index);
        }
    }

    public void removeAt(int index) {
        remove(index);
    }

    /** 没有点时为 Double.MAX_VALUE */
    public synchronized double getMinX() {
        // Reading the first and last element is correct only because add keeps xs sorted.
        return xs.isEmpty() ? Double.MAX_VALUE : xs.get(0);
    }

    /** 没有点时为 -Double.MAX_VALUE */
    public synchronized double getMaxX() {
        return xs.isEmpty() ? -Double.MAX_VALUE : xs.get(xs.size() - 1);
    }

    public synchronized double getMinY() {
        // An empty series returns the starting value. Here that is Double.MAX_VALUE, and in
        // getMaxY it is -Double.MAX_VALUE, so the minimum then exceeds the maximum.
        double min = Double.MAX_VALUE;
        for (double y : ys) {
            min = Math.min(min, y);
        }
        return min;
    }

    public synchronized double getMaxY() {
        double max = -Double.MAX_VALUE;
        for (double y : ys) {
            max = Math.max(max, y);
        }
        return max;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** 点的半径，0 时用样式的点大小 */
    public float getPointRadius() {
        return pointRadius;
    }

    public void setPointSize(float pointRadius) {
        this.pointRadius = pointRadius;
    }

    public void setSize(float pointRadius) {
        setPointSize(pointRadius);
    }

    public int getRendererIndex() {
        return rendererIndex;
    }

    public void setRendererIndex(int rendererIndex) {
        this.rendererIndex = rendererIndex;
    }

    public void setRenderIndex(int rendererIndex) {
        setRendererIndex(rendererIndex);
    }

    public int getScaleNumber() {
        return scaleNumber;
    }

    public void setScaleNumber(int scaleNumber) {
        this.scaleNumber = scaleNumber;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
