/*
 * Shows a heart-rate trend chart for the cached ECG segment and lets the user open the waveform at
 * the selected time. When the view is created, minute rates are pulled from EcgReporter into a
 * 1440-slot array, and durationSeconds is worked out from how many minutes hold a value. The chart
 * is then given this fragment as its WaveDataSource and asks for data through getSamples.
 * Per-second rates are loaded only when needed: a missing second sends a device query, and the
 * HeartRate[] reply in handleMessage fills an 86400-slot array and pushes that slice to the chart.
 * Both arrays use -1 for a slot with no data.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.electrocardiogram.b.AgeClassifier;
import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgReporter;
import com.sellarel.cloud.measure.electrocardiogram.widget.patch.SingleChannelChart;
import com.sellarel.cloud.measure.electrocardiogram.widget.patch.WaveDataSource;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.Record;
import com.sellarel.mcloud.data.bean.java.HeartRate;

import java.util.Arrays;

/**
 * 心率趋势界面
 */
public class HeartRateTrendFragment extends EcgBaseFragment implements View.OnClickListener, WaveDataSource {

	private SingleChannelChart chart;// view
	private TextView measureTimeView;// view
	private MeasureActivity activity;// model

	private EcgReporter reporter = EcgReporter.getInstance();// controller
	/**
	 * One slot per minute of a day (60 * 24 = 1440); -1 marks a minute with no rate, and the array
	 * is reset to -1 before each reload.
	 */
	private float[] minuteHeartRates = new float[60 * 24];// 数据

	@Override
	public void onAttach(Activity host) {
		super.onAttach(host);
		// The cast means this fragment can only be attached to a MeasureActivity, which also
		// serves showFragment and showInput later.
		activity = (MeasureActivity) host;
		// Both arrays start as all -1 so hasMissingSeconds and the chart can tell unloaded slots
		// from real readings.
		Arrays.fill(minuteHeartRates, -1);
		Arrays.fill(secondHeartRates, -1);
	}

