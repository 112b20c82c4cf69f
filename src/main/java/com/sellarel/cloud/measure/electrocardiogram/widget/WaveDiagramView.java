/*
 * Draws a scrolling ECG trace onto a transparent SurfaceView, either as one channel (mode 1) or as
 * interleaved multi-channel samples (mode 3), pulling samples from EcgRecordCache through the
 * WaveRenderer chosen at construction. surfaceChanged must run before drawing, because it sizes
 * the view and builds the CoordinateMappers the renderers draw with. startDrawing launches a
 * WaveDrawThread that stays idle until resume(). While playing, the thread sweeps the wave left to
 * right in small chunks, wraps at the right edge and paces each chunk against the wall clock from
 * startTimeMillis. After enableGestures(), each frame instead repaints a static screen from
 * dataIndex, and in mode 3 horizontal scrolls move dataIndex through seekBy. Callers on other
 * threads steer the loop only through the shared fields running, playing, redrawPending,
 * compactMode and dataIndex.
 */
package com.sellarel.cloud.measure.electrocardiogram.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sellarel.cloud.measure.electrocardiogram.EcgConfig;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.cloud.measure.electrocardiogram.b.CoordinateMapper;
import com.sellarel.mcloud.data.bean.java.EcgSlice;

import java.util.Arrays;

public class WaveDiagramView extends GestureDetector.SimpleOnGestureListener implements SurfaceHolder.Callback {

    private final String logTag = "WaveDiagramCV";
    /**
     * Set in the constructor to density × 160 / 250, so density 2.0 gives 1.28. Single-channel
     * samples sit 3 × this apart on screen, and multi-channel samples 1 × this.
     */
    private float pixelScale = 0.0F;
    protected Paint gridPaint;
    protected Paint textPaint;
    protected Paint wavePaint;
    /**
     * A value of 1 selects the single-channel renderer and 12 ms samples; any other value selects
     * the multi-channel renderer and 4 ms samples, though timeToIndex maps only 1 and 3. The
     * single-channel mapper height is divided by this value, and fetch buffers are sized waveMode
     * × 1024.
     */
    private int waveMode = 1;
    /**
     * Logical sample position of the next column to draw; the screen column is dataIndex modulo
     * the number of columns across the width.
     */
    private int dataIndex = 0;
    private boolean running = false;
    private boolean playing = true;
    /**
     * While true the thread runs the live sweep. Once enableGestures clears it, each frame
     * repaints a static screen starting at dataIndex, and scrolling becomes the way to move.
     */
    private boolean gesturesDisabled = true;
    /**
     * Set by setCompactMode and resume; the draw loop redraws the grid and the current sweep, then
     * clears the flag.
     */
    private boolean redrawPending = false;
    private boolean compactMode = false;
    /**
     * Wall-clock time at which sample 0 is due; run() sleeps so that an index is drawn no earlier
     * than startTimeMillis + indexToTime(index).
     */
    private long startTimeMillis;

    protected int viewWidth;
    protected int viewHeight;
    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;
    protected WaveDrawThread drawThread;

    private WaveRenderer singleChannelRenderer;
    private WaveRenderer threeChannelRenderer;
    private WaveRenderer renderer;
    private CoordinateMapper singleChannelMapper;
    private CoordinateMapper threeChannelMapper;

    /**
     * Milliseconds per sample in mode 1, where 83 samples take 996 ms. The same value also serves
     * as the column count per drawing chunk and as the number of samples skipped after a failed
     * fetch.
     */
    private static final int COARSE_STEP_MS = 12;
    private static final int FINE_STEP_MS = 4;
    /**
     * Extra columns locked and cleared to the right of each live chunk, which erases the previous
     * sweep just ahead of the new trace.
     */
    private static final int REFILL_WINDOW = 50;
    /**
     * Used in the single-channel wrap test: a point left of 10 px that follows one right of 300 px
     * is taken as the wave restarting at the left edge.
     */
    private static final int SCROLL_DEADZONE = 10;

    /**
     * The density metrics feed only pixelScale. The surface is made translucent and placed on top,
     * so the grid and trace overlay what lies beneath, and this object registers for surface
     * callbacks.
     */
    public WaveDiagramView(SurfaceView surfaceView, DisplayMetrics metrics, int mode) {
        Log.v(logTag, "density = " + metrics.density + "xdpi =" + metrics.xdpi + "scale =" + metrics.scaledDensity);
        pixelScale = metrics.density * 160F / 250F;
        this.surfaceView = surfaceView;
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        surfaceView.getHolder().addCallback(this);
        surfaceView.setZOrderOnTop(true);
        wavePaint = new Paint();
        wavePaint.setColor(0xffbdbdbd);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
        wavePaint.setStrokeWidth(2.0F);
        wavePaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeWidth(1.0F);
        textPaint.setTextSize(12.0F);
        gridPaint = new Paint();
        gridPaint.setColor(0xffe5e5e5);
        waveMode = mode;

        singleChannelRenderer = new SingleChannelRenderer();
        threeChannelRenderer = new ThreeChannelRenderer();
        renderer = waveMode == 1 ? singleChannelRenderer : threeChannelRenderer;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        System.out.println("<<>>#surfaceCreated");
    }

