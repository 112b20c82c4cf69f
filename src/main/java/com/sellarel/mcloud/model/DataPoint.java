/*
 * Mutable pair of float canvas coordinates. The empty constructor leaves both at zero, and the
 * setters let one instance be reused.
 */
package com.sellarel.mcloud.model;

/**
 * 画布上的一个点。
 */
public class DataPoint {

    private float x;
    private float y;

    public DataPoint() {
    }

    public DataPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
