/*
 * Lays out and draws an x-y line chart on an Android Canvas from a DataSet and ChartRenderer
 * settings, and keeps each drawn point's screen position for tap selection. draw() calls
 * computeLayout first, which fills the plot rectangle, axis range and pixel-per-unit fields;
 * toScreenX, toScreenY and every later drawing step read those fields, so they hold zeros until a
 * layout has run. Drawing then proceeds through margins, title, y labels and grid, x ticks, axes,
 * limit lines, the series (clipped near the plot) and the legend. drawAllSeries rebuilds
 * screenSeries on each draw, and drawValueLabels and getSelectedPoint match its entries to series
 * by position.
 */
package com.sellarel.mcloud.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.sellarel.mcloud.model.DataSeries;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.model.SelectedPoint;
import com.sellarel.mcloud.renderer.ChartConfig;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.SeriesRenderer;
import com.sellarel.mcloud.renderer.SeriesStyle;
import com.sellarel.mcloud.util.AxisUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * x-y 折线图：按 ChartRenderer 的范围把 DataSet 的各序列换算到画布上，画背景、网格、坐标轴、标签、参考线、序列与图例，
 * 并记下各点在画布上的位置供点选。types 给出各序列的画法："Scatter" 只画点，其余画线与点。
 */
public class BaseLineChart {

    /** 序列在画布上的点：x0, y0, x1, y1…… 与对应的数据序号 */
    private static class ScreenSeries {
        /**
         * Flattened screen coordinates, two floats per point; indexes runs parallel, so
         * indexes.get(i) is the data item drawn at points 2i and 2i+1.
         */
        final List<Float> points = new ArrayList<Float>();
        final List<Integer> indexes = new ArrayList<Integer>();
    }

    protected Context context;
    protected DataSet dataSet;
    protected ChartRenderer renderer;
    protected final Path path = new Path();
    /**
     * 10 px on, 10 px off; shared by dashed grid lines and limit lines, which restore the paint's
     * previous effect after use.
     */
    protected final PathEffect dashEffect = new DashPathEffect(new float[] {10, 10}, 0);

    /**
     * Indexed by series position; a null array or a series past its end has no type and is drawn
     * as the series and style say.
     */
    private String[] types;
    /**
     * One entry per series in dataSet order, including hidden and empty series (left empty), so
     * entry s always belongs to series s.
     */
    private final List<ScreenSeries> screenSeries = new ArrayList<ScreenSeries>();

    /** 上次画图时的图区与换算 */
    private int plotLeft;
    private int plotTop;
    private int plotRight;
    private int plotBottom;
    /**
     * computeLayout makes maxX > minX and maxY > minY, so the pixel-per-unit divisions never
     * divide by zero.
     */
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;
    /**
     * E.g. a plot 400 px wide over x range 0..8 gives 50 px per unit.
     */
    private double xPixelsPerUnit;
    private double yPixelsPerUnit;

    /**
     * Leaves context, dataSet and renderer null; a subclass must set them before draw is called.
     */
    protected BaseLineChart() {
    }

    public BaseLineChart(Context context, DataSet dataSet, ChartRenderer renderer) {
        // A null types array means no series is forced to "Scatter".
        this(context, dataSet, renderer, null);
    }

