/*
 * Draws a line chart as a chain of cubic curve segments, one between each pair of neighbouring
 * points. On each draw, onDraw appends x positions spread evenly across the width left after a 10
 * dp padding. If rawData holds values, toPoints scales them between minValue and maxValue into
 * screen points, and drawSmoothCurve strokes them. toPoints reads one x position per data value,
 * so xPositions must hold at least as many entries as rawData. baseY is set on the first draw and
 * kept from then on.
 */
package com.sellarel.cloud.measure.fetalheart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class MeasureWaveView extends View {

    private Point[] points;
    private int pointCount = 0;
    private int minValue = 0;
    private int maxValue = 100;
    private int paddingSize = 8;
    private int markerCount = 0;
    private int markerOffset = 0;
    /**
     * Height in pixels of the plotting area. Zero means it is not yet set; onDraw then fills it
     * once from the view height minus topOffset, so a later size change does not update it.
     */
    int baseY = 0;
    private int gridStep = 10;
    private int gridOffset = 0;
    private int topOffset = 0;
    int xIndex = 0;
    ArrayList<Integer> rawData;
    /**
     * Screen x for each data index. onDraw appends to this list and toPoints reads it by the
     * value's index.
     */
    ArrayList<Double> xPositions = new ArrayList<Double>();
    ArrayList<Integer> processedData;
    int drawWidth = 0;
    int horizontalPadding = 0;
    float progress = 0f;
    Path path = new Path();
    private int flagValue = 0;
    private boolean drawingEnabled = false;
    int lineCount = 0;
    Context context;

    public MeasureWaveView(Context context) {
        super(context);
        this.context = context;
    }

    public MeasureWaveView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    public MeasureWaveView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        this.context = context;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas cas) {
        super.onDraw(cas);

        int h = getHeight();
        // Zero marks baseY as unset; once it is set, it keeps its first value.
        if (baseY == 0) {
            baseY = h - topOffset;
        }

        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
        pt.setColor(Color.GRAY);
        pt.setStrokeWidth(1f);
        pt.setStyle(Paint.Style.STROKE);
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        drawWidth = getWidth();
        horizontalPadding = dpToPx(context, 10f);
        drawWidth = drawWidth - horizontalPadding;
        for (int i = 0; i < this.getPointCount(); i++) {
            // Each x is the left padding plus an equal share of the remaining width. For example,
            // with a width of 1080 px, a padding of 30 px and 10 points, drawWidth is 1050 and
            // point 3 sits at 30 + 105 * 3 = 345.
            xPositions.add(horizontalPadding + drawWidth * 1.0 / this.getPointCount() * i);
        }

        // With no data nothing is drawn, but the x positions above have already been appended.
        if (rawData == null || rawData.size() == 0) {
            return;
        }

        processedData = normalizeData(rawData);
        if (processedData != null) {
            // The value range maxValue - minValue (100 with the field defaults) is the divisor
            // for every y.
            points = toPoints(rawData, xPositions, maxValue - minValue, baseY);

            pt.setColor(Color.BLACK);
            pt.setStyle(Paint.Style.STROKE);
            pt.setStrokeWidth(1);

            drawSmoothCurve(points, cas, pt);
        }
    }


    /**
     * Each segment's two control points keep the y of the nearer end point, so the curve leaves
     * and enters every point horizontally. With fewer than two points the loop draws nothing.
     */
    private void drawSmoothCurve(Point[] vertices, Canvas canvas, Paint paint) {
        Point c0;
        Point c1;

        new Point();
        new Point();

        for (int i = 0; i < vertices.length - 1; i++) {
            int x1 = 0;

            Point p0 = vertices[i];
            Point p1 = vertices[i + 1];

            // 两个控制点取相邻两点横坐标的中点，使曲线平滑过渡
            x1 = (p0.x + p1.x) / 2;

            c0 = new Point();
            c1 = new Point();

            c0.y = p0.y;
            c0.x = x1;

            c1.y = p1.y;
            c1.x = x1;

            // A new path for each segment means the segments are stroked one by one rather than as
            // one joined outline.
            Path path0 = new Path();
            path0.moveTo(p0.x, p0.y);

            path0.cubicTo(c0.x, c0.y, c1.x, c1.y, p1.x, p1.y);
            canvas.drawPath(path0, paint);
        }
    }

    /**
     * Finds y as the value's share of targetMax scaled to maxY, flipped so that larger values sit
     * higher, then shifted down by topOffset. For example, with minValue 0, targetMax 100 and maxY
     * 400, the value 25 gives 400 * 0.25 = 100, flipped to 300, so y is 300 + topOffset. Values
     * outside the range land above or below the plotting area.
     */
    private Point[] toPoints(ArrayList<Integer> data, ArrayList<Double> xPositions, int targetMax, int maxY) {
        Point[] result = new Point[data.size()];
        for (int i = 0; i < data.size(); i++) {
            int y = (int) (maxY * (1.0 * (data.get(i) - minValue) / targetMax));
            y = maxY - y;
            Point p = new Point(xPositions.get(i).intValue(), y + topOffset);
            result[i] = p;
        }
        return result;
    }

    /**
     * 根据手机分辨率从dp单位转化为px(像素)
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns the same list unchanged. onDraw uses the result only as a null check, because
     * toPoints is given rawData.
     */
    public ArrayList<Integer> normalizeData(ArrayList<Integer> data) {
        return data;
    }

    public int getPointCount() {
        return pointCount;
    }
}
