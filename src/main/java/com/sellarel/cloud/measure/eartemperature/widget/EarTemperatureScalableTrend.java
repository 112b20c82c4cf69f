/*
 * Draws a time trend of ear temperature records that the user can zoom along x, pan, and tap to
 * select a point. Records are fetched page by page from a record controller and stored in three
 * places: in allData keyed by x in milliseconds, in a series of every clamped value, and in a
 * series of the unhealthy ones. A third series holds the single selected point. getView must run
 * first because it creates the renderer, data set and chart view the other methods use. Pans and
 * interval changes load pages until the visible x range is covered, then re-pick the selection and
 * redraw, and the selected record is reported to iConvertDataListener.
 */
package com.sellarel.cloud.measure.eartemperature.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.CloudChart;
import com.sellarel.cloud.measure.eartemperature.controller.EarTemperatureRecordController;
import com.sellarel.mcloud.ChartBuilder;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.chart.ChartPointStyle;
import com.sellarel.mcloud.model.DataSeries;
import com.sellarel.mcloud.model.DataSet;
import com.sellarel.mcloud.model.SelectedPoint;
import com.sellarel.mcloud.data.bean.dbtable.EarTemperature;
import com.sellarel.mcloud.renderer.ChartRenderer;
import com.sellarel.mcloud.renderer.ChartRenderer.Orientation;
import com.sellarel.mcloud.renderer.SeriesRenderer;
import com.sellarel.mcloud.listener.ChartPanListener;
import com.sellarel.mcloud.listener.SingleTapListener;
import com.sellarel.mcloud.util.ChartUtils;
import com.sellarel.mcloud.util.ChartUtils.ChartInterval;
import com.sellarel.widget.chart.R;

import java.util.List;

/**
 * 耳温趋势图
 * 
 */
public class EarTemperatureScalableTrend extends CloudChart<EarTemperature> {

	/**
	 * Every loaded record, one point per x in milliseconds, with its value clamped.
	 */
	private DataSeries allSeries = new DataSeries("matrix");
	/**
	 * Only records whose isHealthState is false, drawn as points over the full series.
	 */
	private DataSeries abnormalSeries = new DataSeries("matrix");
	/**
	 * Holds at most one point, because every writer clears it before adding.
	 */
	private DataSeries selectedSeries = new DataSeries("");
	private int healthyColor = Color.parseColor("#28a8e7");
	private int abnormalColor = Color.parseColor("#fa8b28");
	private String timeFormat = "HH:mm";
	private DataSet dataSet;
	private ChartView chartView;

	public EarTemperatureScalableTrend(Context context) {
		super(context);
	}

	@Override
	protected void initController() {
		controller = new EarTemperatureRecordController();
		controller.setAccount(AccountProxy.getInstance().getCurrentAccount());
	}

	/**
	 * Pins values into the 35.5 to 39.5 range the y axis shows, e.g. 40.2 gives 39.5 and 34.9
	 * gives 35.5, and a null temperature gives 35.5. An in-range float is widened to double, so
	 * 37.3f comes out near 37.2999992.
	 */
	public double clampTemperature(Float temp) {
		double result = 35.5f;
		if (temp != null) {
			if (temp >= 39.5f)
				result = 39.5f;
			else if (temp <= 35.5f)
				result = 35.5f;
			else
				result = temp;
		}
		return result;
	}

	/**
	 * Starts paging again from the first page; the selection is not cleared here, but
	 * refreshSelectedPoint replaces it if its x is no longer a key in allData.
	 */
	private void reloadData() {
		allData.clear();
		allSeries.clear();
		abnormalSeries.clear();
		loadData(true);
	}

	/**
	 * Appends one page to allData and the series and returns whether the page had any records,
	 * which is what ends the loop in loadDataIfNecessary.
	 */
	private boolean loadData(boolean reset) {
		List<EarTemperature> temperatureDatas = controller
				.fetchLegacyPage(reset);
		int length = 0;
		if (temperatureDatas != null) {
			length = temperatureDatas.size();
		}
		for (int i = 0; i < length; i++) {
			EarTemperature earTemperature = temperatureDatas.get(i);
			// Measure time is scaled by 1000 onto the millisecond x axis, e.g. 1,000 becomes
			// 1,000,000; the same x keys allData, so a point on the chart maps back to its record.
			double x = earTemperature.getMeasureTime() * 1000l;
			allData.put(x, earTemperature);
			allSeries.add(x, clampTemperature(earTemperature.getTemperature()));
			if (!earTemperature.isHealthState()) {
				abnormalSeries.add(x,
						clampTemperature(earTemperature.getTemperature()));
			}
		}
		refreshSelectedPoint();
		return !(temperatureDatas == null || temperatureDatas.size() == 0);
	}

