/*
 * Draws a pannable scatter chart of blood sugar over time and keeps one selected point that it
 * reports to a listener. Readings come page by page from a BloodSugarController into allData,
 * keyed by measure time in milliseconds. They also go into three series: all readings, unhealthy
 * ones, and the selected point. getView must run first, since it builds the renderer, series and
 * chartView used by setInterval, refresh and removePoint. After that, a pan or interval change
 * loads pages until the visible range is covered, then reselects.
 */
package com.sellarel.cloud.measure.bloodsugar.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.CloudChart;
import com.sellarel.cloud.measure.bloodsugar.BloodSugarModule;
import com.sellarel.cloud.measure.bloodsugar.controller.BloodSugarController;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.ChartBuilder;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.chart.ChartPointStyle;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;
import com.sellarel.mcloud.model.DataSeries;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.model.SelectedPoint;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.SeriesRenderer;
import com.sellarel.mcloud.listener.ChartPanListener;
import com.sellarel.mcloud.listener.SingleTapListener;
import com.sellarel.mcloud.util.ChartUtils;
import com.sellarel.widget.chart.R;

import java.util.List;

/**
 * 血糖变频图，提供通用的数据支持
 */
public class BloodSugarScalableTrend extends CloudChart<BloodSugar> {

	// 纵轴坐标与其对应的血糖刻度值
	public static final double[] axisValues = { 0, 1.5, 3.0, 4.5, 6.0, 7.5, 9.0, 10.5, 12.0 };
	/**
	 * Matched index by index with axisValues: each y position there carries the sugar value at the
	 * same index here. For example, position 1.5 is 5 and position 12.0 is 30, so the scale is
	 * stretched between 5 and 10.
	 */
	public static final double[] labelValues = { 0, 5, 6, 7, 8, 9, 10, 15, 30 };

	private ChartView chartView;

	/**
	 * Renderer index 0 (all readings); getView assigns abnormalSeries to 1 and selectedSeries to
	 * 2, matching its colors array.
	 */
	private DataSeries matrixSeries = new DataSeries("matrix");
	private DataSeries abnormalSeries = new DataSeries("");
	private DataSeries selectedSeries = new DataSeries("");
	private DataSet dataSet;

	private int normalColor = Color.parseColor("#28a8e7");
	private int abnormalColor = Color.parseColor("#fa8b28");

	private String timeFormat = "HH:mm";

	/**
	 * -1 keeps every reading; any other value keeps only readings whose measure state equals it.
	 */
	private int stateFilter = -1;

	public BloodSugarScalableTrend(Context context) {
		super(context);
	}

	@Override
	protected void initController() {
		controller = new BloodSugarController();
		controller.setAccount(AccountProxy.getInstance().getCurrentAccount());
	}

	/**
	 * Readings are clamped to 0.6–33.8 before interpolation, so off-scale values sit at the chart
	 * edges. A null reading returns 0.6 as is, without interpolation.
	 */
	public double toAxisPosition(Float value) {
		if (value != null) {
			if (value >= 33.8) {
				return ChartUtils.interpolate(axisValues, labelValues, 33.8);
			}
			if (value <= 0.6) {
				return ChartUtils.interpolate(axisValues, labelValues, 0.6);
			}
			return ChartUtils.interpolate(axisValues, labelValues, value);
		}
		return 0.6;
	}

	/**
	 * selectedSeries is not cleared here, so the current selection survives if its time is in the
	 * reloaded page. loadData gets true here and false when loadDataIfNecessary pages further.
	 */
	private void reloadData() {
		allData.clear();
		matrixSeries.clear();
		abnormalSeries.clear();
		loadData(true);
	}

	/**
	 * Returns false when the page is null or empty, which is what stops the loop in
	 * loadDataIfNecessary.
	 */
	private boolean loadData(boolean flag) {

		List<BloodSugar> pageData = controller.fetchLegacyPage(flag);
		for (int i = 0, length = pageData == null ? 0 : pageData.size(); i < length; i++) {
			BloodSugar sugar = pageData.get(i);
			if (stateFilter != -1 && stateFilter != sugar.getMeasureState()) {
				continue;
			}
			// Seconds times 1000 give the millisecond x value used as the key in allData and in
			// every series.
			double time = sugar.getMeasureTime() * 1000;
			allData.put(time, sugar);
			matrixSeries.add(time, toAxisPosition(sugar.getSugar()));

			// The abnormal flag is recomputed for each reading before isHealthState decides
			// whether the reading also goes into abnormalSeries.
			sugar.setAbnormal(BloodSugarModule.requireDiabeteState(sugar));

			if (!sugar.isHealthState()) {
				abnormalSeries.add(time, toAxisPosition(sugar.getSugar()));
			}
		}
		selectDefaultPoint();

		return pageData != null && pageData.size() != 0;
	}

