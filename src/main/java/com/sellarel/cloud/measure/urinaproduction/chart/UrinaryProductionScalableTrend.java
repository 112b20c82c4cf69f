/*
 * Draws a horizontally pannable time chart of urinary production readings and keeps one selected
 * reading in sync with a listener. getView builds the renderer and series, then reloadData pulls
 * every stored record through the cache controller into allData, keyed by time in milliseconds,
 * and into primaryPoints. When the chart is panned or the interval changes, loadDataIfNecessary
 * pulls earlier 32-day windows until the visible start is covered or no new points arrive.
 * updateSelectedPoint falls back to the latest reading whenever the selection is missing. getView
 * must run before setInterval or removePoint, since both use chartView.
 */
package com.sellarel.cloud.measure.urinaproduction.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.util.Log;
import android.view.MotionEvent;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.CloudChart;
import com.sellarel.cloud.measure.urinaproduction.controller.UrinaryProductionCacheController;
import com.sellarel.mcloud.ChartBuilder;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.chart.ChartPointStyle;
import com.sellarel.mcloud.model.DataSeries;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.model.SelectedPoint;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;
import com.sellarel.mcloud.data.bean.dbtable.UrinaryProduction;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.ChartRenderer.Orientation;
import com.sellarel.mcloud.renderer.SeriesRenderer;
import com.sellarel.mcloud.listener.ChartPanListener;
import com.sellarel.mcloud.listener.SingleTapListener;
import com.sellarel.mcloud.util.ChartUtils;
import com.sellarel.mcloud.util.ChartUtils.ChartInterval;
import com.sellarel.widget.chart.R;

import java.util.List;

public class UrinaryProductionScalableTrend extends CloudChart<UrinaryProduction> {

	/**
	 * Every loaded reading, one point per distinct measure time; its minimum x drives
	 * getLatestTime and its maximum x picks the default selection.
	 */
	private DataSeries primaryPoints = new DataSeries("matrix");
	private DataSeries secondaryPoints = new DataSeries("matrix");;
	/**
	 * Holds at most one point, the current selection: each path clears it before adding.
	 */
	private DataSeries selectedPoint = new DataSeries("");

	private int primaryColor = Color.parseColor("#28a8e7");
	private int secondaryColor = Color.parseColor("#fa8b28");
	
	/**
	 * Both are rebuilt on every getView call, while the series fields are reused, so each new
	 * DataSet gets series that reloadData has just cleared and refilled.
	 */
	private DataSet dataSet;
	private ChartView chartView;

	/**
	 * Label pattern handed to the chart builder for the time axis.
	 */
	private String timeFormat = "HH:mm";

	public UrinaryProductionScalableTrend(Context context) {
		super(context);
	}

	@Override
	protected void initController() {
		controller = new UrinaryProductionCacheController();
		controller.setAccount(AccountProxy.getInstance().getCurrentAccount());
	}

	/**
	 * Limits a reading to 0..4000 for plotting: null or non-positive gives 0, and 4000 or more
	 * gives 4000, e.g. 5200 becomes 4000 and 850 stays 850; the y axis reaches 4500, so clamped
	 * values stay inside the plot.
	 */
	public double clampValue(Integer originValue) {
		if (null == originValue) {
			return 0;
		}
		if (originValue >= 4000) {
			return 4000;
		} else if (originValue > 0) {
			return originValue;
		}
		return 0;
	}

	/**
	 * Empties allData before the full load so the duplicate-time check in loadData finds no stale
	 * keys.
	 */
	private void reloadData() {
		this.allData.clear();
		primaryPoints.clear();
		secondaryPoints.clear();
		loadData(true);
	}

	private boolean loadData(boolean isLatest) {
		List<UrinaryProduction> resultsSourceData = null;
		if (isLatest) {
			// The latest flag reads the whole stored range, from 0 to Long.MAX_VALUE.
			resultsSourceData = ((UrinaryProductionCacheController) controller).readProductions(0L, Long.MAX_VALUE);
		} else {
			// Otherwise reads the window that ends at the earliest loaded reading and starts 32
			// days before it.
			resultsSourceData = ((UrinaryProductionCacheController) controller).readProductions(
					getRangeStart(), getLatestTime());
		}
		int size = resultsSourceData == null ? 0 : resultsSourceData.size();
		for (int i = 0; i < size; i++) {
			UrinaryProduction temp = resultsSourceData.get(i);
			// Measure times are multiplied by 1000 to milliseconds so they match the chart's x
			// values and the allData keys.
			double time = temp.getMeasureTime() * 1000L;
			// Rows whose time is already loaded are skipped, so overlapping windows add no
			// duplicate points and the first record for a time wins.
			if (allData.containsKey(time)) {
				continue;
			}
			allData.put(time, temp);
			primaryPoints.add(time,
					clampValue(temp.getUrinaryProduction()));
		}
		// Runs after every load so that a selection lost by a reload is replaced.
		updateSelectedPoint();
		// False when the query returned null or nothing, which is one of the conditions that stops
		// the loading loop in loadDataIfNecessary.
		return resultsSourceData != null && resultsSourceData.size() != 0;
	}

