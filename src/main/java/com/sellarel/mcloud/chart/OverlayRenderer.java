/*
 * Draws a half-transparent copy of a series polyline over it, returning the paint's color and
 * style to what they were.
 */
package com.sellarel.mcloud.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.sellarel.mcloud.renderer.SeriesStyle;

import java.util.List;

/**
 * 在序列上再叠画一条线：样式的颜色，半透明。
 */
public class OverlayRenderer {

    public void drawLineSeries(Canvas canvas, Paint paint, List<Float> points, SeriesStyle seriesStyle,
                               float yAxisValue, int seriesIndex, int yAxisIndex) {
        if (points.size() < 4) {
            return;
        }
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        // Keeps the style color's RGB bits and sets alpha to 0x80, so 0xFF3366CC becomes
        // 0x803366CC.
        paint.setColor((seriesStyle.getColor() & 0x00ffffff) | 0x80000000);
        // Each pass joins point i/2 to the next; i + 3 bounds the loop so both pairs exist.
        for (int i = 0; i + 3 < points.size(); i += 2) {
            canvas.drawLine(points.get(i), points.get(i + 1), points.get(i + 2), points.get(i + 3), paint);
        }
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }
}