    /**
     * Rebuilds both mappers on every size change. The longer side always becomes viewWidth, so the
     * wave is laid out as landscape even on a portrait surface.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        System.out.println("<<>>#surfaceChanged, width =" + viewWidth);
        surfaceHolder = surfaceView.getHolder();
        viewWidth = width > height ? width : height;
        viewHeight = width >= height ? height : width;

        // Truncated to whole pixels: for pixelScale 1.28 this is (int)(1.28 × 250 / 2.54) = 125.
        float pixelPerCmWidth = (int) (pixelScale * 125 * 2 / 2.54);
        // The single-channel mapper gets 3 × pixelScale and a height of viewHeight / waveMode; the
        // multi-channel one gets pixelScale and a quarter of viewHeight, matching the column
        // spacing used in run().
        singleChannelMapper = new CoordinateMapper(0, 0xffffffff, 0, viewWidth, pixelScale * 3, 0, 3495, 0, viewHeight / waveMode, pixelPerCmWidth);
        threeChannelMapper = new CoordinateMapper(0, 0xffffffff, 0, viewWidth, pixelScale, 0, 3495, 0, (int) (viewHeight * 0.25F), pixelPerCmWidth);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        System.out.println("<<>>#surfaceDestroyed");
    }

    /**
     * Takes effect only while no thread exists, so a second call before stop() is ignored.
     */
    public void startDrawing(long startTimeMs) {
        if (drawThread == null) {
            // Index 0 is due 800 ms after the given start, and the pacing in run() measures
            // against this shifted value.
            synchronized (this) {
                // TODO: modify offset here to adjust!
                startTimeMillis = startTimeMs + 800;
            }
            dataIndex = 0;
            // The new thread idles until resume() sets playing.
            playing = false;
            // 40 ms is the idle and static-mode frame delay; the live sweep paces itself
            // separately.
            drawThread = new WaveDrawThread(40);
            drawThread.start();
        }
    }

    /**
     * Set compact mode, in which the single channel wave is drawn at half amplitude, and request a redraw.
     */
    public void setCompactMode(boolean compactMode) {
        if (drawThread != null) {
            this.compactMode = compactMode;
            redrawPending = true;
        }
    }

    /**
     * Restarts the sweep after startDrawing or pause, and forces the grid and the partial sweep to
     * be redrawn.
     */
    public void resume() {
        if (drawThread != null) {
            playing = true;
            redrawPending = true;
        }
    }

    public void pause() {
        if (drawThread != null) {
            playing = false;
        }
    }

    public void enableGestures() {
        gesturesDisabled = false;
    }

    /**
     * Converts the time elapsed since startTimeMillis to an index, and times before the start
     * clamp to 0. The method returns 0 whether or not a thread exists.
     */
    public int seekToTime(long millis) {
        if (drawThread != null) {
            long diff = millis - startTimeMillis;
            // This lock is on the view object, while the draw loop synchronizes on the thread
            // object.
            synchronized (this) {
                dataIndex = timeToIndex(diff);
                if (dataIndex < 0) {
                    dataIndex = 0;
                }
                System.out.println("data seek to" + dataIndex);
            }
        }
        return 0;
    }

    /**
     * Moves by delta samples. It returns the applied delta, or 0 when no thread is running.
     */
    public int seekBy(int delta) {
        // The return value is the requested delta even when the index was clamped; for example,
        // dataIndex 5 with delta −20 leaves dataIndex at 0 and returns −20.
        if (drawThread != null) {
            synchronized (this) {
                dataIndex += delta;
                if (dataIndex < 0) {
                    dataIndex = 0;
                }
                System.out.println("data seek to" + dataIndex);
            }
        } else {
            delta = 0;
        }
        return delta;
    }