	/**
	 * Keeps the selection only while its x is still a key in allData; otherwise it selects the
	 * record at the largest loaded x and passes it to the listener, or passes null when no record
	 * has that time.
	 */
	private void updateSelectedPoint() {
		// 更新选择的点
		if (selectedPoint.getItemCount() == 0
				|| !this.allData.containsKey(selectedPoint
						.getX(0))) {
			selectedPoint.clear();

			UrinaryProduction choose = allData
					.get(primaryPoints.getMaxX());
			if (choose == null) {
				if(iConvertDataListener!=null)
					iConvertDataListener.onDataChanged(null);
			} else {
				double time = (choose.getMeasureTime() * 1000L);
				selectedPoint.add(time,
						clampValue(choose.getUrinaryProduction()));
				selectedPoint.setColor(secondaryColor);
				if(iConvertDataListener!=null)
					iConvertDataListener.onDataChanged(choose);
			}
		}
	}

	@Override
	public void setInterval(ChartInterval interval) {
		super.setInterval(interval);
		// Loading runs after super so it sees the new axis range, and the selection is checked
		// against the grown data before the redraw.
		loadDataIfNecessary();

		updateSelectedPoint();
		
		chartView.invalidate();
	}

	/**
	 * 以 getLatestTime() 为基准向前 32 天作为加载的起始时间
	 */
	private long getRangeStart() {
		// Example: an earliest reading at 3000000000 ms gives a start of 3000000000 - 2764800000 =
		// 235200000; with nothing loaded the start is 0.
		return getLatestTime() > 0 ? getLatestTime()
				- 2764800000L : 0L;
	}

	public long getLatestTime() {
		// Returns the time in milliseconds of the reading at the smallest loaded x, which is the
		// earliest one, or 0 when allData has no record there.
		BaseMeasureData latest = this.allData.get(primaryPoints.getMinX());
		return latest != null ? latest.getMeasureTime() * 1000L : 0L;
	}

	@Override
	protected void loadDataIfNecessary() {
		double rangeStartTime = renderer.getXAxisMin();
		double rangeEndTime = renderer.getXAxisMax();

		// Starts true so the loop can run, and stays true when the loaded data already reaches the
		// visible start.
		boolean hasLoadedMore = true;
		// 如果起始位置范围大于已加载的数据，并且还有数据可以加载的情况下
		while ((rangeStartTime < primaryPoints.getMinX())
				&& hasLoadedMore) {
			double previousMin = primaryPoints.getMinX();
			// Stops when a load returns nothing or fails to move the minimum x further back, so
			// the loop cannot spin on rows that are already loaded.
			hasLoadedMore = loadData(false) && primaryPoints.getMinX() < previousMin;

			if (!hasLoadedMore) {
				Log.d("matrix", "本地数据已经全部加载");
			}
		}
		if (hasLoadedMore) {
			Log.v("matrix", "缓存中数据包含显示的范围，不选择继续加载数据");
		}
		
		super.loadDataIfNecessary();
	}

