/*
 * Draws a line chart of one three-point series onto a bitmap, then checks the mapping between data
 * and screen coordinates, the selection of the point nearest a tap, and panning within limits.
 * Every test draws before reading any coordinate. Labels and legend are turned off, so the plot
 * area comes only from the margins and the bitmap size.
 */
package com.sellarel.mcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.sellarel.mcloud.chart.BaseLineChart;
import com.sellarel.mcloud.model.DataSeries;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.model.SelectedPoint;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.SeriesRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How a chart maps a series onto the canvas, picks the tapped point and pans within its limits.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartScalingTest {

    private final DataSeries series = new DataSeries("values");
    private final DataSet dataSet = new DataSet();
    private final ChartRenderer renderer = new ChartRenderer();
    private BaseLineChart chart;

    @Before
    public void setUp() {
        // The points are added out of x order, and the first test expects them to be stored
        // sorted, so x=10 sits at index 0 and x=50 at index 1. Each y is half its x.
        series.add(50, 25);
        series.add(10, 5);
        series.add(90, 45);
        dataSet.addSeries(series);
        renderer.addSeriesRenderer(new SeriesRenderer());
        // With a 220 by 110 bitmap these margins give the asserted plot area (20, 10, 180, 80).
        // The array is read as top 10, left 20, bottom 30, right 40, which leaves 160 px for x and
        // 70 px for y.
        renderer.setMargins(new int[] {10, 20, 30, 40});
        renderer.setShowLabels(false);
        renderer.setShowLegend(false);
        chart = new BaseLineChart(RuntimeEnvironment.getApplication(), dataSet, renderer);
    }

    private void draw(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap), 0, 0, width, height, new Paint());
    }

    @Test
    public void seriesIsMappedLinearlyIntoThePlotAreaInsideTheMargins() {
        renderer.setXAxisMin(0);
        renderer.setXAxisMax(100);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(50);
        draw(220, 110);

        assertEquals(new RectF(20, 10, 180, 80), chart.getPlotArea());
        // x 50 of 0..100 maps to 20 + 0.5 × 160 = 100. y 25 of 0..50 maps downward from the
        // bottom: 80 − 0.5 × 70 = 45. The reverse mapping gives toDataX(140) = (140 − 20) / 160 ×
        // 100 = 75.
        assertEquals(100f, chart.toScreenX(50), 0.001f);
        assertEquals(45f, chart.toScreenY(25), 0.001f);
        assertEquals(80f, chart.toScreenY(0), 0.001f);
        assertEquals(75.0, chart.toDataX(140), 0.001);
        assertEquals("points stay sorted by x", 10.0, series.getX(0), 0);
    }

    @Test
    public void unsetAxisBoundsFollowTheData() {
        draw(220, 110);

        // With no axis bounds set, the data's own extremes fill the plot area: x 10 maps to the
        // left edge at 20, x 90 to the right edge at 180, and the largest y, 45, to the top at 10.
        assertEquals(20f, chart.toScreenX(10), 0.001f);
        assertEquals(180f, chart.toScreenX(90), 0.001f);
        assertEquals(10f, chart.toScreenY(45), 0.001f);
    }

    @Test
    public void tapSelectsTheNearestPointWithinTheBuffer() {
        renderer.setXAxisMin(0);
        renderer.setXAxisMax(100);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(50);
        draw(220, 110);

        // The point (50, 25) is drawn at (100, 45), about 3.6 px from the tap, which is inside the
        // 10 px buffer.
        SelectedPoint point = chart.getSelectedPoint(103, 43, 10);
        assertNotNull(point);
        assertEquals(50.0, point.getXValue(), 0);
        assertEquals(1, point.getPointIndex());
        // The closest point to (140, 20) is (90, 45), drawn at (164, 17), which is about 24 px
        // away and outside the buffer, so nothing is selected.
        assertNull(chart.getSelectedPoint(140, 20, 10));
    }

    @Test
    public void panningShiftsTheVisibleRangeAndStopsAtTheLimit() {
        renderer.setXAxisMin(0);
        renderer.setXAxisMax(100);
        renderer.setYAxisMin(0);
        renderer.setYAxisMax(50);
        renderer.setPanEnabled(true, false);
        // Only the x limits, -20 and 110, are exercised here, since panning is enabled on x alone.
        renderer.setPanLimits(new double[] {-20, 110, 0, 0});
        ChartView view = new ChartView(RuntimeEnvironment.getApplication(), chart);
        final int[] panned = {0};
        view.addPanListener(() -> panned[0]++);
        draw(220, 110);

        view.pan(-16, 0); // 160 px for 100 units: 16 px to the left shows 10 units further right
        assertEquals(10.0, renderer.getXAxisMin(), 0.0001);
        assertEquals(110.0, renderer.getXAxisMax(), 0.0001);

        // This pan is clamped to no movement, and the listener count stays at 1, so a pan that
        // changes nothing is not reported.
        view.pan(-80, 0); // already at the right limit
        assertEquals(110.0, renderer.getXAxisMax(), 0.0001);
        assertEquals(1, panned[0]);

        // 400 px would shift the range by 250 units; it stops at the lower limit of -20 and keeps
        // its 100-unit width, so the maximum becomes 80.
        view.pan(400, 0);
        assertEquals(-20.0, renderer.getXAxisMin(), 0.0001);
        assertEquals(80.0, renderer.getXAxisMax(), 0.0001);
    }
}
