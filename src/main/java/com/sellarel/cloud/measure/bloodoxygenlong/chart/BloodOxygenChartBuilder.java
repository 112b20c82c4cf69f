/*
 * Turns one stored long-term blood-oxygen record into a stacked bar chart with five bars, one per
 * saturation band from below 80 up to 95–99. The constructor binds a data manager to the account
 * that is current at that moment and creates the renderer. buildChart first calls fillChartData to
 * load the record by measure id. It then styles the shared renderer and attaches one color per
 * series, in the order the series were added. Finally it sets axis labels and ranges and passes
 * the data set and renderer to ChartBuilder.createChartView.
 */
package com.sellarel.cloud.measure.bloodoxygenlong.chart;

import android.content.Context;
import android.graphics.Color;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.bloodoxygenlong.controller.BloodOxygenDataManager;
import com.sellarel.mcloud.ChartBuilder;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.chart.BarChart;
import com.sellarel.mcloud.model.DataSeries;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.SeriesRenderer;
import com.sellarel.widget.chart.R;

public class BloodOxygenChartBuilder extends com.sellarel.mcloud.util.ChartBuilder {
	private Context context;

	private com.sellarel.mcloud.model.DataSet chartData;
	private BloodOxygenDataManager dataManager;
	private ChartRenderer chartStyle;
	private String measureId;

	/**
	 * 直方图构造器
	 */
	public BloodOxygenChartBuilder(Context context, String measureId) {
		super();
		this.context = context;
		dataManager = new BloodOxygenDataManager();
		dataManager.setAccount(AccountProxy.getInstance().getCurrentAccount());
		chartStyle = new ChartRenderer();
		this.measureId = measureId;
	}

	/**
	 * Builds a fresh data set of five single-point series, each at its own x position from 1 to 5,
	 * so every band is drawn as its own bar; the order here is the order buildChart matches its
	 * colors to.
	 */
	public void fillChartData() {
		// 组装数据
		chartData = new DataSet();
		DataSeries data1 = new DataSeries("under80");
		DataSeries data2 = new DataSeries("between80_84");
		DataSeries data3 = new DataSeries("between85_89");
		DataSeries data4 = new DataSeries("between90_94");
		DataSeries data5 = new DataSeries("between95_99");

		BloodOxygenLong bloodOxygen = dataManager.queryByMeasureUid(measureId);

		// With no record for the id, each of the five series still gets a zero point, so the chart
		// keeps five bars and the color list still lines up with them.
		if (bloodOxygen != null) {
			// getScopeRate is scaled by 100 to fit the 0–100 y axis: a rate of 0.25 gives a bar of
			// height 25, a quarter of the way up. Neighbouring bands share their bounds (80, 85,
			// 90, 95), so getScopeRate decides which bar a reading lying exactly on a bound falls
			// into.
			data1.add(1.0, bloodOxygen.getScopeRate(0.0, 80.0, null) * 100.0);
			data2.add(2.0, bloodOxygen.getScopeRate(80.0, 85.0, null) * 100.0);
			data3.add(3.0, bloodOxygen.getScopeRate(85.0, 90.0, null) * 100.0);
			data4.add(4.0, bloodOxygen.getScopeRate(90.0, 95.0, null) * 100.0);
			data5.add(5.0, bloodOxygen.getScopeRate(95.0, 100.0, null) * 100.0);

		} else {
			data1.add(1.0, 0.0);
			data2.add(2.0, 0.0);
			data3.add(3.0, 0.0);
			data4.add(4.0, 0.0);
			data5.add(5.0, 0.0);
		}

		chartData.addSeries(data1);
		chartData.addSeries(data2);
		chartData.addSeries(data3);
		chartData.addSeries(data4);
		chartData.addSeries(data5);
	}