	@Override
	public ChartView getView(int index, long endTime) {
		// Index 0 draws primaryPoints, 1 secondaryPoints and 2 selectedPoint, matching the
		// renderer indexes set on the series below.
		int[] colors = new int[] { primaryColor, secondaryColor, primaryColor };
		ChartPointStyle[] point = new ChartPointStyle[] {
				ChartPointStyle.POINT, ChartPointStyle.POINT,
				ChartPointStyle.POINT };
		renderer = new ChartRenderer();
		configureRenderer(mContext, renderer, colors, point);
		// Overrides the point filling that configureRenderer turned on.
		for (int i = 0, length = renderer.getSeriesRendererCount(); i < length; i++) {
			((SeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(false);
		}
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);
		// 折线图的排列方向设置为水平
		renderer.setOrientation(Orientation.HORIZONTAL);
		// 开启顶部与底部的边距
		renderer.setMarginsEnabled(true);
		// 去掉注释区域边框
		renderer.setLegendBorderHidden(true);

		// 设置x轴和y轴文字是否显示
		renderer.setShowLabels(true);
		// Panning works only along x, and zoom is off on both axes, so the interval fixes the
		// window width.
		renderer.setPanEnabled(true, false);
		renderer.setZoomEnabled(false, false);

		renderer.setShowGrid(false);
		renderer.setSelectableBuffer(getDimension(R.dimen.trend_selected_buffer));
		
		renderer.setYAxisMin(0.0);
		renderer.setYAxisMax(4500.0);
		// 设置Y轴信息
		renderer.setYLimitMax(4500.0); // 最大高度
		renderer.setYLimitMin(0.0); // 最低高度

		// 设置x轴上数字的布局
		renderer.setXLabelsLayout(45.0, 0.0);
		renderer.setLabelPadding(getDimension(R.dimen.trend_label_padding_up));
		renderer.setYLabelsAlign(Align.LEFT, 0);

		// 设置绘图区域
		renderer.setXAxisMax(endTime + getPaddingTime(ChartInterval.fromIndex(index)));
		// The window spans index days back from endTime, padded on both sides; e.g.
		// index 7 covers 7 × 86400000 ms plus padding.
		renderer.setXAxisMin(endTime - index * 86400000L - getPaddingTime(ChartInterval.fromIndex(index)));
		renderer.setLabelsTextSize(getDimension(R.dimen.trend_label_textSize_up));
		// No lower x bound; the upper x bound is the current time plus the same padding used for
		// the axis.
		renderer.setPanLimits(new double[] {
				Long.MIN_VALUE,
				(ChartUtils.getCurrentTime() + getPaddingTime(ChartInterval.fromIndex(index))),
				0., 0. });
		renderer.setClickEnabled(true);
		renderer.setXLabelsCount(10);
		renderer.setXInterval(Double.valueOf(ChartUtils.getIntervalLength(ChartInterval.fromIndex(index))));
		renderer.addYTextLabel(4500., "");

		dataSet = new DataSet();
		dataSet.addSeries(primaryPoints);

		secondaryPoints.setRendererIndex(1);
		dataSet.addSeries(secondaryPoints);

		selectedPoint.setRendererIndex(2);
		selectedPoint.setPointSize(getDimension(R.dimen.trend_selected_point_size));
		dataSet.addSeries(selectedPoint);

		// Fills the series before the view is created, so the first draw already has points and a
		// default selection.
		reloadData();
		
		super.convertChoosedEvent();
		// 设置数据与渲染器
		chartView = ChartBuilder.createTimeChartView(mContext, dataSet, renderer,timeFormat);

		chartView.setOnSingleTapListener(new SingleTapListener() {

			@Override
			public void onSingleTap(MotionEvent paramMotionEvent) {
				// A tap that hits no point keeps the old selection and only repaints; a hit
				// replaces the selection with the record stored under the tapped x.
				SelectedPoint point = chartView.getCurrentSelection();
				if (point != null) {
					selectedPoint.clear();

					UrinaryProduction choose = allData.get(point.getXValue());
					selectedPoint.add(point.getXValue(),
							clampValue(choose.getUrinaryProduction()));
					selectedPoint.setColor(secondaryColor);
					if(iConvertDataListener!=null)
						iConvertDataListener.onDataChanged(choose);
				}

				chartView.repaint();
			}
		});
		chartView.addPanListener(new ChartPanListener() {
			@Override
			public void panApplied() {
				// Same order as setInterval: extend the data for the new range, recheck the
				// selection, then redraw.
				loadDataIfNecessary();
				
				convertChoosedEvent();
				
				updateSelectedPoint();
				
				chartView.repaint();
			}
		});
		return chartView;
	}

	/**
	 * 配置渲染器的显示样式
	 */
	protected void configureRenderer(Context context,
			ChartRenderer renderer, int[] colors, ChartPointStyle[] point) {

		renderer.setAxisTitleTextSize(getDimension(R.dimen.trend_axis_title_textSize));
		renderer.setChartTitleTextSize(getDimension(R.dimen.trend_title_textSize));
		// 选定点的颜色
		renderer.setSelectedColor(secondaryColor);
		renderer.setMargins(new int[] { 0, (int) getDimension(R.dimen.trend_left_margin), 0, 0 });
		
		renderer.setPointSize(getDimension(R.dimen.trend_point_size));

		int length = colors.length;
		for (int i = 0; i < length; i++) {
			// Adds one renderer per color in array order, with the point style at the same index,
			// so a non-null point array must be at least as long as colors.
			SeriesRenderer r = new SeriesRenderer();
			r.setColor(colors[i]);
			r.setFillPoints(true);
			if (point != null) {
				r.setPointStyle(point[i]);
			}

			r.setLineWidth(getDimension(R.dimen.trend_line_width));
			renderer.addSeriesRenderer(r);
		}
	}
	
	@Override
	public void removePoint(double time) {
		// Removes the point at this time from every series; allData keeps the record, so
		// updateSelectedPoint still treats that time as present.
		primaryPoints.removeAt(primaryPoints.indexOfX(time));
		selectedPoint.removeAt(selectedPoint.indexOfX(time));
		secondaryPoints.removeAt(secondaryPoints.indexOfX(time));
		
		chartView.repaint();
	}
}
