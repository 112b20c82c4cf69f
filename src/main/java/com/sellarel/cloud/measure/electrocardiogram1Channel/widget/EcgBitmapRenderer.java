/*
 * Renders a fixed window of ECG samples into an off-screen RGB_565 bitmap. It draws a grid, then
 * second labels, then the trace through a WaveView that pulls chunks from the data source. Sizes
 * follow the screen's horizontal dpi, with 250 samples per second across 1250 samples.
 * setDataSource must run before render, because it creates the bitmap, canvas and WaveView, and
 * each render redraws and returns that same bitmap.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.Log;

public class EcgBitmapRenderer {

    protected int height = 0;
    protected int width = 0;
    protected float gridSpacing = 100.0f;
    protected int offset = 0;
    protected float scale = 1.0f;

    protected WaveView waveView;

    protected Paint gridPaint = new Paint();
    protected Paint majorGridPaint;
    protected Paint wavePaint;

    protected Bitmap bitmap;
    protected Canvas canvas;

    protected DisplayMetrics metrics;

    public EcgBitmapRenderer(DisplayMetrics metrics) {
        gridPaint.setColor(0xFFCCCCCC);
        gridPaint.setStrokeWidth(1.0f);

        majorGridPaint = new Paint();
        majorGridPaint.setColor(0xFFCCCCCC);
        majorGridPaint.setStrokeWidth(2.0f);

        wavePaint = new Paint();
        wavePaint.setColor(0xFF78C8FF);
        wavePaint.setStrokeWidth(1.0f);

        // Example: xdpi 500 gives scale 2, so grid spacing is 100 px, height is 500 px and width
        // is 2500 px.
        scale = metrics.xdpi / 250.0f;
        gridSpacing = 50.0f * scale;

        height = (int) (scale * 250);

        width = (int) (1250 * scale);

        this.metrics = metrics;
    }

    public void setDataSource(WaveView.WaveDataSource dataSource) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        canvas = new Canvas(bitmap);
        waveView = new WaveView(metrics);
        waveView.setSize(width, height);
        waveView.setDataSource(dataSource);
    }

    public Bitmap render(int startTime) {
        // Converts seconds to a sample index at 250 samples per second, so startTime 3 starts at
        // sample 750.
        offset = startTime * 250;

        drawContent(canvas);

        return bitmap;
    }

    protected void drawContent(Canvas c) {
        c.drawColor(0xFFFFFFFF);

        final short[] wave = new short[12 * 256];
        int t, i, size;
        float j;

        int start = offset;
        // Minor lines are a fifth of the grid spacing apart and every fifth one is thicker; at
        // scale 2 that gives 20 px minor and 100 px major lines.
        float step = gridSpacing * 0.2f;
        for (i = 0, j = 0; j < height; j += step, i++) {
            c.drawLine(0, j, width, j, (i % 5) == 0 ? majorGridPaint : gridPaint);
        }

        for (i = 0, j = 0; j < width; j += step, i++) {
            c.drawLine(j, 0, j, height, (i % 5) == 0 ? majorGridPaint : gridPaint);
        }

        for (t = 0; t <= 1250; t += 250) {
            // Six labels at t = 0, 250, ... 1250 show whole seconds from the start, so startTime 3
            // is labelled 3 through 8.
            c.drawText("" + (offset + t) / 250, t * scale, 100.0f, gridPaint);
        }

        t = 0;
        while (t <= 1250) {
            // t is the x sample index within the window and start is the absolute sample index;
            // both advance by the returned count, so chunks are drawn end to end.
            size = waveView.fillSamples(start, wave);
            if (size == 0) {
                return;
            }

            int[] data = new int[size];
            // Drawing stops at the first missing chunk or all-zero chunk, and the rest of the
            // window stays grid only.
            boolean empty = true;
            for (i = 0; i < size; i++) {
                data[i] = wave[i];
                if (data[i] != 0) {
                    empty = false;
                }
            }
            if (empty) {
                return;
            }

            waveView.drawWave(t, data, c, false);
            Log.v("Bitmap", "draw wave size=" + size);

            t += size;
            start += size;
        }
    }
}
