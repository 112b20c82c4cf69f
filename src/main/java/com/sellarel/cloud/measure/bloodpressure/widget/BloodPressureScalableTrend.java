/*
 * Draws a horizontally pannable blood pressure trend. Systolic and diastolic readings are lines,
 * abnormal readings are repeated as separate point series, and one highlighted reading is picked
 * either automatically (the newest loaded) or by tap. Records arrive in pages from a cache
 * controller bound to the current account. Each record is stored in allData keyed by its
 * millisecond x value and added to the series at that same x, which lets taps and selection map a
 * point back to its record. getView builds the renderer and data set, loads data and attaches tap
 * and pan listeners; setInterval and removePoint use the chartView it creates.
 */
package com.sellarel.cloud.measure.bloodpressure.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.CloudChart;
import com.sellarel.cloud.measure.bloodpressure.controller.BloodPressureCacheController;
import com.sellarel.mcloud.ChartBuilder;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.listener.ChartPanListener;
import com.sellarel.mcloud.listener.SingleTapListener;
import com.sellarel.mcloud.model.DataSeries;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.model.SelectedPoint;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.SeriesRenderer;
import com.sellarel.mcloud.chart.ChartPointStyle;
import com.sellarel.mcloud.util.ChartUtils;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;
import com.sellarel.widget.chart.R;

import java.util.List;

public class BloodPressureScalableTrend extends CloudChart<BloodPressure> {

	/**
	 * getView adds these six series to the data set in declaration order, and its color array is
	 * matched to that order by index.
	 */
	private DataSeries systolicSeries, diastolicSeries, abnormalSystolicSeries, abnormalDiastolicSeries,
						selectedSystolicSeries, selectedDiastolicSeries;

	/**
	 * Parsed once in the constructor. The selected points reuse these colors to show normal or
	 * abnormal state.
	 */
	private int systolicColor, diastolicColor, abnormalColor;

	private DataSet dataSet;

	private ChartView chartView;

	private String timeFormat = "HH:mm";

	public BloodPressureScalableTrend(Context context) {
		super(context);
		systolicSeries = new DataSeries("matrix");
		diastolicSeries = new DataSeries("series2");
		abnormalSystolicSeries = new DataSeries("matrix");
		abnormalDiastolicSeries = new DataSeries("series2");

		selectedSystolicSeries = new DataSeries("");
		selectedDiastolicSeries = new DataSeries("");

		systolicColor = Color.parseColor("#28a8e7");
		diastolicColor = Color.parseColor("#19c6c6");
		abnormalColor = Color.parseColor("#fa8b28");
	}

	@Override
	protected void initController() {
		// Created with the current account, and paged through by loadData.
		controller = new BloodPressureCacheController();
		controller.setAccount(AccountProxy.getInstance().getCurrentAccount());
	}

	/**
	 * Bounds a reading to 10..200 so extreme values stay on the chart. For example, 215 gives 200,
	 * 8 gives 10, 120 stays 120, and null gives 10.
	 */
	public double clampToRange(Float value) {
		if (value != null) {
			if (value >= 200.0F) {
				return 200.0;
			} else if (value <= 10.0F) {
				return 10.0;
			}
			return value;
		}
		return 10.0;
	}

	/**
	 * Clears the record map and the four data series, then loads a page with true. The selected
	 * series are left for updateSelection to keep or replace.
	 */
	private void resetData() {

		allData.clear();

		systolicSeries.clear();
		diastolicSeries.clear();
		abnormalSystolicSeries.clear();
		abnormalDiastolicSeries.clear();
		loadData(true);
	}

	@Override
	public void setInterval(ChartUtils.ChartInterval interval) {
		// A new interval can expose a range that needs more pages. chartView must already exist
		// here, so getView has to have run first.
		super.setInterval(interval);
		loadDataIfNecessary();
		updateSelection();
		chartView.invalidate();
	}