    public BaseLineChart(Context context, DataSet dataSet, ChartRenderer renderer, String[] types) {
        this.context = context;
        this.dataSet = dataSet;
        this.renderer = renderer;
        this.types = types;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public ChartRenderer getRenderer() {
        return renderer;
    }

    public String getChartName() {
        return "LineChart";
    }

    // ------------------------------------------------------------------ 换算

    /** 数据 x 在画布上的横坐标 */
    public float toScreenX(double x) {
        // E.g. plotLeft 40, minX 2, 50 px per unit: x = 4 maps to 40 + 2 * 50 = 140.
        return (float) (plotLeft + (x - minX) * xPixelsPerUnit);
    }

    /** 数据 y 在画布上的纵坐标 */
    public float toScreenY(double y) {
        // Data y grows upward but canvas y grows downward, so the offset is subtracted from
        // plotBottom; minY lands exactly on plotBottom.
        return (float) (plotBottom - (y - minY) * yPixelsPerUnit);
    }

    /** 画布横坐标对应的数据 x */
    public double toDataX(float screenX) {
        // Inverse of toScreenX: with the numbers above, 140 maps back to 4.
        return minX + (screenX - plotLeft) / xPixelsPerUnit;
    }

    public double getXPixelsPerUnit() {
        return xPixelsPerUnit;
    }

    public double getYPixelsPerUnit() {
        return yPixelsPerUnit;
    }

    public RectF getPlotArea() {
        // A fresh RectF each call, so callers may change it without touching the layout fields.
        return new RectF(plotLeft, plotTop, plotRight, plotBottom);
    }

    /** 数据的范围 {minX, maxX, minY, maxY}；没有数据时为 null */
    private double[] dataRange() {
        // Starts inverted (minimums at the largest double, maximums at its negative) so the first
        // non-empty series replaces all four bounds.
        double[] range = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        boolean any = false;
        for (int i = 0; i < dataSet.getSeriesCount(); i++) {
            DataSeries s = dataSet.getSeriesAt(i);
            // Empty series add no bounds; if all are empty the result is null.
            if (s.getItemCount() == 0) {
                continue;
            }
            any = true;
            range[0] = Math.min(range[0], s.getMinX());
            range[1] = Math.max(range[1], s.getMaxX());
            range[2] = Math.min(range[2], s.getMinY());
            range[3] = Math.max(range[3], s.getMaxY());
        }
        // Null lets computeLayout fall back to the default range 0..1 on each unset end.
        return any ? range : null;
    }

    /**
     * 按 renderer 的范围（未设的一端取数据的）算出图区与每单位的像素数。
     */
    protected void computeLayout(int x, int y, int width, int height, int legendSize) {
        // Read below as top, left, bottom, right at indexes 0 to 3.
        int[] margins = renderer.getMargins();
        // Room for x labels: 5/3 of the label text size plus padding, e.g. size 12 and padding 4
        // give 24; the bottom edge uses whichever of this and the bottom margin is larger.
        int labelSpace = renderer.isShowLabels() && renderer.isShowXLabels()
                ? (int) (renderer.getLabelsTextSize() * 5 / 3 + renderer.getXLabelsPadding()) : 0;
        plotLeft = x + margins[1];
        plotTop = y + margins[0] + (int) renderer.getTopSpace();
        plotRight = x + width - margins[3];
        plotBottom = y + height - Math.max(margins[2], labelSpace) - legendSize;
        // A visible, non-empty title pushes the plot down by the title text size, matching where
        // drawChartTitle puts its baseline.
        if (renderer.isShowChartTitle() && renderer.getChartTitle() != null
                && renderer.getChartTitle().length() > 0) {
            plotTop += (int) renderer.getChartTitleTextSize();
        }

        double[] data = dataRange();
        // Each end is chosen on its own: the renderer's value if set, else the data bound, else 0
        // for a minimum or 1 for a maximum.
        minX = renderer.isMinXSet() ? renderer.getXAxisMin() : data == null ? 0 : data[0];
        maxX = renderer.isMaxXSet() ? renderer.getXAxisMax() : data == null ? 1 : data[1];
        minY = renderer.isMinYSet() ? renderer.getYAxisMin() : data == null ? 0 : data[2];
        maxY = renderer.isMaxYSet() ? renderer.getYAxisMax() : data == null ? 1 : data[3];
        // A collapsed or inverted range is widened to one unit, e.g. a single point at x = 5 gives
        // 5..6.
        if (maxX <= minX) {
            maxX = minX + 1;
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
        // At least one pixel is used so a view smaller than its margins still gets a positive
        // scale; e.g. 300 px over 0..6 gives 50.
        xPixelsPerUnit = Math.max(1, plotRight - plotLeft) / (maxX - minX);
        yPixelsPerUnit = Math.max(1, plotBottom - plotTop) / (maxY - minY);
    }

    // ------------------------------------------------------------------ 画图

    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        // Anti-aliasing stays set on the caller's paint after draw returns.
        paint.setAntiAlias(true);
        if (renderer.isApplyBackgroundColor()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        // The legend strip is twice the legend text size, reserved at the bottom before the plot
        // area is computed.
        int legendSize = renderer.isShowLegend() ? (int) (renderer.getLegendTextSize() * 2) : 0;
        computeLayout(x, y, width, height, legendSize);
        // Values are passed in new arrays, so a subclass changing them does not alter the layout
        // fields.
        initLayout(plotTop, plotBottom, plotLeft, plotRight, new double[] {minX, maxX},
                new double[] {minY, maxY}, new double[] {yPixelsPerUnit}, new double[] {minY});

        // A margins color of 0 disables this; otherwise four rectangles cover everything outside
        // the plot area.
        if (renderer.getMarginsColor() != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getMarginsColor());
            canvas.drawRect(x, y, x + width, plotTop, paint);
            canvas.drawRect(x, plotBottom, x + width, y + height, paint);
            canvas.drawRect(x, plotTop, plotLeft, plotBottom, paint);
            canvas.drawRect(plotRight, plotTop, x + width, plotBottom, paint);
        }

        drawChartTitle(canvas, x, y, width, paint);
        drawYLabels(canvas, paint);
        // Text size and alignment are set here because drawTimeTicks draws numeric labels with the
        // paint as it finds it.
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setTextAlign(renderer.getXLabelsAlign());
        // When the renderer supplies x text label locations, numeric ticks are replaced by an
        // empty list and only the text labels appear.
        drawTimeTicks(renderer.getXTextLabelLocations().length > 0 ? new ArrayList<Double>()
                        : generateTicks(minX, maxX, renderer.getXLabels()),
                renderer.getXTextLabelLocations(), canvas, paint, plotLeft, plotTop, plotBottom,
                xPixelsPerUnit, minX, maxX);
        drawAxes(canvas, paint);
        drawReferenceLines(canvas, paint);
        drawAllSeries(canvas, paint);
        // The guide line is drawn after the series so it stays on top, at the horizontal middle of
        // the plot.
        if (renderer.isShowGuideLine()) {
            paint.setColor(renderer.getAxesColor());
            paint.setStrokeWidth(1);
            float middle = (plotLeft + plotRight) / 2f;
            canvas.drawLine(middle, plotTop, middle, plotBottom, paint);
        }
        // calculate is false, so the legend is actually drawn; its returned height is not needed
        // because legendSize was reserved earlier.
        if (renderer.isShowLegend()) {
            drawLabels(canvas, renderer, seriesTitles(), plotLeft, plotRight, y, width, height, legendSize,
                    paint, false);
        }
    }

    /**
     * One title per series by position; drawLabels pairs them with renderers by the same position,
     * not by a series' rendererIndex.
     */
    private String[] seriesTitles() {
        String[] titles = new String[dataSet.getSeriesCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = dataSet.getSeriesAt(i).getTitle();
        }
        return titles;
    }

    /** 图区换算好后的钩子：图区上下左右、两轴范围、y 每单位像素数与 y 的起点 */
    protected void initLayout(int top, int bottom, int left, int right, double[] xRanges, double[] yRanges,
                              double[] pixelsPerUnit, double[] minValues) {
    }

    private void drawChartTitle(Canvas canvas, int x, int y, int width, Paint paint) {
        String title = renderer.getChartTitle();
        if (renderer.isShowChartTitle() && title != null && title.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getLabelsColor());
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(renderer.getChartTitleTextSize());
            // Baseline one text size below the top, inside the strip computeLayout added for the
            // title.
            canvas.drawText(title, x + width / 2f, y + renderer.getChartTitleTextSize(), paint);
        }
    }

