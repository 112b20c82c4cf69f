/*
 * Draws a horizontally scrollable time chart of one value series, with a dashed grid, value labels
 * from 30 to 240, two threshold lines, a fixed cursor line and a bubble for the sample nearest the
 * cursor. On each onDraw pass the grids, base lines and thresholds are drawn first. drawSeries
 * then asks the ChartDataProvider for the visible span, stores the result in one of two
 * WaveChannel buffers (seconds at zoom 100, minutes otherwise), plots it and reports the cursor
 * sample back through setValue. One-finger drags and flings pass through GestureDetectorCompat and
 * a Scroller into a Handler, which applies and clamps the scroll. Two-finger pinches step
 * zoomLevel among 1, 10 and 100. One Paint, Path and Rect are shared by the drawing methods.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.widget.patch;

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
import com.sellarel.cloud.measure.electrocardiogram.widget.patch.DurationFormatter;
import com.sellarel.cloud.measure.electrocardiogram.widget.patch.PointMath;
import com.sellarel.cloud.measure.electrocardiogram.widget.patch.WaveChannel;
import com.sellarel.cloud.measure.electrocardiogram.widget.patch.ZoomDetector;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements OnGestureListener so gestureDetector reports back to this view; only onDown, onScroll
 * and onFling do any work.
 */
public class SingleChannelChart extends View implements GestureDetector.OnGestureListener {

	// 格子列数和行数的设定
	private final int columnCount = 7, rowCount = 9;

	// 数据周期，12小时
	private final long windowSeconds = 12 * 60 * 60;

	private GestureDetectorCompat gestureDetector;

	/**
	 * lastX is set only on ACTION_DOWN, so ACTION_MOVE compares the drag from the first touch
	 * against touchSlop.
	 */
	private int touchSlop, lastX;

	private Scroller scroller;

	/**
	 * x轴每个单位像素数
	 */
	private float pixelsPerUnit;
	/**
	 * Height of one 30-unit value band; eight bands span plotHeight because bottomMargin stays 0,
	 * so grid labels line up with valueToY.
	 */
	private float yStep;
	private float plotHeight;
	private float plotWidth;
	/**
	 * Canvas y of the 240 line (topY) and of the zero line (bottomY, the full measured height).
	 */
	private float topY;
	private float bottomY;

	/**
	 * Neither margin is assigned in this class, so both stay 0 and the plot reaches the right and
	 * bottom edges.
	 */
	private float rightMargin;
	private float bottomMargin;

	/**
	 * Dash pattern of 3dp on and 3dp off with a 10dp phase; the field initializer runs after
	 * super(context), so toPx can already read the context.
	 */
	private PathEffect dashEffect = new DashPathEffect(new float[] { toPx(3), toPx(3), toPx(3), toPx(3) }, toPx(10));

	private Paint paint;
	private Path path;
	private float leftMargin;
	private float topMargin;

	// 标准颜色
	private int waveColor, thresholdColor, labelColor, gridColor, axisColor;

	// 数据集
	private WaveChannel minuteData, secondData;

	// 阈值
	private float upperThreshold, lowerThreshold;

	/**
	 * Distance in px from the plot's left edge to the cursor line. It is static, so all instances
	 * share one value and every updateLayout overwrites it; 10 applies only until the first
	 * measure.
	 */
	private static float edgeOffset = 10;

	/**
	 * Reused by every method that clips; each one sets all four sides before calling clipRect.
	 */
	private Rect clipRect;

	private boolean showTimeLabels, showValueLabels, showBubble;

	/**
	 * Must be set before the first draw, because the load methods call getData on it directly.
	 */
	private ChartDataProvider dataProvider;

	/**
	 * Rebuilt at every second-finger down from the view width and the starting distance between
	 * the two pointers.
	 */
	private ZoomDetector zoomDetector;

	private boolean zoomEnabled;

	/**
	 * Set when a pinch tries to enter or leave zoom 100 while zoomEnabled is false; ACTION_UP
	 * shows a toast and clears it, and ACTION_DOWN clears it.
	 */
	private boolean zoomBlocked;

	/**
	 * The shown code only sets 1, 10 or 100. The value picks the x scale, the tick labels and the
	 * data buffer; data indices are seconds at 100 and minutes otherwise.
	 */
	private short zoomLevel = 1;

	/**
	 * Epoch millis of data index 0; formatTime adds the index in seconds to it. It defaults to the
	 * construction time.
	 */
	private long startTimeMillis;

	private Path bubblePath;

	/**
	 * X of the last sample sent through setValue, so a redraw on the same sample does not report
	 * it again; -1 means nothing has been sent yet.
	 */
	private float lastReportedX = -1;

