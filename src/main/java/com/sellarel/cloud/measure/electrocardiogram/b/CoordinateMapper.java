/*
 * Turns data coordinates into screen pixel coordinates. The constructor works out a scale factor
 * per axis once, and mapPoint applies scale and offset, then flips y against the height so larger
 * values sit higher on screen.
 */
package com.sellarel.cloud.measure.electrocardiogram.b;

/**
 * Description: 坐标系映射器
 *
 */
public class CoordinateMapper {

    private float scaleX;
    public float scaleY;

    private int baseX;
    public int baseY;
    private int xDivisor, yDivisor;
    private int offsetX;
    public int offsetY;
    private int xRange;
    private int height; // 用于反向坐标
    private float xUnit;
    private float yRange;

    public CoordinateMapper(int baseX, int xDivisor, int offsetX, int xRange, float xUnit,
                            int baseY, int yDivisor, int offsetY, int heigth, float yRange) {
        super();

        this.baseX = baseX;
        this.xDivisor = xDivisor;

        this.baseY = baseY;
        this.yDivisor = yDivisor;

        this.offsetX = offsetX;
        this.xRange = xRange;

        this.offsetY = offsetY;
        this.height = heigth;

        this.xUnit = xUnit;
        this.yRange = yRange;

        // A divisor of -1 means xUnit is used directly as the scale; otherwise, e.g., xRange 500,
        // xDivisor 10 and xUnit 2 give 500/10*2 = 100.
        if (xDivisor != -1) {
            // 如果有除数，根据xUnit 和xRange进行设置
            float rate = xRange * 1f / xDivisor;

            scaleX = rate * xUnit;
        } else {
            scaleX = xUnit;
        }

        if (yDivisor != -1) {
            // The 1f forces float division here, as on the x axis: yRange 200, yDivisor 3 gives
            // about 66.67.
            scaleY = yRange * 1f / yDivisor;
        } else {
            scaleY = yRange;
        }
    }

    public Point2 mapPoint(int x, int y) {
        Point2 point = new Point2();
        point.pointX = (int) (((x - baseX) * scaleX + this.offsetX));
        point.pointY = (int) (((y - baseY) * scaleY + this.offsetY));
        // Example: baseY 0, scaleY 2, offsetY 10, height 400 and y 50 give 50*2+10 = 110, then
        // 400-110 = 290; the value is truncated to int before the flip.
        point.pointY = height - point.pointY;// 反向
        return point;
    }

    public static class Point2 {
        public int pointX;
        public int pointY;
    }
}
