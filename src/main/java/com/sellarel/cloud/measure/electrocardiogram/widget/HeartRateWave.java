/*
 * Plots up to 720 heart-rate values as a gray polyline inside fixed padding, leaving gaps where a
 * value is -1. setSamples fills the array and requests a redraw, and onDraw scales each value from
 * 0–240 onto the plot height.
 */
package com.sellarel.cloud.measure.electrocardiogram.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HeartRateWave extends View {
	private float viewWidth = 720;
	private float viewHeight = 80;

	private float plotWidth;
	private float plotBottom;
	private float xStep;// 横坐标相邻两个点之间的间隔距离

	private float paddingLeft = 50;
	private float paddingRight = 20;
	private float paddingTop = 10;
	private float paddingBottom = 5;

	// Values range over 0~240, -1 means the point is not plotted
	private float[] samples = new float[720];
	private Paint paint;

	public HeartRateWave(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		clearSamples();
	}

	public HeartRateWave(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		clearSamples();
	}

	private void clearSamples() {
		for (int i = 0; i < samples.length; i++) {
			samples[i] = -1;
		}
	}

	public void setSamples(Short[] samples) {
		// Only a 1440-entry array is accepted, taking every other entry and turning nulls into
		// gaps; any other length keeps the old samples but still redraws.
		if (samples.length == 1440) {
			for (int i = 0; i < this.samples.length; i++) {
				this.samples[i] = samples[i * 2] == null ? -1 : samples[i * 2];
			}
		}

		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Before layout the size is 0, so the defaults of 720 by 80 are kept.
		viewWidth = (getWidth() == 0) ? viewWidth : getWidth();
		viewHeight = (getHeight() == 0) ? viewHeight : getHeight();

		plotWidth = (int) (viewWidth - paddingLeft - paddingRight);
		xStep = plotWidth / 720f;

		plotBottom = viewHeight - paddingTop - paddingBottom;

		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.ROUND);

		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth((float) (xStep + 1.5));

		float start_x, start_y, stop_x, stop_y;

		final float top = paddingTop;// 绘图坐标Y轴起始点
		final float bottom = plotBottom - paddingTop;// 绘图坐标Y轴结束点
		for (int i = 0; i < samples.length - 1; i++) {
			start_x = paddingLeft + i * xStep;// 绘图坐标X轴当前点
			// With an 80 px height, bottom is 55 and top is 10, so a value of 120 maps to y =
			// 32.5; negative results are clamped to 0.
			float tmp1 = bottom - (samples[i] / 240f)
					* (bottom - top);
			start_y = tmp1 < 0 ? 0 : tmp1;

			stop_x = paddingLeft + (i + 1) * xStep;
			float tmp2 = bottom - (samples[i + 1] / 240f)
					* (bottom - top);
			stop_y = tmp2 < 0 ? 0 : tmp2;

			// A value followed by a gap is drawn as a lone dot, and the last sample only appears
			// as the end of a line.
			if (samples[i] != -1) {
				if (samples[i + 1] == -1) {
					canvas.drawPoint(start_x, start_y, paint);
				} else {
					canvas.drawLine(start_x, start_y, stop_x, stop_y, paint);
				}
			}
		}
	}
}
