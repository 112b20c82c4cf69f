/*
 * Draws a pannable scatter chart over time for one of three measurements taken from WeightEntity
 * records, with the y value chosen by selectItemType: weight, or factor item 1 or 2. Records
 * arrive page by page from the WeightController. Each record is kept both in the inherited allData
 * map, keyed by its millisecond x, and in allDataList, then turned into points in three
 * DataSeries: every plotted point, the unhealthy ones, and one selected point. getView must run
 * first, since it builds the renderer, clears the caches, loads the first page and attaches the
 * tap and pan listeners. Panning and interval changes fetch more pages until the loaded data
 * reaches left of the window's start, then reselect a point and refresh.
 */
package com.sellarel.cloud.measure.weight.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.CloudChart;
import com.sellarel.cloud.measure.weight.WeightModule;
import com.sellarel.cloud.measure.weight.controller.WeightController;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.ChartBuilder;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.chart.ChartPointStyle;
import com.sellarel.mcloud.model.DataSeries;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.model.SelectedPoint;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.ChartRenderer.Orientation;
import com.sellarel.mcloud.renderer.SeriesRenderer;
import com.sellarel.mcloud.listener.ChartPanListener;
import com.sellarel.mcloud.listener.SingleTapListener;
import com.sellarel.mcloud.util.ChartUtils;
import com.sellarel.mcloud.util.ChartUtils.ChartInterval;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;
import com.sellarel.widget.chart.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 体重趋势图
 */
public class WeightTrendChart extends CloudChart<WeightEntity> {

	/**
	 * Fixed y range handed to the renderer through setYRange in getView.
	 */
	private static final double CEILY = 100;
	private static final double FLOORY = 0;

	/**
	 * Lower y bound for the fat and muscle axes.
	 */
	private static final double MINY = 0;
	private static final double MAXY = 12;

	private static final double INVALID = -1.0f;

	/**
	 * Null until getView builds it, so invalidate does nothing before then.
	 */
	private ChartView view;

	private DataSet dataset;

	/**
	 * Holds every plotted point of the current measurement; abnormalSeries repeats the unhealthy
	 * ones so they are drawn over them in abnormalColor, and selectedSeries holds at most the one
	 * selected point.
	 */
	private DataSeries series = new DataSeries("matrix");
	private DataSeries abnormalSeries = new DataSeries("");
	private DataSeries selectedSeries = new DataSeries("");

	private int normalColor = Color.parseColor("#28a8e7");
	private int abnormalColor = Color.parseColor("#fa8b28");
	/**
	 * Keeps records in load order so changeItem can rebuild the series for another measurement
	 * without fetching again.
	 */
	private List<WeightEntity> allDataList = new ArrayList<WeightEntity>();

	private String format = "HH:mm";
	/**
	 * Set by getRange: minY is the axis floor, max1Y the top of the linear band, and max2Y the
	 * value shown at the top of the compressed band.
	 */
	private int max1Y;
	private int max2Y;
	private int minY;
	/**
	 * True when max1Y equals max2Y, in which case no compressed band is drawn.
	 */
	boolean isYHeightEq;
	/**
	 * Recomputed by getRange from the birth year; under 18, every point counts as healthy.
	 */
	private int age = 18;

	public WeightTrendChart(Context context) {
		super(context);
		// Bounds and age must be set before getView or any fill method reads them.
		getRange();
	}

	@Override
	protected void initController() {
		// The controller fetches pages for the account that is current when this runs.
		controller = new WeightController();
		controller.setAccount(AccountProxy.getInstance().getCurrentAccount());
	}

	public WeightController getController() {
		return (WeightController) controller;
	}

	@Override
	public void setInterval(ChartInterval interval2) {
		super.setInterval(interval2);
		// Pulls pages so the series covers the new interval's window before a selection is chosen
		// and the chart redrawn.
		loadDataIfNecessary();
		loadFirstSelected();
		invalidate();
	}

	@Override
	protected void loadDataIfNecessary() {
		double min = renderer.getXAxisMin();
		double max = renderer.getXAxisMax();

		boolean loaded = false;

		// Each round fetches one more page. The loop keeps going while the earliest loaded x is at
		// or right of the window's left edge; for example, a window starting on day 1 with data
		// loaded only from day 3 fetches another page.
		while (true) {
			Log.d("seriesRange", "min:" + DateUtil.formatTime((long) min) + ",max:" + DateUtil.formatTime((long) max)
					+ "," + DateUtil.formatTime((long) series.getMinX()) + "," + DateUtil.formatTime((long) series.getMaxX()));
			if (min <= series.getMinX()) {
			} else {
				Log.v("matrix", "缓存中数据包含显示的范围，不选择继续加载数据");
				break;
			}
			// loadData returns true only when the fetch produced records. An empty fetch ends
			// the loop.
			loaded = loadData(false);
			if (!loaded) {
				Log.d("matrix", "本地数据已经全部加载");
				break;
			}
		}
		super.loadDataIfNecessary();
	}

