/*
 * Draws each series as filled bars. points is a flat list of screen x, y pairs, and each pair
 * becomes one rectangle between its y and a baseline. Bar width comes from the renderer or is
 * split from the plot width. DEFAULT divides the width among the series and shifts each series so
 * their bars sit side by side around the x; STACKED draws every series at the same x.
 */
package com.sellarel.mcloud.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sellarel.mcloud.model.DataSeries;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.SeriesStyle;

import java.util.List;

/**
 * 柱状图：每个点画一根从 y 轴起点到其值的柱。DEFAULT 时同一 x 上各序列的柱并排，STACKED 时重叠在同一处。
 */
public class BarChart extends BaseLineChart {

    public enum Type {
        DEFAULT, STACKED
    }

    private final Type type;

    public BarChart(Context context, DataSet dataSet, ChartRenderer renderer, Type type) {
        super(context, dataSet, renderer);
        this.type = type;
    }

    @Override
    public String getChartName() {
        return "Bar";
    }

    /** 柱宽：renderer 设的，否则按点数均分 */
    private float barWidth(List<Float> points) {
        if (renderer.getBarWidth() > 0) {
            return renderer.getBarWidth();
        }
        // size()/2 is the point count: a plot width of 600 with 10 points gives 600/10/2 = 30,
        // half of each point's slot.
        float width = getPlotArea().width() / Math.max(1, points.size() / 2) / 2;
        return type == Type.DEFAULT ? width / Math.max(1, dataSet.getSeriesCount()) : width;
    }

    @Override
    protected void drawSeries(DataSeries dataSeries, Canvas canvas, Paint paint, List<Float> points,
                              SeriesStyle seriesStyle, float yAxisValue, int seriesIndex,
                              ChartRenderer.Orientation orientation, int chartLeft) {
        float width = barWidth(points);
        float offset = type == Type.DEFAULT
                ? (seriesIndex - (dataSet.getSeriesCount() - 1) / 2f) * width : 0;
        // A smaller screen y is higher up, so the baseline is the upper of yAxisValue and the
        // pixel of max(0, y axis min).
        float base = Math.min(yAxisValue, toScreenY(Math.max(0, renderer.getYAxisMin())));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dataSeries.getColor() != 0 ? dataSeries.getColor() : seriesStyle.getColor());
        for (int i = 0; i + 1 < points.size(); i += 2) {
            float x = points.get(i) + offset;
            float y = points.get(i + 1);
            canvas.drawRect(x - width / 2, Math.min(y, base), x + width / 2, Math.max(y, base), paint);
        }
        if (seriesStyle.isDisplayValues()) {
            paint.setTextSize(renderer.getChartValuesTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            drawValueLabels(canvas, dataSeries, seriesStyle, paint, points, seriesIndex, 0);
        }
    }
}
