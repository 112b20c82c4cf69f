/*
 * Page window over a Navigable sequence, with optional lower and upper bounds and a page step that
 * defaults to 8. forward and backward each return a new window with one side left open, leaving
 * this window unchanged.
 */
package com.sellarel.framework.data.sequence;

import java.io.Serializable;

public class Window2<T extends Navigable<T>> implements Serializable {

    /**
     * 活动开始的地方，默认为0
     */
    private int start = 0;
    private int step = 8;
    private T lower = null;

    private T upper = null;

    public Window2() {
    }

    public Window2(int start, int step, T lower, T upper) {
        this.start = start;
        this.step = step;
        this.lower = lower;
        this.upper = upper;
    }

    /**
     * 获取下一页数据。若Lower没有，则从最大id向后
     * <p/>
     * 活动当前页的前往
     */
    public Window2<T> forward() {
        // With lower=20 and upper=40 over SequenceIndex, forward gives upper 19 and no lower
        // bound, and backward gives lower 41 and no upper bound. A missing bound leaves both sides
        // open.
        T next = lower != null ? lower.next() : null;
        return new Window2<T>(start, step, null, next);
    }

    /**
     * 活动当前页的后退
     */
    public Window2<T> backward() {
        T toward = upper != null ? upper.previous() : null;
        return new Window2<T>(start, step, toward, null);
    }

    public T getUpper() {
        return upper;
    }

    public void setUpper(T upper) {
        this.upper = upper;
    }

    public T getLower() {
        return lower;
    }

    public void setLower(T lower) {
        this.lower = lower;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Restores the same defaults as the no-argument constructor.
     */
    public void reset() {
        this.start = 0;
        this.lower = null;
        this.upper = null;
        step = 8;

    }
}