	/**
	 * 加载数据
	 */
	private boolean loadData(boolean isToumHead) {
		// resetData passes true and loadDataIfNecessary passes false. A null list is treated as
		// empty.
		List<BloodPressure> tempList = controller.fetchLegacyPage(isToumHead);
		for (int i = 0, length = tempList == null ? 0 : tempList.size(); i < length; i++) {
			BloodPressure bt = tempList.get(i);
			// Multiplied by 1000 so x shares the millisecond scale of the axis bounds. The same x
			// keys allData and every series.
			double time = bt.getMeasureTime() * 1000L;
			allData.put(time, bt);

			systolicSeries.add(time, clampToRange(bt.getHigh()));
			diastolicSeries.add(time, clampToRange(bt.getLow()));

			// Abnormal readings are added a second time to the point-only series, so they draw in
			// the abnormal color over the lines.
			if (!bt.isHealthState()) {
				abnormalSystolicSeries.add(time, clampToRange(bt.getHigh()));
				abnormalDiastolicSeries.add(time, clampToRange(bt.getLow()));
			}
		}
		// Runs after each page so that the selection follows newly loaded points.
		updateSelection();
		// 判断是否有数据加载
		if (tempList == null || tempList.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * update choosing cell when trend change
	 */
	public void updateSelection() {
		// keep the current selection while its point is still loaded
		if (selectedSystolicSeries.getItemCount() != 0 && allData.containsKey(selectedSystolicSeries.getX(0))) {
			return;
		}

		selectedSystolicSeries.clear();
		selectedDiastolicSeries.clear();

		// Otherwise the newest reading, at the largest x of the systolic series, becomes the
		// selection. If no record sits at that x, listeners get null and the selection stays
		// empty.
		BloodPressure currentCell = allData.get(systolicSeries.getMaxX());
		if (currentCell == null) {
			if (iConvertDataListener != null)
				iConvertDataListener.onDataChanged(null);
			return;
		}
		double time = currentCell.getMeasureTime() * 1000L;

		selectedSystolicSeries.add(time, clampToRange(currentCell.getHigh()));
		selectedDiastolicSeries.add(time, clampToRange(currentCell.getLow()));
		// A healthy record takes the normal systolic and diastolic colors. Any other record takes
		// the abnormal color for both points.
		if (currentCell.isHealthState()) {
			selectedSystolicSeries.setColor(systolicColor);
			selectedDiastolicSeries.setColor(diastolicColor);
		} else {
			selectedSystolicSeries.setColor(abnormalColor);
			selectedDiastolicSeries.setColor(abnormalColor);
		}

		if (iConvertDataListener != null)
			iConvertDataListener.onDataChanged(currentCell);
	}

	@Override
	public ChartView getView(int index, long endTime) {

		// One color per series, in the order they are added to dataSet below: systolic, diastolic,
		// the two abnormal series, then the two selected series.
		int[] colors = new int[] { systolicColor, diastolicColor, abnormalColor, abnormalColor, systolicColor,
									diastolicColor };

		ChartPointStyle[] styles = new ChartPointStyle[] { ChartPointStyle.POINT, ChartPointStyle.POINT,
															ChartPointStyle.POINT, ChartPointStyle.POINT,
															ChartPointStyle.POINT, ChartPointStyle.POINT };

		renderer = new ChartRenderer();

		setupRenderer(mContext, renderer, colors, styles);

		// setupRenderer turns point filling on, and this loop turns it off again for every series.
		int seriesCount = renderer.getSeriesRendererCount();
		for (int i = 0; i < seriesCount; i++) {
			((SeriesRenderer) renderer.getSeriesRendererAt(i)).setPointsFilled(false);
		}

		renderer.setBackgroundColor(Color.WHITE);

		renderer.setMarginsColor(Color.WHITE);

		renderer.setOrientation(ChartRenderer.Orientation.HORIZONTAL);

		renderer.setApplyBackgroundColor(true);

		renderer.setShowGrid(true);
		renderer.setClickEnabled(true);

		renderer.setPanEnabled(true, false);
		renderer.setZoomEnabled(false, false);

		renderer.setShowLegend(false);

		renderer.setSelectableBuffer(getDimension(R.dimen.trend_selected_buffer));

		renderer.setYAxisMin(20.0);
		renderer.setYAxisMax(180.0);
		renderer.setYLimitMax(206.0);
		renderer.setYLimitMin(20.0);

		renderer.setReferenceLines(130.0, 70.0);
		renderer.setYLabelsPadding(getDimension(R.dimen.trend_label_padding));
		renderer.setYLabelsAlign(Paint.Align.LEFT, 0);
		// The right edge is endTime plus padding.
		renderer.setXAxisMax(endTime + getPaddingTime(ChartUtils.ChartInterval.fromIndex(index)));

		// The left edge goes back index days plus padding. For example, index 7 goes
		// back 7 × 86,400,000 ms = 604,800,000 ms.
		renderer.setXAxisMin(endTime - (long) (index) * 24 * 3600 * 1000 - getPaddingTime(ChartUtils.ChartInterval
				.fromIndex(index)));

		renderer.setLabelsTextSize(getDimension(R.dimen.trend_label_textSize));

		// Panning left is unbounded. The right edge stops at the current time plus the same
		// interval padding used for the axis.
		renderer.setPanLimits(new double[] { Long.MIN_VALUE,
									ChartUtils.getCurrentTime() + getPaddingTime(ChartUtils.ChartInterval.fromIndex(index)),
									0, 0 });

		renderer.setShowXLabels(true);

		renderer.setXLabels(9);

		renderer.setXLabelsInterval(ChartUtils.getLabelInterval(ChartUtils.ChartInterval.fromIndex(index)));

		renderer.addYTextLabel(20.0, "");

		dataSet = new DataSet();
		dataSet.addSeries(systolicSeries);
		dataSet.addSeries(diastolicSeries);
		// The abnormal series draw points only, on top of the full lines added before them.
		abnormalSystolicSeries.setType(DataSeries.TYPE_POINTS);
		dataSet.addSeries(abnormalSystolicSeries);
		abnormalDiastolicSeries.setType(DataSeries.TYPE_POINTS);
		dataSet.addSeries(abnormalDiastolicSeries);

		// The selected series are added last as single points with a larger point size, so they draw on
		// top.
		selectedSystolicSeries.setType(DataSeries.TYPE_SINGLE_POINT);
		selectedSystolicSeries.setPointSize(getDimension(R.dimen.trend_selected_point_size));
		dataSet.addSeries(selectedSystolicSeries);

		selectedDiastolicSeries.setType(DataSeries.TYPE_SINGLE_POINT);
		selectedDiastolicSeries.setPointSize(getDimension(R.dimen.trend_selected_point_size));
		dataSet.addSeries(selectedDiastolicSeries);

		// 加载数据
		resetData();

		// Runs after the x bounds are set above, because it reads them from the renderer to decide
		// how many more pages to fetch.
		loadDataIfNecessary();

		convertChoosedEvent();

		// Built after the data set is filled, so the first draw already has points and a
		// selection.
		chartView = ChartBuilder.getTimeChartView(mContext, dataSet, renderer, timeFormat);

		chartView.addSingleTapListener(new SingleTapListener() {

			@Override
			public void onSingleTap(MotionEvent event) {
				SelectedPoint sp = chartView.getSelectedPoint();

				if (sp != null) {
					selectedSystolicSeries.clear();
					selectedDiastolicSeries.clear();

					// The tapped point's x is the same key used in allData, which gives the record
					// behind the point.
					BloodPressure currentCell = allData.get(sp.getX());

					selectedSystolicSeries.add(sp.getX(), clampToRange(currentCell.getHigh()));
					selectedDiastolicSeries.add(sp.getX(), clampToRange(currentCell.getLow()));

					if (currentCell.isHealthState()) {
						selectedSystolicSeries.setColor(systolicColor);
						selectedDiastolicSeries.setColor(diastolicColor);
					} else {
						selectedSystolicSeries.setColor(abnormalColor);
						selectedDiastolicSeries.setColor(abnormalColor);
					}

					if (iConvertDataListener != null)
						iConvertDataListener.onDataChanged(currentCell);
				}
				chartView.repaint();
			}

		});

		chartView.addPanListener(new ChartPanListener() {

			@Override
			public void panApplied() {
				// After a pan, pages for the newly visible range are fetched, then the selection
				// is refreshed and listeners are notified.
				loadDataIfNecessary();
				updateSelection();
				convertChoosedEvent();
				chartView.repaint();
			}
		});

		return chartView;
	}

	@Override
	protected void loadDataIfNecessary() {
		double minX = renderer.getXAxisMin();
		double maxX = renderer.getXAxisMax();

		// The loop stops once the loaded systolic minimum x lies below the visible minimum and its
		// maximum lies below the visible maximum. It also stops once a page comes back empty.
		while (true) {
			if (!(minX <= systolicSeries.getMinX()) && !(systolicSeries.getMaxX() >= maxX)) {
				Log.v("matrix", "缓存中数据包含显示的范围，不选择继续加载数据");
				break;
			}
			if (!loadData(false)) {
				Log.d("matrix", "本地数据已经全部加载");
				break;
			}
		}

		super.loadDataIfNecessary();
	}

	protected void setupRenderer(Context mContext, ChartRenderer renderer, int[] colors, ChartPointStyle[] styles) {
		// 设置坐标轴字体
		renderer.setAxisTitleTextSize(getDimension(R.dimen.trend_axis_title_textSize));

		// 设置图表标题字体
		renderer.setChartTitleTextSize(getDimension(R.dimen.trend_title_textSize));

		renderer.setLabelsColor(abnormalColor);

		// 设置左右两边距离
		renderer.setMargins(new int[] {
								0,
								(int) getDimension(R.dimen.trend_left_margin),
								0,
								0 });

		renderer.setPointSize(getDimension(R.dimen.trend_point_size));

		// One series renderer is made per color and added in array order, so index i styles the
		// i-th series. When styles is given, it must be at least as long as colors.
		for (int i = 0, length = colors.length; i < length; i++) {
			SeriesRenderer seriesRenderer = new SeriesRenderer();
			seriesRenderer.setColor(colors[i]);// set line color
			seriesRenderer.setPointsFilled(true);
			if (styles != null) {
				seriesRenderer.setPointStyle(styles[i]);
			}

			seriesRenderer.setLineWidth(getDimension(R.dimen.trend_line_width));
			renderer.addSeriesRenderer(seriesRenderer);
		}
	}

	/**
	 * Removes the point at x from all six series. An exception from any removal skips the later
	 * removals and the repaint, and is only printed.
	 */
	@Override
	public void removePoint(double x) {
		try {
			systolicSeries.remove(systolicSeries.indexOf(x));
			diastolicSeries.remove(diastolicSeries.indexOf(x));
			selectedSystolicSeries.remove(selectedSystolicSeries.indexOf(x));
			selectedDiastolicSeries.remove(selectedDiastolicSeries.indexOf(x));
			abnormalSystolicSeries.remove(abnormalSystolicSeries.indexOf(x));
			abnormalDiastolicSeries.remove(abnormalDiastolicSeries.indexOf(x));
			chartView.repaint();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