    /**
     * Clearing running lets the loop exit at its next check; the join waits at most 1 s and
     * drawThread is then cleared regardless. If the wait is interrupted, drawThread stays set and
     * startDrawing remains blocked.
     */
    public void stop() {
        try {
            if (drawThread != null) {
                running = false;
                drawThread.join(1000);
                drawThread = null;
            }
        } catch (InterruptedException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public WaveRenderer getRenderer() {
        return renderer;
    }

    public Paint getGridPaint() {
        return gridPaint;
    }

    /**
     * Grid pitch in whole pixels, for example (int)(1.28 × 125 / 2.54) = 62. At the nominal
     * density × 160 dpi this equals half a centimetre.
     */
    public int getGridSpacing() {
        return (int) (pixelScale * 125 / 2.54);
    }

    private int getStepSize() {
        return waveMode == 1 ? COARSE_STEP_MS : FINE_STEP_MS;
    }

    /**
     * Mode 1 maps each whole second to 83 indices and the remainder at 12 ms each, so 2500 ms
     * gives 2 × 83 + 500 / 12 = 207. Mode 3 divides by 4, so 2500 ms gives 625. Any other mode
     * yields 0.
     */
    private int timeToIndex(long timeMs) {
        int index = 0;
        if (waveMode == 1) {
            index = (int) ((timeMs / 1000) * 83 + timeMs % 1000 / getStepSize());
        } else if (waveMode == 3) {
            index = (int) (timeMs / getStepSize());
        }
        return index;
    }

    /**
     * Inverse of timeToIndex: 207 gives 2 × 1000 + 41 × 12 = 2492 ms, the start of that sample's
     * 12 ms slot. In mode 3 the result is index × 4.
     */
    private int indexToTime(int index) {
        return waveMode == 1 ? (index / 83) * 1000 + (index % 83) * getStepSize() : getStepSize() * index;
    }

    /**
     * Interruptions and a negative duration, which makes Thread.sleep throw
     * IllegalArgumentException, are both printed and swallowed, so the caller simply carries on.
     */
    private void sleepQuietly(int ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Render loop that reads and writes the outer view's fields directly, including dataIndex and
     * redrawPending.
     */
    class WaveDrawThread extends Thread {
        private int frameDelayMs;

        /**
         * Sets the outer running flag before start(), so the loop condition already holds when
         * run() begins.
         */
        public WaveDrawThread(int frameDelayMs) {
            running = true;
            this.frameDelayMs = frameDelayMs;
        }

        public void run() {
            // Pixels per sample column; the number of columns across the screen is viewWidth /
            // sampleSpace.
            float sampleSpace = waveMode == 1 ? 3 * pixelScale : pixelScale;
            // For three channels with 40 columns per slice, one fetch fills at most 600
            // interleaved samples; a single-channel fetch fills at most 83.
            short[] buffer = new short[waveMode * 1024];

            while (running) {
                // Do not redraw in pause mode
                if (!playing) {
                    sleepQuietly(frameDelayMs);
                    continue;
                }

                // Columns per sweep; for example, width 1920 with sampleSpace 3.84 gives 500.
                int beforeNum = (int) (viewWidth / sampleSpace);
                // A zero width means the surface has not been sized yet. The thread then waits
                // rather than dividing by zero below.
                if (beforeNum == 0) {
                    sleepQuietly(frameDelayMs);
                    continue;
                }

                synchronized (drawThread) {
                    // Static browse mode: repaint the grid, then fill the screen from column 0
                    // with data starting at dataIndex, without clearing and without advancing
                    // dataIndex.
                    if (!gesturesDisabled) {
                        drawGrid();
                        for (int i = 0; i < beforeNum; /* no-op */) {
                            // Samples come back interleaved, so i advances by size / channel count
                            // columns; an empty fetch ends the screen early.
                            int size = renderer.fetchData(dataIndex + i, buffer);
                            if (size == 0) {
                                break;
                            }
                            // Only the filled part is copied, because drawData draws every element
                            // of the array it receives.
                            short[] tmp = new short[size];
                            System.arraycopy(buffer, 0, tmp, 0, size);
                            Canvas canvas = renderer.lockCanvas(i, tmp.length, 0);
                            renderer.drawData(i, tmp, canvas, false);
                            renderer.unlockCanvas(canvas);
                            i += size / renderer.getChannelCount();
                        }
                        sleepQuietly(frameDelayMs);
                        continue;
                    }

                    // Redraw the grid if a redraw was requested.
                    if (redrawPending) {
                        drawGrid();
                    }

                    Arrays.fill(buffer, (short) 0x0000);
                    int size = renderer.fetchData(dataIndex, buffer);
                    // No data at this index: skip 12 columns and wait 12 steps (144 ms in mode 1,
                    // 48 ms otherwise), so the position keeps advancing through gaps in the
                    // record.
                    if (size == 0) {
                        dataIndex += COARSE_STEP_MS;
                        sleepQuietly(getStepSize() * COARSE_STEP_MS);
                        Log.e(logTag, "wave sec =[" + (indexToTime(dataIndex) / 1000) + "] get data failed.");
                        continue;
                    }

                    // Draws the fetched samples in chunks; j counts interleaved samples consumed
                    // from buffer.
                    for (int j = 0; j < size; /* no-op */) {
                        // A redraw was requested: redraw the grid and the wave drawn so far.
                        if (redrawPending) {
                            drawGrid();
                            realignWave();
                            redrawPending = false;
                        }
                        // Chunk width in columns stops at the right edge, so the next chunk wraps
                        // to column 0, and never exceeds 12. For example, beforeNum 500 and
                        // dataIndex 1495 give 500 − 495 = 5 columns.
                        int currSize = beforeNum - dataIndex % beforeNum;
                        if (currSize > COARSE_STEP_MS) {
                            currSize = COARSE_STEP_MS;
                        }
                        // Converted to samples and limited to what remains in buffer: for 3
                        // channels, 12 columns are 36 samples, or size − j if that is smaller.
                        currSize = size - j < renderer.getChannelCount() * currSize ? size - j : renderer.getChannelCount() * currSize;
                        short[] lead = new short[currSize];
                        System.arraycopy(buffer, j, lead, 0, currSize);
                        // The lock reaches REFILL_WINDOW columns past the chunk, and drawData with
                        // isClear wipes that strip and repaints its grid, erasing the old trace
                        // ahead of the cursor.
                        Canvas canvas = renderer.lockCanvas(dataIndex % beforeNum, lead.length, REFILL_WINDOW);
                        renderer.drawData(dataIndex % beforeNum, lead, canvas, true);
                        renderer.unlockCanvas(canvas);
                        // Advances in columns, not in samples.
                        dataIndex += currSize / renderer.getChannelCount();

                        // Time left until the new dataIndex is due, held between 0 and stepSize ×
                        // currSize. A late thread therefore draws at once, and a forward seek
                        // never stalls longer than one chunk; in mode 1 with 12 samples the cap is
                        // 144 ms.
                        long timeMillis = startTimeMillis + indexToTime(dataIndex) - System.currentTimeMillis();
                        if (timeMillis < 0) {
                            timeMillis = 0L;
                        }
                        if (timeMillis > getStepSize() * currSize) {
                            timeMillis = getStepSize() * currSize;
                        }
                        sleepQuietly((int) timeMillis);
                        Log.i(logTag, "wave wait time = " + timeMillis);
                        j += currSize;
                    }
                }
            }
        }

        /*
         * largely unsafe canvas operations :)
         */
        private void drawGrid() {
            // Wipes the whole surface to transparent and draws the grid, plus channel markers and
            // baselines in mode 3. Any exception abandons the grid, but the finally block still
            // posts a canvas that was locked.
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas(new Rect(0, 0, surfaceView.getWidth(), surfaceView.getHeight()));
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                // Because i is an int, each step adds the pitch rounded down, for example 62 px
                // for a pitch of 62.99 px.
                for (int i = 0, oldI; i < viewHeight; /* no-op */) {
                    oldI = i;
                    i = (int) (i + (float) (125 * pixelScale / 2.54));
                    canvas.drawLine(0.0F, oldI, viewWidth, oldI, gridPaint);
                }
                for (int i = 0, oldI; i < viewWidth; /* no-op */) {
                    oldI = i;
                    i = (int) (i + (float) (125 * pixelScale / 2.54));
                    canvas.drawLine(oldI, 0.0F, oldI, viewHeight, gridPaint);
                }

                // For each of three channels this draws a marker 8 × pixelScale wide spanning
                // mapped values 0 to 3495 and a baseline at its top, with the channels spaced 0.3
                // × viewHeight apart.
                if (waveMode == 3) {
                    float pix1Density = pixelScale;
                    int space = (int) (viewHeight * 0.3);

                    CoordinateMapper.Point2 startPoint = threeChannelMapper.mapPoint(0, 0);
                    CoordinateMapper.Point2 endPoint = threeChannelMapper.mapPoint(0, 3495);
                    Rect rect = new Rect(startPoint.pointX, startPoint.pointY, (int) (startPoint.pointX + 8 * pix1Density), endPoint.pointY);
                    canvas.drawRect(rect, gridPaint);
                    canvas.drawLine(0, rect.top, viewWidth, rect.top, gridPaint);
                    rect.top += space;
                    rect.bottom += space;
                    canvas.drawRect(rect, gridPaint);
                    canvas.drawLine(0, rect.top, viewWidth, rect.top, gridPaint);
                    rect.top += space;
                    rect.bottom += space;
                    canvas.drawRect(rect, gridPaint);
                    canvas.drawLine(0, rect.top, viewWidth, rect.top, gridPaint);
                }

            } catch (Exception e) {
                return;
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }

        /**
         * Redraws the current sweep from column 0 up to the cursor after the grid has wiped the
         * screen, so a redraw request does not lose the trace drawn so far.
         */
        public void realignWave() {
            float sampleSpace = waveMode == 1 ? 3 * pixelScale : pixelScale;
            // Uses the surface's actual width, whereas run() uses viewWidth, the longer side
            // recorded in surfaceChanged.
            int size = (int) (surfaceView.getWidth() / sampleSpace);
            // Columns already drawn in this sweep, for example 1495 % 500 = 495. Zero means the
            // sweep has just wrapped and there is nothing to restore.
            int rightSize = dataIndex % size;
            if (rightSize == 0) {
                return;
            }

            // Resets the single-channel renderer's last point so the redrawn trace starts fresh;
            // the multi-channel renderer requests slices 0 to 560 instead.
            renderer.preload(0);
            // Pre-process the data to draw
            int index = dataIndex - rightSize;
            short[] buffer = new short[waveMode * 1024];
            for (int i = 0; i < rightSize; /* no-op */) {
                int len = renderer.fetchData(index + i, buffer);
                if (len == 0) {
                    break;
                }

                // Samples still needed to reach the cursor, limited to what this fetch returned.
                int posRight = (rightSize - i) * renderer.getChannelCount();
                if (posRight >= len) {
                    posRight = len;
                }

                short[] lead = new short[posRight];
                System.arraycopy(buffer, 0, lead, 0, posRight);
                Canvas canvas = renderer.lockCanvas(i, lead.length, 0);
                renderer.drawData(i, lead, canvas, true);
                renderer.unlockCanvas(canvas);
                i += posRight / renderer.getChannelCount();
            }
        }
    }

    /**
     * run() and realignWave call these in a fixed order for each chunk: fetchData fills samples
     * for a logical index, lockCanvas locks the screen strip, drawData draws into it, and
     * unlockCanvas posts it. The index given to lockCanvas and drawData is a screen column; the
     * one given to fetchData is a logical position.
     */
    public interface WaveRenderer {
        int getChannelCount();

        int setChannelCount(int count);

        int preload(int index);

        /**
         * Returns the number of shorts written to buffer, with 0 meaning no data at that index.
         */
        int fetchData(int index, short[] buffer);

        /**
         * isClear asks the renderer to wipe the locked strip and repaint its grid before drawing.
         */
        void drawData(int index, short[] lead2, Canvas mCanvas, boolean isClear);

        Canvas lockCanvas(int index, int len, int flexPixel);

        void unlockCanvas(Canvas canvas);

    }

    class SingleChannelRenderer implements WaveRenderer {

        /**
         * End of the last drawn segment, carried between calls so consecutive chunks join up; null
         * before the first draw and after preload.
         */
        private CoordinateMapper.Point2 lastPoint = null;

        public int preload(int index) {
            lastPoint = null;
            return 0;
        }

        public int getChannelCount() {
            return 1;
        }

        /**
         * Ignores the count; this renderer always reports one channel.
         */
        public int setChannelCount(int count) {
            return 0;
        }

        /*
         * @param index dataIndex, logic index of data.
         *
         * @param buffer preallocate buffer
         *
         * @return size of returned data.
         */
        public int fetchData(int index, short[] buffer) {
            // Each slice holds 83 samples and is keyed by second × 250. For index 200, sec is 34
            // and the key is 500, so the window is the last 49 samples of slice 500 followed by
            // the first 34 of slice 750, 83 in all.
            int sec = index % 83;
            int t_sec = index - sec;
            t_sec /= 83;
            t_sec *= 250;
            int len;
            Log.v(logTag, "wave fetch time = [" + (t_sec / 250) + "]");
            // Aligned index: one whole slice is returned, and it must hold at least 83 samples or
            // arraycopy throws.
            if (sec == 0) {
                EcgSlice ecgData = EcgRecordCache.getInstance().getSlice(t_sec, 1);
                if (ecgData != null) {
                    len = 83;
                    System.arraycopy(ecgData.ecgChanel, 0, buffer, 0, len);
                } else {
                    len = 0;
                }
            } else {
                int pos = 0;
                boolean firstMissing = false;
                // If the following slice is missing, only the 83 − sec tail is returned; if both
                // slices are missing, the result is 0.
                EcgSlice ecgSliceNext = EcgRecordCache.getInstance().getSlice(t_sec, 1);
                if (ecgSliceNext != null) {
                    int newLen = 83 - sec;
                    System.arraycopy(ecgSliceNext.ecgChanel, sec, buffer, pos, newLen);
                    pos += newLen;
                } else {
                    firstMissing = true;
                }
                EcgSlice ecgSliceFuture = EcgRecordCache.getInstance().getSlice(t_sec + 250, 1);
                if (ecgSliceFuture != null) {
                    // Mark the missing part of the first slice as a gap.
                    if (firstMissing) {
                        int newLen = 83 - sec;
                        // pos is 0 here, so positions 0 to 83 − sec, the slots the missing slice
                        // would have filled, receive the gap marker.
                        Arrays.fill(buffer, pos, newLen, Short.MAX_VALUE);
                        pos += newLen;
                    }
                    System.arraycopy(ecgSliceFuture.ecgChanel, 0, buffer, pos, sec);
                    pos += sec;
                }
                len = pos;
            }
            return len;
        }

        public void drawData(int offset, short[] buffer, Canvas canvas, boolean isClear) {
            if (canvas == null) {
                return;
            }

            // FIXME: small initialization of lastPoint.
            if (lastPoint == null) {
                // Without a previous point, the first segment starts at the mapped origin.
                lastPoint = singleChannelMapper.mapPoint(0, 0);
            }

            short[] drawData = new short[buffer.length];
            for (int i = 0, j = 0; i < drawData.length; i++, j++) {
                drawData[i] = buffer[j];
            }

            // Same pitch as getGridSpacing, but kept fractional.
            float pixelPerCmWidth = (float) (125 * pixelScale / 2.54);
            // Only the locked strip is affected, even though the lines span the whole view.
            if (isClear) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                for (int i = 0, oldI; i < viewHeight; /* no-op */) {
                    oldI = i;
                    i = (int) (i + pixelPerCmWidth);
                    canvas.drawLine(0.0F, oldI, viewWidth, oldI, gridPaint);
                }
                for (int i = 0, oldI; i < viewWidth; /* no-op */) {
                    oldI = i;
                    i = (int) (i + pixelPerCmWidth);
                    canvas.drawLine(oldI, 0.0F, oldI, viewHeight, gridPaint);
                }
            }
            // The baseline sits 4 pitches from the top, for example (int)(4 × 62.99) = 251 px. The
            // calibration bar rises 1 pitch above it in compact mode and 2 pitches otherwise.
            int yStd = (int) (4 * pixelPerCmWidth);
            float p = compactMode ? pixelPerCmWidth : 2 * pixelPerCmWidth;
            canvas.drawRect(new Rect(0, yStd, 8, yStd - (int) p), gridPaint);
            canvas.drawLine(0, yStd, viewWidth, yStd, gridPaint);

            for (int i = 0; i < drawData.length; i++) {
                // One column per sample, offset by the screen column passed in.
                int x = i * 1 + offset;
                CoordinateMapper.Point2 p2 = singleChannelMapper.mapPoint(x, drawData[i]);
                // Re-anchors the mapped y, so that its distance from the bottom of the view
                // becomes its height above the baseline, halved in compact mode. For viewHeight
                // 1080, mapped y 980 and baseline 251, this gives 251 − 100 = 151, or 251 − 50 =
                // 201 in compact mode.
                if (compactMode) {
                    p2.pointY = yStd - (viewHeight - p2.pointY) / 2;
                } else {
                    p2.pointY = yStd - (viewHeight - p2.pointY);
                }
                // A jump from beyond 300 px back to under 10 px is the sweep wrapping; moving the
                // old point to x 0 keeps a line from being drawn across the screen.
                if (p2.pointX < SCROLL_DEADZONE && lastPoint.pointX > SCROLL_DEADZONE * 30) {
                    lastPoint.pointX = 0;
                }
                // Skip segments touching a gap marker (Short.MAX_VALUE).
                boolean mark = (Short.MAX_VALUE == drawData[i]) || (i > 1 && (Short.MAX_VALUE == drawData[i - 1]));
                if (!mark) {
                    canvas.drawLine(lastPoint.pointX, lastPoint.pointY, p2.pointX, p2.pointY, wavePaint);
                }
                lastPoint = p2;
            }
        }

        /*
         * @param index position of the first sample on screen
         *
         * @param len number of samples to draw, only used to size the locked area
         *
         * @param flexPixel extra samples to include to the right of the data
         *
         * @return the locked Canvas, or null
         */
        public Canvas lockCanvas(int index, int len, int flexPixel) {
            // Pixels per sample column, 3 × pixelScale as in run().
            float waveScanStep = pixelScale * 3;

            int locStart = 0;
            if (index != 0) {
                // Starts one column early so the segment joining the previous chunk falls inside
                // the lock. With step 3.84, index 10, len 12 and flexPixel 50, the strip runs from
                // (int)(9 × 3.84) = 34 to (int)(3.84 × 72) = 276.
                locStart = (int) ((index - 1) * waveScanStep);
            }
            int locEnd = (int) (waveScanStep * (1 * len + index + flexPixel));
            if (locEnd > surfaceView.getWidth()) {
                locEnd = surfaceView.getWidth();
            }

            // SurfaceHolder.lockCanvas yields null when the surface cannot be locked, and both
            // drawData and unlockCanvas accept null.
            return surfaceHolder.lockCanvas(new Rect(locStart, 0, locEnd, surfaceView.getHeight()));
        }

        public void unlockCanvas(Canvas canvas) {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Draws interleaved samples for several channels stacked 0.3 × viewHeight apart. channelCount
     * starts at 3 and is replaced once by the channel count of the first slice fetched.
     */
    public class ThreeChannelRenderer implements WaveRenderer {

        public int channelCount = 3;
        /**
         * One previous point per channel, sized for the initial three channels.
         */
        private CoordinateMapper.Point2[] cachedPoints = new CoordinateMapper.Point2[channelCount];
        private boolean channelSet = false;
        private int loadIndex = 0;

        public int getChannelCount() {
            return channelCount;
        }

        public int setChannelCount(int count) {
            channelCount = count;
            return 0;
        }

        /**
         * Requests the 15 slices at index, index + 40 and so on up to index + 560, and discards
         * the results.
         */
        public int preload(int index) {
            for (int i = 0; i < 15; i++) {
                EcgRecordCache.getInstance().getSlice(i * 40 + index, 3);
            }
            return 0;
        }

        /*
         * @param index dataIndex, logic index of data.
         *
         * @param buffer preallocate buffer
         *
         * @return size of returned data.
         */
        public int fetchData(int index, short[] buffer) {

            // Columns per slice, 40 (or 30 for short slices) × 3 / channelCount, which is 40 or 30
            // for three channels. Slices are keyed by column index at multiples of step.
            int step = (EcgConfig.isShortSlice ? 30 : 40) * 3 / channelCount;
            int last = index % step;

            System.out.println("out data:s_start" + "fetchBuffer\u3000start index = " + index + "last =" + last);
            int pos = 0;
            boolean breakFlag[] = new boolean[7];
            // Aligned index: reads channelCount × 2 − 1 consecutive slices. For 3 channels and
            // step 40, index 80 reads slices 80 through 240, 120 samples each, 600 in all.
            // breakFlag's 7 slots cover up to 4 channels.
            if (last == 0) {
                Log.v("3 CHANNEL", "data load index = " + index + ", for 2");
                for (int i = 0; i < channelCount * 2 - 1; i++) {
                    EcgSlice eachData = EcgRecordCache.getInstance().getSlice(index + step * i, 3);
                    breakFlag[i] = eachData == null;
                    if (breakFlag[i]) {
                        Log.e("3 CHANNEL", "data load index = " + (index + step * i) + " for 2 failed");
                        continue;
                    }
                    // The first slice found fixes channelCount and step for the life of this
                    // renderer.
                    if (!channelSet) {
                        channelCount = eachData.chanel;
                        step = (EcgConfig.isShortSlice ? 30 : 40) * 3 / channelCount;
                        channelSet = true;
                    }
                    // Earlier missing slices are padded here, in order, with this slice's first
                    // sample, channelCount × step samples each, so later data keeps its position.
                    // Missing slices at the end get no padding and shorten the result.
                    for (int j = 0; j < i; j++) {
                        if (breakFlag[j]) {
                            Arrays.fill(buffer, pos, pos + channelCount * step, eachData.ecgChanel[0]);
                            pos += channelCount * step;
                            breakFlag[j] = false;
                        }
                    }
                    int preSize = Math.min(eachData.ecgChanel.length, channelCount * step);
                    System.arraycopy(eachData.ecgChanel, 0, buffer, pos, preSize);
                    pos += preSize;
                }
            } else {
                // Unaligned index: the tail of the containing slice, the whole following slices,
                // then the head of one more. For index 90 with step 40, last is 10, giving 90
                // samples from the end of slice 80, slices 120 to 240, then 30 samples from slice
                // 280, 600 in all.
                Log.v("3 CHANNEL", "data load index = " + (index - last) + ", for 3");
                EcgSlice eachData = EcgRecordCache.getInstance().getSlice(index - last, 3);
                if (eachData != null) {
                    if (!channelSet) {
                        channelCount = eachData.chanel;
                        step = (EcgConfig.isShortSlice ? 30 : 40) * 3 / channelCount;
                        channelSet = true;
                    }
                    int firstSize = step - last;
                    int preSize = Math.min(eachData.ecgChanel.length, channelCount * firstSize);
                    // Takes the samples from the end of the slice, skipping its first channelCount
                    // × last.
                    int preOff = Math.max(0, eachData.ecgChanel.length - preSize);
                    System.arraycopy(eachData.ecgChanel, preOff, buffer, 0, preSize);
                    pos += preSize;
                } else {
                    breakFlag[0] = true;
                }
                for (int i = 1; i < channelCount * 2 - 1; i++) {
                    eachData = EcgRecordCache.getInstance().getSlice(index - last + step * i, 3);
                    if (eachData == null) {
                        breakFlag[i] = true;
                        continue;
                    }
                    for (int j = 0; j < i; j++) {
                        if (breakFlag[j]) {
                            // A missing first slice covers only step − last columns.
                            int off = j == 0 ? (step - last) : step;
                            Arrays.fill(buffer, pos, pos + channelCount * off, eachData.ecgChanel[0]);
                            pos += channelCount * off;
                            breakFlag[j] = false;
                        }
                    }
                    int preSize = Math.min(eachData.ecgChanel.length, channelCount * step);
                    System.arraycopy(eachData.ecgChanel, 0, buffer, pos, preSize);
                    pos += preSize;
                }
                // Padding for trailing gaps is only written when this final slice exists. Without
                // it, trailing missing slices shrink the result instead.
                eachData = EcgRecordCache.getInstance().getSlice(index - last + step * (channelCount * 2 - 1), 3);
                if (eachData != null) {
                    for (int j = 0; j < channelCount * 2 - 1; j++) {
                        if (breakFlag[j]) {
                            int off = j == 0 ? (step - last) : step;
                            Arrays.fill(buffer, pos, pos + channelCount * off, eachData.ecgChanel[0]);
                            pos += channelCount * off;
                            breakFlag[j] = false;
                        }
                    }
                    // Only the first channelCount × last samples are needed to complete the
                    // window.
                    int preSize = Math.min(eachData.ecgChanel.length, channelCount * last);
                    System.arraycopy(eachData.ecgChanel, 0, buffer, pos, preSize);
                    pos += preSize;
                }
            }

            return pos;
        }

        /*
         * @param buffer interleaved samples of all channels
         *
         * @param isClear 擦除动作
         */
        public void drawData(int index, short[] buffer, Canvas canvas, boolean isClear) {
            if (canvas == null) {
                return;
            }

            Log.v("3 CHANNEL", "drawBuffer start = " + index);
            short[] drawData = new short[buffer.length];
            // minAvg and maxAvg serve only the log line below.
            short minAvg = Short.MAX_VALUE;
            short maxAvg = 0;
            for (int i = 0, j = 0; i < drawData.length; i++, j++) {
                drawData[i] = buffer[j];
                if (drawData[i] > maxAvg) {
                    maxAvg = drawData[i];
                } else if (drawData[i] < minAvg) {
                    minAvg = drawData[i];
                }
            }
            Log.v("3 CHANNEL", "draw input range  =[" + minAvg + "," + maxAvg + "]");
            // When surfaceChanged has not yet built the mapper, it is built here from the canvas
            // size, and the view size is overwritten too. Its last argument equals the one there,
            // since 250 × 10 / 25.4 = 125 × 2 / 2.54.
            if (threeChannelMapper == null) {
                channelCount = 3;
                viewHeight = canvas.getHeight();
                viewWidth = canvas.getWidth();
                float pixelPerCmWidth = (int) (pixelScale * 250 * 10 / 25.4);
                threeChannelMapper = new CoordinateMapper(0, 0xffffffff, 0, viewWidth, pixelScale, 0, 3495, 0, (int) (viewHeight * 0.25F), pixelPerCmWidth);
            }

            // Every channel starts from the mapped origin on its first draw, and the points
            // persist across calls.
            if (cachedPoints[0] == null) {
                cachedPoints[0] = threeChannelMapper.mapPoint(0, 0);
                cachedPoints[1] = threeChannelMapper.mapPoint(0, 0);
                cachedPoints[2] = threeChannelMapper.mapPoint(0, 0);
            }

            float pix1Density = pixelScale;
            // Vertical offset between channels, 30% of the view height.
            int space = (int) (viewHeight * 0.3);
            try {
                if (isClear) {
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                    float pixPerCmHeight = (float) (pixelScale * 125 / 2.54);
                    for (int i = 0, oldI; i < viewHeight; /* no-op */) {
                        oldI = i;
                        i = (int) (i + pixPerCmHeight);
                        canvas.drawLine(0.0F, oldI, viewWidth, oldI, gridPaint);
                    }
                    for (int i = 0, oldI; i < viewWidth; /* no-op */) {
                        oldI = i;
                        i = (int) (i + pixPerCmHeight);
                        canvas.drawLine(oldI, 0.0F, oldI, viewHeight, gridPaint);
                    }

                }
                // Marker rectangles and baselines as in drawGrid, except that the baselines start
                // at x = index.
                CoordinateMapper.Point2 startPoint = threeChannelMapper.mapPoint(0, 0);
                CoordinateMapper.Point2 endPoint = threeChannelMapper.mapPoint(0, 3495);
                Rect rect = new Rect(startPoint.pointX, startPoint.pointY, (int) (startPoint.pointX + 8 * pix1Density), endPoint.pointY);
                canvas.drawRect(rect, gridPaint);
                canvas.drawLine(index, rect.top, viewWidth + index, rect.top, gridPaint);
                rect.top += space;
                rect.bottom += space;
                canvas.drawRect(rect, gridPaint);
                canvas.drawLine(index, rect.top, viewWidth + index, rect.top, gridPaint);
                rect.top += space;
                rect.bottom += space;
                canvas.drawRect(rect, gridPaint);
                canvas.drawLine(index, rect.top, viewWidth + index, rect.top, gridPaint);
                // Column i of channel j is read from drawData[j + i × channelCount]. Any exception
                // thrown while drawing ends the method through the empty catch below, keeping
                // whatever was already drawn.
                for (int i = 0; i < drawData.length; i++) {
                    int x = i + index;
                    for (int j = 0; j < channelCount; j++) {
                        short tmpData = drawData[j + i * channelCount];
                        CoordinateMapper.Point2 p2 = threeChannelMapper.mapPoint(x, tmpData);
                        // A point under 10 px after one beyond 800 px, or any jump of more than
                        // 100 px, is treated as a wrap or a break, so the old point moves to x 0
                        // rather than drawing across the screen.
                        if (p2.pointX < 10 && cachedPoints[j].pointX > 800) {
                            cachedPoints[j].pointX = 0;
                        }
                        if (p2.pointX > cachedPoints[j].pointX + 100 || p2.pointX < cachedPoints[j].pointX - 100) {
                            cachedPoints[j].pointX = 0;
                        }
                        System.out.println("[" + cachedPoints[j].pointX + cachedPoints[j].pointY + "]");
                        // Each channel's line is shifted down by j × space.
                        canvas.drawLine(cachedPoints[j].pointX, cachedPoints[j].pointY + j * space, p2.pointX, p2.pointY + j * space, wavePaint);
                        cachedPoints[j] = p2;
                    }
                }
            } catch (Exception e) {

            }

        }

        public Canvas lockCanvas(int index, int len, int flexPixel) {
            // One pixelScale per column here, against 3 × pixelScale in the single-channel
            // renderer; otherwise the strip is computed the same way.
            float waveScanStep = pixelScale;

            int locStart = 0;
            if (index != 0) {
                locStart = (int) ((index - 1) * waveScanStep);
            }
            int locEnd = (int) (waveScanStep * (1 * len + index + flexPixel));
            if (locEnd > surfaceView.getWidth()) {
                locEnd = surfaceView.getWidth();
            }

            Canvas canvas = surfaceHolder.lockCanvas(new Rect(locStart, 0, locEnd, surfaceView.getHeight()));
            System.out.println("drawRect" + index + " :[" + locStart + "," + locEnd + "]");
            return canvas;
        }

        public void unlockCanvas(Canvas canvas) {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

    }

    /**
     * Taps are only logged.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        System.out.print("Gesture onSingleTapUp ");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Acts only in gesture mode. In mode 3 the horizontal distance becomes a column delta, and
     * since Android reports a leftward drag as positive distanceX, dragging left moves forward in
     * the record. The static frame loop shows the new dataIndex on its next frame.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        System.out.println("Gesture onScroll distance x=" + distanceX);
        if (gesturesDisabled) {
            return false;
        } else {
            if (waveMode == 3) {
                seekBy((int) distanceX);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Flings are only logged in gesture mode; the base class returns false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (gesturesDisabled) {
            return false;
        } else {
            System.out.println("Gesture onFling called");
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        System.out.println("Gesture onDown called");
        return super.onDown(e);
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }
}