	private void selectDefaultPoint() {

		// The selection is kept while its x value is still a key in allData. Otherwise the newest
		// reading (largest x) becomes the selection and the listener receives it, or receives null
		// when nothing is loaded.
		boolean resetBuffer = false;
		if (selectedSeries.getItemCount() == 0 || !allData.containsKey(selectedSeries.getX(0))) {
			resetBuffer = true;
		}

		if (resetBuffer) {
			selectedSeries.clear();
			BloodSugar sugar = allData.get(matrixSeries.getMaxX());
			if (sugar == null) {
				if (iConvertDataListener != null)
					iConvertDataListener.onDataChanged(null);
				return;
			}
			double time = sugar.getMeasureTime() * 1000;
			sugar.setAbnormal(BloodSugarModule.requireDiabeteState(sugar));
			selectedSeries.add(time, toAxisPosition(sugar.getSugar()));

			if (sugar.isHealthState()) {
				selectedSeries.setColor(normalColor);
			} else {
				selectedSeries.setColor(abnormalColor);
			}

			if (iConvertDataListener != null)
				iConvertDataListener.onDataChanged(sugar);
		}
	}

	@Override
	public void setInterval(ChartUtils.ChartInterval chartInterval) {
		super.setInterval(chartInterval);

		// Pages for the new range load before the default point is chosen, so the newest reading
		// can come from those pages.
		loadDataIfNecessary();
		selectDefaultPoint();
		chartView.invalidate();
	}

	/**
	 * 加载数据，直到缓存数据覆盖当前显示范围或本地数据已全部加载
	 */
	@Override
	protected void loadDataIfNecessary() {
		double min = renderer.getXAxisMin();
		double max = renderer.getXAxisMax();

		// Fetches one page per pass while the visible minimum is at or before the oldest cached
		// time, or the newest cached time reaches the visible maximum. It stops as soon as a page
		// comes back null or empty. For example, a visible range starting a week before the oldest
		// cached point keeps paging until older data covers it or the data runs out.
		do {
			Log.d("seriesRange", "min:" + DateUtil.formatMillis((long) min) + ",max:" + DateUtil.formatMillis((long) max) + "," + DateUtil.formatMillis((long) matrixSeries.getMinX()) + "," + DateUtil.formatMillis((long) matrixSeries.getMaxX()));
			if (min <= matrixSeries.getMinX() || matrixSeries.getMaxX() >= max) {
				// 需要下一批次数据
				if (loadData(false))
					continue;
				Log.d("matrix", "本地数据已经全部加载");
				break;
			}
			Log.v("matrix", "缓存中数据包含显示的范围，不选择继续加载数据");
			break;
		} while (true);
		super.loadDataIfNecessary();
	}

