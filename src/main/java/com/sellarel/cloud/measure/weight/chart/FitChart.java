/*
 * Draws a ring. The setters store their value and call invalidate, which redraws the view. onDraw
 * fits the largest square into the padded area, uses a tenth of its side as the stroke width, and
 * draws the full grey track. It then lays the arcs end to end clockwise from the top, each sized
 * by its value's share of max minus min.
 */
package com.sellarel.cloud.measure.weight.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A ring: a grey track and, from the top clockwise, one coloured arc per value, each as long as its
 * share of the range from the minimum to the maximum value (the arcs follow each other).
 */
public class FitChart extends View {

	private static final int TRACK_COLOR = Color.parseColor("#E6E6E6");

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private final List<FitChartValue> values = new ArrayList<>();
	private float minValue = 0f;
	private float maxValue = 100f;

	public FitChart(Context context) {
		this(context, null);
	}

	public FitChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.BUTT);
	}

	public void setMinValue(float minValue) {
		this.minValue = minValue;
		invalidate();
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	public void setValues(Collection<FitChartValue> newValues) {
		values.clear();
		if (newValues != null) {
			values.addAll(newValues);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring's side is the smaller of the padded width and height; a zero or negative side
		// draws nothing.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		float stroke = size / 10f;
		paint.setStrokeWidth(stroke);
		// Centres the square in the longer side and insets it by half the stroke, so the thick
		// stroke stays inside the view.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
		bounds.set(left, top, left + size - stroke, top + size - stroke);
		paint.setColor(TRACK_COLOR);
		canvas.drawArc(bounds, 0, 360, false, paint);
		float range = maxValue - minValue;
		// With max at or below min only the track is drawn, which also avoids dividing by zero.
		if (range <= 0) {
			return;
		}
		float start = -90f;
		for (FitChartValue v : values) {
			// With min 0 and max 100, values 30 and 80 give sweeps of 108 and 288 degrees, each
			// clamped to the range 0 to 360.
			float sweep = Math.max(0f, Math.min(360f, (v.getValue() - minValue) / range * 360f));
			// The arcs never pass the top a second time: in the example, the first arc ends at 18,
			// the second would end at 306, so it is cut to 252 degrees and ends at 270.
			if (start + sweep > 270f) {
				sweep = 270f - start;
			}
			// Skips values at or below the minimum, and every value after the ring is full.
			if (sweep <= 0) {
				continue;
			}
			paint.setColor(v.getColor());
			canvas.drawArc(bounds, start, sweep, false, paint);
			start += sweep;
		}
	}

}
