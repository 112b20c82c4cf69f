/*
 * Draws a fixed-width strip of an ECG recording: a grid, one-second time labels and the wave, all
 * taken from a WaveDiagramView.WaveRenderer. Nothing is drawn until setData supplies the renderer,
 * grid paint, grid step and start position that onDraw reads. The width comes from screen density
 * at construction and is forced in onMeasure.
 */
package com.sellarel.cloud.measure.electrocardiogram.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;

public class DiagramView extends View {
	private Paint gridPaint, textPaint;
	private float density = 1;
	private long startSample;
	private int gridStepPx;
	private final int gridSpacingMm = 6;
	private final float totalWidthMm = 77.6f;
	private WaveDiagramView.WaveRenderer dataSource = null;
	private final int smallGridPx, totalWidthPx;

	public DiagramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDensity();
		initPaints();

		this.smallGridPx = (int) (gridSpacingMm * density);
		this.totalWidthPx = (int) (density * totalWidthMm);
	}
	
	public DiagramView(Context context) {
		super(context);
		initDensity();
		initPaints();

		this.smallGridPx = (int) (gridSpacingMm * density);
		this.totalWidthPx = (int) (density * totalWidthMm);
	}

	private void initPaints() {
		textPaint = new Paint();
		textPaint.setColor(Color.DKGRAY);

		textPaint.setStrokeWidth(1.0f);
		textPaint.setTextSize(12.0f);
	}

	private void initDensity() {
		Context ctx = this.getContext();
		// Without an Activity a display density of 1.5 is assumed; either way the value is dots
		// per inch divided by 2.54.
		if (!(ctx instanceof Activity))
			this.density = 160 * 1.5f / 2.54f;
		else {
			Activity activity = (Activity) ctx;
			final DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			this.density = metrics.density * 160f / 2.54f;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is forced to totalWidthPx whatever the parent asks; height follows the parent.
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(this.totalWidthPx,
						MeasureSpec.EXACTLY), heightMeasureSpec);
	}

	public void setData(WaveDiagramView.WaveRenderer provider, long startSample,
			Paint gridPaint, int gridStepPx) {
		this.dataSource = provider;
		// Kept as a quarter of the given value, which is used both as the first sample index and
		// for the time labels.
		this.startSample = startSample/4;
		this.gridPaint = gridPaint;
		this.gridStepPx = gridStepPx;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final String TAG = "DiagramView";
		if (dataSource != null) {

			short[] data = new short[3072];
			int sampleIndex = (int) startSample;

			// draw grid
			for (int y = 0; y < smallGridPx; y += gridStepPx) {
				canvas.drawLine(0, y, totalWidthPx, y,
						gridPaint);
			}
			for (int x = 0; x < totalWidthPx; x += gridStepPx) {
				canvas.drawLine(x, 0, x, smallGridPx,
						gridPaint);
			}
			for (int k = 0; k <=31; k++) {
					// If setData is given 4000, startSample is 1000, so label 0 shows
					// segmentStartTime plus 4000 ms and each later label one second more, five
					// grid steps apart.
					int ms = (int) ( startSample / 250 + k);
					String time = TimeUtils.formatTime(EcgRecordCache.segmentStartTime+ ms*1000);
					canvas.drawText(time, gridStepPx * 5 * k, 100, this.textPaint);
			}
			int drawed = 0;
			// Each pass draws a copy trimmed to the fetched length at x offset drawed, then
			// advances the sample index and drawed by the frames per channel; it stops when the
			// renderer returns nothing or drawed passes 7500.
			while (drawed <= 7500) {
					final int len = dataSource.fetchData(sampleIndex, data);
					if (len == 0)
						break;
					short[] tmp = new short[len];
					System.arraycopy(data, 0, tmp, 0, len);
					dataSource.drawData(drawed, tmp, canvas, false);
					final int step = len / dataSource.getChannelCount();
					sampleIndex += step;
					Log.v(TAG, "drawed =" +drawed+"total_len= "+totalWidthPx);
					drawed += step;
			}
		}
	}
}