	private boolean loadData(boolean reset) {

		// getView passes true after clearing the caches; pan and interval reloads pass false.
		List<WeightEntity> list = controller.fetchLegacyPage(reset);

		int size = list == null ? 0 : list.size();
		for (int i = 0; i < size; i++) {
			WeightEntity value = list.get(i);
			// Measure time is scaled by 1000 onto the millisecond x axis; the same key goes into
			// allData so taps and removals can find the record.
			double x = value.getMeasureTime() * 1000L;
			allData.put(x, value);
			allDataList.add(value);
			fillSeriesData(x, value);
		}
		// A new page changes the selection only if nothing is selected or the selected record is
		// gone.
		loadFirstSelected();
		return list != null && list.size() != 0;
	}

	private void fillSeriesData(double x, WeightEntity value) {
		// Any other type adds no point.
		switch (selectItemType) {
		case 0:
			fillWeightData(x, value);
			break;
		case 1:
			fillFatData(x, value);
			break;
		case 2:
			fillMuscleData(x, value);
			break;
		}
	}

	/**
	 * Clamps the weight to the axis range; values above max1Y are compressed into the top 10 units.
	 */
	private float getChartVeightValue(float value) {
		// With minY 30, max1Y 90 and max2Y 120: 20 becomes 30; 105 becomes 90 + 15 × 10 / 30 = 95;
		// 130 first becomes 119.8 and then about 99.93. The top 10 units therefore hold everything
		// from 90 to 120.
		if (value < minY) {
			value = minY;
		}

		if (value >= max2Y) {
			// Keeps the value just under max2Y so the scaling below still applies and the result
			// stays under max1Y + 10.
			value = max2Y - 0.2f;
		}

		if (!isYHeightEq && value > max1Y && value <= max2Y) {
			value = max1Y + (value - max1Y) * 10 / (max2Y - max1Y);
		}

		return value;
	}

	private void fillWeightData(double x, WeightEntity value) {
		float v = value.getWeight();
		// Non-positive weights are not plotted, which leaves a gap.
		if (v <= 0) {
			return;
		}
		float serieValue = getChartVeightValue(v);
		// Abnormal points repeat the same x and y so they are drawn over the normal point.
		series.addPoint(x, serieValue);
		if (!isHealth(value)) {
			abnormalSeries.addPoint(x, serieValue);
		}
	}

	private boolean isItemHealth(WeightEntity.FactorItem factorItem) {
		// A factor state of 2 counts as healthy; under 18, every item does.
		return age < 18 || factorItem.state == 2;
	}

	private boolean isHealth(WeightEntity entity) {
		boolean health = true;
		// Types other than 0, 1 and 2 count as healthy.
		if (age >= 18) {
			switch (selectItemType) {
			case 0:
				health = entity.isHealthState();
				break;
			case 1:
			case 2:
				// Factor items are indexed by the same number as selectItemType.
				WeightEntity.FactorItem factorItem = entity.getShowFactorItemList().get(selectItemType);
				health = isItemHealth(factorItem);
				break;
			}
		}
		return health;
	}

	private void fillFatData(double x, WeightEntity value) {
		// Fat values are plotted unscaled, on drawFat's fixed 0 to 60 axis.
		WeightEntity.FactorItem bodyFatFactorItem = value.getShowFactorItemList().get(1);
		if (bodyFatFactorItem.value <= 0) {
			return;
		}
		series.addPoint(x, bodyFatFactorItem.value);
		if (!isItemHealth(bodyFatFactorItem)) {
			abnormalSeries.addPoint(x, bodyFatFactorItem.value);
		}
	}

	private void fillMuscleData(double x, WeightEntity value) {
		WeightEntity.FactorItem muscleFactorItem = value.getShowFactorItemList().get(2);
		if (muscleFactorItem.value <= 0) {
			return;
		}
		series.addPoint(x, muscleFactorItem.value);
		if (!isItemHealth(muscleFactorItem)) {
			abnormalSeries.addPoint(x, muscleFactorItem.value);
		}
	}

