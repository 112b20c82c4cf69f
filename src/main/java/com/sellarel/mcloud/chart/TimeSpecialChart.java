/*
 * Draws a line chart with a time-based x axis by overriding the base chart's drawing steps.
 * generateTicks picks the x positions in one of two ways: it samples the first series' own x
 * values, or it lays a day-based step grid anchored to a cached day boundary. drawTimeTicks then
 * turns those positions into HH:mm or date labels and optional grid lines. initLayout stores the
 * plot geometry that toPixelY and the highlight bands read, so it must run before drawSeries.
 * drawSeries paints the bands under series 0, then draws each series as one dot, a row of dots, or
 * a polyline with optional fill, on one shared Paint whose state the helpers save and restore.
 */
package com.sellarel.mcloud.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Xfermode;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.mcloud.model.DataPoint;
import com.sellarel.mcloud.model.DataSeries;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.model.HighlightBand;
import com.sellarel.mcloud.renderer.ChartConfig;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.LineStyle;
import com.sellarel.mcloud.renderer.SeriesRenderer;
import com.sellarel.mcloud.renderer.SeriesStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeSpecialChart extends BaseLineChart {
    private String label;
    /**
     * Plot edges and value scaling are copied from the latest initLayout. They stay 0 until it
     * runs, and toPixelY and the highlight bands read them.
     */
    private int left;
    private int baseline;
    private int top;
    private int right;
    private double valueOrigin;
    private double scale;
    /**
     * Scratch endpoints are reused for every segment drawn in drawPolyline, so no point is
     * allocated per segment; their contents only matter within one loop pass.
     */
    private DataPoint startPoint = new DataPoint();
    private DataPoint endPoint = new DataPoint();
    private DataPoint scratchPoint = new DataPoint();
    private boolean initialized = false;
    /**
     * Computed on the first time-scale tick request and kept afterwards, so later calls with other
     * ranges still align ticks to the same grid.
     */
    private Double dayBoundary;
    private float ratio;
    private float inverseRatio;

    /**
     * Sets ratio and its complement so the two sum to 1; the public constructor does not set them,
     * so there they stay 0.
     */
    TimeSpecialChart() {
        ratio = 0.33f;
        inverseRatio = 1.0f - ratio;
    }

    public TimeSpecialChart(Context context, DataSet dataSet, ChartRenderer renderer) {
        super(context, dataSet, renderer);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    protected void drawTimeTicks(List<Double> ticks, Double[] t, Canvas canvas, Paint paint,
                                 int left, int top, int bottom, double scale, double minX, double maxX) {
        int length = ticks.size();
        // The caller's stroke width is saved here and restored at the end, because grid lines are
        // drawn with the first series' line width.
        float thickness = paint.getStrokeWidth();
        // A failure here, such as the first renderer not being a SeriesRenderer, only prints the
        // trace and leaves the stroke width unchanged.
        try {
            paint.setStrokeWidth(((SeriesRenderer) renderer.getSeriesRendererAt(0)).getLineWidth());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (length > 0) {
            boolean showLabels = renderer.isShowLabels();
            boolean showGrid = renderer.isShowGrid();
            for (int i = 0; i < length; i++) {
                long label = Math.round(ticks.get(i));
                // Each tick is rounded to whole milliseconds and mapped with x = left + (tick -
                // minX) * scale; e.g. left 50, minX 1000, scale 0.01 and tick 6000 give x 100.
                float xLabel = (float) (left + (label - minX) * scale);
                if (showLabels) {
                    paint.setColor(renderer.getXLabelsColor());
                    // Labels sit below the plot bottom by 4/3 of the label text size plus the
                    // configured padding.
                    drawString(canvas, formatTime(label), xLabel,
                            bottom + renderer.getLabelsTextSize() * 4.0f / 3.0f + renderer.getXLabelsPadding(), paint,
                            renderer.getXLabelsAngle());
                }
                if (showGrid) {
                    // Color, style and path effect are saved so the dashed grid effect and stroke
                    // style do not leak into the next label or later drawing.
                    int oldColor = paint.getColor();
                    Paint.Style oldStyle = paint.getStyle();
                    PathEffect oldEffect = paint.getPathEffect();

                    paint.setColor(renderer.getGridColor());
                    if (renderer.isGridDashed()) {
                        paint.setPathEffect(dashEffect);
                    }

                    // The shared path is reset first because it still holds the previous tick's
                    // line.
                    path.reset();
                    path.moveTo(xLabel, bottom);
                    paint.setStyle(Paint.Style.STROKE);
                    path.lineTo(xLabel, top);
                    path.close();
                    canvas.drawPath(path, paint);

                    paint.setPathEffect(oldEffect);
                    paint.setColor(oldColor);
                    paint.setStyle(oldStyle);

                }
            }
        }
        // Text labels from t are drawn before the stroke width is restored, so they use the same
        // width as the ticks.
        drawXTextLabels(t, canvas, paint, true, left, top, bottom, scale, minX, maxX);
        paint.setStrokeWidth(thickness);
    }

    /**
     * Midnight times (hour and minute both 0 in the default time zone) show as a day: today
     * becomes a word chosen by the default locale's country, and other days become MM-dd. Every
     * other time shows as HH:mm; e.g. 00:00 on a past day prints its month-day, and 14:30 prints
     * 14:30.
     */
    private String formatTime(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTimeInMillis(timeMillis);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd", Locale.CHINA);
        String timeString;
        if (timeCal.get(Calendar.HOUR_OF_DAY) == 0 && timeCal.get(Calendar.MINUTE) == 0) {
            if (timeCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                    && timeCal.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                    && timeCal.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {
                // Only the country is compared, so any locale with China's country, whatever its
                // language, gets the Chinese word.
                if (TextUtils.equals(Locale.getDefault().getCountry(), Locale.CHINA.getCountry())) {
                    timeString = "今天";
                } else
                    timeString = "today";
            } else
                timeString = formatter.format(timeCal.getTime());
        } else {
            // The formatter built for MM-dd is reused by switching its pattern.
            formatter.applyLocalizedPattern("HH:mm");
            timeString = formatter.format(new Date(timeMillis));
        }
        return timeString;
    }

    /**
     * Returning false makes drawSeries skip the overlay pass for every series in this class.
     */
    @Override
    public boolean needsOverlay(SeriesStyle style) {
        return false;
    }

    @Override
    protected int drawLabels(Canvas canvas, ChartConfig config, String[] labels, int left, int right, int top, int width, int height, int legendSize, Paint paint, boolean calculate) {
        // Legend entries are laid out left to right from the left edge, wrapping when an entry
        // would pass the right edge. The return value is the legend text size plus 32 plus one
        // text size per wrapped row. With calculate true nothing is drawn, so the same walk only
        // measures.
        float curX = left;
        float textHeight = 16 + 16;
        int color = paint.getColor();
        if (config.isShowLegend()) {
            float y = (float) (top + height) - legendSize + 16 + 16;
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(config.getLegendTextSize());

            // 最后一个是应该值是序列值
            int labelsSize = (labels.length - 2) <= (config.getSeriesRendererCount() - 2) ? (labels.length - 2)// 元标签长度
                    : (config.getSeriesRendererCount() - 2);// 实际序列长度
            // The loop covers min(labels.length - 2, renderer count - 2) entries, leaving out the
            // last two of each; e.g. 5 labels and 4 renderers give 2 entries, and fewer than 3 of
            // either give none.
            for (int i = 0; i < labelsSize; i++) {
                SeriesStyle series = config.getSeriesRendererAt(i);

                float curW = getLegendShapeWidth(i);
                if (series.isShowLegendItem()) {
                    String text = labels[i];
                    // Series colors are used only when there is exactly one label per renderer;
                    // otherwise every entry falls back to light gray.
                    if (labels.length == config.getSeriesRendererCount()) {
                        paint.setColor(series.getColor());
                    } else {
                        paint.setColor(Color.LTGRAY);
                    }
                    float[] measuredWidth = new float[text.length()];
                    paint.getTextWidths(text, measuredWidth);
                    // Entry width is the sum of the per-character widths plus the legend shape
                    // width and the gap; e.g. text 40 and shape 20 give 70.
                    float tempW = 0;
                    for (float f : measuredWidth)
                        tempW += f;
                    tempW += (curW + 10);// 10为间隔
                    float tempX = curX + tempW;

                    // 超出宽度时换行
                    if (i > 0 && exceedsLegendWidth(tempX, config, right, width)) {
                        // A wrap starts a new row at the left edge, one legend text size lower,
                        // and adds that size to the returned height; the first entry is never
                        // wrapped.
                        curX = left;
                        y += config.getLegendTextSize();
                        textHeight += config.getLegendTextSize();
                        tempX = curX + tempW;
                    }
                    // An entry still too wide, even at a row start, is cut with breakText to the
                    // space left after the shape and gap, then given an ellipsis. In vertical
                    // orientation the limit comes from width instead of right.
                    if (exceedsLegendWidth(tempX, config, right, width)) {
                        float maxWidth = right - curX - curW - 10;
                        if (isVertical(config)) {
                            maxWidth = width - curX - curW - 10;
                        }
                        int nr = paint.breakText(text, true, maxWidth, measuredWidth);
                        text = text.substring(0, nr) + "...";
                    }
                    if (!calculate) {
                        drawText(canvas, text, curX, y, paint);
                        drawLegendShape(canvas, series, curX + curW + 5, y, i, paint);
                    }
                    curX += tempW;
                }
            }
        }
        // Only the color is restored; the left alignment and legend text size stay set on the
        // paint.
        paint.setColor(color);
        return Math.round(config.getLegendTextSize() + textHeight);
    }

    @Override
    protected void initLayout(int top, int bottom, int left, int right, double[] xRanges, double[] yRanges, double[] pixelsPerUnit, double[] minValues) {
        // Every layout is recorded, so toPixelY and the band rectangles follow the latest
        // geometry.
        initialized = true;
        this.baseline = bottom;
        this.top = top;
        this.left = left;
        this.right = right;
        // toPixelY uses index 0 of both the pixel-per-unit and minimum arrays.
        scale = pixelsPerUnit[0];
        valueOrigin = minValues[0];
    }

    // 设置线条样式
    private void applyPaintStyle(Paint.Cap cap, Paint.Join join, float miter,
                                 Paint.Style style, PathEffect effect, Paint paint) {
        // Applies the five stroke settings together, so drawSeries can set a line style and later
        // undo it with one call each.
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
        paint.setStrokeMiter(miter);
        paint.setPathEffect(effect);
        paint.setStyle(style);
    }

    @Override
    protected void drawSeries(DataSeries dataSeries, Canvas canvas,
                              Paint paint, List<Float> points, SeriesStyle seriesStyle,
                              float yAxisValue, int seriesIndex, ChartRenderer.Orientation orientation, int chartLeft) {

        LineStyle lineStyle = seriesStyle.getLineStyle();
        // 获得原先的线条样式
        Paint.Cap oldCap = paint.getStrokeCap();
        // Paint state is captured before anything changes; the restore at the end runs only when a
        // line style was applied.
        Paint.Join oldJoin = paint.getStrokeJoin();
        float oldMiter = paint.getStrokeMiter();
        PathEffect oldEffect = paint.getPathEffect();
        Paint.Style oldStyle = paint.getStyle();

        // 画高亮带
        if (seriesIndex == 0) {
            // Bands are drawn only with series 0, so series drawn after it cover them. They span
            // the plot from left to right as recorded by initLayout.
            drawHighlightBands(canvas, paint, left, right);
        }

        if (lineStyle != null) {
            // Dash intervals, when given, become a DashPathEffect with the style's phase; without
            // them the path effect is cleared to null.
            PathEffect pathEffect = null;
            if (lineStyle.getIntervals() != null) {
                pathEffect = new DashPathEffect(lineStyle.getIntervals(), lineStyle.getPhase());
            }
            applyPaintStyle(lineStyle.getCap(), lineStyle.getJoin(), lineStyle.getMiter(), Paint.Style.FILL_AND_STROKE, pathEffect,
                    paint);
        }

        // 绘制点图
        if (dataSeries.getType() == 2) {

            // Type 2 draws a single dot, type 1 draws only dots at each point, and any other type
            // is drawn as a line.
            drawSinglePoint(dataSeries, canvas, paint, points, seriesStyle);
        } else if (dataSeries.getType() == 1) {
            // 加粗线条
            paint.setStrokeWidth(((SeriesRenderer) seriesStyle).getLineWidth());
            float oldStyleWidth = paint.getStrokeWidth();
            paint.setColor(seriesStyle.getColor());
            paint.setStyle(Paint.Style.STROKE);
            // Points are a flat x,y list; the loop dots every point but the last, which is dotted
            // after the loop, so the list needs at least one pair or that final lookup throws.
            for (int i = 0; i < points.size() && (i + 3) < points.size(); i += 2) {
                startPoint.setX(points.get(i));
                startPoint.setY(points.get(i + 1));
                endPoint.setX(points.get(i + 2));
                endPoint.setY(points.get(i + 3));
                drawDot(canvas, points.get(i), points.get(i + 1), renderer.getPointSize(), paint);
            }
            // 画最后一个点
            drawDot(canvas, points.get(points.size() - 2), points.get(points.size() - 1), renderer.getPointSize(),
                    paint);
            // 恢复线条粗细
            paint.setStrokeWidth(oldStyleWidth);
        } else {
            drawLineSeries(canvas, paint, points, seriesStyle, yAxisValue, seriesIndex, chartLeft);
        }

        if (needsOverlay(seriesStyle)) {
            OverlayRenderer overlayRenderer = getOverlayRenderer();
            if (overlayRenderer != null) {
                overlayRenderer.drawLineSeries(canvas, paint, points, seriesStyle, yAxisValue, seriesIndex, chartLeft);
            }
        }

        // paint the label because it is on the canvas which will be rotated
        // if the orientation is vertical
        paint.setTextSize(seriesStyle.getValuesTextSize());
        // Text size and alignment are first set by orientation; when values are displayed, the
        // series' own alignment replaces that.
        if (orientation == ChartRenderer.Orientation.HORIZONTAL) {
            paint.setTextAlign(Paint.Align.CENTER);
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
        }

        if (seriesStyle.isDisplayValues()) {
            paint.setTextAlign(seriesStyle.getValuesTextAlign());
            drawValueLabels(canvas, dataSeries, seriesStyle, paint, points, seriesIndex, chartLeft);
        }

        if (lineStyle != null) {
            // Puts back the cap, join, miter, style and path effect saved on entry.
            applyPaintStyle(oldCap, oldJoin, oldMiter, oldStyle, oldEffect, paint);
        }
    }

    @Override
    public void drawLineSeries(Canvas canvas, Paint paint, List<Float> points,
                               SeriesStyle seriesStyle, float yAxisValue, int seriesIndex, int yAxisIndex) {
        // Fill and line both use the series line width; the fill is drawn first so the line stroke
        // lies on top of it.
        int length = points.size();
        // 重设线条粗细
        SeriesRenderer seriesRenderer = (SeriesRenderer) seriesStyle;
        paint.setStrokeWidth(seriesRenderer.getLineWidth());

        float oldStyleWidth = paint.getStrokeWidth();
        // 画面积图
        if (seriesRenderer.isFillBelowLine()) {

            paint.setColor(seriesRenderer.getFillBelowLineColor());
            // The fill polygon copies the points, nudges the first x right by one, then appends
            // (last x, yAxisValue) and (first x + 1, yAxisValue) to close it down to the axis;
            // e.g. points [10,50, 30,40] give [11,50, 30,40, 30,y, 11,y].
            List<Float> fillPoints = new ArrayList<Float>();
            // listPoints将对于point原样无处理
            for (Float point : points) {
                fillPoints.add(point);
            }
            // 第一个点特殊处理
            fillPoints.set(0, (points.get(0) + 1));
            // 将P1拷贝
            fillPoints.add(fillPoints.get(length - 2));
            fillPoints.add(Float.valueOf(yAxisValue));// 0Y值

            fillPoints.add(fillPoints.get(0));
            // Index length + 1 holds the yAxisValue appended just above.
            fillPoints.add(fillPoints.get(length + 1));

            // 判断是否小于0，小于0的点为0
            for (int i = 0; i < length + 4; i += 2) {
                // The list now has length + 4 values, so i + 1 visits every y up to index length +
                // 3; a negative y, above the canvas top, becomes 0.
                Float value = fillPoints.get(i + 1);
                if (value < 0) {
                    fillPoints.set(i + 1, 0.0f);
                }
            }
            paint.setStyle(Paint.Style.FILL);
            drawPolyline(canvas, fillPoints, paint, true);
        }
        // 画线条
        paint.setColor(seriesStyle.getColor());
        paint.setStyle(Paint.Style.STROKE);
        drawPolyline(canvas, points, paint, false);
        // 恢复线条粗细
        paint.setStrokeWidth(oldStyleWidth);
    }

    @Override
    protected void drawPolyline(Canvas canvas, List<Float> points, Paint rendererPaint, boolean circular) {
        // In circular mode the pairs form one closed path drawn with the paint's current style
        // (FILL from drawLineSeries). Otherwise each neighbouring pair becomes a line with a dot
        // at its start, and the last point gets its own dot.
        if (circular) {
            path.reset();
            path.moveTo(points.get(0), points.get(1));
            for (int i = 2; i + 1 < points.size(); i += 2) {
                path.lineTo(points.get(i), points.get(i + 1));
            }
            path.close();
            canvas.drawPath(path, rendererPaint);
            return;
        }
        rendererPaint.setStyle(Paint.Style.STROKE);
        // The condition i + 3 < size keeps a full next pair available; e.g. 6 values give segments
        // from i = 0 and i = 2, and the last dot at indices 4 and 5.
        for (int i = 0; i < points.size() && (i + 3) < points.size(); i += 2) {
            startPoint.setX(points.get(i));
            startPoint.setY(points.get(i + 1));
            endPoint.setX(points.get(i + 2));
            endPoint.setY(points.get(i + 3));
            drawSegment(canvas, rendererPaint, startPoint, endPoint);
            // 段首画点
            drawDot(canvas, points.get(i), points.get(i + 1), renderer.getPointSize(), rendererPaint);
        }
        drawDot(canvas, points.get(points.size() - 2), points.get(points.size() - 1), renderer.getPointSize(),
                rendererPaint);
    }

    private void drawSegment(Canvas canvas, Paint rendererPaint, DataPoint startPoint, DataPoint endPoint) {
        canvas.drawLine(startPoint.getX(), startPoint.getY(), endPoint.getX(),
                endPoint.getY(), rendererPaint);
    }

    /**
     * Maps a data value to a pixel row as baseline - scale * (value - valueOrigin), so larger
     * values sit higher; e.g. baseline 400, scale 2, origin 10 and value 60 give 300.
     */
    private float toPixelY(double value) {
        return (float) (baseline - scale
                * (value - valueOrigin));
    }

    private void drawHighlightBands(Canvas canvas, Paint rendererPaint, float startX, float endX) {
        if (renderer.getHighlightBands() == null || renderer.getHighlightBands().size() == 0)
            return;
        for (HighlightBand band : renderer.getHighlightBands()) {
            Paint.Style oldStyle = rendererPaint.getStyle();
            int oldColor = rendererPaint.getColor();

            // Each band fills the whole width from startX to endX, with its top edge at the band
            // max and its bottom at the band min; style and color are restored after every band.
            rendererPaint.setStyle(Paint.Style.FILL);
            rendererPaint.setColor(band.color);
            // startX endX固定
            canvas.drawRect(startX, toPixelY(band.max),
                    endX, toPixelY(band.min), rendererPaint);

            rendererPaint.setStyle(oldStyle);
            rendererPaint.setColor(oldColor);
        }
    }

    private void drawDot(Canvas canvas, float x, float y, float radius,
                         Paint rendererPaint) {
        // Fills a circle, then puts back the style and transfer mode, so the stroke style a caller
        // set still applies after each dot.
        Paint.Style oldStyle = rendererPaint.getStyle();
        Xfermode oldXfermode = rendererPaint.getXfermode();
        rendererPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, radius, rendererPaint);
        rendererPaint.setStyle(oldStyle);
        rendererPaint.setXfermode(oldXfermode);
    }

    private void drawSinglePoint(DataSeries dataSeries, Canvas canvas,
                                 Paint paint, List<Float> points, SeriesStyle seriesStyle) {
        // Only a point list holding exactly one x,y pair is drawn, using the data series' own
        // color and point radius rather than the renderer's point size.
        if (points == null || points.size() != 2)
            return;
        int oldColor = paint.getColor();

        paint.setColor(dataSeries.getColor());
        drawDot(canvas, points.get(0), points.get(1), dataSeries.getPointRadius(), paint);

        paint.setColor(oldColor);
    }

    @Override
    public String getChartName() {
        return "TimeSpecialChart";
    }

    @Override
    protected List<Double> generateTicks(double min, double max, int tickCount) {
        List<Double> ticks = new ArrayList<Double>();
        // Without a time scale, ticks come from the first series' x values in [min, max]; with a
        // time scale, they follow a fixed time grid.
        if (!renderer.isTimeScale()) {
            if (dataSet.getSeriesCount() > 0) {
                DataSeries series = dataSet.getSeriesAt(0);
                int pc = series.getItemCount();
                int ticksC = 0;
                // Holds the index of the first in-range x, or -1 if there is none, in which case
                // no ticks are added.
                int firstTick = -1;
                for (int i = 0; i < pc; i++) {
                    double x = series.getX(i);
                    if (min <= x && x <= max) {
                        ticksC++;
                        if (firstTick < 0) {
                            firstTick = i;
                        }
                    }
                }
                if (ticksC < tickCount) {
                    // With fewer in-range values than wanted, the ticksC values starting at the
                    // first in-range index are all used.
                    for (int i = firstTick; i < firstTick + ticksC; i++) {
                        ticks.add(series.getX(i));
                    }
                } else {
                    // Otherwise indexes are sampled every ticksC / tickCount starting from index
                    // 0, keeping in-range values until tickCount are found; e.g. 20 in-range
                    // values and 5 ticks give step 4, so indices 0, 4, 8 and so on.
                    float step = ticksC * 1.0f / tickCount;
                    int tick = 0;
                    for (int i = 0; i < pc; i++) {
                        if (tick >= tickCount) {
                            break;
                        }
                        double x = series.getX(Math.round(i * step));
                        if (min <= x && x <= max) {
                            ticks.add(x);
                            tick++;
                        }
                    }
                }
            } else {
                ticks = super.generateTicks(min, max, tickCount);
            }
        } else {
            // The first call's min fixes the boundary: the next UTC midnight after min, shifted by
            // getTimezoneOffset, which is in minutes and negative east of UTC. In UTC+8 the offset
            // is -480, which moves it back 8 hours to local midnight.
            if (dayBoundary == null) {
                // 获取当前0点 min-(min%86400000)是当天的0点，+86400000是下一天。再根据时区获取当天0点
                dayBoundary = min - (min % (24 * 60 * 60 * 1000)) + (24 * 60 * 60 * 1000)
                        + new Date(Math.round(min)).getTimezoneOffset() * 60 * 1000;
            }
            // At most 25 intervals are requested, so the raw step is the range divided by
            // min(tickCount, 25).
            double realMax = tickCount > 25 ? 25 : tickCount;

            double step = (max - min) / realMax;

            // A zero or negative span yields an empty list.
            if (step <= 0) {
                return ticks;
            }

            double realStep = 24 * 60 * 60 * 1000;
            // Without a configured step, the grid starts at one day and is halved while the raw
            // step is under half of it, or doubled while the raw step exceeds it. E.g. a raw step
            // of 2 h goes 24, 12, 6, 3 h, and a raw step of 5 days goes 1, 2, 4, 8 days.
            if (renderer.getTimeStep() == null) {
                if (step <= (24 * 60 * 60 * 1000)) {
                    // Halved steps divide a day evenly, so midnights a whole number of days from
                    // dayBoundary lie on the grid, and formatTime prints them as dates.
                    while (step < realStep / 2) {
                        realStep = realStep / 2;
                    }

                } else {
                    while (step > realStep) {
                        realStep = realStep * 2;
                    }
                }
            } else {
                realStep = renderer.getTimeStep();
            }
            // 获取第一个刻度
            double firstTick = dayBoundary - Math.floor((dayBoundary - min) / realStep) * realStep;

            // firstTick is the smallest grid point through dayBoundary that is not below min,
            // since floor never exceeds its argument; e.g. boundary D, min D - 10 h and step 3 h
            // give D - 9 h. Ticks then run up to, but not including, max.
            for (double x = firstTick; x < max; x += realStep) {
                ticks.add(x);
            }
        }

        return ticks;
    }

}