	private void refreshSelectedPoint() {
		// A selection stays as long as its x is still a key in allData. Otherwise the record at
		// the largest x in allSeries is chosen, or the listener is told null when no record is
		// found there.
		if (selectedSeries.size() == 0
				|| !allData.containsKey(selectedSeries.getX(0))) {
			selectedSeries.clear();
			EarTemperature earTemperature = allData
					.get(allSeries.getMaxX());
			if (earTemperature == null) {
				if (iConvertDataListener != null)
					iConvertDataListener.onDataChanged(null);
			} else {
				double x = earTemperature.getMeasureTime() * 1000l;
				selectedSeries.add(x,
						clampTemperature(earTemperature.getTemperature()));
				if (earTemperature.isHealthState()) {
					selectedSeries.setColor(healthyColor);
				} else {
					selectedSeries.setColor(abnormalColor);
				}
				if (iConvertDataListener != null) {
					iConvertDataListener.onDataChanged(earTemperature);
				}
			}
		}
	}

	@Override
	public void setInterval(ChartInterval interval) {
		// Needs chartView, so getView must already have run; once the base class applies the
		// interval, missing pages are loaded and the selection is checked before the redraw.
		super.setInterval(interval);
		loadDataIfNecessary();
		refreshSelectedPoint();
		chartView.invalidate();
	}

	@Override
	protected void loadDataIfNecessary() {
		double min = renderer.getVisibleMinX();
		double max = renderer.getVisibleMaxX();
		while (true) {
			// Loading goes on while the visible window reaches to or past the cached range on
			// either side, e.g. with cached x from 1,500 to 9,000 and a window of 1,000 to 8,000,
			// min ≤ 1,500 so another page is fetched.
			if (!(min <= allSeries.getMinX() || allSeries.getMaxX() < max)) {
				Log.v("matrix", "缓存中数据包含显示的范围，不选择继续加载数据");
				break;
			}
			// An empty page stops the loop even if the window is still not covered.
			if (loadData(false)) {
				continue;
			} else {
				Log.d("matrix", "本地数据已经全部加载");
			}
			break;
		}
		super.loadDataIfNecessary();
		return;
	}