    private void drawYLabels(Canvas canvas, Paint paint) {
        Double[] textLocations = renderer.getYTextLabelLocations();
        List<Double> ticks = new ArrayList<Double>();
        // Renderer-supplied y locations replace generated ticks, and their labels come from
        // getYTextLabel instead of getLabel.
        if (textLocations.length > 0) {
            for (Double d : textLocations) {
                ticks.add(d);
            }
        } else {
            ticks = generateTicks(minY, maxY, renderer.getYLabels());
        }
        paint.setTextSize(renderer.getLabelsTextSize());
        for (Double tick : ticks) {
            // Ticks outside the current y range are skipped so nothing is drawn beyond the plot.
            if (tick < minY || tick > maxY) {
                continue;
            }
            float yPixel = toScreenY(tick);
            if (renderer.isShowGridY()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(renderer.getGridColor());
                // The previous path effect is restored so the dash does not carry over into labels
                // or later lines.
                PathEffect old = paint.getPathEffect();
                if (renderer.isGridDashed()) {
                    paint.setPathEffect(dashEffect);
                }
                canvas.drawLine(plotLeft, yPixel, plotRight, yPixel, paint);
                paint.setPathEffect(old);
            }
            if (renderer.isShowLabels()) {
                String text = textLocations.length > 0 ? renderer.getYTextLabel(tick) : getLabel(tick);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(renderer.getYLabelsColor());
                Paint.Align align = renderer.getYLabelsAlign();
                paint.setTextAlign(align);
                // LEFT alignment puts labels inside the plot, right of its left edge; any other
                // alignment puts them outside, padding plus 4 px to the left.
                float xText = align == Paint.Align.LEFT ? plotLeft + renderer.getYLabelsPadding()
                        : plotLeft - renderer.getYLabelsPadding() - 4;
                // Adding a third of the text size roughly centers the text on the grid line; a
                // null label is drawn as empty text.
                canvas.drawText(text == null ? "" : text, xText, yPixel + renderer.getLabelsTextSize() / 3, paint);
            }
        }
    }

