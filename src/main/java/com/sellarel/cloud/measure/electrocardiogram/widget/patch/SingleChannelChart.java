/*
 * Draws a horizontally scrollable chart of a single series on a fixed 0–240 value scale, with a
 * grid, time labels, two limit lines, a centre cursor and a bubble for the sample under that
 * cursor. Drawing works in content pixels: a sample at index i sits at x = i × getTimeScale() ×
 * pixelsPerCell, and the view's scroll offset picks the visible part. Each onDraw asks the
 * WaveDataSource for the visible index range, stores the result in the minute or second
 * WaveChannel, and reports the sample under the cursor back through setSample when that sample
 * changes. Touch input goes through GestureDetectorCompat and the Handler, which scrolls, clamps
 * the scroll to the data and invalidates. A two-finger pinch switches zoomLevel among 1, 10 and
 * 100 while keeping the centre time fixed.
 */
package com.sellarel.cloud.measure.electrocardiogram.widget.patch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;
import android.widget.Toast;

import com.sellarel.framework.util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 图形的计算，完全使用像素，完全避开Android自带的中心点坐标系
 */
public class SingleChannelChart extends View implements GestureDetector.OnGestureListener {

    /**
     * Dashes of 3dp drawn and 3dp skipped, starting 10dp into the pattern, used for the half-row
     * lines and the vertical time lines. Field initialisers run after the View constructor, so
     * getContext() inside dpToPx is already set.
     */
    PathEffect dashEffect = new DashPathEffect(new float[]{
            dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3)}, dpToPx(10));

    private Paint paint = new Paint();

    private Path gridPath = new Path();

    /**
     * Space left of the plot for the value labels. rightPadding and bottomPadding are not assigned
     * in this class, so they stay 0 and the plot runs to the right and bottom edges.
     */
    private float leftPadding = dpToPx(30);
    private float rightPadding;
    private float topPadding = dpToPx(20);
    private float bottomPadding;
    /**
     * Both are set in updateLayoutMetrics: rowHeight is one eighth of the plot height, and
     * pixelsPerCell is one sixth of the plot width, so six grid cells fill the visible plot.
     */
    private float rowHeight;
    private float pixelsPerCell;

    /**
     * Vertical bounds of the plot in view pixels; plotBottom is the full measured height, so a
     * value of 0 lands on the bottom edge.
     */
    private float plotTop;
    private float plotBottom;
    private float plotHeight;
    private float plotWidth;

    /**
     * getGridXPositions adds one extra position on each side of these columns, so lines stay drawn
     * while the view is scrolled partway through a cell.
     */
    private final int columnCount = 7;
    /**
     * Nine rows give eight bands, labelled 30 to 240 in steps of 30 to match the 0–240 range in
     * normalizeValue.
     */
    private final int rowCount = 9;

    /**
     * 43200 seconds, which is 12 hours; only the default branch of getTimeScale reads it.
     */
    private final long timeSpanSeconds = 24 * 60 * 60 / 2;

    /**
     * Source of samples and receiver of the sample under the cursor. drawCurve calls it on every
     * draw, so it must be set before the view first draws.
     */
    private WaveDataSource dataProvider;


    /**
     * 光标及圆点的颜色
     */
    private int colorLine = Color.parseColor("#3edada");
    /**
     * 上下限线及曲线的颜色
     */
    private int colorHighlight = Color.parseColor("#fa8b28");
    /**
     * 坐标轴文字颜色
     */
    private int colorText = Color.parseColor("#9c9f9f");
    /**
     * 坐标轴格网颜色
     */
    private int colorGrid = Color.parseColor("#bec6cd");
    /**
     * 坐标轴边框颜色
     */
    private int colorAxis = Color.parseColor("#d3d6d6");

    /**
     * 两个点之间的使用的是分钟
     */
    private WaveChannel minuteSeries = new WaveChannel("间隔为分钟的数组");
    /**
     * 两个点之间的使用的是秒钟
     */
    private WaveChannel secondSeries = new WaveChannel("间隔为秒的数组");

    /**
     * Value levels for the two limit lines, in the same 0–240 units as the data.
     */
    private float upperLimit = 120;
    private float lowerLimit = 60;
    private Rect clipRect = new Rect();
    /**
     * showTimeLabels and showValueLabels control the axis labels; showValueLabel controls the
     * bubble beside the cursor dot.
     */
    private boolean showTimeLabels = true;
    private boolean showValueLabels = true;
    private boolean showValueLabel = true;
    /**
     * 设置是否支持放缩
     */
    private boolean zoomEnabled = true;
    /**
     * 用于处理scroll的一个Handler
     */
    private Handler handler;
    /**
     * 滚动辅助
     */
    private Scroller scroller;
    /**
     * Receives single-pointer events only; onTouchEvent does not forward events while two or more
     * pointers are down.
     */
    private GestureDetectorCompat gestureDetector;

    /**
     * Only 1, 10 and 100 are set in this class: the plot spans 12 hours at 1, 72 minutes at 10 and
     * 6 minutes at 100. Level 100 reads secondSeries with seconds as indices; the others read
     * minuteSeries with minutes as indices.
     */
    private short zoomLevel = 1;
    /**
     * 记录起始时间，用于计算时间差
     */
    private long startTimeMillis = Calendar.getInstance().getTimeInMillis();
    /**
     * Reset and rebuilt by buildBubblePath on each bubble draw, so the bubble needs no new Path
     * during drawing.
     */
    private Path bubblePath = new Path();
    /**
     * Index last sent to setSample, so the provider is told about each cursor position once rather
     * than on every frame; -1 before any sample.
     */
    private float lastMarkedX = -1;

    /**
     * Horizontal travel in pixels that must be exceeded before the parent is told not to
     * intercept.
     */
    private int touchSlop;

    public SingleChannelChart(Context context) {
        super(context);
        init(context);
    }

    public SingleChannelChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 设置数据提供者
     *
     * @param dataProvider
     */
    public void setDataProvider(WaveDataSource dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Expects {lower, upper}. Null or an array of any other length leaves the limits unchanged.
     * The new lines appear on the next draw, since nothing here invalidates.
     */
    public void setLimits(float[] scopes) {
        if (scopes != null && scopes.length == 2) {
            upperLimit = scopes[1];
            lowerLimit = scopes[0];
        }
    }

    /**
     * Millisecond base added to relative times in the bubble's clock text; scrolling and data
     * indices do not depend on it.
     */
    public void setStartTime(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    /**
     * The first flag toggles the time labels above the plot, the second the value labels to its
     * left.
     */
    public void setLabelsVisible(boolean showTimeLabels, boolean showValueLabels) {
        this.showTimeLabels = showTimeLabels;
        this.showValueLabels = showValueLabels;
    }

    /**
     * Toggles the value-and-time bubble; the cursor dot is drawn either way.
     */
    public void setShowValueLabel(boolean showValueLabel) {
        this.showValueLabel = showValueLabel;
    }

    /**
     * 设置是否允许放缩
     *
     * @param zoomEnabled
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        // When false, pinches still switch between levels 1 and 10 but not into or out of 100.
        // Such an attempt is flagged, and a toast appears when the finger lifts.
        this.zoomEnabled = zoomEnabled;
    }

    private void init(Context context) {
        initPaint();

        // Created on the constructing thread, so scroll changes requested from onScroll,
        // computeScroll or refresh run on that thread's looper. Message 1 scrolls by arg1 pixels,
        // 2 jumps to the Scroller's current x, and -1 only redraws; every message then clamps and
        // invalidates.
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        scrollBy(msg.arg1, 0);
                        break;

                    case 2:
                        scrollTo(scroller.getCurrX(), 0);
                        break;

                    case -1:
                        break;
                }

                // Left bound: at scrollX = -leftPadding - plotWidth / 2 the centre cursor sits on
                // content x 0, so time 0 can never move right of the cursor.
                if (getScrollX() < -leftPadding - plotWidth / 2) {
                    scrollTo((int) (-leftPadding - plotWidth / 2), 0);
                }

                // count is the data extent in content pixels: the number of stored seconds at
                // level 100, otherwise the last valid minute index, times the pixels per index.
                float count;
                if (zoomLevel == 100) {
                    count = secondSeries.getCount() * getTimeScale() * pixelsPerCell;
                } else {
                    count = minuteSeries.getLastValidIndex() * getTimeScale() * pixelsPerCell;
                }
                // The right bound keeps the cursor from passing the end of the data. With
                // rightPadding 0 the cursor sits at scrollX + leftPadding / 2 + width / 2, so
                // scrollX ≤ max puts it at or before count. With no data both bounds equal
                // -leftPadding / 2 - width / 2, which pins time 0 under the cursor.
                float max = count - getMeasuredWidth() / 2 - leftPadding / 2;
                if (getScrollX() >= max) {
                    scrollTo((int) max, 0);
                }

                postInvalidate();
            }
        };
        scroller = new Scroller(context);
        // The detector calls back into this view's onDown, onScroll and onFling.
        gestureDetector = new GestureDetectorCompat(context, this);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * 加载秒级图形数据
     *
     * @param startIndex 开始index
     * @param endIndex   结束index
     */
    private void loadSecondData(int startIndex, int endIndex) {
        // Fetches samples for indices startIndex..endIndex at second granularity and stores them
        // from startIndex in secondSeries; a null result leaves the series as it was. refresh then
        // schedules a clamp and redraw through the Handler.
        float[] values = dataProvider.getSamples(startIndex, endIndex, WaveDataSource.TimeScale.TYPE_SECOND);
        if (values != null) {
            secondSeries.putValues(startIndex, values);
            refresh();//重绘控件
        }
    }

    /**
     * 加载分钟级图形数据
     *
     * @param startIndex 开始index
     * @param endIndex   结束index
     */
    private void loadMinuteData(int startIndex, int endIndex) {
        // Same as loadSecondData, but for minute indices into minuteSeries.
        float[] values = dataProvider.getSamples(startIndex, endIndex, WaveDataSource.TimeScale.TYPE_MINUTE);
        if (values != null) {
            minuteSeries.putValues(startIndex, values);
            refresh();//重绘控件
        }
    }

    /**
     * 添加数据
     *
     * @param values    需要填充的buffer
     * @param startFrom 开始于
     * @param timeScale 时间粒度，为空时按分钟处理
     */
    public void addData(float[] values, int startFrom, WaveDataSource.TimeScale timeScale) {
        // Stores the values into the chosen series from index startFrom without redrawing; call
        // refresh to show them. A null array is ignored, and any non-null timeScale other than
        // TYPE_MINUTE goes to secondSeries.
        if (values != null) {
            if (timeScale == null) {
                timeScale = WaveDataSource.TimeScale.TYPE_MINUTE;
            }

            WaveChannel xSeries = timeScale == WaveDataSource.TimeScale.TYPE_MINUTE ? minuteSeries : secondSeries;
            xSeries.putValues(startFrom, values);
        }
    }

    /**
     * 将控件滚动到指定时间
     * 该时间为相对坐标系的时间。如需转换为绝对坐标系的时间，需在计算时坐标时加上起始时间
     *
     * @param timeSeconds 滚动到的秒数
     */
    public void scrollToTime(int timeSeconds) {
        // Keeps the current zoom level.
        scrollToTimeWithZoom(timeSeconds, false);
    }

    /**
     * Turns timeSeconds into content x, then subtracts the cursor offset leftPadding + plotWidth /
     * 2, so that time lands under the centre cursor. It can switch to level 100 first.
     */
    public void scrollToTimeWithZoom(int timeSeconds, boolean isNowScale) {
        if (isNowScale) {
            zoomLevel = 100;
        }
        float x;
        if (zoomLevel == 100) {//秒级比例尺
            x = (timeSeconds) * getTimeScale() * pixelsPerCell - leftPadding - plotWidth / 2;
        } else {//分钟级比例尺
            // Minute series indices are minutes, hence the division by 60. Example at level 1 with
            // pixelsPerCell 165: 7200 s gives 7200 × (1/120) × 165 / 60 = 165 px, one cell, which
            // is the line labelled "2h".
            x = -leftPadding + (timeSeconds) * getTimeScale() * pixelsPerCell / 60 - plotWidth / 2;
        }
        scrollTo((int) x, 0);
        refresh();
    }

    /**
     * 获取当前视口的中心坐标的时间，相对绝对值
     *
     * @return 当前坐标
     */
    public int getCurrentTime() {
        // Inverse of scrollToTimeWithZoom: the content x under the cursor, times the seconds the
        // plot spans, divided by the plot width. Example at level 10 with a 990 px plot: x = 165
        // gives 165 × 4320 / 990 = 720 s. Levels other than 1, 10 and 100 return 0.
        int currentTimeSeconds = 0;
        if (zoomLevel == 100) {
            currentTimeSeconds = (int) ((leftPadding + plotWidth / 2 + getScrollX()) * 6 * 60 / (getMeasuredWidth() - leftPadding - rightPadding));
        } else if (zoomLevel == 10) {
            currentTimeSeconds = (int) ((leftPadding + plotWidth / 2 + getScrollX()) * 1.2 * 60 * 60 / (getMeasuredWidth() - leftPadding - rightPadding));
        } else if (zoomLevel == 1) {
            currentTimeSeconds = (int) ((leftPadding + plotWidth / 2 + getScrollX()) * 12 * 60 * 60 / (getMeasuredWidth() - leftPadding - rightPadding));
        }
        return currentTimeSeconds;
    }

    private void updateLayoutMetrics() {
        // Reads the measured size, so it must run after measurement. All drawing and scroll maths
        // depend on these values.
        rowHeight = (getMeasuredHeight() - topPadding - bottomPadding) / (rowCount - 1);
        float width = getMeasuredWidth() - leftPadding - rightPadding;
        pixelsPerCell = width / 6;

        plotTop = topPadding;
        plotBottom = getMeasuredHeight();
        plotHeight = plotBottom - plotTop;
        plotWidth = getMeasuredWidth() - leftPadding - rightPadding;
    }

    /**
     * The canvas is already translated by the scroll offset, so the visible plot edges in content
     * coordinates include getScrollX().
     */
    private float getPlotLeft() {
        return getScrollX() + leftPadding;
    }

    private float getPlotRight() {
        return getScrollX() + getWidth() - rightPadding;
    }

    private void initPaint() {
        paint.setStyle(Style.STROKE);
        paint.setTextSize(dpToPx(20));
    }

    /**
     * Maps a value to a pixel row, with 0 at plotBottom and 240 at plotTop; for example, 120 on a
     * 600 px plot sits 300 px above the bottom.
     */
    private float valueToY(float val) {
        return (float) (plotBottom - normalizeValue(val) * plotHeight);
    }

    /**
     * Scales onto 0–240 and caps at 1.0, so larger values draw on the top line. Values below 0 are
     * not capped and fall below plotBottom.
     */
    private double normalizeValue(float value) {
        double minY = 0.0;
        double maxY = 240.0;
        double v = (value - minY) / (maxY - minY);
        if (v >= 1.0) {
            v = 1.0;
        }
        return v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec sizes whatever their mode, so the view fills what the parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        updateLayoutMetrics();

        // Every measure pass scrolls back to time 0, so a new layout also resets the visible
        // window.
        scrollToTime(0);
    }

    /**
     * 获取X标签刻度
     *
     * @return
     */
    private float[] getGridXPositions() {
        // Returns nine x positions one cell apart, starting one cell before the first boundary at
        // or right of the plot's left edge. Example: plotLeft 200 and pixelsPerCell 165 give first
        // = 330 and positions 165, 330 … 1485, which cover a plot from 200 to 1190.
        float[] xPositions = new float[columnCount + 2];// 左右半边
        float first = (float) (Math.ceil(getPlotLeft() / pixelsPerCell) * pixelsPerCell);
        for (int i = 0; i < xPositions.length; i++) {
            xPositions[i] = first + pixelsPerCell * (i - 1);
        }
        return xPositions;
    }

    /**
     * 获取时间刻度值
     * <ol>
     * <li>
     * zoomLevel==1:
     * 1/120
     * </li>
     * <li>
     * zoomLevel==10:
     * 1/12
     * </li>
     * <li>
     * zoomLevel==100:
     * 1/60
     * </li>
     * </ol>
     *
     * @return 时间刻度值
     */
    private float getTimeScale() {
        // Fraction of a cell taken by one index step; multiply an index by this and by
        // pixelsPerCell to get content x. A cell holds 120 minutes at level 1, 12 minutes at level
        // 10 and 60 seconds at level 100.
        switch (zoomLevel) {
            case 1: //12小时
                return 1.0f / 120;
            case 10:
                return 1.0f / 12;
            case 100:
                return 1.0f / 60;
            default:
                // Any other level fits 43200 / zoomLevel indices into six cells.
                return 6.0f / (timeSpanSeconds / zoomLevel);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The order sets the layering: grid and borders first, then the time axis and limit lines,
        // with the curve, cursor and bubble on top.
        drawGrid(canvas);

        drawBaseline(canvas);

        drawTimeAxis(canvas);

        drawLimitLines(canvas);

        drawCurve(canvas, colorHighlight, zoomLevel == 100 ? secondSeries : minuteSeries);
    }

    /**
     * 绘制新的光标
     *
     * @param canvas
     */
    private void drawCursor(Canvas canvas) {
        //
        // 绘制光标
        //
        int color = paint.getColor();
        // Keeps the caller's colour (colorLine, set in drawCurve) and afterwards restores the
        // stroke width and style it changes.
        float lineWidth = paint.getStrokeWidth();
        Style style = paint.getStyle();

        paint.setColor(color);
        paint.setStrokeWidth(dpToPx(3));
        paint.setStyle(Style.FILL_AND_STROKE);
        // Halfway between the plot edges: the same x that getCurrentTime and scrollToTime treat as
        // the current time.
        float x = (getPlotLeft() + getPlotRight()) / 2;
        canvas.drawLine(x, plotTop, x, plotBottom, paint);
        paint.setColor(color);

        paint.setStrokeWidth(lineWidth);
        paint.setStyle(style);
    }


    /***
     * 画高低线
     *
     * @param canvas
     */
    private void drawLimitLines(Canvas canvas) {
        // The lines span only the visible plot, from getPlotLeft to getPlotRight.
        paint.setColor(colorHighlight);
        paint.setStrokeWidth(dpToPx(1.5f));
        paint.setStyle(Style.STROKE);
        canvas.drawLine(getPlotLeft(), valueToY(upperLimit), getPlotRight(),
                valueToY(upperLimit), paint);
        canvas.drawLine(getPlotLeft(), valueToY(lowerLimit), getPlotRight(),
                valueToY(lowerLimit), paint);
    }

    /***
     * 画点线
     *
     * @param canvas
     */
    private void drawCurve(Canvas canvas, int colorHighlight, WaveChannel data) {
        // Draws the series, then the cursor, dot and bubble. Loading happens here, so the provider
        // is asked only for the indices now in view.
        paint.setColor(colorHighlight);
        paint.setStrokeWidth(dpToPx(3));
        paint.setStyle(Style.STROKE);
        paint.setTextSize(dpToPx(12));

        canvas.save();
        // The clip keeps the curve out of the left label margin. It keeps the full height so the
        // bubble can reach above plotTop.
        clipRect.left = (int) getPlotLeft();
        clipRect.right = (int) getPlotRight();
        clipRect.top = 0;
        clipRect.bottom = getMeasuredHeight();
        canvas.clipRect(clipRect);

        // Index range of the nine grid positions. Example at level 1 with pixelsPerCell 165:
        // positions 165 and 1485 give indices 120 and 1080.
        int startSecond = (int) (getGridXPositions()[0] / pixelsPerCell / getTimeScale());
        int endSecond = (int) (getGridXPositions()[getGridXPositions().length - 1] / pixelsPerCell / getTimeScale());

        // A negative start, from scrolling left of time 0, is raised to 0 before the provider is
        // asked; the end is passed as it is.
        if (zoomLevel == 100) {//短时间则需要加载秒级数据
            loadSecondData(startSecond <= 0 ? 0 : startSecond, endSecond);
        } else {
            loadMinuteData(startSecond <= 0 ? 0 : startSecond, endSecond);
        }

        int startIndex = startSecond;

        // Each point's x is an index and its y a value; startIndex can still be negative here.
        PointF[] points = data.getPointsInRange(startIndex, endSecond);

        // Width in pixels of one index step; only a point closer than this to the cursor can
        // become the centre point.
        final float COST = pixelsPerCell * getTimeScale();

        //查找离中心最近的点，并不断更新最新值
        float minimumDistance = COST;
        float centerX = (getPlotLeft() + getPlotRight()) / 2;
        // y stays at plotBottom until a point is chosen; the later check on y tells whether any
        // point was found.
        PointF pointInCenter = new PointF(centerX, plotBottom);

        for (int i = 0; i < points.length; i++) {
            PointF currentPoint = points[i];
            // The last point pairs with itself, so it is drawn as a line of zero length.
            int nextKey = i + 1 >= points.length ? points.length - 1 : i + 1;
            PointF nextPoint = points[nextKey];
            // Null or y == -1 is a gap: nothing is drawn from it.
            if (currentPoint == null || currentPoint.y == -1) {
                continue;
            }

            // Before a gap the point is drawn on its own, so isolated samples still show, and it
            // can still be picked for the cursor.
            if (nextPoint == null || nextPoint.y == -1) {
                canvas.drawPoint(currentPoint.x * pixelsPerCell * getTimeScale(), valueToY(currentPoint.y), paint);

                float distance = Math.abs(currentPoint.x * pixelsPerCell * getTimeScale() - centerX);
                if (distance < minimumDistance) {
                    pointInCenter.x = currentPoint.x;
                    pointInCenter.y = currentPoint.y;
                    minimumDistance = distance;
                }
                continue;
            }

            // Joins consecutive valid points; every x goes from index to content pixels by the
            // same factor.
            canvas.drawLine(currentPoint.x * pixelsPerCell * getTimeScale(), valueToY(currentPoint.y), nextPoint.x * pixelsPerCell * getTimeScale(),
                    valueToY(nextPoint.y), paint);

            float distance = Math.abs(currentPoint.x * pixelsPerCell * getTimeScale() - centerX);
            if (distance < minimumDistance) {
                pointInCenter.x = currentPoint.x;
                pointInCenter.y = currentPoint.y;
                minimumDistance = distance;
            }
        }

        // Fill style and colorLine apply to the cursor line, dot and bubble that follow.
        paint.setStyle(Style.FILL);
        paint.setColor(colorLine);
        //绘制滚动线
        drawCursor(canvas);

        //绘制中心圆点
        if (pointInCenter.y != plotBottom) {
            // The provider gets the cursor's time in seconds (a minute index × 60) only when the
            // chosen index changes.
            if (dataProvider != null && lastMarkedX != pointInCenter.x) {
                dataProvider.setSample((int) pointInCenter.x * (zoomLevel == 100 ? 1 : 60), pointInCenter.y);
                lastMarkedX = pointInCenter.x;
            }
            // Values below 8 are drawn at 8, so a low dot stays above the bottom. The dot uses the
            // cursor x, while the bubble uses the sample's own x, which may be up to one index
            // step away.
            canvas.drawCircle(centerX, valueToY(pointInCenter.y < 8 ? 8 : pointInCenter.y), dpToPx(8), paint);
            if (showValueLabel) {
                // Relative seconds of the sample, turned into clock text through startTimeMillis.
                float time = (zoomLevel == 100 ? 1 : 60) * pointInCenter.x;
                String timeText = formatTime((int) time);
                String value = ((int) pointInCenter.y) + "";
                drawValueBubble(canvas, pointInCenter.x * pixelsPerCell * getTimeScale(), valueToY(pointInCenter.y < 8 ? 8 : pointInCenter.y), isUpperHalf(valueToY(pointInCenter.y)), value, timeText, "bpm");
            }
        } else {
            // With no sample near the cursor, the dot is still drawn at level 8 and the provider
            // is not told.
            canvas.drawCircle(centerX, valueToY(8), dpToPx(8), paint);
        }
        paint.setStyle(Style.STROKE);
        canvas.restore();
    }

    /**
     * 设置一个气泡标签显示某个value值
     *
     * @param x     x坐标
     * @param y     y坐标
     * @param value 值内容
     */
    private void drawValueBubble(Canvas canvas, float x, float y, boolean upper, String value, String time, String unit) {
        // The bubble's tip points at the dot. In the upper half the bubble hangs below with its
        // tip 8dp under y; otherwise it sits above, with its tip 10dp over y (2dp plus the 2 × 4dp
        // radius offset in buildBubblePath).
        buildBubblePath(bubblePath, x, upper ? (y + dpToPx(8)) : (y - dpToPx(2)), dpToPx(60), dpToPx(40), dpToPx(4), dpToPx(10), dpToPx(15), upper);

        // Text anchor inside the 40dp box. Upper case: the box spans y+23dp to y+63dp, the time
        // baseline is y+37dp and the value baseline y+55dp. Other case: the box spans y-65dp to
        // y-25dp, with the time at y-49dp and the value at y-31dp.
        float yy = upper ? (dpToPx(43) + y) : (y - dpToPx(43));

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dpToPx(1));
        // Fills white first, then strokes the same path in colorAxis to draw the outline.
        canvas.drawPath(bubblePath, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorAxis);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(bubblePath, paint);

        paint.setColor(Color.parseColor("#525f79"));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dpToPx(14));
        // The value ends at x and the unit starts 2dp right of it, both on one baseline; the time
        // is centred on x above them.
        canvas.drawText(value, x - paint.measureText(value), paint.getTextSize() + yy - dpToPx(2), paint);

        paint.setTextSize(dpToPx(10));
        paint.setColor(Color.parseColor("#a3a3a3"));
        canvas.drawText(unit, x + dpToPx(2), paint.getTextSize() + yy + dpToPx(2), paint);
        canvas.drawText(time, x - paint.measureText(time) / 2, yy - dpToPx(6), paint);
    }

    /***
     * 画下方时间刻度
     *
     * @param canvas
     */
    private void drawTimeAxis(Canvas canvas) {
        // Draws a dashed vertical line at each grid position and a duration label above the plot
        // for each position right of time 0.
        paint.setColor(colorAxis);
        paint.setStrokeWidth(dpToPx(1));
        paint.setStyle(Style.STROKE);
        paint.setTextSize(dpToPx(14));
        canvas.save();
        clipRect.left = (int) getPlotLeft();
        clipRect.right = (int) getPlotRight();
        clipRect.top = 0;
        clipRect.bottom = (int) plotBottom;

        canvas.clipRect(clipRect);
        float[] positions = getGridXPositions();
        String du = "";
        for (int i = 0; i < positions.length; i++) {
            paint.setStyle(Style.STROKE);
            gridPath.reset();
            gridPath.moveTo(positions[i], plotBottom);
            gridPath.lineTo(positions[i], plotTop);
            paint.setPathEffect(dashEffect);
            canvas.drawPath(gridPath, paint);
            paint.setPathEffect(null);

            //绘制时间刻度标签
            if (showTimeLabels && Math.round(positions[i] / pixelsPerCell) > 0) {
                // Each label names its line's offset from time 0. DurationFormatter gets 60 s per
                // cell at level 100 and 720 s per cell at level 10; level 1 writes 2 hours per
                // cell, so the third line reads "6h".
                switch (zoomLevel) {
                    case 100:
                        du = DurationFormatter.formatDuration(60 * (Math.round(positions[i] / pixelsPerCell)));
                        break;

                    case 10:
                        du = DurationFormatter.formatDuration(60 * 12 * (Math.round(positions[i] / pixelsPerCell)));

                        break;

                    case 1:
                        du = 2 * (Math.round(positions[i] / pixelsPerCell)) + "h";
                        break;

                    default:
                        break;
                }

                paint.setStyle(Style.FILL);
                paint.setColor(colorText);
                // The text sits 3dp above plotTop, inside the top padding, and 8dp left of its
                // line; the clip's top is 0, so it stays visible.
                canvas.drawText(du, positions[i]
                        - dpToPx(8), plotTop - dpToPx(3), paint);
                paint.setColor(colorAxis);
            }
        }
        canvas.restore();
    }

    /**
     * 绘制控件基线
     *
     * @param canvas 画布
     */
    private void drawBaseline(Canvas canvas) {
        // Translucent dark lines across the whole visible width, label margin included, at plotTop
        // and 2dp above the bottom.
        paint.setColor(Color.parseColor("#40000000"));
        paint.setStyle(Style.FILL);
        paint.setPathEffect(null);
        paint.setStrokeWidth(dpToPx(2));
        canvas.drawLine(getScrollX(), plotTop, getScrollX() + getWidth(), plotTop, paint);
        canvas.drawLine(getScrollX(), plotBottom - dpToPx(2), getScrollX() + getWidth(), plotBottom - dpToPx(2), paint);
    }

    /***
     * 画网格
     *
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        // Draws dashed half-row lines, solid row lines and value labels 30, 60 … 240.
        paint.setColor(colorAxis);
        paint.setStrokeWidth(dpToPx(1));
        paint.setTextSize(dpToPx(14));
        paint.setStyle(Style.STROKE);

        canvas.save();
        clipRect.left = getScrollX();
        clipRect.right = getScrollX() + getMeasuredWidth();
        // The clip's top is 3dp below plotTop, so the eighth row line, which lands exactly on
        // plotTop, and its label are cut off; drawBaseline's top line marks that edge. The clip's
        // left reaches the view's left edge, so the labels in the margin stay visible.
        clipRect.top = (int) (plotTop + dpToPx(3));
        clipRect.bottom = (int) plotBottom;
        canvas.clipRect(clipRect);

        for (int i = 1; i < rowCount; i++) {
            gridPath.reset();
            paint.setStyle(Style.STROKE);
            paint.setPathEffect(dashEffect);
            paint.setColor(colorGrid);
            // 横向的虚线
            gridPath.moveTo(getPlotLeft(), plotBottom - rowHeight * (i - 0.5f));
            gridPath.lineTo(getPlotRight(), plotBottom - rowHeight
                    * (i - 0.5f));
            canvas.drawPath(gridPath, paint);
            paint.setPathEffect(null);
            // 左侧标签
            if (showValueLabels) {
                // The label is centred 14dp left of the plot edge, with its baseline on the row
                // line it names.
                float w = paint.measureText(30 * i + "");
                paint.setStyle(Style.FILL);
                paint.setColor(colorText);
                canvas.drawText((30 * i) + "", getPlotLeft() - dpToPx(14) - w
                        / 2, plotBottom - rowHeight * i, paint);
                paint.setColor(colorAxis);
            }
            // 绘制横线
            canvas.drawLine(getPlotLeft(), plotBottom - rowHeight * i,
                    getPlotRight(), plotBottom - rowHeight * i, paint);
        }
        paint.setPathEffect(null);

        canvas.restore();
    }

    /**
     * 获取值区域是否位于上半部分
     *
     * @param y 真实坐标系上的Y值
     * @return 是否位于上半部分
     */
    private boolean isUpperHalf(float y) {
        // True when y is at or above the view's vertical middle; exactly the middle counts as
        // upper.
        int point = getMeasuredHeight() / 2;

        return !(y > point);
    }

    /**
     * 标记本次手势中是否尝试了不支持的放缩
     */
    private boolean zoomUnsupported;

    @Override
    public boolean onTouchEvent(MotionEvent event) {//多指触屏
        // Handles pinch zoom and parent interception here and hands single-pointer events to the
        // gesture detector for scrolling and flinging.
        boolean isMultiTouch = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                final int x = (int) event.getX();
                // lastTouchX is set only on ACTION_DOWN, so this is the total horizontal travel
                // since the finger went down.
                final int deltaX = lastTouchX - x;

                // Past the slop, the parent is asked not to intercept, so a scrolling parent does
                // not take over the drag.
                if (Math.abs(deltaX) > touchSlop) {
                    //禁用滚动发事件
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    Log.v("matrix", "detacted slop:" + Math.abs(deltaX) + ",allow more than:" + touchSlop);
                }

                //对第二指进行处理，如果为2个触点
                int num = event.getPointerCount();
                // With two or more pointers, only the first two give the distance; zoomDetector
                // returns null while no zoom step is due.
                if (num > 1) {
                    float distance = PointMath.distance(new PointF(event.getX(0), event.getY(0)),
                            new PointF(event.getX(1), event.getY(1)));
                    ZoomDetector.ZoomAction action = zoomDetector.detect(distance);

                    //不需要缩放
                    if (action == null) {
                        break;
                    }
                    //记录缩放前中心对应的时间
                    int currentTimeSeconds = getCurrentTime();
                    // Each step moves one level: zooming in goes 1 → 10 → 100 and zooming out 100
                    // → 10 → 1. Steps into or out of 100 need zoomEnabled, and at either end the
                    // level stays. The centre time read before the switch is then restored with
                    // scrollToTime, so the same moment stays under the cursor.
                    switch (action) {
                        case ZoomIn:
                            switch (zoomLevel) {
                                case 1://1
                                    zoomLevel = 10;
                                    break;

                                case 10://1/10
                                    if (zoomEnabled) {
                                        zoomLevel = 100;
                                    } else {
                                        zoomUnsupported = true;
                                    }
                                    break;

                                case 100://1/100
                                    Log.d("LinearChart", "已经是最大倍数");
                                    break;
                            }
                            break;

                        case ZoomOut:
                            switch (zoomLevel) {
                                case 1://1
                                    Log.d("LinearChart", "当前已经是最小倍数");
                                    break;

                                case 10://1/10
                                    zoomLevel = 1;
                                    break;

                                case 100://1/100
                                    if (zoomEnabled) {
                                        zoomLevel = 10;
                                    } else {
                                        zoomUnsupported = true;
                                    }
                                    break;
                            }
                            break;
                    }
                    //最终滚动到中心对应的坐标
                    scrollToTime(currentTimeSeconds);
                    refresh();
                }
            }
            break;

            case MotionEvent.ACTION_DOWN: {
                // A new gesture clears the unsupported-zoom flag and sets the reference x for the
                // slop check.
                zoomUnsupported = false;
                lastTouchX = (int) event.getX();
            }
            break;

            case MotionEvent.ACTION_UP: {
                // At most one toast per gesture, shown when the finger lifts.
                if (zoomUnsupported) {
                    Toast.makeText(getContext(), "不支持放缩", Toast.LENGTH_SHORT).show();
                    //重置标记
                    zoomUnsupported = false;
                }
            }
            break;

            case MotionEvent.ACTION_POINTER_DOWN: {//第二指按下
                // A new ZoomDetector is built for each second-finger press from the view width and
                // the current distance between the first two pointers.
                zoomDetector = new ZoomDetector(getWidth(), PointMath.distance(new PointF(event.getX(0), event.getY(0)), new PointF(event.getX(1), event.getY(1))));
            }
            break;
        }

        // Returns false while more than one pointer is down, since those events are not passed to
        // the detector.
        return event.getPointerCount() == 1 ? gestureDetector.onTouchEvent(event) : isMultiTouch;
    }

    /**
     * 取消handler滚动等事件
     */
    private void cancelScroll() {
        // Drops pending scroll and redraw messages and stops any fling, so the next touch starts
        // from where the content is.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(-1);
        scroller.forceFinished(true);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true lets the detector go on to report scrolls and flings for this gesture.
        clearAnimation();
        //取消滚动事件
        cancelScroll();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is positive when the finger moves left, which scrolls toward later times; the
        // Handler applies it and then clamps.
        Message msg = new Message();
        msg.arg1 = (int) distanceX;
        msg.what = 1;
        handler.sendMessage(msg);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The fling moves against the velocity, scaled by 0.3, over 600 ms; computeScroll feeds
        // each step through the Handler so the same bounds apply. Example: velocityX 2000 px/s
        // scrolls 600 px toward earlier times.
        scroller.startScroll(getScrollX(), 0, -(int) (velocityX * 0.3), 0, 600);
        return false;
    }

    /**
     * Reference x from ACTION_DOWN for the slop check.
     */
    private int lastTouchX;

    private ZoomDetector zoomDetector;

    @Override
    public void computeScroll() {
        // Called during drawing: while the Scroller is running, each frame posts message 2 to move
        // and clamp, and asks for the next frame.
        if (scroller.computeScrollOffset()) {
            handler.sendEmptyMessage(2);
            postInvalidate();
        }
    }

    public void refresh() {
        // Goes through the Handler, so callers on another thread still get the clamp and redraw on
        // the Handler's thread.
        handler.sendEmptyMessage(-1);
    }


    /**
     * 方法实现一个气泡
     *
     * @param path           路径对象，用于填充
     * @param x              桥接点
     * @param y              桥接点
     * @param width          矩形宽
     * @param height         矩形高
     * @param radius         圆角半径
     * @param triangleWidth  三角形宽度
     * @param triangleHeight 三角形高度
     * @param upper          三角形是否位于气泡上方
     */
    private void buildBubblePath(Path path, float x, float y, float width, float height, float radius, float triangleWidth, float triangleHeight, boolean upper) {
        // Builds a rounded box with a triangular tip centred on x. Corners are quadratic curves
        // whose control point is the box corner.
        path.reset();
        float left = 0;
        float top = 0;
        if (upper) {
            // Tip up: the box top is triangleHeight below y, so the tip lands exactly on (x, y).
            left = x - width / 2;
            top = y + triangleHeight;
            path.moveTo(left, top + radius);
            path.quadTo(left, top, left + radius, top);
            path.lineTo(left + width / 2 - triangleWidth / 2, top);
            path.lineTo(left + width / 2, top - triangleHeight);
            path.lineTo(left + width / 2 + triangleWidth / 2, top);
            path.lineTo(left + width - radius, top);
            path.quadTo(left + width, top, left + width, top + radius);
            path.lineTo(left + width, top + height - radius);
            path.quadTo(left + width, top + height, left + width - radius, top + height);
            path.lineTo(left + radius, top + height);
            path.quadTo(left, top + height, left, top + height - radius);
            path.lineTo(left, top + radius);
        } else {
            left = x - width / 2;
            // Tip down: the box bottom is y - triangleHeight - 2 × radius, so the tip ends 2 ×
            // radius above y.
            top = y - triangleHeight - height - 2 * radius;
            path.moveTo(left, top + radius);
            path.quadTo(left, top, left + radius, top);
            path.lineTo(left + width - radius, top);
            path.quadTo(left + width, top, left + width, top + radius);
            path.lineTo(left + width, top + height - radius);
            path.quadTo(left + width, top + height, left + width - radius, top + height);
            path.lineTo(left + width / 2 + triangleWidth / 2, top + height);
            path.lineTo(left + width / 2, top + height + triangleHeight);
            path.lineTo(left + width / 2 - triangleWidth / 2, top + height);
            path.lineTo(left + radius, top + height);
            path.quadTo(left, top + height, left, top + height - radius);
            path.lineTo(left, top + radius);
        }
    }

    private String formatTime(int second) {
        // Adds the relative seconds to startTimeMillis and formats the result in the default time
        // zone as 24-hour hours, minutes and seconds.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTimeMillis + (second) * 1000);
        return format.format(calendar.getTime());
    }

    public float dpToPx(float logic) {
        // Converts density-independent pixels to pixels through DisplayUtils for this view's
        // context.
        return DisplayUtils.dpToPxFloat(getContext(), logic);
    }

}