	/**
	 * Read only in updateLayout, so a change takes effect at the next measure.
	 */
	private boolean compact;

	public void setDataProvider(ChartDataProvider provider) {
		this.dataProvider = provider;
	}

	public void setShowMarkers(boolean showMarkers) {
		this.showBubble = showMarkers;
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	/**
	 * Expects {lower, upper}; a null array or any other length leaves the thresholds unchanged
	 * (defaults 60 and 120).
	 */
	public void setRange(float[] range) {
		if (range != null && range.length == 2) {
			this.upperThreshold = range[1];
			this.lowerThreshold = range[0];
		}
	}

	public void setStartTime(long time) {
		this.startTimeMillis = time;
	}

	public void setZoomEnabled(boolean enabled) {
		this.zoomEnabled = enabled;
	}

	/**
	 * Both constructors repeat the same setup and must be kept in step; init comes last because
	 * initPaint needs paint to exist.
	 */
	public SingleChannelChart(Context context) {
		super(context);

		bubblePath = new Path();

		paint = new Paint();
		path = new Path();

		leftMargin = toPx(30);
		topMargin = toPx(20);

		waveColor = Color.parseColor("#3edada");
		thresholdColor = Color.parseColor("#fa8b28");

		labelColor = Color.parseColor("#9c9f9f");
		gridColor = Color.parseColor("#bec6cd");
		axisColor = Color.parseColor("#d3d6d6");

		minuteData = new WaveChannel("间隔为分钟的数组");
		secondData = new WaveChannel("间隔为秒的数组");

		upperThreshold = 120f;
		lowerThreshold = 60;

		clipRect = new Rect();

		showTimeLabels = true;
		showValueLabels = true;
		showBubble = true;

		zoomEnabled = true;

		startTimeMillis = Calendar.getInstance().getTimeInMillis();

		scroller = new Scroller(context);

		gestureDetector = new GestureDetectorCompat(context, this);

		init(context);
	}

	public SingleChannelChart(Context context, AttributeSet attrs) {
		super(context, attrs);

		bubblePath = new Path();

		paint = new Paint();
		path = new Path();

		leftMargin = toPx(30);
		topMargin = toPx(20);

		waveColor = Color.parseColor("#3edada");
		thresholdColor = Color.parseColor("#fa8b28");

		labelColor = Color.parseColor("#9c9f9f");
		gridColor = Color.parseColor("#bec6cd");
		axisColor = Color.parseColor("#d3d6d6");

		minuteData = new WaveChannel("间隔为分钟的数组");
		secondData = new WaveChannel("间隔为秒的数组");

		upperThreshold = 120f;
		lowerThreshold = 60;

		clipRect = new Rect();

		showTimeLabels = true;
		showValueLabels = true;
		showBubble = true;

		zoomEnabled = true;

		startTimeMillis = Calendar.getInstance().getTimeInMillis();

		scroller = new Scroller(context);
		gestureDetector = new GestureDetectorCompat(context, this);

		init(context);
	}

	private void init(Context context) {
		initPaint();

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Fetches second-level samples for the index span curSlot..preSlot and stores them starting at
	 * curSlot. A null result leaves the buffer untouched and skips refresh; otherwise refresh
	 * posts a handler message that clamps the scroll and posts an invalidate.
	 */
	private void loadSecondData(int curSlot, int preSlot) {

		float[] seconds = dataProvider.getData(curSlot, preSlot, ChartDataProvider.RangeType.TYPE_SECOND);
		if (seconds != null) {
			secondData.putValues(curSlot, seconds);
			refresh();
		}
	}

	/**
	 * Same as loadSecondData but fills the minute buffer, which is drawn at zoom 1 and 10.
	 */
	private void loadMinuteData(int curSlot, int preSlot) {

		float[] minutes = dataProvider.getData(curSlot, preSlot, ChartDataProvider.RangeType.TYPE_MINUTE);
		if (minutes != null) {
			minuteData.putValues(curSlot, minutes);
			refresh();
		}
	}

	/**
	 * Places the cursor on index without changing the zoom level.
	 */
	public void scrollToPosition(int index) {
		scrollToPosition(index, false);
	}

	/**
	 * index is in seconds. At zoom 100 the cursor lands on it: scrolling by leftMargin +
	 * edgeOffset less puts the cursor line at the index. Other zooms convert seconds to minutes
	 * (/60) and likewise put the cursor line at the index.
	 */
	public void scrollToPosition(int index, boolean autoZoom) {
		// autoZoom jumps straight to 100 without consulting zoomEnabled.
		if (autoZoom) {
			// 自动切到最大放大倍数
			zoomLevel = 100;
		}

		if (zoomLevel == 100) {
			// Example: pixelsPerUnit 100 and scale 1/60 put index 120 s at 200 px. With leftMargin
			// 30 and edgeOffset 150 the scroll is 20, so the cursor at 20+30+150 lands on 200.
			scrollTo((int) (index * getScale() * pixelsPerUnit - leftMargin - edgeOffset), 0);
		} else {
			// Example at zoom 1: index 7200 s is 120 minutes, and 120 × (1/120) × 100 puts it at
			// 100 px.
			scrollTo((int) (-leftMargin + index * getScale() * pixelsPerUnit / (60) - edgeOffset), 0);
		}

		// Lets the handler clamp the new position to the data bounds and redraw.
		refresh();
	}

	/**
	 * 获得当前光标位置对应的索引
	 */
	public int getCurrentIndex() {
		// Returns seconds at every zoom level. The cursor's content x (scrollX + leftMargin +
		// edgeOffset) divided by plotWidth gives a fraction of the six-column window, which is
		// scaled by 360 s, 4320 s or 43200 s. Example: content x 300, plotWidth 600, zoom 100
		// gives 180 s. Any other zoom value returns 0.
		int index = 0;
		// 通过像素数算出偏移量，除以每像素对应的时间
		if (zoomLevel == 100) {
			index = (int) ((leftMargin + edgeOffset + getScrollX()) * 6 * 60 / (getMeasuredWidth() - leftMargin - rightMargin));
		} else if (zoomLevel == 10) {
			index = (int) ((leftMargin + edgeOffset + getScrollX()) * 1.2 * 60 * 60 / (getMeasuredWidth() - leftMargin - rightMargin));
		} else if (zoomLevel == 1) {
			index = (int) ((leftMargin + edgeOffset + getScrollX()) * 12 * 60 * 60 / (getMeasuredWidth() - leftMargin - rightMargin));
		}
		return index;
	}

	private void updateLayout() {

		yStep = (getMeasuredHeight() - topMargin - bottomMargin) / (rowCount - 1);
		// One of the six column intervals; for example, a width of 630 px with a leftMargin of 30
		// px gives 100 px.
		pixelsPerUnit = (getMeasuredWidth() - leftMargin - rightMargin) / (columnCount - 1);

		topY = topMargin;
		bottomY = getMeasuredHeight();

		plotHeight = bottomY - topY;
		plotWidth = getMeasuredWidth() - leftMargin - rightMargin;

		// 如果是紧凑型，那么需要设定一个特殊的偏移
		if (compact) {
			edgeOffset = plotWidth / 2;
		} else {
			edgeOffset = plotWidth / 4;
		}
	}

	/**
	 * Adds scrollX because the canvas is translated by the scroll, so these edges are in the same
	 * content coordinates the drawing uses.
	 */
	private float getLeftEdge() {
		return getScrollX() + leftMargin;
	}

	private float getRightEdge() {
		return getScrollX() + getWidth() - rightMargin;
	}

	/**
	 * Sets only the base state; each draw method resets colour, width and style before use.
	 */
	private void initPaint() {
		paint.setStyle(Style.STROKE);
		paint.setTextSize(toPx(20));
	}

	/**
	 * Example: with bottomY 420 and plotHeight 400, value 120 normalizes to 0.5, giving y 220;
	 * values of 240 and above pin to topY.
	 */
	private float valueToY(float value) {
		return (float) (bottomY - normalize(value) * plotHeight);
	}

	// 将数值映射到0~240的比例，超过上限按1计
	private double normalize(float value) {
		// Negative values are not clamped, so they map below bottomY.
		final double v = (value - 0.0) / 240.0;
		return v >= 1 ? 1 : v;
	}

	private float[] getGridPositions() {

		final int BLANK = 1;
		final int positions = columnCount + 2 * 1;

		float[] result = new float[positions];
		final float startX = (float) (Math.ceil(getLeftEdge() / pixelsPerUnit) * pixelsPerUnit);

		for (int i = 0; i <= positions - 1; i++) {
			result[i] = startX + pixelsPerUnit * (i - BLANK);
		}

		return result;
	}

	/**
	 * Returns grid columns per data unit, so index × pixelsPerUnit × scale is a pixel. At zoom 1,
	 * 1/120 makes a column 120 minutes (2h); at zoom 10, 1/12 makes it 12 minutes; at zoom 100,
	 * 1/60 makes it 60 seconds. Six columns therefore span 12h, 72 minutes and 6 minutes.
	 */
	private float getScale() {
		float value = 0;
		switch (zoomLevel) {
		case 1:
			value = 1.0f / (60 * 2);
			break;
		case 10:
			value = 1.0f / 12;
			break;
		case 100:
			value = 1.0f / (6 * 10);
			break;
		default:
			value = (columnCount - 1f) / (windowSeconds / zoomLevel);
			break;
		}

		return value;
	}

	/**
	 * Values 1..499 print as digits and 0 prints as "0"; every other value, including negatives
	 * and 500 or more, prints "--".
	 */
	private String formatValue(int value) {
		return value > 0 && value < 500 ? ("" + value) : value == 0 ? "0" : value == -1 ? "--" : "--";
	}

	/**
	 * Takes the sizes straight from the specs. Each measure pass recomputes the layout and scrolls
	 * back to index 0, which discards the user's scroll position.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		updateLayout();
		scrollToPosition(0);
	}

	/**
	 * The call order is the z-order: the series comes last so its cursor, circle and bubble sit on
	 * top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawHorizontalGrid(canvas);
		drawBaseLines(canvas);
		drawTimeGrid(canvas);
		drawThresholds(canvas);
		// The series line uses labelColor, and the seconds buffer is used only at zoom 100,
		// matching the index units.
		drawSeries(canvas, labelColor, zoomLevel == 100 ? secondData : minuteData);
	}

	private void drawCursor(Canvas canvas) {

		// Keeps the caller's colour: drawSeries sets waveColor just before calling, so the cursor
		// is drawn in waveColor at 3dp, then the width and style are restored.
		int backupColor = paint.getColor();
		float backupStrokeWidth = paint.getStrokeWidth();
		Style backupStyle = paint.getStyle();
		paint.setColor(backupColor);
		paint.setStrokeWidth(toPx(3));
		paint.setStyle(Style.FILL_AND_STROKE);

		final float leftEdge = getLeftEdge();

		final float cursorAtX = leftEdge + edgeOffset;
		canvas.drawLine(cursorAtX, topY, cursorAtX, bottomY, paint);
		paint.setColor(backupColor);
		paint.setStrokeWidth(backupStrokeWidth);
		paint.setStyle(backupStyle);
	}

	/**
	 * Not clipped; both lines run across the visible plot between getLeftEdge and getRightEdge.
	 */
	private void drawThresholds(Canvas canvas) {

		paint.setColor(thresholdColor);
		paint.setStrokeWidth(toPx(1.5f));
		paint.setStyle(Style.STROKE);
		canvas.drawLine(getLeftEdge(), valueToY(upperThreshold), getRightEdge(), valueToY(upperThreshold), paint);
		canvas.drawLine(getLeftEdge(), valueToY(lowerThreshold), getRightEdge(), valueToY(lowerThreshold), paint);
	}

	private void drawSeries(Canvas canvas, int color, WaveChannel data) {

		paint.setColor(color);
		paint.setStrokeWidth(toPx(1));
		paint.setStyle(Style.STROKE);
		paint.setTextSize(toPx(12));

		// Paired with the restore at the end; the clip keeps data lines inside the plot so they
		// don't cross the value labels in the left margin.
		canvas.save();

		clipRect.left = (int) getLeftEdge();
		clipRect.right = (int) getRightEdge();
		clipRect.top = 0;
		clipRect.bottom = getMeasuredHeight();

		canvas.clipRect(clipRect);

		final int startCursor = (int) (getGridPositions()[0] / pixelsPerUnit / getScale());
		final int endCursor = (int) (getGridPositions()[getGridPositions().length - 1] / pixelsPerUnit / getScale());

		if (zoomLevel == 100) {
			// The start is clamped to 0 for the provider, but getPointsInRange below gets the
			// unclamped start.
			loadSecondData(startCursor > 0 ? startCursor : 0, endCursor);
		} else {
			loadMinuteData(startCursor > 0 ? startCursor : 0, endCursor);
		}

		// When the range begins at or before index 0, the loop starts at element 1 of values.
		boolean isCurrentSlot = startCursor <= 0;

		PointF[] values = data.getPointsInRange(startCursor, endCursor);

		final float cursorAtX = getLeftEdge() + edgeOffset;

		// Starts at one data step in pixels, so only a sample less than one step from the cursor
		// can be picked.
		float distance = pixelsPerUnit * getScale();
		// A y of bottomY marks "none found" for the check after the loop; once found, x and y hold
		// the data index and value.
		PointF closestPoint = new PointF(cursorAtX, bottomY);

		for (int i = isCurrentSlot ? 1 : 0; i < values.length; i++) {

			PointF startPoint = values[i];
			// The last element pairs with itself, giving a zero-length segment.
			PointF stopPoint = values[i + 1 >= values.length ? values.length - 1 : i + 1];

			// -5 表示该样本无数据
			if (startPoint == null || startPoint.y == -5.0F) {
				continue;
			}

			// When the neighbour has no data, the sample is drawn as a lone dot so it stays
			// visible.
			if (stopPoint == null || stopPoint.y == -5.0F) {
				canvas.drawPoint(startPoint.x * pixelsPerUnit * getScale(), valueToY(startPoint.y), paint);

				final float cd = Math.abs((startPoint.x * pixelsPerUnit * getScale()) - cursorAtX);
				if (cd < distance) {
					closestPoint.x = startPoint.x;
					closestPoint.y = startPoint.y;
					distance = cd;
				}

				continue;
			}

			// 每个样本之间都需要画条线，如果样本不存在，则绘画区间都不需要画线
			canvas.drawLine(startPoint.x * pixelsPerUnit * getScale(), valueToY(startPoint.y), stopPoint.x
					* pixelsPerUnit * getScale(), valueToY(stopPoint.y), paint);

			// Distance uses the segment's start sample only.
			final float cd = Math.abs((startPoint.x * pixelsPerUnit * getScale()) - cursorAtX);
			if (cd < distance) {
				closestPoint.x = startPoint.x;
				closestPoint.y = startPoint.y;
				distance = cd;
			}

		}

		paint.setStyle(Style.FILL);
		paint.setColor(waveColor);

		drawCursor(canvas);

		if (closestPoint.y != bottomY) {

			// The index is scaled to seconds (×60 at minute zooms) before reporting; the int cast
			// applies to x before the multiplication.
			if (dataProvider != null && lastReportedX != closestPoint.x) {
				dataProvider.setValue((int) closestPoint.x * (zoomLevel == 100 ? 1 : 60), closestPoint.y);
				lastReportedX = closestPoint.x;
			}

			// The circle sits on the cursor line at the sample's height; values below 8 are raised
			// to 8 so the circle stays above the bottom line.
			canvas.drawCircle(cursorAtX, valueToY(closestPoint.y < 8 ? 8 : closestPoint.y), toPx(8), paint);

			if (showBubble) {
				// The bubble's y is floored at 30 to stay in view, while the up/down side is
				// chosen from the real y; the time shown is the index in seconds.
				drawBubble(canvas, closestPoint.x * pixelsPerUnit * getScale() + edgeOffset, valueToY(closestPoint.y < 30 ? 30 : closestPoint.y), isUpperHalf(valueToY(closestPoint.y)), formatValue((int) closestPoint.y), formatTime((int) ((zoomLevel == 100 ? 1 : 60) * closestPoint.x)), "bpm");
			}

		} else {

			// No sample lies within a step of the cursor, so the circle rests at value 8.
			canvas.drawCircle(cursorAtX, valueToY(8), toPx(8), paint);
		}

		// Puts back STROKE, which later draw calls expect.
		paint.setStyle(Style.STROKE);
		canvas.restore();

	}

	/**
	 * Builds the bubble path, fills it white, outlines it in axisColor, then draws the value
	 * (14dp), the unit (10dp) right after it, and the time above the value.
	 */
	private void drawBubble(Canvas canvas, float anchorX, float anchorY, boolean isUpperHalf, String value, String time, String unit) {

		anchorX = anchorX + toPx(2);

		// Upper half: the pointer tip sits 8dp below the sample and the body spans anchorY+23dp to
		// +63dp. Lower half: buildBubblePath lifts the body so the tip sits 10dp above the sample.
		buildBubblePath(bubblePath, anchorX, isUpperHalf ? anchorY + toPx(8) : anchorY - toPx(2), toPx(60), toPx(40),
				toPx(4), toPx(10), toPx(15), isUpperHalf);

		// Moves the text reference into the body on either side. Upper: value baseline +55dp, time
		// +37dp. Lower: value −31dp, time −49dp, inside a body from −65dp to −25dp.
		float extraVerticalOffset = isUpperHalf ? toPx(43) : -toPx(43);
		anchorY = (isUpperHalf ? anchorY : anchorY) + extraVerticalOffset;

		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(toPx(1));
		canvas.drawPath(bubblePath, paint);

		// 底色
		paint.setStyle(Style.FILL);

		// 线条颜色
		paint.setColor(axisColor);
		paint.setStyle(Style.STROKE);
		canvas.drawPath(bubblePath, paint);

		paint.setColor(Color.parseColor("#525f79"));
		paint.setStyle(Style.FILL);
		paint.setTextSize(toPx(14));
		final float valueWidth = paint.measureText(value);
		// Text x is measured from the bubble's left edge (anchorX − edgeOffset).
		canvas.drawText(value, anchorX - edgeOffset + toPx(10), paint.getTextSize() + anchorY - toPx(2), paint);

		paint.setTextSize(toPx(10));
		paint.setColor(Color.parseColor("#a3a3a3"));
		canvas.drawText(unit, valueWidth + (anchorX - edgeOffset) + toPx(12), paint.getTextSize() + anchorY + toPx(2), paint);

		paint.measureText(time);
		canvas.drawText(time, anchorX - edgeOffset + toPx(6), anchorY - toPx(6), paint);
	}

	private void drawTimeGrid(Canvas canvas) {
		// 画分划线
		paint.setColor(axisColor);
		paint.setStrokeWidth(toPx(1));
		paint.setStyle(Style.STROKE);
		paint.setTextSize(toPx(14));

		canvas.save();

		clipRect.left = (int) getLeftEdge();
		clipRect.right = (int) getRightEdge();
		clipRect.top = 0;
		clipRect.bottom = (int) bottomY;

		canvas.clipRect(clipRect);

		float[] captureXs = getGridPositions();

		String tick = "";
		for (float x : captureXs) {

			paint.setStyle(Style.STROKE);
			// 画竖线
			path.reset();
			path.moveTo(x, bottomY);
			path.lineTo(x, topY);

			paint.setPathEffect(dashEffect);
			canvas.drawPath(path, paint);
			paint.setPathEffect(null);

			// The vertical line is still drawn, but columns at or left of 0 get no label, so there
			// is no tick at the origin or at negative times.
			if (!showTimeLabels || Math.round(x / pixelsPerUnit) <= 0) {
				continue;
			}

			// 画标尺
			switch (zoomLevel) {
			case 1:
				tick = (Math.round(x / pixelsPerUnit) * 2) + "h";
				break;
			case 10:
				tick = DurationFormatter.formatDuration(Math.round(x / pixelsPerUnit) * 12 * 60);
				break;
			case 100:
				tick = DurationFormatter.formatDuration(Math.round(x / pixelsPerUnit) * 60);
				break;
			}

			paint.setStyle(Style.FILL);

			paint.setColor(labelColor);
			// Drawn in the top margin above topY; this clip's top is 0, so the text stays visible.
			canvas.drawText(tick, x - toPx(8), topY - toPx(3), paint);
			paint.setColor(axisColor);
		}

		canvas.restore();
	}

	/**
	 * Draws two 2dp lines across the whole view width at the top and bottom; the bottom one is
	 * inset 2dp so the stroke stays inside the view.
	 */
	private void drawBaseLines(Canvas canvas) {

		paint.setColor(Color.parseColor("#40000000"));
		paint.setStyle(Style.FILL);
		paint.setPathEffect(null);
		paint.setStrokeWidth(toPx(2));

		// 上下界限
		canvas.drawLine(getScrollX(), topY, getScrollX() + getWidth(), topY, paint);
		canvas.drawLine(getScrollX(), bottomY - toPx(2), getScrollX() + getWidth(), bottomY - toPx(2), paint);
	}

	/**
	 * For rows 1..8, draws a dashed gridColor line half a band below row i, a solid axisColor line
	 * on it, and the label i×30 centred 14dp left of the plot. The clip top at topY+3dp cuts off
	 * what is drawn at topY for row 8, leaving that edge to drawBaseLines.
	 */
	private void drawHorizontalGrid(Canvas canvas) {
		// 画分划线
		paint.setColor(axisColor);
		paint.setStrokeWidth(toPx(1));
		paint.setTextSize(toPx(14));
		paint.setStyle(Style.STROKE);

		canvas.save();
		clipRect.left = getScrollX();
		clipRect.right = getScrollX() + getMeasuredWidth();
		clipRect.top = (int) (topY + toPx(3));
		clipRect.bottom = (int) bottomY;
		canvas.clipRect(clipRect);

		for (int i = 1; i < rowCount; i++) {

			path.reset();

			paint.setStyle(Style.STROKE);
			paint.setPathEffect(dashEffect);
			paint.setColor(gridColor);
			path.moveTo(getLeftEdge(), bottomY - yStep * (i - 0.5f));
			path.lineTo(getRightEdge(), bottomY - yStep * (i - 0.5f));
			canvas.drawPath(path, paint);
			paint.setPathEffect(null);

			if (showValueLabels) {
				final float labelWidth = paint.measureText("" + i * 30);
				paint.setStyle(Style.FILL);
				paint.setColor(labelColor);
				canvas.drawText("" + i * 30, getLeftEdge() - toPx(14) - labelWidth / 2, bottomY - yStep * i, paint);
				paint.setColor(axisColor);
			}

			canvas.drawLine(getLeftEdge(), bottomY - yStep * i, getRightEdge(), bottomY - yStep * i, paint);
		}

		paint.setPathEffect(null);

		canvas.restore();
	}

	/**
	 * Takes a canvas y; true when it lies in the top half of the view height (integer-halved),
	 * which makes the bubble open downward.
	 */
	private boolean isUpperHalf(float value) {
		return value <= getMeasuredHeight() / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_POINTER_DOWN:

			float x1 = event.getX(0), y1 = event.getY(0);
			float x2 = event.getX(1), y2 = event.getY(1);

			// Records the starting pointer spacing that later moves are compared against.
			zoomDetector = new ZoomDetector(getWidth(), PointMath.distance(new PointF(x1, y1), new PointF(x2, y2)));

			break;
		case MotionEvent.ACTION_MOVE:

			// 禁止父控件拦截滑动事件
			int xdiff = lastX - (int) event.getX();
			if (Math.abs(xdiff) > touchSlop) {
				// 在此判断是否已经滑动成功，如果成功就不再拦截
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			} else {
				Log.v("matrix", "detacted slop:" + Math.abs(xdiff) + ",allow more than:" + touchSlop);
			}

			// 双指操作
			if (event.getPointerCount() > 1) {

				ZoomDetector.ZoomAction direction = zoomDetector.detect(PointMath.distance(new PointF(event.getX(0), event.getY(0)), new PointF(event.getX(1), event.getY(1))));

				// A null result leaves the zoom untouched.
				if (direction != null) {

					// The cursor time in seconds, taken before the zoom changes; scrollToPosition
					// then converts it with the new scale so the cursor stays on the same time.
					// This runs even when the level did not change.
					final int preCurrentIndex = getCurrentIndex();
					switch (direction) {
					// ZoomOut steps 100 to 10 to 1; only leaving 100 checks zoomEnabled.
					case ZoomOut:

						switch (zoomLevel) {
						case 1:
							Log.d("LinearChart", "当前已经是最小倍数");
							break;
						case 10:
							zoomLevel = 1;
							break;
						case 100:
							// 如果不允许缩放，那么标记并吃掉缩放手势
							if (zoomEnabled) {
								zoomLevel = 10;
							} else {
								zoomBlocked = true;
							}
							break;

						}

						break;
					// ZoomIn steps 1 to 10 to 100; only entering 100 checks zoomEnabled.
					case ZoomIn:

						switch (zoomLevel) {
						case 1:
							zoomLevel = 10;
							break;
						case 10:
							if (zoomEnabled) {
								zoomLevel = 100;
							} else {
								zoomBlocked = true;
							}
							break;
						case 100:
							Log.d("LinearChart", "已经是最大倍数");
							break;

						}
						break;

					}

					scrollToPosition(preCurrentIndex);
					refresh();
				}
			}

			break;
		case MotionEvent.ACTION_DOWN:

			// 重置缩放拦截标记
			zoomBlocked = false;
			lastX = (int) event.getX();

			break;
		case MotionEvent.ACTION_UP:

			// 此处需要判断是否需要响应放大事件
			if (zoomBlocked) {
				Toast.makeText(getContext(), "不支持放缩", Toast.LENGTH_SHORT).show();
				zoomBlocked = false;
			}

			break;
		case MotionEvent.ACTION_CANCEL:

			break;
		default:
			break;
		}

		// Only single-pointer events reach gestureDetector, so pinches don't scroll. onDown
		// returns true, which makes ACTION_DOWN consumed and keeps the later events coming.
		if (event.getPointerCount() == 1) {
			boolean eventResult = this.gestureDetector.onTouchEvent(event);

			if (eventResult) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Created without a Looper, so it runs on the thread that built the view. Every scroll change
	 * passes through it so the clamps run after each one: what 1 is a drag step, 2 is a fling
	 * step, and anything else (refresh's -1) only clamps and invalidates.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case 1:
				scrollBy(msg.arg1, 0);
				break;
			case 2:
				scrollTo(scroller.getCurrX(), 0);
				break;
			}

			// 防越位处理
			if (getScrollX() < -leftMargin - edgeOffset) {
				scrollTo((int) (-leftMargin - edgeOffset), 0);
			}

			// The end of the data in pixels plus half the view width, minus half of leftMargin.
			// Example at zoom 100: count 300, scale 1/60, pixelsPerUnit 100 gives 500; a width of
			// 630 and a leftMargin of 30 give 500+315−15 = 800.
			float maxScroll = zoomLevel == 100 ? (secondData.getCount() * getScale() * pixelsPerUnit + getMeasuredWidth()
					/ 2 - leftMargin / 2) : (minuteData.getLastValidIndex() * getScale() * pixelsPerUnit + getMeasuredWidth()
					/ 2 - leftMargin / 2);
			if (getScrollX() >= maxScroll) {// 折合为像素值
				scrollTo((int) maxScroll, 0);
			}

			postInvalidate();
		}
	};

	/**
	 * Drops pending drag, fling and refresh messages and stops the scroller, so a new touch halts
	 * a fling at once.
	 */
	private void cancelAnimations() {
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(-1);
		scroller.forceFinished(true);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		clearAnimation();
		cancelAnimations();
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		Message message = new Message();
		message.arg1 = (int) dx;
		message.what = 1;
		handler.sendMessage(message);
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Scrolls 30% of the velocity the opposite way over 600 ms; the positions are applied
		// through computeScroll.
		scroller.startScroll(getScrollX(), 0, -(int) (velocityX * 0.3), 0, 600);
		return false;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			handler.sendEmptyMessage(2);
			postInvalidate();
		}
	}