    /** 数值标签：整数不带小数，其余至多两位 */
    protected String getLabel(double value) {
        // Uses the default locale; grouping is off, so 1234.5 gives "1234.5", 2.0 gives "2" and
        // 1/3 gives "0.33".
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        format.setGroupingUsed(false);
        return format.format(value);
    }

    protected List<Double> generateTicks(double min, double max, int tickCount) {
        // A zero or negative count gives no ticks, so neither labels nor grid lines are drawn on
        // that axis.
        if (tickCount <= 0) {
            return new ArrayList<Double>();
        }
        return AxisUtils.computeTicks(min, max, tickCount);
    }

    /**
     * x 方向的刻度：ticks 处画数值标签与竖网格线，再画 renderer 的文字标签。
     */
    protected void drawTimeTicks(List<Double> ticks, Double[] t, Canvas canvas, Paint paint, int left, int top,
                                 int bottom, double scale, double minX, double maxX) {
        // Same range filter as the y labels; the position uses the passed range and scale rather
        // than the layout fields.
        for (Double tick : ticks) {
            if (tick < minX || tick > maxX) {
                continue;
            }
            float xPixel = (float) (left + (tick - minX) * scale);
            if (renderer.isShowGridX()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(xPixel, bottom, xPixel, top, paint);
            }
            if (renderer.isShowLabels() && renderer.isShowXLabels()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(renderer.getXLabelsColor());
                // Baseline 4/3 of the text size below the plot plus padding, within the 5/3 space
                // computeLayout reserved.
                drawString(canvas, getLabel(tick), xPixel,
                        bottom + renderer.getLabelsTextSize() * 4 / 3 + renderer.getXLabelsPadding(), paint,
                        renderer.getXLabelsAngle());
            }
        }
        // Text labels are drawn after numeric ticks, and still run when the tick list is empty.
        drawXTextLabels(t, canvas, paint, renderer.isShowLabels() && renderer.isShowXLabels(), left, top, bottom,
                scale, minX, maxX);
    }

