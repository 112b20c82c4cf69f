/*
 * Shows the details of one long-term blood oxygen record. onAttach loads the record from the cache
 * by the "measureUID" argument; if none is found, it goes back and shows a toast. onCreateView
 * builds a custom action bar, finds the views, binds the line graph and ratio chart, and fills the
 * text fields. onViewCreated repeats the action bar and chart binding, and restores the
 * hide-history flag that onSaveInstanceState stored in the host activity. Clicks on the back
 * button and zoom buttons are routed through the single onClick.
 */
package com.sellarel.cloud.measure.bloodoxygenlong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.bloodoxygenlong.controller.BloodOxygenDataManager;
import com.sellarel.cloud.measure.bloodoxygenlong.cache.BloodOxygenLongCache;
import com.sellarel.cloud.measure.bloodoxygenlong.chart.BloodOxygenChartBuilder;
import com.sellarel.cloud.widget.InteractiveLineGraphView;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;

import java.util.HashMap;

/**
 * 记录详细数据的Fragment
 */
public class BloodOxygenLongDetailFragment extends BaseFragment implements
		OnClickListener {
	/**
	 * Set only when the host is a MeasureDataActivity; it is used for back navigation, the action
	 * bar and the hide-history flag.
	 */
	private MeasureDataActivity measureActivity;
	private BloodOxygenDataManager controller;
	private InteractiveLineGraphView graphView;// 测量记录图表信息
	/**
	 * Loaded once in onAttach and may stay null; fillTextFields checks it before touching any
	 * field.
	 */
	private BloodOxygenLong measureRecord;
	private BloodOxygenChartBuilder chartBuilder;
	private String measureUid;
	/**
	 * Re-read from the arguments on each click of the more-data entry, so it always matches the
	 * record being shown.
	 */
	private String clickedMeasureUid;

	private View rootView;
	private LinearLayout ratioContainer;
	private TextView averageText;
	private TextView detectionDurationText;
	private TextView detectionTimeText;
	private TextView detectionRateText;
	private TextView longTermStatisticText;
	private TextView under80Text;//80%以下
	private TextView between80And85Text;
	private TextView between85And90Text;
	private TextView between90And95Text;
	private TextView between95And99Text;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The arguments must carry "measureUID"; the cache lookup and the chart builder both key
		// on it.
		measureUid = getArguments().getString("measureUID");
		controller = new BloodOxygenDataManager();
		measureRecord = ((BloodOxygenLongCache) controller.getData())
				.queryForMeasureUID(measureUid);// 数据库查询

		if (activity instanceof MeasureDataActivity) {
			measureActivity = (MeasureDataActivity) activity;
		}
		// A missing record sends the activity back and shows a toast naming the blood oxygen long
		// data type.
		if (measureRecord == null) {// 数据源为NULL
			measureActivity.goBack();
			ToastUtil.showToast(getActivity(), String.format(getString(R.string.no_acquire_data),getString(R.string.blood_oxy_long)));
		}
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = measureActivity.getSupportActionBar();
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View actionbarContainer = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_actionbar_with_image, null);
		ImageButton leftButton = (ImageButton) actionbarContainer
				.findViewById(R.id.custom_left);
		leftButton.setImageResource(R.drawable.public_ic_back);
		leftButton.setOnClickListener(this);

		TextView centerText = (TextView) actionbarContainer
				.findViewById(R.id.custom_center);
		centerText.setText(getString(R.string.result_details_title_long));
		actionBar.setCustomView(actionbarContainer, layoutParams);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		// Only once the custom view is attached: its parent is treated as a Toolbar and its
		// content insets are zeroed, so the custom bar spans the full width.
		if (actionBar.getCustomView() != null
				&& actionBar.getCustomView().getParent() != null) {
			Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
			parent.setContentInsetsAbsolute(0, 0);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is inflated with attachToRoot false, so the fragment framework adds it to the
		// container itself.
		rootView = inflater.inflate(
				R.layout.fragment_oxygen_long_result_details, container, false);
		setupActionBar();
		graphView = (InteractiveLineGraphView) rootView
				.findViewById(R.id.interactive_linegraphview);
		ratioContainer = (LinearLayout) rootView.findViewById(R.id.oxygen_ratio);

		longTermStatisticText = (TextView) rootView
				.findViewById(R.id.tv_long_term_statistic);

		averageText = (TextView) rootView
				.findViewById(R.id.tv_measure_detection_average);

		detectionDurationText = (TextView) rootView
				.findViewById(R.id.tv_measure_detection_duration);

		detectionTimeText = (TextView) rootView
				.findViewById(R.id.tv_measure_detection_time);

		detectionRateText = (TextView) rootView
				.findViewById(R.id.tv_measure_detection_rate);

		under80Text = (TextView) rootView.findViewById(R.id.tv_under_80);
		between80And85Text = (TextView) rootView.findViewById(R.id.tv_between80_85);
		between85And90Text = (TextView) rootView.findViewById(R.id.tv_between85_90);
		between90And95Text = (TextView) rootView.findViewById(R.id.tv_between90_95);
		between95And99Text = (TextView) rootView.findViewById(R.id.tv_between95_99);
		rootView.findViewById(R.id.btn_zoom_in).setOnClickListener(this);
		rootView.findViewById(R.id.btn_zoom_out).setOnClickListener(this);
		// Both the charts and the text read measureRecord, so they must run after the view lookups
		// above.
		bindCharts();
		fillTextFields();

		return rootView;
	}

	/**
	 * Takes milliseconds and drops parts below a second. Hours appear only when nonzero, and
	 * minutes only when hours or minutes are nonzero. Examples: 3725000 ms gives 1 h 2 min 5 s,
	 * shown as "01小时02分钟05秒"; 65000 gives "01分钟05秒"; 999 gives "00秒".
	 */
	private String formatDuration(long duration) {
		String time = null;

		// The cast to int happens after dividing to seconds, so values up to about 68 years of
		// milliseconds fit.
		int d = (int) (duration / 1000);

		int hh = d / 3600;
		if (hh > 0) {
			int mm = (d % 3600) / 60;
			int ss = d % 60;
			time = String.format("%02d小时%02d分钟%02d秒", hh, mm, ss);
		} else {
			int mm = (d % 3600) / 60;
			int ss = d % 60;
			if (mm > 0) {
				time = String.format("%02d分钟%02d秒", mm, ss);
			} else {
				time = String.format("%02d秒", ss);
			}
		}
		return time;
	}

	@SuppressLint("DefaultLocale")
	public void fillTextFields() {
		if (measureRecord != null) {
			// The measure time is stored in seconds, as formatDateTime takes it. The end time adds
			// the total duration over the 0–100 range, which getDuration returns in the
			// milliseconds that formatDuration expects.
			Long measureTime = measureRecord.getMeasureTime();
			if (measureTime != null) {
				detectionTimeText.setText(DateUtil.formatDateTime(measureTime)
						+ "——"
						+ DateUtil.formatDateTime(measureRecord.getDuration(0.0, 100.0) / 1000
                                + measureTime));
			} else {
				detectionTimeText.setText((getString(R.string.no_statistic_time))
						+ "——" + (getString(R.string.no_statistic_time)));
			}
			detectionDurationText.setText(formatDuration(measureRecord
					.getDuration(0.0, 100.0)));
			// The averages are concatenated as they are, so their string form decides the decimals
			// shown.
			averageText.setText(measureRecord.getOxygenAverage() + "%");
			detectionRateText.setText(measureRecord.getRateAverage() + "bpm");
			// When present, the map is read by the keys "time", "oxygen" and "rate". When it is
			// null, the statistic line shows the no-time text with 0% and 0bpm.
			HashMap<String, Object> minimumInfo = measureRecord
					.getMinimumInfo();
			if (minimumInfo == null) {
				longTermStatisticText.setText(String.format(
						getString(R.string.oxygen_statistic),
						getString(R.string.no_statistic_time),
						"0%", "0bpm"));
			} else {
				longTermStatisticText.setText(String.format(
						getString(R.string.oxygen_statistic),
						DateUtil.formatTime((Long) minimumInfo.get("time"))
						, minimumInfo.get("oxygen") + "%",minimumInfo.get("rate") + "bpm"));
			}
			// Each band row fills the oxygen_condition template with a label, the time spent in
			// the band (getDuration, formatted by formatDuration) and the band's share
			// (getScopeRate with the bounds and 2).
			under80Text.setText(String.format(
					getString(R.string.oxygen_condition), "80%以下", formatDuration(measureRecord
							.getDuration(1.0, 80.0)),  measureRecord
							.getScopeRate(0.0, 80.0,2) + "%"));
			between80And85Text.setText(String.format(
					getString(R.string.oxygen_condition),  "80%-84%", formatDuration(measureRecord
							.getDuration(80.0, 85.0)),  measureRecord
							.getScopeRate(80.0, 85.0,2) + "%"));
			between85And90Text.setText(String.format(
					getString(R.string.oxygen_condition), "85%-89%", formatDuration(measureRecord
							.getDuration(85.0, 90.0)), measureRecord
							.getScopeRate(85.0, 90.0,2) + "%"));
			between90And95Text.setText(String.format(
					getString(R.string.oxygen_condition), "90%-94%", formatDuration(measureRecord
							.getDuration(90.0, 95.0)), measureRecord
							.getScopeRate(90.0, 95.0,2) + "%"));
			between95And99Text.setText(String.format(
					getString(R.string.oxygen_condition), "95%-99%", formatDuration(measureRecord
							.getDuration(95.0, 100.0)),measureRecord
							.getScopeRate(95.0, 100.0,2) + "%"));

			// When the host hides the history entry, the more-data text is removed. Otherwise,
			// tapping the container opens MeasureDataActivity again for the same UID with the OXYL
			// module.
			if (measureActivity.isHideHistoryEntry()) {
				rootView.findViewById(com.sellarel.base.R.id.tv_content).setVisibility(View.GONE);
			} else {
				((TextView) rootView.findViewById(com.sellarel.base.R.id.tv_content)).setText(getString(R.string.more_bloodoxygen_long_data));
				rootView.findViewById(R.id.more_data_container).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						clickedMeasureUid = getArguments().getString("measureUID");
						MeasureDataActivity.start(getActivity(),
								536870913,
								clickedMeasureUid,
								false,
								ModuleManager.getInstance().getModule(DeviceType2.OXYL));
					}
				});
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.e(getClass().getSimpleName(), "--->onSaveInstanceState");
		// Stored so that onViewCreated can put the flag back into the activity after recreation.
		outState.putBoolean("key_field_is_click_from_history",
				measureActivity.isHideHistoryEntry());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupActionBar();

		// The flag is restored only when there is saved state; a fresh start keeps whatever the
		// activity already holds.
		if (savedInstanceState != null) {
			measureActivity.setHideHistoryEntry(savedInstanceState
					.getBoolean("key_field_is_click_from_history", false));
		}
		// This is the second call to bindCharts after onCreateView; it relies on bindCharts
		// clearing the ratio container first.
		bindCharts();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_left:
			measureActivity.goBack();
			break;
		case R.id.btn_zoom_in:
			graphView.zoomIn();
			break;
		case R.id.btn_zoom_out:
			graphView.zoomOut();
			break;
		default:
			break;
		}
	}

	/**
	 * Gives the whole record to the line graph, then rebuilds the ratio chart from the UID.
	 * removeAllViews runs before addView, so repeated calls replace the chart instead of stacking
	 * copies.
	 */
	private void bindCharts() {
		graphView.setData(measureRecord);// 为线图赋值
		chartBuilder = new BloodOxygenChartBuilder(getActivity(), measureUid);
		ratioContainer.removeAllViews();
		ChartView mTarget = chartBuilder.buildChart();
		ratioContainer.addView(mTarget);
	}

}