	/**
	 * 强制刷新
	 */
	public void refresh() {
		// -1 matches no scroll case, so the handler only clamps and posts an invalidate.
		handler.sendEmptyMessage(-1);
	}

	/**
	 * 构造一个气泡Path
	 * 
	 * @param path
	 *            待构造的Path对象
	 * @param anchorX
	 *            锚x坐标
	 * @param anchorY
	 *            锚y坐标
	 * @param width
	 *            气泡宽度
	 * @param height
	 *            气泡高度
	 * @param radius
	 *            气泡圆角弧度
	 * @param triangleWidth
	 *            气泡底边小三角宽度
	 * @param triangleHeight
	 *            气泡底边小三角高度
	 * @param isUpperHalf
	 *            气泡位置图表上半个
	 */
	private void buildBubblePath(Path path, float anchorX, float anchorY, float width, float height, float radius,
			float triangleWidth, float triangleHeight, boolean isUpperHalf) {

		// Subtracting edgeOffset from anchorX gives the body's left edge, and the pointer triangle
		// sits edgeOffset to the right of it. In the upper case the tip is at anchorY and the body
		// hangs below; in the lower case the body sits above and the tip lands 2×radius above
		// anchorY. Corners are quadratic curves of size radius.
		path.reset();

		if (isUpperHalf) {
			anchorX = anchorX - edgeOffset;
			anchorY = anchorY + triangleHeight;

			path.moveTo(anchorX, anchorY + radius);
			path.quadTo(anchorX, anchorY, anchorX + radius, anchorY); // 迈出第一步，左上角
			path.lineTo(anchorX + edgeOffset, anchorY);
			path.lineTo(anchorX + edgeOffset, anchorY - triangleHeight);
			path.lineTo(anchorX + edgeOffset + triangleWidth, anchorY);
			path.lineTo(anchorX + width - radius, anchorY); // 右上角之前
			path.quadTo(anchorX + width, anchorY, anchorX + width, anchorY + radius); // 右上角
			path.lineTo(anchorX + width, anchorY + height - radius); // 右下角之前
			path.quadTo(anchorX + width, anchorY + height, anchorX + width - radius, anchorY + height); // 右下角
			path.lineTo(anchorX + radius, anchorY + height); // 左下角之前
			path.quadTo(anchorX, anchorY + height, anchorX, anchorY + height - radius); // 左下角
			path.lineTo(anchorX, anchorY + radius);
		} else {
			anchorX = anchorX - edgeOffset;
			anchorY = anchorY - triangleHeight - height - 2 * radius;

			path.moveTo(anchorX, anchorY + radius);
			path.quadTo(anchorX, anchorY, anchorX + radius, anchorY); // 迈出第一步，左上角
			path.lineTo(anchorX + width - radius, anchorY); // 右上角之前
			path.quadTo(anchorX + width, anchorY, anchorX + width, anchorY + radius); // 右上角
			path.lineTo(anchorX + width, anchorY + height - radius); // 右下角之前
			path.quadTo(anchorX + width, anchorY + height, anchorX + width - radius, anchorY + height); // 右下角

			path.lineTo(anchorX + edgeOffset + triangleWidth, anchorY + height);
			path.lineTo(anchorX + edgeOffset, anchorY + height + triangleHeight);
			path.lineTo(anchorX + edgeOffset, anchorY + height);

			path.lineTo(anchorX + radius, anchorY + height); // 左下角之前
			path.quadTo(anchorX, anchorY + height, anchorX, anchorY + height - radius); // 左下角
			path.lineTo(anchorX, anchorY + radius);

		}
	}

	/**
	 * index is seconds after startTimeMillis, shown as HH:mm:ss in the default time zone; for
	 * example, a start of 08:00:00 and index 90 give 08:01:30.
	 */
	private String formatTime(int index) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

		Calendar tn = Calendar.getInstance();
		tn.setTimeInMillis(startTimeMillis + index * 1000);

		return sdf.format(tn.getTime());
	}

	// 公共dp单位转px
	public float toPx(float dpValue) {
		return DisplayUtils.dpToPxFloat(getContext(), dpValue);
	}
}