    /** renderer 的 x 文字标签，showCustomTextGrid 时在其处画竖网格线 */
    protected void drawXTextLabels(Double[] t, Canvas canvas, Paint paint, boolean showLabels, int left, int top,
                                   int bottom, double scale, double minX, double maxX) {
        // A null array draws nothing; an empty one simply loops zero times.
        if (t == null) {
            return;
        }
        for (Double location : t) {
            if (location < minX || location > maxX) {
                continue;
            }
            float xPixel = (float) (left + (location - minX) * scale);
            // A grid line is drawn at a text label when either custom text grid or x grid is on.
            if (renderer.isShowCustomTextGrid() || renderer.isShowGridX()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(xPixel, bottom, xPixel, top, paint);
            }
            if (showLabels) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(renderer.getXLabelsColor());
                // Sets its own text size because it can be reached without drawTimeTicks having
                // set one.
                paint.setTextSize(renderer.getLabelsTextSize());
                drawString(canvas, renderer.getXTextLabel(location), xPixel,
                        bottom + renderer.getLabelsTextSize() * 4 / 3 + renderer.getXLabelsPadding(), paint,
                        renderer.getXLabelsAngle());
            }
        }
    }

    /** 以 (x, y) 为基点画文字，angle 不为 0 时绕基点旋转 */
    protected void drawString(Canvas canvas, String text, float x, float y, Paint paint, float angle) {
        // Null text is ignored rather than drawn.
        if (text == null) {
            return;
        }
        if (angle != 0) {
            // save and restore confine the rotation to this text, rotating about its anchor point.
            canvas.save();
            canvas.rotate(angle, x, y);
            drawText(canvas, text, x, y, paint);
            canvas.restore();
        } else {
            drawText(canvas, text, x, y, paint);
        }
    }

    /** 多行文字，各行依次往下 */
    protected void drawText(Canvas canvas, String text, float x, float y, Paint paint) {
        // E.g. "a\nb" at y 100 with text size 12 draws "a" at 100 and "b" at 112.
        String[] lines = text.split("\n");
        float lineHeight = paint.getTextSize();
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, y + i * lineHeight, paint);
        }
    }

    private void drawAxes(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(renderer.getAxesColor());
        if (renderer.isShowAxes()) {
            canvas.drawLine(plotLeft, plotBottom, plotRight, plotBottom, paint);
        }
        // The y axis line needs both flags; the x axis needs only showAxes.
        if (renderer.isShowAxes() && renderer.isShowYAxisLine()) {
            canvas.drawLine(plotLeft, plotTop, plotLeft, plotBottom, paint);
        }
        if (renderer.isShowOuterBorder()) {
            canvas.drawRect(plotLeft, plotTop, plotRight, plotBottom, paint);
        }
    }

    /** 上下限参考线，虚线 */
    private void drawReferenceLines(Canvas canvas, Paint paint) {
        // Either limit may be null; a limit is drawn only inside the current y range.
        Double[] limits = {renderer.getUpperLimit(), renderer.getLowerLimit()};
        PathEffect old = paint.getPathEffect();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(renderer.getHighlightColor());
        paint.setPathEffect(dashEffect);
        for (Double limit : limits) {
            if (limit != null && limit >= minY && limit <= maxY) {
                float yPixel = toScreenY(limit);
                canvas.drawLine(plotLeft, yPixel, plotRight, yPixel, paint);
            }
        }
        paint.setPathEffect(old);
    }

    /** 序列 i 所用的样式 */
    protected SeriesStyle styleFor(DataSeries series, int seriesIndex) {
        // With no series renderers a new default SeriesRenderer is returned on each call.
        int count = renderer.getSeriesRendererCount();
        if (count == 0) {
            return new SeriesRenderer();
        }
        // A non-negative rendererIndex wins over position, and the index is clamped to the last
        // renderer: with 2 renderers, series 5 uses renderer 1.
        int index = series.getRendererIndex() >= 0 ? series.getRendererIndex() : seriesIndex;
        return renderer.getSeriesRendererAt(Math.min(index, count - 1));
    }

    private void drawAllSeries(Canvas canvas, Paint paint) {
        screenSeries.clear();
        // The clip extends past the plot by twice the point size plus 4, e.g. 10 px for size 3, so
        // points on the edge are not cut in half.
        float pad = renderer.getPointSize() * 2 + 4;
        for (int i = 0; i < dataSet.getSeriesCount(); i++) {
            DataSeries series = dataSet.getSeriesAt(i);
            ScreenSeries screen = new ScreenSeries();
            // Added before the visibility check so hidden or empty series still keep their slot.
            screenSeries.add(screen);
            int count = series.getItemCount();
            if (!series.isVisible() || count == 0) {
                continue;
            }
            // 图区内的点与两侧各一个点，使线连到图区边上
            int first = -1;
            int last = -1;
            // first is the item just before the first x >= minX, last the item just after the last
            // x <= maxX; for x = 0,2,4,6,8 and range 3..5 this keeps items 1..3, so lines reach
            // the plot edges and the clip trims them.
            for (int k = 0; k < count; k++) {
                double xv = series.getX(k);
                if (xv >= minX && first < 0) {
                    first = Math.max(0, k - 1);
                }
                if (xv <= maxX) {
                    last = Math.min(count - 1, k + 1);
                }
            }
            // All x below minX leaves first at -1; all x above maxX leaves last at -1 below first
            // 0; both skip the series.
            if (first < 0 || last < first) {
                continue;
            }
            for (int k = first; k <= last; k++) {
                screen.points.add(toScreenX(series.getX(k)));
                screen.points.add(toScreenY(series.getY(k)));
                screen.indexes.add(k);
            }
            // hideLine is set only for a SeriesRenderer whose line is hidden on a line-type
            // series.
            SeriesStyle style = styleFor(series, i);
            // 样式不画线的折线序列按只画点的序列画，子类的 drawSeries 也就只画点
            boolean hideLine = style instanceof SeriesRenderer && !((SeriesRenderer) style).isLineVisible()
                    && series.getType() == DataSeries.TYPE_LINE;
            canvas.save();
            canvas.clipRect(plotLeft - pad, plotTop - pad, plotRight + pad, plotBottom + pad);
            // The series type is switched to points only for this call; drawSeries and subclasses
            // then skip the line.
            if (hideLine) {
                series.setType(DataSeries.TYPE_POINTS);
            }
            // finally restores the series type and the canvas clip even if drawing throws.
            try {
                // A copy is passed so drawSeries may change the list without altering the
                // positions kept for selection.
                drawSeries(series, canvas, paint, new ArrayList<Float>(screen.points), style, plotBottom, i,
                        renderer.getOrientation(), plotLeft);
            } finally {
                if (hideLine) {
                    series.setType(DataSeries.TYPE_LINE);
                }
                canvas.restore();
            }
        }
    }

    private String typeOf(int seriesIndex) {
        // Positions past the end of types yield null.
        return types != null && seriesIndex < types.length ? types[seriesIndex] : null;
    }

    /** 序列点的半径：序列设的，否则样式的，否则 renderer 的 */
    protected float pointRadius(DataSeries series, SeriesStyle style) {
        // Precedence: series radius, then style point size, then renderer point size; only values
        // above 0 count at each step.
        if (series.getPointRadius() > 0) {
            return series.getPointRadius();
        }
        if (style instanceof SeriesRenderer && ((SeriesRenderer) style).getPointSize() > 0) {
            return ((SeriesRenderer) style).getPointSize();
        }
        return renderer.getPointSize();
    }

    /**
     * 画一条序列：除 "Scatter" 与只画点的序列外先画线，再按点样式画点，需要时画数值。yAxisValue 为 y 轴起点在画布上的纵坐标。
     */
    protected void drawSeries(DataSeries dataSeries, Canvas canvas, Paint paint, List<Float> points,
                              SeriesStyle seriesStyle, float yAxisValue, int seriesIndex,
                              ChartRenderer.Orientation orientation, int chartLeft) {
        SeriesRenderer seriesRenderer = seriesStyle instanceof SeriesRenderer ? (SeriesRenderer) seriesStyle : null;
        // A line needs all three: the series not typed "Scatter", a line-type series, and a style
        // that shows lines (non-SeriesRenderer styles count as showing them).
        boolean line = !"Scatter".equals(typeOf(seriesIndex)) && dataSeries.getType() == DataSeries.TYPE_LINE
                && (seriesRenderer == null || seriesRenderer.isLineVisible());
        // Four floats are two points, the least a segment needs.
        if (line && points.size() >= 4) {
            drawLineSeries(canvas, paint, points, seriesStyle, yAxisValue, seriesIndex, chartLeft);
        }
        // Points are drawn whenever no line is drawn, and alongside a line unless a SeriesRenderer
        // turns points off.
        if (!line || seriesRenderer == null || seriesRenderer.isShowPoints()) {
            drawPoints(canvas, paint, points, dataSeries, seriesStyle);
        }
        // The base class needs no overlay and has no overlay renderer, so subclasses opt in by
        // overriding both.
        if (needsOverlay(seriesStyle)) {
            OverlayRenderer overlay = getOverlayRenderer();
            if (overlay != null) {
                overlay.drawLineSeries(canvas, paint, points, seriesStyle, yAxisValue, seriesIndex, chartLeft);
            }
        }
        // Value labels come last so they sit above lines and points.
        if (seriesStyle.isDisplayValues()) {
            paint.setTextSize(seriesStyle.getValuesTextSize());
            paint.setTextAlign(seriesStyle.getValuesTextAlign());
            drawValueLabels(canvas, dataSeries, seriesStyle, paint, points, seriesIndex, 0);
        }
    }

    private void drawPoints(Canvas canvas, Paint paint, List<Float> points, DataSeries series, SeriesStyle style) {
        float radius = pointRadius(series, style);
        // Styles that are not SeriesRenderer draw filled dots of type POINT.
        ChartPointStyle pointStyle = style instanceof SeriesRenderer ? ((SeriesRenderer) style).getPointStyle()
                : ChartPointStyle.POINT;
        boolean filled = !(style instanceof SeriesRenderer) || ((SeriesRenderer) style).isFillPoints();
        // A non-zero series color overrides the style color.
        paint.setColor(series.getColor() != 0 ? series.getColor() : style.getColor());
        for (int i = 0; i + 1 < points.size(); i += 2) {
            float px = points.get(i);
            float py = points.get(i + 1);
            Bitmap bitmap = style instanceof SeriesRenderer ? ((SeriesRenderer) style).getPointBitmap() : null;
            // IMAGE draws the bitmap centered on the point; without a bitmap it falls back to an
            // outlined circle.
            if (pointStyle == ChartPointStyle.IMAGE && bitmap != null) {
                canvas.drawBitmap(bitmap, px - bitmap.getWidth() / 2f, py - bitmap.getHeight() / 2f, paint);
            } else if (pointStyle == ChartPointStyle.IMAGE) {
                paint.setStyle(Paint.Style.STROKE);
                // Stroke is a third of the radius but at least 1 px, e.g. radius 6 gives 2.
                paint.setStrokeWidth(Math.max(1, radius / 3));
                canvas.drawCircle(px, py, radius, paint);
            } else if (pointStyle == ChartPointStyle.CIRCLE) {
                paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
                // CIRCLE is drawn 1.5 times the radius, filled or outlined by isFillPoints.
                canvas.drawCircle(px, py, radius * 1.5f, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(px, py, radius, paint);
            }
        }
    }

    public boolean needsOverlay(SeriesStyle style) {
        return false;
    }

    protected OverlayRenderer getOverlayRenderer() {
        return null;
    }

    /** 画线，线宽与颜色取样式的；需要时先把线下到 y 轴起点的区域填色 */
    public void drawLineSeries(Canvas canvas, Paint paint, List<Float> points, SeriesStyle seriesStyle,
                               float yAxisValue, int seriesIndex, int yAxisIndex) {
        if (seriesStyle instanceof SeriesRenderer) {
            SeriesRenderer seriesRenderer = (SeriesRenderer) seriesStyle;
            // The line width set here also applies to the stroke drawn after the fill.
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            // The fill polygon adds (last x, baseline) and (first x, baseline) and closes, e.g.
            // (10,50),(20,30) becomes (10,50),(20,30),(20,b),(10,b).
            if (seriesRenderer.isFillBelowLine() && points.size() >= 4) {
                List<Float> fill = new ArrayList<Float>(points);
                fill.add(points.get(points.size() - 2));
                fill.add(yAxisValue);
                fill.add(points.get(0));
                fill.add(yAxisValue);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(seriesRenderer.getFillBelowLineColor());
                drawPolyline(canvas, fill, paint, true);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        // The line uses the style color, while points prefer the series color.
        paint.setColor(seriesStyle.getColor());
        drawPolyline(canvas, points, paint, false);
    }

    /** 依次连起各点；circular 时首尾相连成封闭图形 */
    protected void drawPolyline(Canvas canvas, List<Float> points, Paint paint, boolean circular) {
        // Fewer than two points gives no path; the shared path field is reset each call.
        if (points.size() < 4) {
            return;
        }
        path.reset();
        path.moveTo(points.get(0), points.get(1));
        for (int i = 2; i + 1 < points.size(); i += 2) {
            path.lineTo(points.get(i), points.get(i + 1));
        }
        if (circular) {
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    /** 在各点上方写出 y 值 */
    protected void drawValueLabels(Canvas canvas, DataSeries series, SeriesStyle style, Paint paint,
                                   List<Float> points, int seriesIndex, int startIndex) {
        // The stored item indexes are used because points begin at first, not at item 0; without
        // an entry, startIndex + i / 2 is used.
        ScreenSeries screen = seriesIndex < screenSeries.size() ? screenSeries.get(seriesIndex) : null;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.getColor());
        for (int i = 0; i + 1 < points.size(); i += 2) {
            int item = screen != null && i / 2 < screen.indexes.size() ? screen.indexes.get(i / 2) : startIndex + i / 2;
            // Stops at the series end so getY is never asked for a missing item.
            if (item >= series.getItemCount()) {
                break;
            }
            // The value's baseline sits half the value text size above the point.
            drawText(canvas, getLabel(series.getY(item)), points.get(i),
                    points.get(i + 1) - style.getValuesTextSize() / 2, paint);
        }
    }

    // ------------------------------------------------------------------ 图例

    protected boolean isVertical(ChartConfig config) {
        // Only a ChartRenderer can report vertical orientation; any other config counts as
        // horizontal.
        return config instanceof ChartRenderer
                && ((ChartRenderer) config).getOrientation() == ChartRenderer.Orientation.VERTICAL;
    }

    protected boolean exceedsLegendWidth(float currentWidth, ChartConfig config, int right, int width) {
        // Vertical orientation wraps against the full width, otherwise against the plot's right
        // edge.
        return isVertical(config) ? currentWidth > width : currentWidth > right;
    }

    protected float getLegendShapeWidth(int seriesIndex) {
        // Fixed 30 px in the base class; subclasses may vary it per series.
        return 30;
    }

    protected void drawLegendShape(Canvas canvas, SeriesStyle series, float x, float y, int seriesIndex,
                                   Paint paint) {
        paint.setColor(series.getColor());
        paint.setStyle(Paint.Style.STROKE);
        // The sample line sits a third of the text size above the baseline, near the text's middle
        // height.
        canvas.drawLine(x, y - paint.getTextSize() / 3, x + getLegendShapeWidth(seriesIndex),
                y - paint.getTextSize() / 3, paint);
    }

    /**
     * 图例：一行排不下时换行，返回图例所占的高度。
     */
    protected int drawLabels(Canvas canvas, ChartConfig config, String[] labels, int left, int right, int y,
                             int width, int height, int legendSize, Paint paint, boolean calculate) {
        float size = config.getLegendTextSize();
        float currentX = left;
        // First baseline is one text size below the top of the reserved legend strip.
        float currentY = y + height - legendSize + size;
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(size);
        // Series beyond the renderer count get no legend entry.
        int count = Math.min(labels.length, config.getSeriesRendererCount());
        for (int i = 0; i < count; i++) {
            SeriesStyle style = config.getSeriesRendererAt(i);
            if (!style.isShowLegendItem() || labels[i] == null) {
                continue;
            }
            float shape = getLegendShapeWidth(i);
            // Shape, 10 px gap, text, 10 px gap; the text itself starts only 5 px after the shape.
            float itemWidth = shape + 10 + paint.measureText(labels[i]) + 10;
            // The first item never wraps, even when wider than the limit.
            if (i > 0 && exceedsLegendWidth(currentX + itemWidth, config, right, width)) {
                currentX = left;
                currentY += size;
            }
            // With calculate true, nothing is drawn and only the height is measured.
            if (!calculate) {
                drawLegendShape(canvas, style, currentX, currentY, i, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(style.getColor());
                drawText(canvas, labels[i], currentX + shape + 5, currentY, paint);
            }
            currentX += itemWidth;
        }
        // Height from the strip top to one text size below the last baseline: size 15 gives 30 for
        // one row, matching the reserved legendSize, and each extra row adds 15.
        return Math.round(currentY + size - (y + height - legendSize));
    }

    // ------------------------------------------------------------------ 点选

    /**
     * 离画布上 (x, y) 最近、且在 buffer 像素之内的数据点；没有时为 null。
     */
    public SelectedPoint getSelectedPoint(float x, float y, float buffer) {
        // Uses screen positions from the last draw; before any draw the list is empty and null is
        // returned.
        SelectedPoint best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int s = 0; s < screenSeries.size() && s < dataSet.getSeriesCount(); s++) {
            ScreenSeries screen = screenSeries.get(s);
            DataSeries series = dataSet.getSeriesAt(s);
            for (int i = 0; i < screen.indexes.size(); i++) {
                float px = screen.points.get(2 * i);
                float py = screen.points.get(2 * i + 1);
                // Points more than buffer pixels left or right of the plot are skipped, since they
                // may lie under the clip.
                if (px < plotLeft - buffer || px > plotRight + buffer) {
                    continue;
                }
                double distance = Math.hypot(px - x, py - y);
                int item = screen.indexes.get(i);
                // Strict less-than keeps the earlier series on a tie; e.g. buffer 20, a tap at
                // (100,100) and a point at (112,109) are 15 px apart and match.
                if (distance <= buffer && distance < bestDistance && item < series.getItemCount()) {
                    bestDistance = distance;
                    best = new SelectedPoint(s, item, series.getX(item), series.getY(item));
                }
            }
        }
        return best;
    }
}
