/*
 * Plots one factor of urinalysis records as a pannable time chart, with each value on a fixed -1
 * to 6 scale whose steps carry text labels. getView builds the renderer in renderDay, binds the
 * two reused series in buildDataset, clears all cached data and loads a first page, then wraps it
 * in a ChartView with a pan listener. Every point goes into the value series, and points whose
 * factor state is not 1 go into the flagged series as well. After a pan or interval change,
 * loadDataIfNecessary pulls more pages until its range check passes or a page comes back empty,
 * reading the axis bounds renderDay sets.
 */
package com.sellarel.cloud.measure.urinalysis.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.CloudChart;
import com.sellarel.cloud.measure.urinalysis.controller.UrinalysisController;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.ChartBuilder;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.chart.ChartPointStyle;
import com.sellarel.mcloud.model.DataSeries;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.SeriesRenderer;
import com.sellarel.mcloud.listener.ChartPanListener;
import com.sellarel.mcloud.util.ChartUtils;
import com.sellarel.widget.chart.R;

import java.util.ArrayList;
import java.util.List;

public class UrinalysisScalableTrend extends CloudChart<Urinalysis> {

	/**
	 * Every loaded record gets a point here; it is first in the DataSet, and the first series
	 * renderer made in configureRenderer uses primaryColor.
	 */
	private DataSeries valueSeries = new DataSeries("");
	/**
	 * A second copy of only the points whose factor state is not 1, second in the DataSet and
	 * paired by order with secondaryColor.
	 */
	private DataSeries flaggedSeries = new DataSeries("");
	private int primaryColor = Color.parseColor("#2da9e6");
	private int secondaryColor = Color.parseColor("#fa8b28");
	private String timeFormat = "HH:mm";
	/**
	 * Records in load order across all pages; emptied only in resetData.
	 */
	private List<Urinalysis> records = new ArrayList<Urinalysis>();
	protected DataSet dataSet;
	/**
	 * Index into each record's show item list of the plotted factor; it stays 0, so a record with
	 * an empty list makes addPoint throw IndexOutOfBoundsException.
	 */
	private int factorIndex = 0;
	/**
	 * Set by getView; refreshChart skips the repaint while it is still null.
	 */
	ChartView chartView;

	public UrinalysisScalableTrend(Context context) {
		super(context);
	}

	@Override
	protected void initController() {
		controller = new UrinalysisController();
		controller.setAccount(AccountProxy.getInstance().getCurrentAccount());// 设置账号
	}


	@Override
	public void setInterval(ChartUtils.ChartInterval chartInterval) {
		super.setInterval(chartInterval);
		// Pulls in any pages the new range needs before repainting, so the repaint shows them.
		loadDataIfNecessary();
		refreshChart();
	}

	// 移除指定点
	@Override
	public void removePoint(double xValue) {
		// A flagged point sits in both series, so it is removed from both to vanish from view.
		valueSeries.remove(valueSeries.getIndexForKey(xValue));
		flaggedSeries.remove(flaggedSeries.getIndexForKey(xValue));
		chartView.repaint();
	}