	@Override
	public ChartView getView(int days, long endTime) {

		// 线上点的颜色风格
		int[] colors = new int[] { normalColor, abnormalColor, normalColor };

		// 点的风格
		ChartPointStyle[] styles = new ChartPointStyle[] { ChartPointStyle.POINT, ChartPointStyle.POINT, ChartPointStyle.POINT };
		// The three colors above follow renderer index: 0 for all readings, 1 for abnormal and 2
		// for selected; the selected series is recolored per point later.
		renderer = new ChartRenderer();

		// 应用线组和点的风格
		applySeries(mContext, renderer, colors, styles);

		// 去掉线
		for (int i = 0, length = renderer.getSeriesRendererCount(); i < length; i++) {
			// applySeries turned lines on for each renderer, so this loop turns them off to leave
			// points only.
			SeriesRenderer seriesRenderer = (SeriesRenderer) renderer.getSeriesRendererAt(i);
			seriesRenderer.setLineVisible(false);
		}

		// 背景网格颜色
		renderer.setGridColor(Color.WHITE);
		// 文字颜色
		renderer.setLabelsColor(Color.WHITE);
		// 设置renderer为水平样式
		renderer.setOrientation(ChartRenderer.Orientation.HORIZONTAL);
		renderer.setShowAxes(true);
		renderer.setShowLabels(true);
		renderer.setShowGrid(true);
		renderer.setPanEnabled(true, false);
		renderer.setZoomEnabled(false, false);
		// 是否开启了热点功能
		renderer.setHotspotEnabled(false);
		// 选中区域的半径
		renderer.setSelectableBuffer(getDimension(R.dimen.trend_selected_buffer));

		// y轴起始坐标0
		renderer.setYAxisMin(0);
		// y轴结束坐标12
		renderer.setYAxisMax(12);
		renderer.setYUpperBound(13);
		renderer.setYLowerBound(-0.3);
		renderer.setYScaleRange(100.0, 0);
		// 刻度线与数字间距
		renderer.setLabelPadding(getDimension(R.dimen.trend_label_padding_et));
		// 数字绘制样式
		renderer.setYLabelsAlign(Paint.Align.LEFT, 0);

		// 设置显示范围的最右边
		renderer.setXAxisMax((endTime + getPaddingTime(ChartUtils.ChartInterval.fromDays(days))));

		// 设置显示范围的最左边
		renderer.setXAxisMin(endTime - days * 86400000L - getPaddingTime(ChartUtils.ChartInterval.fromDays(days)));

		// The range just set ends one padding after endTime and starts days × 86400000 ms plus
		// padding before it. The long literal matters because 30 days is 2,592,000,000 ms, above
		// the int maximum.
		Log.d("seriesRange", ">>>getView min:" + DateUtil.formatMillis((long) renderer.getXAxisMin()) + ",max:" + DateUtil.formatMillis((long) renderer.getXAxisMax()));

		renderer.setLabelsTextSize(getDimension(R.dimen.trend_label_textSize));

		// Panning has no limit to the left and stops on the right at the current time plus the
		// same padding.
		renderer.setPanLimits(new double[] { Long.MIN_VALUE, ChartUtils.getCurrentTime() + getPaddingTime(ChartUtils.ChartInterval.fromDays(days)), 0, 0 });

		renderer.setSeparateLabels(true);

		renderer.setXLabelCount(9);
		// 刻度线间隔
		renderer.setXLabelInterval(ChartUtils.getLabelInterval(ChartUtils.ChartInterval.fromDays(days)));

		// Labels each 1.5 step with i / 1.5 + 4: 1.5 gives "5.0" and 9.0 gives "10.0". The loop
		// also reaches 10.5, where "15.0" is added below.
		for (float i = 1.5f; i <= 10.5; i += 1.5) {
			renderer.addYTextLabel(i, ("" + (i / 1.5 + 4.0)));
		}

		// y轴
		renderer.addYTextLabel(0, "0");
		renderer.addYTextLabel(10.5, "15.0");
		renderer.addYTextLabel(12, "30.0");

		// 初始化数据集合
		dataSet = new DataSet();

		dataSet.addSeries(matrixSeries);

		// 异常点
		abnormalSeries.setRendererIndex(1);
		dataSet.addSeries(abnormalSeries);

		// 选中点
		selectedSeries.setRendererIndex(2);
		selectedSeries.setPointSize(getDimension(R.dimen.trend_selected_point_size));
		dataSet.addSeries(selectedSeries);

		// Only one page is loaded here; further pages come through loadDataIfNecessary from
		// setInterval or a pan.
		reloadData();

		// 初始化控制View
		chartView = ChartBuilder.createTimeChartView(mContext, dataSet, renderer, timeFormat);
		chartView.setOnSingleTapListener(new SingleTapListener() {
			@Override
			public void onSingleTap(MotionEvent event) {

				// The tapped x value is looked up in allData, so the selection moves to the
				// reading stored at that time and the listener receives it.
				SelectedPoint selectedPoint = chartView.getCurrentSelection();
				// 判断一下选中没
				if (selectedPoint != null) {
					// 清空热点
					selectedSeries.clear();
					BloodSugar sugar = allData.get(selectedPoint.getXValue());
					// 插入新的热点
					selectedSeries.add(selectedPoint.getXValue(), toAxisPosition(sugar.getSugar()));
					if (sugar.isHealthState()) {
						selectedSeries.setColor(normalColor);
					} else {
						selectedSeries.setColor(abnormalColor);
					}

					if (iConvertDataListener != null)
						iConvertDataListener.onDataChanged(sugar);
				}
				chartView.repaint();

			}
		});
		chartView.addPanListener(new ChartPanListener() {

			@Override
			public void panApplied() {
				refresh();
			}
		});
		return chartView;
	}

	/**
	 * Order matters: page in data for the new range, run convertChoosedEvent, reselect the newest
	 * point if the old selection is no longer cached, then repaint.
	 */
	public void refresh() {
		loadDataIfNecessary();
		convertChoosedEvent();
		selectDefaultPoint();
		chartView.repaint();
	}

	protected void applySeries(Context context, ChartRenderer renderer, int[] colors, ChartPointStyle[] styles) {
		renderer.setAxisTitleTextSize(getDimension(R.dimen.trend_axis_title_textSize));
		renderer.setChartTitleTextSize(getDimension(R.dimen.trend_title_textSize));
		renderer.setHighlightColor(abnormalColor);
		renderer.setMargins(new int[] { 0, (int) getDimension(R.dimen.trend_left_margin), 0, 0 });

		// 点的大小
		renderer.setPointSize(getDimension(R.dimen.trend_point_size));

		// One SeriesRenderer per color; when styles is non-null it needs at least as many entries
		// as colors.
		for (int i = 0, length = colors.length; i < length; i++) {
			SeriesRenderer r = new SeriesRenderer();
			r.setColor(colors[i]);
			r.setLineVisible(true);
			if (styles != null) {
				r.setPointStyle(styles[i]);
			}
			r.setLineWidth(getDimension(R.dimen.trend_line_width));
			renderer.addSeriesRenderer(r);
		}
	}

	@Override
	public void removePoint(double x) {
		matrixSeries.remove(matrixSeries.getIndexForX(x));
		selectedSeries.remove(selectedSeries.getIndexForX(x));
		abnormalSeries.remove(abnormalSeries.getIndexForX(x));
		chartView.repaint();
	}
}
