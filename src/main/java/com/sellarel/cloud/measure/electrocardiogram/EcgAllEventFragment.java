/*
 * Shows every ECG event of the current record as tabs in a pager, with the recording start time
 * above them. onAttach builds the grouped event lists from EcgReporter. onCreateView binds the
 * action bar, pager and start time, then asks messageController.queryAbstract(0). When
 * handleMessage receives 515 with arg1 1281, the groups are rebuilt and pushed into the existing
 * adapter. Tapping an event turns its absolute time into an offset from
 * EcgRecordCache.segmentStartTime and opens an EcgWaveFragment for the current record through the
 * host activity.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.electrocardiogram.adapter.EcgEventPagerAdapter;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgMeasureController;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgRecordController;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgReporter;
import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.view.viewpager.TabPageDuplicateIndicator;
import com.sellarel.mcloud.data.bean.dbtable.Record;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public class EcgAllEventFragment extends EcgBaseFragment implements View.OnClickListener,
		PropertyChangeListener {

	/**
	 * Set in onAttach by casting the host, so this fragment can only be attached to a
	 * MeasureActivity; any other host throws ClassCastException.
	 */
	private MeasureActivity activity;

	private TextView statisticText;
	private ViewPager pager;
	private TabPageDuplicateIndicator indicator;
	private FragmentPagerAdapter pagerAdapter;
	private TextView startTimeText = null;


	/**
	 * Nested event groups built by loadEventGroups and replaced as a whole on each reload.
	 * refreshPager skips the adapter update while this is null.
	 */
	private ArrayList<ArrayList<EcgReporter.TypeAndTime>> typeAndTimeList = null;



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MeasureActivity) activity;

		// Loaded here, before onCreateView, so setupPager can hand the adapter groups that are
		// already built.
		loadEventGroups();
	}

	@Override
	protected void setupActionBar() {

		ActionBar actionBar = activity.getSupportActionBar();
		ActionBar.LayoutParams param = new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER);

		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_actionbar_with_image, null);

		TextView title = (TextView) contentView.findViewById(R.id.navibar_title);
		ImageButton navibar_left = (ImageButton) contentView.findViewById(R.id.ib_back);

		title.setText("所有事件");
		navibar_left.setImageResource(R.drawable.public_ic_back);
		navibar_left.setOnClickListener(this);

		actionBar.setCustomView(contentView, param);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		// Zeroing the Toolbar insets lets the custom view span the full width. The null checks
		// cover a custom view that is not yet attached, and the cast assumes its parent is a
		// Toolbar.
		if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
			Toolbar toolbar = (Toolbar) actionBar.getCustomView().getParent();
			toolbar.setContentInsetsAbsolute(0, 0);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The action bar is rebuilt each time the view is created, so returning to this fragment
		// restores its own title and back button.
		setupActionBar();

		View contentView = inflater.inflate(R.layout.fragment_ecg_all_event,
				container, false);

		statisticText = (TextView) contentView.findViewById(R.id.tv_statistic);
		statisticText.setText("事件统计");

		pager = (ViewPager) contentView.findViewById(R.id.pager);
		indicator = (TabPageDuplicateIndicator) contentView
				.findViewById(R.id.indicator);

		// 心电录制开始时间
		String timeString = TimeUtils.formatDateTime(EcgRecordCache.segmentStartTime);
		startTimeText = (TextView) contentView
				.findViewById(R.id.measure_start_time);
		startTimeText.setText(timeString);

		setupPager();
		// The reply comes back through handleMessage as 515/1281, which reloads the groups and
		// refreshes the pager.
		messageController.queryAbstract(0);

		return contentView;
	}

	private void setupPager() {

		// The adapter is created only once and kept across view recreations. Later data reaches it
		// through refreshPager rather than this constructor.
		if (pagerAdapter == null) {
			pagerAdapter = new EcgEventPagerAdapter(getChildFragmentManager(),
					typeAndTimeList, new EcgEventListFragment.OnEventSelectedListener() {
				@Override
				public void onItemSelected(EcgReporter.TypeAndTime typeAndTime) {
					// Converts the event's absolute time into an offset within the segment, in the
					// same units as getTime. For example, an event at 1,000,000 in a segment
					// starting at 940,000 gives 60,000.
					long originTime = typeAndTime.getTime()
							- EcgRecordCache.segmentStartTime;
					openEventDetail(EcgAllEventFragment.this, originTime);
				}
			});

		}
		// The pager is rebound on every view creation because the ViewPager is new each time, even
		// when the adapter is reused.
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		indicator.setViewPager(pager);
		indicator.notifyDataSetChanged();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		/* 解除心电控制器通知接口 */
		EcgMeasureController.getInstance().removeListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

	}

	@Override
	public void goBack() {
		// Back returns to the measurement screen with no arguments instead of popping the fragment
		// stack.
		activity.startMeasure((Bundle) null);
	}

	/**
	 * 以新的界面show出事件详情
	 */
	public void openEventDetail(Fragment fragment, long eventTime) {
		// Builds the wave view for the current cached record, positioned at eventTime. If there is
		// no current record, the tap does nothing.
		EcgWaveFragment baseFragment = new EcgWaveFragment();
		Record record = EcgRecordCache.getInstance().getCurrentRecord();

		short recordId;
		if (null != record) {
			recordId = record.deviceRecordId;
			baseFragment.setSegment(recordId, eventTime);
			startFragment(fragment, baseFragment);
		}
	}

	private void startFragment(Fragment fragment, MeasureFragment newFragment) {
		activity.showFragment(fragment, newFragment);
	}

	@Override
	public void handleMessage(Message msg) {
		// The base class handles the message first, then this fragment reacts only to the codes
		// below.
		super.handleMessage(msg);

		switch (msg.what) {

		// Only arg1 1281 under 515 is handled; any other arg1 is ignored.
		case 515:
			switch (msg.arg1) {
			case 1281:
				Log.e("EcgAllEvent", "queryAbstract end");

				// The groups must be rebuilt before refreshPager, which pushes typeAndTimeList
				// into the adapter.
				loadEventGroups();

				refreshPager();

				break;
			}

			break;

		default:
		}
	}

	private void loadEventGroups() {
		// loadEvents refreshes EcgReporter's eventLists, which reorderGroups then turns into the
		// nested lists the pager uses.
		EcgReporter.getInstance().loadEvents();
		typeAndTimeList = EcgRecordController.reorderGroups(EcgReporter
				.getInstance().eventLists);

	}

	private void refreshPager() {
		// If a message arrives before setupPager has run, the adapter is still null. The groups
		// are still reloaded, and the adapter picks them up when it is created.
		if (typeAndTimeList != null && pagerAdapter != null) {
			((EcgEventPagerAdapter) pagerAdapter).setTypeAndTimes(typeAndTimeList);
			indicator.notifyDataSetChanged();
		}
	}

}
