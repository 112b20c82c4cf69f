package com.sellarel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The pulse wave of the oximeter, scrolling from right to left. The measuring screen sends it the device's raw
 * data (a text of sample values) through {@link #handler}, the handler of the view shown last.
 */
public class WaveView extends View {

    /** Takes the raw data (msg.obj, text) for the view on screen. */
    public static Handler handler;

    /**
     * Samples are clamped to 0..127; 127 reaches the top of the view.
     */
    static final int MAX_SAMPLE = 127;

    private final Deque<Integer> samples = new ArrayDeque<>();

    private final int capacity;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path path = new Path();

    public WaveView(Context context, AttributeSet attrs, int screenWidth, int screenHeight) {
        super(context, attrs);
        // One sample per 4 px of screen width, at least 50; a 1080 px wide screen keeps 270.
        capacity = Math.max(50, screenWidth / 4);
        paint.setColor(Color.parseColor("#0288CE"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        // Each new instance replaces the static handler, so only the view built last receives
        // data. The handler runs on the main thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj != null) {
                    addSamples(String.valueOf(msg.obj));
                }
            }
        };
    }

    /** Appends the numbers of a raw data text, dropping the oldest beyond what fits. */
    void addSamples(String raw) {
        // Every number of the text is appended in order. Oldest samples go first once capacity is
        // exceeded.
        for (String part : raw.split("[^0-9]+")) {
            if (!part.isEmpty()) {
                // At most six digits keeps parseInt within int range before clamping to 127.
                samples.addLast(Math.min(MAX_SAMPLE, Integer.parseInt(part.length() > 6 ? part.substring(0, 6) : part)));
                while (samples.size() > capacity) {
                    samples.removeFirst();
                }
            }
        }
        // Redraws even when the text held no number.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (samples.isEmpty()) {
            return;
        }
        // A full buffer spans the whole width. With width 1080 and capacity 270 the step is 4; 100
        // samples start at x = 680, so the wave grows in from the right edge.
        float step = getWidth() / (float) capacity;
        float x = getWidth() - samples.size() * step;
        // One path is reused for every frame.
        path.reset();
        boolean first = true;
        for (int v : samples) {
            // 0 is at the bottom and 127 at the top.
            float y = getHeight() - v / (float) MAX_SAMPLE * getHeight();
            if (first) {
                path.moveTo(x, y);
                first = false;
            } else {
                path.lineTo(x, y);
            }
            x += step;
        }
        canvas.drawPath(path, paint);
    }
}
