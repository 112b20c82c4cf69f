/*
 * Holds one channel's samples as points whose x is the array index and whose y is the value, with
 * -1 marking a gap. putValues writes a block of values at an index, growing the array through
 * addPoint and padding skipped positions with -1. getPointsInRange hands out clamped slices for
 * drawing.
 */
package com.sellarel.cloud.measure.electrocardiogram.widget.patch;

import android.graphics.PointF;

public class WaveChannel {
    private String name;
    private PointF[] points = new PointF[0];

    private boolean hasData = false;

    public WaveChannel(String name) {
        this.name = name;
    }

    /**
     * 返回当前通道内点的总数
     */
    public int getCount() {
        return points.length;
    }

    /**
     * Walks back from the end past trailing -1 gaps, and returns -1 when the channel is empty or
     * holds only gaps.
     */
    public int getLastValidIndex() {
        int index = getCount() - 1;
        for (int i = getCount() - 1; i >= 0; i--) {
            if (points[i].y == -1) {
                --index;
            } else {
                break;
            }
        }
        return index;
    }

    /**
     * 以指定的开始与结束位移从通道内获取出点
     *
     * @param start:an index(inclusive) to start copying from line
     * @param end:an index(exclusive) to stop copying from line
     * @return Points between start and end
     */
    public PointF[] getPointsInRange(int start, int end) {
        // Clamps both bounds to 0..length, and an end before the start gives an empty array. The
        // result is a new array holding the same PointF objects, so changing a returned point
        // changes the channel.
        if (start <= 0) {
            start = 0;
        } else if (start >= points.length) {
            start = points.length;
        }
        if (end <= 0) {
            end = 0;
        } else if (end >= points.length) {
            end = points.length;
        }
        int range = end - start < 0 ? 0 : end - start;
        PointF[] list = new PointF[range];
        System.arraycopy(points, start, list, 0, range);
        return list;
    }

    public PointF[] getPointsInRange(float start, float end) {
        if (start <= 0) {
            start = 0;
        } else if (start >= points.length) {
            start = points.length;
        }
        if (end <= 0) {
            end = 0;
        } else if (end >= points.length) {
            end = points.length;
        }
        // Fractional bounds are truncated separately: start 2.7 and end 5.2 give range (int) 2.5 =
        // 2, which copies indices 2 and 3.
        int range = end - start < 0 ? 0 : (int) (end - start);
        PointF[] list = new PointF[range];
        System.arraycopy(points, (int) start, list, 0, range);
        return list;
    }

    /**
     * 添加点
     */
    public void addPoint(float y) {
        // Each call reallocates and copies the whole array, so adding n points one at a time costs
        // time proportional to n².
        PointF[] newPoints = new PointF[points.length + 1];
        PointF newPoint = new PointF();
        newPoint.x = points.length;
        newPoint.y = y;
        newPoints[points.length] = newPoint;
        System.arraycopy(points, 0, newPoints, 0, points.length);
        points = newPoints;
    }

    /**
     * 更新当前图中各点的值
     *
     * @param index  从该索引开始更新值。若该索引已经越界，则计算越界数，在队列中补充相应的空值
     * @param values 更新内容
     */
    public boolean putValues(int index, float[] values) {
        if (values != null) {
            // Growth case, e.g. 3 points, index 5 and values [a, b]: gaps are added at 3, 4 and 5,
            // then values[6 − 5] = b is appended at 6, and the loop below writes a over the gap at
            // 5.
            if (index + values.length > points.length) {
                while (index >= points.length) {
                    // 通道内点数量不够，添加空点
                    addPoint(-1);
                }
                // 获取到超出范围值数组
                float[] excutedValue = new float[index + values.length - points.length];
                System.arraycopy(values, points.length - index, excutedValue, 0, index + values.length - points.length);
                // 添加超出范围的值到尾部
                for (int i = 0; i < excutedValue.length; i++) {
                    addPoint(excutedValue[i]);
                }
            }
            for (int i = 0; i < values.length; i++) {
                // 由于点默认初始化为空，故先判读点是否存在
                if (points[i + index] == null) {
                    PointF point = new PointF();
                    point.x = i + index;
                    point.y = values[i];
                    this.points[i + index] = point;
                } else {
                    // 直接覆盖该点的高度值
                    this.points[i + index].y = values[i];
                }
            }
            return true;
        }
        return false;
    }
}