	private void loadFirstSelected() {
		// Keeps the current selection while its record is still loaded; otherwise selects the
		// record at the main series' latest x.
		if (selectedSeries.size() == 0 || !allData.containsKey(selectedSeries.getX(0))) {
			selectedSeries.clear();
			double max = series.getMaxX();

			WeightEntity selectedData = allData.get(max);
			// With no record at that x, the listener receives null and the selection stays empty.
			if (selectedData == null) {
				if (iConvertDataListener != null) {
					iConvertDataListener.onDataChanged(null);
				}
				return;
			}
			double x = selectedData.getMeasureTime() * 1000L;
			// A non-positive value adds no selected point, but the listener still receives the
			// record.
			if (getSelectValue(selectedData) > 0) {
				selectedSeries.addPoint(x, getSelectValue(selectedData));
			}

			if (isHealth(selectedData)) {
				selectedSeries.setColor(normalColor);
			} else {
				selectedSeries.setColor(abnormalColor);
			}

			if (iConvertDataListener != null) {
				iConvertDataListener.onDataChanged(selectedData);
			}

		}
	}

	public void invalidate() {
		if (view != null) {
			view.refresh();
		}
	}

	/**
	 * Adds one SeriesRenderer per color, in render-index order; styles, when given, must be at
	 * least as long as colors.
	 */
	protected void setRenderer(Context context, ChartRenderer renderer, int[] colors, ChartPointStyle[] styles) {
		renderer.setAxisTitleTextSize(getDimension(R.dimen.trend_axis_title_textSize));
		renderer.setTitleTextSize(getDimension(R.dimen.trend_title_textSize));
		renderer.setLabelsColor(abnormalColor);
		// Only the left margin is set, from a dimension resource.
		renderer.setMargins(new int[] { 0, (int) getDimension(R.dimen.trend_left_margin), 0, 0 });
		renderer.setPointSize(getDimension(R.dimen.trend_point_size));
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			SeriesRenderer r = new SeriesRenderer();
			r.setColor(colors[i]);
			r.setShowLine(true);
			if (styles != null) {
				r.setPointStyle(styles[i]);
			}
			r.setLineWidth(getDimension(R.dimen.trend_line_width));
			renderer.addSeriesRenderer(r);
		}
	}

	/**
	 * Computes the y-axis bounds from the average BMI and the account's height.
	 */
	private int[] getRange() {

		int[] range = new int[3];

		double b = WeightModule.getAvgBMI();

		Float height = (AccountProxy.getInstance().getCurrentAccount()).getTall();

		Date birthday = AccountProxy.getInstance().getCurrentAccount().getBirthday();
		age = 18;
		if (birthday != null) {
			Calendar c = Calendar.getInstance();
			age = c.get(Calendar.YEAR) - birthday.getYear() - 1900;
		}

		if (height == null || height <= 0) {
			height = (float) 160;
		}

		if (height <= 50) {
			height = (float) 50;
		}

		float h = height / 100f;
		double f = b * h * h;

		range[0] = (int) Math.floor((f * (1 - 0.4) / 10)) * 10;
		range[1] = (int) Math.ceil(((f * (1 + 0.4)) / 10)) * 10;
		range[2] = (int) Math.ceil(((f * (1 + 0.8)) / 10)) * 10;

		max1Y = range[1];
		max2Y = range[2];
		minY = range[0];

		isYHeightEq = max1Y == max2Y;

		return range;
	}

	@Override
	public ChartView getView(int index, long endTime) {
		// Colors map to render indices: 0 for the main series, 1 for abnormal points, 2 for the
		// selected point.
		int[] col = new int[] { normalColor, abnormalColor, normalColor };
		ChartPointStyle[] styles = new ChartPointStyle[] { ChartPointStyle.POINT, ChartPointStyle.POINT,
				ChartPointStyle.POINT };
		renderer = new ChartRenderer();
		setRenderer(mContext, renderer, col, styles);
		int length = renderer.getSeriesRendererCount();
		// setRenderer turned lines on, so this loop must come after it for the series to show
		// points only.
		for (int i = 0; i < length; i++) {
			((SeriesRenderer) renderer.getSeriesRenderer(i)).setShowLine(false);
		}
		renderer.setSelectionIndex(-1);
		renderer.setFocusIndex(-1);
		renderer.setOrientation(Orientation.HORIZONTAL);
		renderer.setShowAxes(true);

		renderer.setShowLabels(true);
		renderer.setShowLegend(true);

		renderer.setShowGridLines(true, false);

		renderer.setShowTicks(false, false);
		renderer.setZoomEnabled(false);
		renderer.setSelectedBuffer(getDimension(R.dimen.trend_selected_buffer));
		renderer.setYRange(CEILY, FLOORY);
		renderer.setLabelPadding(getDimension(R.dimen.trend_label_padding_et));

		renderer.setXLabelsAlign(Paint.Align.LEFT, 0);

		renderer.setXAxisMax(endTime + getPaddingTime(ChartInterval.fromIndex(index)));
		// The visible window ends at endTime and spans index days back, with interval
		// padding on both sides.
		renderer.setXAxisMin(endTime - index * 86400000L - getPaddingTime(ChartInterval.fromIndex(index)));

		Log.d("seriesRange", ">>>getView min:" + DateUtil.formatTime((long) renderer.getXAxisMin()) + ",max:"
				+ DateUtil.formatTime((long) renderer.getXAxisMax()));

		renderer.setLabelTextSize(getDimension(R.dimen.trend_label_textSize));

		double ct = ChartUtils.getCurrentTime();
		// Panning is bounded on the right by the current time plus padding and left unbounded on
		// the left.
		renderer.setPanLimits(new double[] { Long.MIN_VALUE, ct + getPaddingTime(ChartInterval.fromIndex(index)), 0, 0 });
		renderer.setPanEnabled(true);
		renderer.setLabelCount(9);

		// The weight axis is laid out here whatever selectItemType holds.
		drawWeight();
		renderer.setDisplayInterval(ChartUtils.getIntervalValue(ChartInterval.fromIndex(index)));

		// Series go into the dataset in the order of the render indices set below.
		dataset = new DataSet();
		dataset.addSeries(series);

		DataSeries abnormalDataSeries = abnormalSeries;
		abnormalDataSeries.setRenderIndex(1);
		dataset.addSeries(abnormalDataSeries);
		selectedSeries.setRenderIndex(2);
		selectedSeries.setPointSize(getDimension(R.dimen.trend_selected_point_size));
		dataset.addSeries(selectedSeries);

		// Cached data is cleared before loadData(true) refills it, so a rebuilt view never shows
		// duplicate points.
		allDataList.clear();
		allData.clear();
		series.clear();
		abnormalDataSeries.clear();

		// Refills the caches from a reset fetch and selects the latest point before the view is
		// built.
		loadData(true);

		view = ChartBuilder.build(mContext, dataset, renderer, format);

		// initListener reads the view field, so it must run after the view is built.
		initListener();

		return view;
	}

	/**
	 * 0 means weight; 1 and 2 index into the record's factor items. Defaults to weight.
	 */
	private int selectItemType = 0;

	private float getSelectValue(WeightEntity value) {
		float selectValue;
		switch (selectItemType) {
		case 0:
			// Weight goes through the same clamping as the plotted series, so the selected point
			// sits exactly on it.
			selectValue = getChartVeightValue(value.getWeight());
			break;
		case 1:
		case 2:
			WeightEntity.FactorItem factorItem = value.getShowFactorItemList().get(selectItemType);
			selectValue = factorItem.value;
			break;
		default:
			// -1 makes callers skip adding a point.
			selectValue = -1;
			break;
		}
		return selectValue;
	}

	private void initListener() {
		view.setSingleTapListener(new SingleTapListener() {

			@Override
			public void onSingleTap(MotionEvent e) {
				// The tapped point's x is used as the allData key, so it has to equal a loaded
				// record's x.
				SelectedPoint p = view.getSelectedPoint();
				if (p != null) {
					selectedSeries.clear();
					WeightEntity selectedData = allData.get(p.getX());

					if (getSelectValue(selectedData) > 0) {
						selectedSeries.addPoint(p.getX(), getSelectValue(selectedData));
					}

					if (isHealth(selectedData)) {
						selectedSeries.setColor(normalColor);
					} else {
						selectedSeries.setColor(abnormalColor);
					}

					if (iConvertDataListener != null) {
						iConvertDataListener.onDataChanged(selectedData);
					}
				}
				// Redraws even when the tap hit no point.
				view.refresh();
			}
		});

		view.setPanListener(new ChartPanListener() {

			@Override
			public void panApplied() {
				// A pan may expose earlier time, so rePaint loads more pages first.
				rePaint();
			}
		});

	}

	private void rePaint() {
		// Pages load before reselection so loadFirstSelected sees the updated series.
		loadDataIfNecessary();
		convertChoosedEvent();
		loadFirstSelected();
		invalidate();
	}

	private void drawWeight() {

		int labelCount = 0;
		// With minY 30 and max1Y 90 this gives 2 × 60 / 10 + 1 = 13 labels, plus 2 for the
		// compressed band, so 15.
		labelCount = 2 * (max1Y - minY) / 10 + 1;

		if (!isYHeightEq) {
			labelCount += 2;
		}
		renderer.resetYAxis();
		renderer.setLabelCount(labelCount);
		renderer.setYAxisMin(minY);
		renderer.setYLabelMin(minY);

		if (isYHeightEq) {
			renderer.setYAxisMax(max1Y);
			renderer.setYLabelMax(max1Y);
		} else {
			// The compressed band spans max1Y to max1Y + 10; its label at max1Y + 7 shows max2Y,
			// for example 97 labelled 120.
			renderer.setYAxisMax(max1Y + 10);
			renderer.setYLabelMax(max1Y + 10);
			renderer.addYLabel(max1Y + 7, "" + max2Y);
			renderer.addYLabel(max1Y + 10, "");
		}

		// Positions at multiples of 5 that are not multiples of 10 get blank labels, from minY up
		// to the renderer's max y.
		for (int i = minY; i < renderer.getMaxY(); i += 5) {
			if (i % 10 != 0) {
				renderer.addYLabel(i, "");
			}
		}
	}

	private void drawFat() {
		// Fat uses a fixed 0 to 60 axis with a percent-sign label at 56.
		renderer.resetYAxis();
		renderer.setLabelCount(7);
		renderer.setYAxisMin(MINY);
		renderer.setYLabelMin(MINY);
		renderer.setYAxisMax(60);
		renderer.setYLabelMax(60);
		renderer.addYLabel(56, "%");
	}

	private void drawMuscle() {
		renderer.resetYAxis();
		renderer.setLabelCount(8);
		renderer.setYAxisMin(MINY);
		renderer.setYLabelMin(MINY);
		renderer.setYAxisMax(70);
		renderer.setYLabelMax(70);
	}

	public void changeItem(int index) {
		// Clearing both series first lets the loop below rebuild them for the new type from
		// allDataList.
		series.clear();
		abnormalSeries.clear();
		selectItemType = index;
		WeightEntity dataEntity = null;
		if (selectedSeries.size() > 0) {
			double x = selectedSeries.getX(0);
			dataEntity = allData.get(x);
		}

		switch (index) {
		case 0:
			double weight = INVALID;
			if (dataEntity != null) {
				weight = dataEntity.getWeight();
			}
			drawWeight();
			break;
		case 1:
			double bodyFat = INVALID;
			if (dataEntity != null) {
				bodyFat = dataEntity.getShowFactorItemList().get(1).value;
			}
			drawFat();
			break;
		case 2:
			double muscle = INVALID;
			if (dataEntity != null) {
				muscle = dataEntity.getShowFactorItemList().get(2).value;
			}
			drawMuscle();
			break;

		}

		for (int i = 0; i < allDataList.size(); i++) {
			WeightEntity value = allDataList.get(i);
			double x = value.getMeasureTime() * 1000L;
			fillSeriesData(x, value);
		}

		// The selection is reset, so switching items always selects the latest point again.
		selectedSeries.clear();
		loadFirstSelected();

		invalidate();
	}

	/**
	 * Adds one record and plots it under the current type, leaving the selection unchanged.
	 */
	public void addData(WeightEntity entity) {

		double x = entity.getMeasureTime() * 1000L;
		allData.put(x, entity);
		allDataList.add(entity);
		fillSeriesData(x, entity);

		invalidate();
	}

	@Override
	public void removePoint(double key) {
		// The point's index in the main series is looked up by its x key.
		WeightEntity entity = allData.get(key);

		series.removeAt(series.indexOf(key));

		if (key == selectedSeries.getX(0)) {
			selectedSeries.removeAt(0);
		}
		if (abnormalSeries.indexOf(key) > 0) {

		}
		// A key missing from a series gives -1, which removeAt ignores.
		selectedSeries.removeAt(selectedSeries.indexOf(key));
		abnormalSeries.removeAt(abnormalSeries.indexOf(key));

		// Dropping the record from allDataList keeps a later changeItem from plotting it again.
		allDataList.remove(entity);
		invalidate();
	}

}
