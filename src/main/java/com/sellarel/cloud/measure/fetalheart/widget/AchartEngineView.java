/*
 * Draws a scrolling line chart on a plain View: horizontal value lines, vertical time lines with
 * labels, and the values in dataPoints as a smoothed curve with a cursor line and a dot. On the
 * first draw it fixes a left label margin and a plot span of gridDivisions view widths, and spaces
 * pointCount x slots evenly across that span; later draws reuse those slots. Once dataPoints holds
 * one view width of values, each later draw moves the vertical grid one point step further left.
 * Values become screen points in mapPoints, and drawSmoothCurve joins them pair by pair.
 */
package com.sellarel.cloud.measure.fetalheart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class AchartEngineView extends View {

	/**
	 * Multiplier on the drawable width: all pointCount slots span this many view widths, so one
	 * view width shows pointCount / gridDivisions points.
	 */
	private int gridDivisions = 5;
	Context context;
	private int pointCount = 0;
	private int maxValue = 100;
	private int minValue = 0;
	/**
	 * These lines are spread over the whole plot span, not over one view width.
	 */
	private int verticalLineCount = 8;
	private int labelOffset = 0;
	private Point[] points = new Point[100];
	/**
	 * Zero means unset; onDraw then sets it once to the view height minus bottomMargin.
	 */
	int plotHeight = 0;
	private int valueStep = 10;
	String timeUnit = "min";
	String labelPrefix = "";
	private int topMargin = 0;
	private int bottomMargin = 0;
	int backgroundResId = 0;
	/**
	 * Pixel x of each point slot, filled on the first draw; mapPoints reads one entry per value,
	 * so dataPoints must not hold more than pointCount values.
	 */
	ArrayList<Double> XpointsList = new ArrayList<>();
	/**
	 * Guards the one-time slot computation, so a later size change does not move the slots.
	 */
	private boolean initialized = false;
	ArrayList<Integer> dataPoints;

	public AchartEngineView(Context context) {
		super(context);
		this.context = context;
	}

	public AchartEngineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AchartEngineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (backgroundResId != 0) {
			setBackgroundResource(backgroundResId);
		}

		int mHeight = getHeight();
		if (plotHeight == 0)
			plotHeight = mHeight - bottomMargin;
		// The defaults give (100 - 0) / 10 = 10 gaps; maxValue - minValue must be at least
		// valueStep, because the line spacing below divides by this count.
		int numHorizontalLines = (maxValue - minValue) / valueStep;

		Paint lineGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lineGridPaint.setColor(Color.GRAY);
		lineGridPaint.setStrokeWidth(1);
		lineGridPaint.setStyle(Paint.Style.STROKE);

		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.GRAY);

		// the x positions of the points are computed once, on the first draw
		if (!initialized) {
			// Example: width 1080 and density 3 give a 150 px margin and a span of (1080 - 150) *
			// 5 = 4650 px, so 600 points sit 7.75 px apart.
			maxStartV = getWidth();
			maxStartV_c = dpToPx(context, 50);
			maxStartV = (maxStartV - maxStartV_c) * gridDivisions;
			for (int i = 0; i < getPointCount(); i++) {
				XpointsList.add(maxStartV_c + (1.0 * maxStartV / getPointCount()) * i);
			}
			initialized = true;
		}
		// line
		for (int i = 0; i < numHorizontalLines + 1; i++) {
			// i = 0 is the bottom line at plotHeight + topMargin; integer division rounds the
			// spacing plotHeight / numHorizontalLines down.
			int could = plotHeight - plotHeight / numHorizontalLines * i + topMargin;
			// The bottom and top lines start at x = 0 and cross the label margin; inner lines
			// start at the margin, even ones solid with a value label centred in the margin, odd
			// ones dashed.
			if (i == numHorizontalLines || i == 0) {
				if (i == 0) {
					canvas.drawLine(0, could, maxStartV + maxStartV_c, could, lineGridPaint);
				} else {
					canvas.drawLine(0, could, maxStartV + maxStartV_c, could, lineGridPaint);
				}
			} else {
				if (i % 2 == 0) {
					canvas.drawLine(maxStartV_c, could, maxStartV + maxStartV_c, could, lineGridPaint);
					drawLabel(valueStep * i + minValue + labelPrefix, maxStartV_c / 2, could, canvas);
				} else {
					// mPath is shared by all dashed lines, so it is reset before each one.
					mPath.reset();
					mPath.moveTo(maxStartV_c, could);
					mPath.lineTo(maxStartV + maxStartV_c, could);
					PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
					mPaint.setPathEffect(effects);
					canvas.drawPath(mPath, mPaint);
				}

			}

		}
		if (dataPoints != null && dataPoints.size() >= getPointCount() / gridDivisions) {
			scrollStrep = 1.0f * maxStartV / getPointCount();
			sStep++;
			scrollStrep = scrollStrep * sStep;
		}
		lineGridPaint.setColor(Color.GRAY);

		// vertical line
		for (int i = 0; i < verticalLineCount; i++) {
			// Lines scrolled left of the margin are skipped; even ones are solid and labelled at
			// the top with i / 2 plus the label offset, so the label count rises by one every two
			// lines.
			int should = (int) (0 - scrollStrep + maxStartV_c + (maxStartV / verticalLineCount) * i); // 每条线所在的X坐标
			if (i % 2 == 0) {
				if (should >= maxStartV_c) {
					canvas.drawLine(should, topMargin, should + 0, plotHeight + topMargin, lineGridPaint);
					drawLabel((i / 2 + getLabelOffset()) + timeUnit, should, topMargin, canvas);
				}

			} else {
				if (should >= maxStartV_c) {
					mPath.reset();
					mPath.moveTo(should, topMargin);
					mPath.lineTo(should, plotHeight + topMargin);
					PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
					mPaint.setPathEffect(effects);
					canvas.drawPath(mPath, mPaint);
				}

			}
		}
		// The grid is drawn even without data; the curve needs at least one value.
		if (dataPoints == null || dataPoints.size() == 0) {
			return;
		}

		smoothedValues = filterValues(dataPoints);
		if (smoothedValues == null) {
			return;
		}

		points = mapPoints(smoothedValues, XpointsList, maxValue - minValue, plotHeight);
		lineGridPaint.setColor(0xffc0c7ce);
		lineGridPaint.setStyle(Paint.Style.STROKE);
		lineGridPaint.setStrokeWidth(4);
		drawSmoothCurve(points, canvas, lineGridPaint);
		lineGridPaint.setColor(Color.RED);
		lineGridPaint.setStyle(Paint.Style.FILL);
		int valueCount = getValues().size();

		lineGridPaint.setColor(0xff3edada);
		// The cyan cursor line uses the same spacing as XpointsList, so it stands at the slot of
		// the newest value.
		canvas.drawLine(0 + maxStartV_c + 1.0f * maxStartV / getPointCount() * (valueCount - 1), topMargin,
				0 + maxStartV_c + (valueCount - 1) * (1.0f * maxStartV / getPointCount()), plotHeight + topMargin,
				lineGridPaint);
		// The dot marks the last point, or the point at getHighlightIndex when useLastPoint is
		// false.
		if (useLastPoint) {
			canvas.drawCircle(points[points.length - 1].x, points[points.length - 1].y, 10, lineGridPaint);
		} else {
			canvas.drawCircle(points[getHighlightIndex()].x, points[getHighlightIndex()].y, 10, lineGridPaint);
		}

	}

	Path mPath = new Path();
	private int highlightIndex = 0;

	public int getHighlightIndex() {
		return highlightIndex;
	}

	private boolean useLastPoint = true;

	/**
	 * Joins each neighbouring pair with a cubic Bézier whose two control points share the x
	 * midpoint, one at the start y and one at the end y, so the curve leaves and reaches each
	 * point level. Example: (0,100) to (10,50) uses controls (5,100) and (5,50). Fewer than two
	 * points draw nothing.
	 */
	private void drawSmoothCurve(Point[] points, Canvas canvas, Paint lineGridPaint) {
		Point startp = new Point(); // 开始点
		Point endp = new Point(); // 结束点

		for (int i = 0; i < points.length - 1; i++) {

			startp = points[i];
			endp = points[i + 1];

			int wt = (startp.x + endp.x) / 2;
			Point p3 = new Point();
			Point p4 = new Point();

			p3.y = startp.y;
			p3.x = wt;
			p4.y = endp.y;
			p4.x = wt;

			Path path = new Path();

			path.moveTo(startp.x, startp.y);
			path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y);

			canvas.drawPath(path, lineGridPaint);
		}
	}

	/**
	 * Example: value 60 with minValue 0, range 100 and drawHeight 500 gives a height of 300 and y
	 * = 200 + bottomMargin; x comes from the slot with the same index.
	 */
	private Point[] mapPoints(ArrayList<Integer> scaledValues, ArrayList<Double> XpointsList, int valueRange,
			int drawHeight) {

		Point[] points2 = new Point[scaledValues.size()];
		for (int i = 0; i < scaledValues.size(); i++) {
			// The value is offset by minValue and scaled by valueRange into the plot height. It is
			// then flipped, because canvas y grows downward.
			int normalizedHeight = (int) (drawHeight * ((scaledValues.get(i) - minValue) * 1.0 / valueRange));
			int yPos = drawHeight - normalizedHeight;
			XpointsList.get(i);

			points2[i] = new Point(XpointsList.get(i).intValue(), yPos + bottomMargin);
		}
		return points2;
	}

	private void drawLabel(String label, int xPosition, int yPosition, Canvas canvas) {
		Paint labelPaint = new Paint();
		labelPaint.setAlpha(255);
		labelPaint.setTextSize(30);
		Typeface typeface = Typeface.create("宋体", Typeface.ITALIC);
		labelPaint.setTypeface(typeface);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(label, xPosition, yPosition, labelPaint);
	}

	/**
	 * Adds 0.5 before truncating, so positive results round to the nearest pixel: 50 dp at density
	 * 2.75 is 137.5 and becomes 138.
	 */
	public int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		int pixels = (int) (dp * scale + 0.5f);
		return pixels;
	}

	/**
	 * Returns the list unchanged; onDraw stops before the curve if this returns null.
	 */
	public ArrayList<Integer> filterValues(ArrayList<Integer> d) {
		return d;
	}

	public int getLabelOffset() {
		return labelOffset;
	}

	public int getPointCount() {
		return pointCount;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public ArrayList<Integer> getValues() {
		return dataPoints;
	}

	ArrayList<Integer> smoothedValues;
	int maxStartV_c = 0;
	int maxStartV = 0;
	float scrollStrep = 0;

	private int initCount = 0;
	int sStep = 0;
}