	/**
	 * 设置Bar图样式
	 */
	private ChartRenderer applyChartStyle(ChartRenderer dst) {

		// 显示图标标题
		dst.setShowChartTitle(true);
		// 设置标题字号
		dst.setChartTitleTextSize(0);
		// 背景色
		dst.setBackgroundColor(Color.WHITE);

		// 水平方向
		dst.setOrientation(ChartRenderer.Orientation.HORIZONTAL);
		dst.setShowYAxisLine(true);
		// 外边框
		dst.setShowOuterBorder(true);
		// 不显示X与Y轴数字
		dst.setShowLabels(false);
		// 画网格
		dst.setShowGrid(true, false);
		// 设置图例范围
		dst.setLegendRange(new double[] { 0.0, 0.0, 0.0, 0.0 });
		dst.setPanEnabled(false, false);
		// 图例透明
		dst.setShowLegend(false);

		// 外边
		dst.setMargins(new int[] { 10, 50, 10, 10 });

		// Returns the same renderer it was given, already changed in place; buildChart ignores the
		// return value and keeps using its field.
		return dst;
	}

	public ChartView buildChart() {
		fillChartData();
		// Colors are matched by index to the series added in fillChartData: the first band gets
		// its own color, the three middle bands share one, and the top band has a third.
		int[] colors = new int[] { Color.parseColor("#F97956"), Color.parseColor("#769AE3"), Color.parseColor("#769AE3"), Color.parseColor("#769AE3"),
				Color.parseColor("#79C8FF") };
		applyChartStyle(chartStyle);
		// 设置每个点的颜色
		for (int i = 0, size = colors.length; i < size; i++) {
			// One SeriesRenderer is added per color, in the same order as the data series.
			SeriesRenderer color = new SeriesRenderer();
			color.setColor(colors[i]);
			chartStyle.addSeriesRenderer(color);
		}

		// 关键点字号
		chartStyle.setChartValuesTextSize(context.getResources().getDimension(R.dimen.histogram_axis_size));
		// 线宽度
		chartStyle.setBarWidth(context.getResources().getDimension(R.dimen.histogram_width));
		// Y轴字号
		chartStyle.setYLabelsTextSize(context.getResources().getDimension(R.dimen.histogram_axis_size));
		// 坐标轴字号
		chartStyle.setAxisTitleTextSize(context.getResources().getDimension(R.dimen.histogram_label_text_size));
		// 坐标轴颜色
		chartStyle.setAxesColor(Color.parseColor("#7E848E"));
		// 显示Y轴带数字的线
		chartStyle.setShowYAxisLine(true);
		// 方向
		chartStyle.setOrientation(ChartRenderer.Orientation.HORIZONTAL);

		// XY图只数字
		chartStyle.setXLabels(0);
		// 输出多少个值
		chartStyle.setYLabels(5);
		// Five y ticks at 0, 25, 50, 75 and 100, but only 50% and 100% carry text; the other three
		// get empty labels, so only two values are written on the axis.
		chartStyle.addYTextLabel(0.0, "");
		chartStyle.addYTextLabel(25.0, "");
		chartStyle.addYTextLabel(50.0, "50%");
		chartStyle.addYTextLabel(75.0, "");
		chartStyle.addYTextLabel(100.0, "100%");

		// These text labels sit at the same x positions 1 to 5 that the series use, so each bar is
		// captioned with its band.
		chartStyle.addXTextLabel(1.0, "<80");
		chartStyle.addXTextLabel(2.0, "80-84");
		chartStyle.addXTextLabel(3.0, "85-89");
		chartStyle.addXTextLabel(4.0, "90-94");
		chartStyle.addXTextLabel(5.0, "95-99");
		// A label at 5.5, half a step past the last bar, writes the unit after the band captions.
		chartStyle.addXTextLabel(5.5, "%");

		// Y轴最大值
		chartStyle.setYAxisMax(100.0);
		// Y轴最小值
		chartStyle.setYAxisMin(0.0);

		// Called after the explicit y limits above, so whatever this base-class helper sets on the
		// renderer is applied last; 0.5 and 5.5 lie half a step outside the bar positions 1 and 5.
		setChartSettings(chartStyle, "", "", "", 0.5, 5.5, 0.0, 105.0, Color.LTGRAY, Color.LTGRAY);

		// Each series has a point only at its own x, so with the STACKED type no two values share
		// a bar; the factory result is cast to ChartView.
		Object object = ChartBuilder.createChartView(context, chartData, chartStyle, BarChart.Type.STACKED);

		return (ChartView) object;
	}
}
