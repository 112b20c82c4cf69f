/*
 * Turns chunked ECG data into line segments on a Canvas. fillSamples reads samples from any
 * absolute index by stitching at most two 250-sample chunks from the data source. drawWave maps
 * each sample through a WaveScaler and joins it to the previous point. setSize must run before
 * drawWave, since it builds the scaler. The last drawn point is kept between drawWave calls, so
 * consecutive batches join into one line.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;

import com.sellarel.cloud.measure.electrocardiogram1Channel.c.WaveScaler;
import com.sellarel.mcloud.background.ecg.data.EcgWave;

import java.util.Arrays;

public class WaveView {
    private final String tag = "WaveView";

    public interface WaveDataSource {

        void setSize(int leftChunk, int chunkCount);

        EcgWave getWave(int number);

        boolean hasData();
    }

    private WaveDataSource dataSource;
    protected Paint linePaint;
    protected Paint textPaint;
    protected Paint markerPaint;

    protected WaveScaler scaler;

    protected int width;
    protected int height;
    protected float scale = 0;

    private WaveScaler.ScreenPoint lastPoint;

    public WaveView(DisplayMetrics metrics) {
        scale = metrics.xdpi / 250.0f;
        initPaints();
    }

    public void setDataSource(WaveDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        // The value is truncated to whole pixels before it is stored as a float; scale 2 gives
        // 250*2*10/25.4 = 196.85, which becomes 196.
        float xStep = (int) (250 * scale * 10 / 25.4);

        // Each call replaces the scaler, but lastPoint is not reset, so it keeps a point from the
        // old scaler until initLastPoint runs.
        scaler = new WaveScaler(
                0, 0xffffffff, 0, this.width,
                (1.0f * scale),
                -3495, 3495, 0,
                this.height, xStep);
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(0xFF999999);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(2f);
        linePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(0xFF000000);
        textPaint.setStrokeWidth(1.0f);
        textPaint.setTextSize(12.0f);

        markerPaint = new Paint();
        markerPaint.setColor(0xFFFF7E40);
    }

    /**
     * Returns the number of samples written to wave from index 0, or 0 when there is no data
     * source or no data at start; wave must hold at least 250 entries. Example: start 600 gives
     * chunk 2 with offset 100, so 150 samples come from chunk 2 and 100 from chunk 3, returning
     * 250.
     */
    public int fillSamples(int start, short[] wave) {
        if (dataSource == null) {
            return 0;
        }

        int retval = 0;
        int rpos = 0;
        int wpos = 0;
        boolean fill = false;

        rpos = start % 250;
        int number = (start - rpos) / 250;

        // An aligned start copies one whole chunk and expects ecgData to hold at least 250
        // entries.
        if (rpos == 0) {
            EcgWave data = dataSource.getWave(start / 250);
            if (data != null && data.ecgData != null) {
                retval = 250;
                System.arraycopy(data.ecgData, 0, wave, 0, 250);
            } else {
                retval = 0;
            }
            return retval;
        } else {
            // A missing first chunk is padded only when the next chunk exists. If the next chunk
            // is missing, only the first chunk's tail is returned, and 0 is returned when both are
            // missing.
            EcgWave data = dataSource.getWave(number);
            if (data == null || data.ecgData == null) {
                fill = true;
            } else {
                wpos = 250 - rpos;
                System.arraycopy(data.ecgData, rpos, wave, 0, wpos);
                retval += wpos;
                fill = false;
            }

            data = dataSource.getWave(number + 1);
            if (data != null && data.ecgData != null) {
                if (fill) {
                    // 前一段缺失时用 32767 占位
                    wpos = 250 - rpos;
                    Arrays.fill(wave, 0, wpos, (short) 32767);
                    retval += wpos;
                    fill = false;
                }
                wpos = rpos;
                // Appends after whatever wave already holds, whether real samples or padding.
                System.arraycopy(data.ecgData, 0, wave, retval, wpos);
                retval += wpos;
            }
        }

        return retval;
    }

    /**
     * 重置上一坐标的点
     */
    public void initLastPoint() {
        // Needs scaler, so setSize must have run first.
        lastPoint = scaler.toPoint(0, 0);
    }

    /**
     * 显示界面，左上角为原点，向右为x轴正方向，向下为y轴正方向
     *
     * @param t       第一个采样点的x序号
     * @param allData
     * @param c
     * @param drawer  是否画表格，否则，请填充背景
     */
    public void drawWave(int t, int[] allData, Canvas c, boolean drawer) {

        if (c == null) {
            return;
        }

        if (lastPoint == null) {
            initLastPoint();
        }

        int step = 1;
        int[] wave = new int[allData.length / step];
        for (int i = 0, k = 0; k < wave.length; k++, i += step) {
            wave[k] = allData[i];
        }

        // 表格
        if (drawer) {
            c.drawColor(0, PorterDuff.Mode.CLEAR);
            float xStep = (float) (scale * 125.0f / 2.54);
            float yStep = xStep;

            // The float step is added to an int counter, so each position is truncated; a step of
            // 98.43 puts lines at 0, 98 and 196.
            for (int y = 0; y < height; y += yStep) {
                c.drawLine(0, y, width, y, markerPaint);
            }
            for (int x = 0; x < width; x += xStep) {
                c.drawLine(x, 0, x, height, markerPaint);
            }
        }

        for (int i = 0; i < wave.length; i++) {
            // 坐标点
            WaveScaler.ScreenPoint p = scaler.toPoint(t + i, wave[i]);

            // x 坐标回到左侧时，上一点也移到左边
            if (p.pixelX < 10 && lastPoint.pixelX > 300) {
                lastPoint.pixelX = 0;
            }

            boolean ignore = false;

            // 特殊点的忽略
            if (32767 == wave[i] || (i > 0 && 32767 == wave[i - 1])) {
                ignore = true;
            }

            if (!ignore) {
                c.drawLine(
                        lastPoint.pixelX, lastPoint.pixelY,
                        p.pixelX, p.pixelY, linePaint);
            }

            // Updated even for skipped segments, so the next real sample starts from this
            // position.
            lastPoint = p;
        }
    }
}
