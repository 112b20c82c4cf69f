/*
 * Draws two polylines from lists handed over by setData: oxygen scaled to 0..100 and rate to
 * 0..200. Each is right-aligned, so the most recent samples sit at the right edge. A single count,
 * visible, decides how many trailing samples of each list are drawn. setData resets it to the
 * longer list's length, zoomIn halves it and zoomOut doubles it, and every change calls invalidate
 * so onDraw repaints.
 */
package com.sellarel.cloud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;

import java.util.ArrayList;
import java.util.List;

/**
 * The curves of a long-term oxygen record: oxygen saturation (blue) and pulse rate (red) over the recording.
 * Zooming in shows fewer, wider samples (the latest ones); zooming out shows more, down to the whole record.
 */
public class InteractiveLineGraphView extends View {

    /**
     * Floor of the zoom: zoomIn never goes below ten samples, though a shorter list still draws
     * all it has.
     */
    static final int MIN_VISIBLE = 10;

    private final Paint oxygenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint ratePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<Integer> oxygen = new ArrayList<>();

    private List<Integer> rate = new ArrayList<>();

    private int visible;

    public InteractiveLineGraphView(Context context) {
        this(context, null);
    }

    public InteractiveLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (Paint p : new Paint[]{oxygenPaint, ratePaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(3);
        }
        oxygenPaint.setColor(Color.parseColor("#0288CE"));
        ratePaint.setColor(Color.parseColor("#E53935"));
    }

    public void setData(BloodOxygenLong record) {
        oxygen = record == null || record.getOxygenLongList() == null ? new ArrayList<Integer>() : record.getOxygenLongList();
        rate = record == null || record.getRateLongList() == null ? new ArrayList<Integer>() : record.getRateLongList();
        visible = Math.max(oxygen.size(), rate.size());
        invalidate();
    }

    public void zoomIn() {
        // With 100 samples repeated calls give 100, 50, 25, 12, then 10, since 6 is under the
        // floor.
        visible = Math.max(MIN_VISIBLE, visible / 2);
        invalidate();
    }

    public void zoomOut() {
        // Doubled but capped at the longer list, so from 10 with 100 samples: 20, 40, 80, then 100
        // rather than 160.
        visible = Math.min(Math.max(oxygen.size(), rate.size()), Math.max(MIN_VISIBLE, visible * 2));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCurve(canvas, oxygen, 0, 100, oxygenPaint);
        drawCurve(canvas, rate, 0, 200, ratePaint);
    }

    private void drawCurve(Canvas canvas, List<Integer> values, int min, int max, Paint paint) {
        int n = Math.min(visible, values.size());
        // A single point makes no line, and n - 1 below would be zero.
        if (n < 2) {
            return;
        }
        // Takes the last n samples; when the lists differ in length each curve shows its own last
        // n.
        int start = values.size() - n;
        float step = getWidth() / (float) (n - 1);
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            // Canvas y grows downward, so the value is flipped: 95 on the 0..100 scale in a 400 px
            // high view gives y = 400 - 380 = 20.
            float y = getHeight() - (values.get(start + i) - min) / (float) (max - min) * getHeight();
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * step, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