	@Override
	public ChartView getView(int index, long endTime) {
		// Colours for the full, abnormal and selected series, in the same order the series are
		// added to dataSet below; the selected series' colour is later set per point.
		int colors[] = new int[] { healthyColor, abnormalColor, healthyColor };
		ChartPointStyle[] pointStyles = new ChartPointStyle[] {
				ChartPointStyle.POINT, ChartPointStyle.POINT,
				ChartPointStyle.POINT };

		renderer = new ChartRenderer();

		configureRenderer(mContext, renderer, colors, pointStyles);

		int length = renderer.getSeriesCount();
		// configureRenderer turns points on for each series renderer, and they are turned off
		// again here for all of them.
		for (int i = 0; i < length; i++) {
			SeriesRenderer series = (SeriesRenderer) renderer.getSeriesRenderer(i);
			series.setShowPoints(false);
		}

		renderer.setXLabelsCount(-1);
		renderer.setYLabelsCount(-1);
		renderer.setOrientation(Orientation.HORIZONTAL);
		renderer.setPanEnabled(true);
		renderer.setZoomEnabled(true);
		renderer.setSelectable(true);
		renderer.setZoomXY(true, false);
		renderer.setPanXY(false, false);
		renderer.setShowAxes(false);
		renderer.setSelectedBuffer(getDimension(R.dimen.trend_selected_buffer));

		// The data range matches the clamp bounds, while the drawn axis runs from 35 to 40,
		// leaving half a degree free above and below.
		renderer.setYMin(35.5f);
		renderer.setYMax(39.5f);
		renderer.setYAxisTop(40f);
		renderer.setYAxisBottom(35f);

		renderer.setPanLimits(45.0, 0);

		renderer.setLabelsPadding(getDimension(R.dimen.trend_label_padding_et));
		renderer.setYLabelsAlign(Paint.Align.LEFT, 0);
		// 这里负责控制两边的缓冲时间范围
		renderer.setXAxisMax(endTime
				+ getPaddingTime(ChartInterval.fromIndex(index)));
		// The maximum is endTime plus padding and the minimum is index days earlier minus
		// padding, e.g. index 7 spans 604,800,000 ms before endTime.
		renderer.setXAxisMin(endTime
				- index
				* 24L
				* 60
				* 60
				* 1000
				- getPaddingTime(ChartInterval.fromIndex(index)));
		
		renderer.setLabelTextSize(getDimension(R.dimen.trend_label_textSize));
		
		renderer.setMargins(new double[] { Long.MIN_VALUE,
				ChartUtils.getCurrentTime()
						+ getPaddingTime(ChartInterval.fromIndex(index)),
				0, 0 });
		renderer.setShowAxisLabels(true);
		renderer.setXLabelsNumber(9);
		renderer.setSelectedX(Double.valueOf(ChartUtils
				.getIntervalMillis(ChartInterval.fromIndex(index))));

		// Blank labels mark the clamp bounds without text, and the loop then labels whole degrees
		// 36 to 39 as "36.0" to "39.0".
		renderer.addYLabel(39.5f, "");
		renderer.addYLabel(35.5f, "");
		// 用于画Y轴表格
		for (int i = 36; i < 40; i++) {
			renderer.addYLabel(i, i + ".0");
		}

		dataSet = new DataSet();

		// Series are added in the same order as the colours above: full, abnormal, selected.
		dataSet.addSeries(allSeries);

		abnormalSeries.setType(DataSeries.TYPE_POINTS);
		dataSet.addSeries(abnormalSeries);

		selectedSeries.setType(DataSeries.TYPE_SINGLE_POINT);
		selectedSeries.setSize(getDimension(R.dimen.trend_selected_point_size));
		dataSet.addSeries(selectedSeries);

		// Runs after all three series are in dataSet and before the chart is built, so the first
		// draw already has the first page and a selected point.
		reloadData();

		convertChoosedEvent();

		chartView = ChartBuilder.build(mContext, dataSet, renderer, timeFormat);

		chartView.setSingleTapListener(new SingleTapListener() {

			@Override
			public void onSingleTap(MotionEvent e) {
				// The tapped point's x is used as the allData key to find its record, which
				// becomes the single selected point, coloured by its health state.
				SelectedPoint point = chartView.getSelectedPoint();
				if (point != null) {
					selectedSeries.clear();
					EarTemperature earTemperature = allData.get(point.getX());
					selectedSeries.add(point.getX(),
							clampTemperature(earTemperature.getTemperature()));
					if (earTemperature.isHealthState()) {
						selectedSeries.setColor(healthyColor);
					} else {
						selectedSeries.setColor(abnormalColor);
					}
					if (iConvertDataListener != null)
						iConvertDataListener.onDataChanged(earTemperature);
				}
				// Redraws even when no point was selected.
				chartView.refresh();
			}
		});
		chartView.setPanListener(new ChartPanListener() {

			@Override
			public void panApplied() {
				// A pan can bring uncovered time into view, so pages are fetched before the
				// selection is checked and the chart redrawn.
				loadDataIfNecessary();
				convertChoosedEvent();
				refreshSelectedPoint();
				chartView.refresh();
			}
		});

		return chartView;
	}

	/**
	 * Adds one series renderer per colour; styles may be null, but when given it needs at least as
	 * many entries as colors.
	 */
	protected void configureRenderer(Context context,
			ChartRenderer renderer, int[] colors, ChartPointStyle[] styles) {
		renderer.setAxisTitleTextSize(getDimension(R.dimen.trend_axis_title_textSize));
		renderer.setTitleTextSize(getDimension(R.dimen.trend_title_textSize));
		renderer.setAxisColor(abnormalColor);
		renderer.setMargins(new int[] { 0,
				(int) getDimension(R.dimen.trend_left_margin), 0, 0 });
		renderer.setPointSize(getDimension(R.dimen.trend_point_size));
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			SeriesRenderer r = new SeriesRenderer();
			r.setColor(colors[i]);
			r.setShowPoints(true);
			if (styles != null) {
				r.setPointStyle(styles[i]);
			}
			r.setLineWidth(getDimension(R.dimen.trend_line_width));
			renderer.addSeriesRenderer(r);
		}
	}

	@Override
	public void removePoint(double x) {
		// Each series is searched on its own because the abnormal and selected series hold only
		// some of the x values in allSeries.
		int allIndex = allSeries.indexOf(x);
		int selectIndex = selectedSeries.indexOf(x);
		int abnormalIndex = abnormalSeries.indexOf(x);
		allSeries.remove(allIndex);
		selectedSeries.remove(selectIndex);
		abnormalSeries.remove(abnormalIndex);
		chartView.refresh();
	}

}
