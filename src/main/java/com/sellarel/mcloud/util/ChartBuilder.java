/*
 * Base for chart builders: createChart makes a ChartRenderer and passes it to configureChart,
 * which sets text sizes, margins, point size and one SeriesRenderer per colour, reading sizes from
 * dimension resources. setChartSettings and applyAxisSettings set titles and axis bounds on a
 * renderer.
 */
package com.sellarel.mcloud.util;

import android.content.Context;
import android.graphics.Paint;

import com.sellarel.mcloud.chart.ChartPointStyle;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.SeriesRenderer;
import com.sellarel.widget.chart.R;

public abstract class ChartBuilder {
	protected ChartRenderer createChart(Context context, int[] colors,
			ChartPointStyle[] pointStyles) {
		ChartRenderer chart = new ChartRenderer();
		// createChart is the entry point; subclasses may override configureChart to change these
		// defaults.
		configureChart(context, chart, colors, pointStyles);
		return chart;
	}

	protected void configureChart(Context context, ChartRenderer chart,
			int[] colors, ChartPointStyle[] pointStyles) {
		chart.setAxisTitleTextSize(16.0F);
		chart.setChartTitleTextSize(20.0F);
		// Margins go in top, left, bottom, right order, each dimension truncated to int.
		chart.setMargins(new int[] {
				(int) context.getResources().getDimension(R.dimen.chart_margin_top),
				(int) context.getResources().getDimension(R.dimen.chart_margin_left),
				(int) context.getResources().getDimension(R.dimen.chart_margin_bottom),
				(int) context.getResources().getDimension(R.dimen.chart_margin_right) });
		chart.setLabelsTextSize(context.getResources().getDimension(R.dimen.chart_labels_text_size));
		chart.setLegendTextSize(15.0F);
		chart.setYLabelsAlign(Paint.Align.RIGHT);
		chart.setPointSize(context.getResources().getDimension(R.dimen.chart_point_size));

		// The colours array sets the series count; a non-null pointStyles array must be at least
		// as long, or indexing it throws.
		for (int i = 0, length = colors.length; i < length; i++) {

			SeriesRenderer mRenderer = new SeriesRenderer();
			mRenderer.setColor(colors[i]);

			if (pointStyles != null) {
				mRenderer.setPointStyle(pointStyles[i]);
			}

			mRenderer.setLineWidth(context.getResources().getDimension(R.dimen.chart_line_width)); // 线宽
			chart.addSeriesRenderer(mRenderer);
		}

	}

	/**
	 * Titles, axis bounds and the axes and labels colours.
	 */
	protected void setChartSettings(ChartRenderer chart, String title, String xTitle, String yTitle,
			double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
		chart.setChartTitle(title);
		chart.setXTitle(xTitle);
		chart.setYTitle(yTitle);
		chart.setXAxisMin(xMin);
		chart.setXAxisMax(xMax);
		chart.setYAxisMin(yMin);
		chart.setYAxisMax(yMax);
		chart.setAxesColor(axesColor);
		chart.setLabelsColor(labelsColor);
	}

	/**
	 * Unlike setChartSettings, a null bound leaves that axis limit as it was, the label counts are
	 * set too, and colours are not touched.
	 */
	protected void applyAxisSettings(ChartRenderer chart, String title,
			String xTitle, String yTitle, Double xMin, Double xMax,
			Double yMin, Double yMax, int xLabels, int yLabels) {

		// Set the title of the chart
		chart.setChartTitle(title);

		// Set label to axes
		chart.setXTitle(xTitle);
		chart.setYTitle(yTitle);

		// Set bounds to axes
		if (xMin != null) {
			chart.setXAxisMin(xMin);
		}
		if (xMax != null) {
			chart.setXAxisMax(xMax);
		}
		if (yMin != null) {
			chart.setYAxisMin(yMin);
		}
		if (yMax != null) {
			chart.setYAxisMax(yMax);
		}

		// Set number of labels to axes
		chart.setXLabels(xLabels);
		chart.setYLabels(yLabels);
	}
}