	private void configureRenderer(Context context, ChartRenderer renderer, int[] colors, ChartPointStyle[] styles) {
		// 下方文字标签大小
		renderer.setAxisTitleTextSize(getDimension(R.dimen.trend_axis_title_textSize));
		// 头顶文字标签大小
		renderer.setChartTitleTextSize(getDimension(com.sellarel.widget.chart.R.dimen.trend_title_textSize));
		renderer.setLabelsColor(secondaryColor);
		// 边距
		renderer.setMargins(new int[] { 0, (int) getDimension(com.sellarel.widget.chart.R.dimen.trend_left_margin), 0, 0 });
		// 点的大小
		renderer.setPointSize(getDimension(com.sellarel.widget.chart.R.dimen.trend_point_size));
		// One SeriesRenderer per colour, in order; when styles is given it must be at least as
		// long as colors, since styles[i] is read for each i.
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			SeriesRenderer r = new SeriesRenderer();
			r.setColor(colors[i]);
			r.setFillPoints(true);
			// A null styles array leaves each point style at its default.
			if (styles != null) {
				r.setPointStyle(styles[i]);
			}
			r.setLineWidth(getDimension(com.sellarel.widget.chart.R.dimen.trend_line_width));
			renderer.addSeriesRenderer(r);
		}
	}

	private void renderDay(int days, long endTime) {
		int[] colors = new int[] { primaryColor, secondaryColor};
		ChartPointStyle[] styles = new ChartPointStyle[] { ChartPointStyle.POINT, ChartPointStyle.POINT};

		renderer = new ChartRenderer();
		configureRenderer(mContext, renderer, colors, styles);
		// configureRenderer turned point fill on; this loop turns it off again for every series
		// renderer, so points draw unfilled.
		int count = renderer.getSeriesRendererCount();

		for (int i = 0; i < count; i++) {
			((SeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(false);
		}

		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);
		// 水平显示
		renderer.setOrientation(ChartRenderer.Orientation.HORIZONTAL);
		renderer.setApplyBackgroundColor(true);
		renderer.setShowGrid(true);
		renderer.setShowAxes(true);
		// Panning only along X and zoom off on both axes, so the width shown stays what
		// setVisibleSpan sets.
		renderer.setPanEnabled(true, false);
		renderer.setZoomEnabled(false, false);
		renderer.setShowLegend(false);
		renderer.setSelectableBuffer(getDimension(com.sellarel.widget.chart.R.dimen.trend_selected_buffer));
		renderer.setRangeBounds(100, 0);
		// 下方文字间隔
		renderer.setXLabelsPadding(getDimension(com.sellarel.doctor.kidney.R.dimen.trend_label_padding_uls));
		// 顶头文字靠左对齐
		renderer.setYLabelsAlign(Paint.Align.LEFT, 0);
		// X range runs from days days before endTime to endTime, widened
		// by the interval padding on both sides; with 7 days the window is 7 * 86400000 ms plus
		// twice the padding.
		renderer.setXAxisMax(getPaddingTime(ChartUtils.ChartInterval.fromDays(days)) + endTime);
		renderer.setXAxisMin(endTime - days * 86400000L
				- getPaddingTime(ChartUtils.ChartInterval.fromDays(days)));
		Log.d("seriesRange", ">>>getView " + "min:" + DateUtil.formatDateTime((long) renderer.getXAxisMin()) + ",max:"
				+ DateUtil.formatDateTime((long) renderer.getXAxisMax()));
		renderer.setLabelsTextSize(getDimension(com.sellarel.doctor.kidney.R.dimen.trend_lable_text_size));
		// The lower X pan limit is Long.MIN_VALUE as a double, so panning back in time is
		// unbounded, while panning forward stops one padding past the current time.
		renderer.setPanLimits(new double[] { -9.223372036854776E18,
				ChartUtils.getCurrentTime() + getPaddingTime(ChartUtils.ChartInterval.fromDays(days)), 0,
				0 });
		renderer.setClickEnabled(true);
		configureLabels();
		// The span shown at once comes from the same interval that sized the padding above.
		renderer.setVisibleSpan(Double.valueOf(ChartUtils.getIntervalSpan(ChartUtils.ChartInterval.fromDays(days))));
	}


	private void buildDataset() {
		// A new DataSet each call but the same two series objects, so resetData must clear them
		// before they are refilled.
		dataSet = new DataSet();
		dataSet.addSeries(valueSeries);

		flaggedSeries.setScaleNumber(1);

		dataSet.addSeries(flaggedSeries);
	}

	@Override
	public ChartView getView(int days, long endTime) {

		// renderDay and buildDataset run first so resetData fills the series already bound to the
		// new DataSet that the view then wraps.
		renderDay(days, endTime);
		buildDataset();

		resetData();

		chartView = ChartBuilder.getTimeChartView(mContext, dataSet, renderer, timeFormat);

		attachPanListener(chartView);
		return chartView;
	}

	private void resetData() {
		// Drops every cached record and point, then fetches the first page with forceFetch true;
		// later pages pass false.
		records.clear();
		allData.clear();
		valueSeries.clear();
		flaggedSeries.clear();
		loadRecords(true);
	}



	private void attachPanListener(ChartView chartView) {
		chartView.addPanListener(new ChartPanListener() {
			@Override
			public void panApplied() {
				onPanApplied();
			}
		});
	}

	private void onPanApplied() {
		// Fetches any pages the new position needs, then calls convertChoosedEvent.
		loadDataIfNecessary();
		convertChoosedEvent();
	}

	public void refreshChart() {
		if (chartView != null) {
			chartView.repaint();
		}
	}

	/**
	 * Returns true only when the page held at least one record; a null or empty page ends paging
	 * in loadDataIfNecessary.
	 */
	private boolean loadRecords(boolean forceFetch) {
		boolean success = false;
		// This local list shadows the records field; this.records below is the field.
		List<Urinalysis> records = controller.fetchLegacyPage(forceFetch);
		int count = records == null ? 0 : records.size();
		for (int i = 0; i < count; i++) {
			Urinalysis record = records.get(i);
			// Measure time is multiplied by 1000 to share the millisecond scale of the X axis; a
			// time of 1000 becomes x = 1000000.
			double time = record.getMeasureTime() * 1000L;
			this.records.add(record);
			allData.put(time, record);
			addPoint(time, record);
		}
		// A null or empty page returns false, which ends the loop in loadDataIfNecessary.
		if (records != null && records.size() != 0) {
			success = true;
		}
		return success;
	}

	private void addPoint(double time, Urinalysis record) {

		// Value 3 with state 2, for example, puts (t, 3) in both series, shown against the +2
		// label.
		Urinalysis.FactorItem item = record.getShowItemList().get(factorIndex);
		int value = item.value;
		valueSeries.add(time, value);
		if (!isNormal(item)) {
			flaggedSeries.add(time, value);
		}
	}
	
	// 覆写按需加载：先载入本地数据，直到覆盖显示范围
	@Override
	protected void loadDataIfNecessary() {
		double min = renderer.getXAxisMin();
		double max = renderer.getXAxisMax();
		// One page per pass: while the visible minimum is at or before the earliest loaded x, or
		// the latest loaded x reaches the visible maximum, another page is fetched; it stops when
		// neither holds or a page is empty.
		to_load: while(true){
			Log.d("seriesRange","min:"+DateUtil.formatDateTime((long) min)+",max:"+DateUtil.formatDateTime((long) max)+","+
					DateUtil.formatDateTime((long)valueSeries.getMinX())+","+DateUtil.formatDateTime((long)valueSeries.getMaxX()));
			if(min <= valueSeries.getMinX() || valueSeries.getMaxX() >= max){
				if(!loadRecords(false)){
					// 数据加载完毕
					Log.d("matrix", "本地数据已经全部加载");
					break to_load;
				}
			}else{
				Log.v("matrix", "缓存中数据包含显示的范围，不选择继续加载数据");
				break to_load ;
			}
		}
		// The base class check runs only after the local paging.
		super.loadDataIfNecessary();
	}

	private boolean isNormal(Urinalysis.FactorItem item) {
		// State 1 counts as normal; any other value flags the point.
		return item.state == 1;
	}

	private void configureLabels() {
		// Clears labels left from an earlier render before the eight below are added.
		renderer.clearTextLabels();
		// 目前暂定是[-1,6]共8个
		renderer.setYAxisMin(-1);
		renderer.setYAxisMax(6);
		renderer.setInitialYMin(-1);
		renderer.setInitialYMax(6);
		renderer.setYLabels(8);
		// Each integer from -1 to 6 gets its own label with blank ends, so values 0 to 5 read as -
		// through +4; a value of 2 shows +1.
		renderer.addYTextLabel(-1, "");
		renderer.addYTextLabel(0, "-");
		renderer.addYTextLabel(1, "+-");
		renderer.addYTextLabel(2, "+1");
		renderer.addYTextLabel(3, "+2");
		renderer.addYTextLabel(4, "+3");
		renderer.addYTextLabel(5, "+4");
		renderer.addYTextLabel(6, "");
	}

}