	/**
	 * Puts a custom title view with a back button in the action bar; the button is routed to
	 * onClick, which calls goBack.
	 */
	@Override
	protected void setupActionBar() {
		ActionBar ab = activity.getSupportActionBar();
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
		TextView tv = (TextView) view.findViewById(R.id.custom_title);
		tv.setText("心率趋势");
		final ImageButton imageBtn = (ImageButton) view.findViewById(R.id.custom_back);
		imageBtn.setImageResource(R.drawable.public_ic_back);
		imageBtn.setOnClickListener(this);
		ab.setCustomView(view, layoutParams);
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setDisplayShowCustomEnabled(true);
		if (ab.getCustomView() != null && ab.getCustomView().getParent() != null) {
			// fix the left margin of the custom view
			((Toolbar) ab.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setupActionBar();
		View root = inflater.inflate(R.layout.fragment_ecg_rate_trend, container, false);

		chart = (SingleChannelChart) root.findViewById(R.id.layout_chart);
		measureTimeView = (TextView) root.findViewById(R.id.tv_measure_time);
		root.findViewById(R.id.btn_warv).setOnClickListener(this);
		warvLayout = (LinearLayout) root.findViewById(R.id.ll_warv);
		warvLayout.setOnClickListener(this);
		// Both helpers write into measureTimeView and chart, so they must run after those views
		// are looked up.
		showMeasureTime();

		setupMinuteChart();

		return root;
	}

	/**
	 * 显示测量的时间
	 */
	private void showMeasureTime() {
		String timeText = TimeUtils.formatDateTime(EcgRecordCache.segmentStartTime);
		measureTimeView.setText(timeText);
	}

	/**
	 * 加载分钟心率并设置图表
	 */
	private void setupMinuteChart() {
		// Minute data is loaded before the chart gets this fragment as provider, so the first
		// getSamples call already sees durationSeconds set when data exists.
		loadMinuteHeartRates();
		chart.setZoomEnabled(false);
		chart.setLabelsVisible(true, true);
		chart.setShowValueLabel(true);
		chart.setDataProvider(this);
		chart.setStartTime(EcgRecordCache.segmentStartTime);
		// The chart's limit lines come from the current account, through AgeClassifier.
		chart.setLimits(AgeClassifier.getHeartRateLimits(AccountProxy.getInstance().getCurrentAccount()));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_back:
			goBack();
			break;
		case R.id.btn_warv:
		case R.id.ll_warv:
			// timeSeconds is the chart position last reported through setSample, in seconds, and
			// the wave view takes milliseconds; for example, 95 opens the waveform at 95000.
			openRecordFragment(this, timeSeconds * 1000);
			break;
		}
	}

	/**
	 * Opens the waveform for the cached current record at startTime; with no current record,
	 * nothing is shown.
	 */
	public void openRecordFragment(Fragment self, long startTime) {
		EcgWaveFragment fragment = new EcgWaveFragment();
		Record record = EcgRecordCache.getInstance().getCurrentRecord();
		if (record != null) {
			short recordId = record.deviceRecordId;
			fragment.setSegment(recordId, startTime);
			pushFragment(self, fragment);
		}

	}

	private void pushFragment(Fragment self, MeasureFragment fragment) {
		activity.showFragment(this, fragment);
	}

	/**
	 * Recomputes minute rates in the reporter and copies them in. A null or empty result returns
	 * at once and keeps the previous data and durationSeconds.
	 */
	private void loadMinuteHeartRates() {
		Log.v("EcgHearteRateTrend", "[heart rate]updateHeartRateMin+");
		reporter.computeHeartRates();
		Short[] heartRates = reporter.getHeartRateArray();
		if (heartRates == null || heartRates.length == 0) {
			return;
		}
		Arrays.fill(minuteHeartRates, -1);
		durationSeconds = 0;
		// Each entry >= 0 counts as one covered minute; negative entries stay in the array but add
		// nothing to the duration.
		for (int i = 0; i < minuteHeartRates.length; i++) {
			minuteHeartRates[i] = heartRates[i];
			if (heartRates[i] >= 0) {
				Log.v("EcgHearteRateTrend", "[heart rate] [" + i + "] =" + heartRates[i]);
				durationSeconds += 1;
			}
		}
		// The count is in minutes until this point; for example, 3 valid minutes give 3 * 60 = 180
		// seconds, which bounds later lookups.
		durationSeconds *= 60;
		Log.v("EcgHearteRateTrend", "[heart rate]updateHeartRateMin-");
	}

	/**
	 * Length of covered data in seconds; it bounds both branches of getSamples and the scan in
	 * hasMissingSeconds.
	 */
	private int durationSeconds = 0;

	/**
	 * Last second range sent to the device; fetchSeconds compares against it to skip repeat
	 * queries.
	 */
	private int fetchStart = 0;

	private int fetchEnd = 0;

	/**
	 * One slot per second of a day (86400); -1 marks a second not yet received.
	 */
	private float[] secondHeartRates = new float[60 * 60 * 24];

	/**
	 * True if any second in [start, end), clamped to [0, durationSeconds), is still -1. A range
	 * that is empty after clamping, such as start 200 with a duration of 180, gives false.
	 */
	private boolean hasMissingSeconds(int start, int end) {
		boolean flag = false;
		int updateStart = Math.max(0, start);
		int updateEnd = Math.min(durationSeconds, end);
		for (int i = updateStart; i < updateEnd; i++) {
			if (secondHeartRates[i] == -1) {
				flag = true;
				break;
			}
		}
		Log.v("EcgHearteRateTrend", "update duraion =" + durationSeconds + ", fetch [" + start + "," + end + "], = " + flag);
		return flag;
	}

	private void fetchSeconds(int start, int end) {

		Log.v("EcgHearteRateTrend", "[heart rate]updateHeartRateSec+");
		boolean flag = hasMissingSeconds(start, end);
		Log.v("EcgHearteRateTrend", "need fetch = " + flag);
		// Only a range that differs from the last requested one triggers a query, so repeated
		// draws of the same window don't flood the device.
		if (flag && (fetchStart != start || this.fetchEnd != end)) {
			fetchStart = start;
			fetchEnd = end;
			// The query is addressed by minute index; for example, start 125 asks for minute 2.
			int minute = start / 60;
			messageController.queryDetail(57, minute);
			Log.v("EcgHearteRateTrend", "[heart rate]updateHeartRateSec-");
		}
	}

	/**
	 * Copies length seconds starting at start into a new array, adds them to the chart at the
	 * second scale and redraws; before the view exists it does nothing.
	 */
	private void refreshSecondChart(int start, int length) {
		if (chart != null) {
			Log.v("EcgHearteRateTrend", "updateHeartRateSec");
			float[] f = new float[length];
			System.arraycopy(secondHeartRates, start, f, 0, length);
			for (int i = 0; i < f.length; i++) {
				Log.v("EcgHearteRateTrend", "update fetch [" + i + "]= " + f[i]);
			}
			Log.v("EcgHearteRateTrend", "update fetch[" + fetchStart + "," + fetchEnd + "]");
			chart.addData(f, start, TimeScale.TYPE_SECOND);
			chart.invalidate();
		}
	}

	/**
	 * Returns the inclusive range start..end, or null when timeScale is null, start is outside the
	 * covered data, or seconds are still being fetched.
	 */
	@Override
	public float[] getSamples(int start, int end, TimeScale timeScale) {
		// start,end数组序号
		float[] f = null;
		if (timeScale != null) {
			switch (timeScale) {
			case TYPE_MINUTE:
				if (start >= 0 && start < durationSeconds / 60) {
					// The end is clamped to the last slot; for example, start 0 and end 2000 give
					// end 1439 and a 1440-value array.
					if (end >= minuteHeartRates.length) {
						end = minuteHeartRates.length - 1;
					}
					f = new float[end - start + 1];
					System.arraycopy(minuteHeartRates, start, f, 0, f.length);
				} else {
					Log.e("ecgResult", "不规则的数组序号,或者数据已经加载完成");
				}
				break;
			case TYPE_SECOND:
				Log.e("ecgResult", "获取数据 心率数据[" + start + "," + end + "]");
				if (start >= 0 && start < durationSeconds) {
					if (end >= secondHeartRates.length) {
						end = secondHeartRates.length - 1;
					}
					// While any second in the range is missing, a fetch starts and null is
					// returned; the data reaches the chart later through refreshSecondChart.
					if (hasMissingSeconds(start, end)) {
						fetchSeconds(start, end);
						// 获取指定秒数范围的数据
					} else {
						f = new float[end - start + 1];
						System.arraycopy(secondHeartRates, start, f, 0, f.length);
					}
				} else {
					Log.e("ecgResult", "不规则的数组序号,或者数据已经加载完成");
				}
				break;
			}

		}
		return f;
	}
 
	/**
	 * Chart position in seconds from setSample; onClick uses it to open the waveform.
	 */
	private int timeSeconds;

	@Deprecated
	@Override
	public void setSample(int timeSeconds, float value) {
		this.timeSeconds = timeSeconds;
		if (AppConfig.DEBUG) {
			Log.v("EcgHearteRateTrend", "current info>>> timeseconds:" + this.timeSeconds + ",value:" + value);
		}
	}

	/**
	 * Messages with no obj use arg1 to choose a reload of events (1281) or of minute rates (1282).
	 * Messages carrying a HeartRate[] hold per-second readings.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.v("EcgHearteRateTrend", "report handleMessage = " + msg.what);
		if (msg.obj == null) {
			switch (msg.arg1) {
			case 1281:
				reporter.loadEvents();
				// 波幅事件
				Log.v("EcgHearteRateTrend", "report event size = " + reporter.eventLists.get(0).size());
				break;
			case 1282:
				loadMinuteHeartRates();
				// 心率
				Log.v("EcgHearteRateTrend", "report heartrate size = " + reporter.getHeartRateArray().length);
				break;
			}
		} else if (msg.obj instanceof HeartRate[]) {
			HeartRate[] rates = (HeartRate[]) msg.obj;
			// Two entries are needed to check the spacing between the first pair.
			if (rates == null || rates.length < 2) {
				Log.e("EcgHearteRateTrend", "error data null or length not enough ");
				return;
			}
			Log.v("EcgHearteRateTrend", "queryDetail fetch result");
			int curent = TimeUtils.packTime(rates[0].timeStamp) / 1000;
			int next = TimeUtils.packTime(rates[1].timeStamp) / 1000;
			// Only replies whose first two timestamps are exactly one second apart count as
			// per-second data; any other reply is dropped.
			if (next - curent != 1) {
				Log.e("EcgHearteRateTrend", "error data not for second");
				return;
			}

			Log.v("EcgHearteRateTrend", "queryDetail fetch result size= " + rates.length + "from " + curent);

			for (int i = 0; i < rates.length; i++) {
				// The first timestamp, in seconds after packTime, is the index of the first slot
				// written; the rest follow one slot per entry.
				secondHeartRates[curent + i] = rates[i].heartRate;
			}
			refreshSecondChart(curent, rates.length);
		}
	}

	@Override
	public void goBack() {
		// Going back hands control to the host activity's input screen with no arguments.
		activity.showInput((Bundle) null);
	}

	private LinearLayout warvLayout;
}
