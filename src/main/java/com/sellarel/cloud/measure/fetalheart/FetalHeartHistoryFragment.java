/*
 * Shows fetal-heart history as an expandable list: each group row is a month's statistics and each
 * child row is one record, both taken from the FH module's FetalHeartListController. The adapter
 * observes the controller, and the controller is refreshed for the date chosen in DateSwitchView
 * or when PropertyCenter sends a refresh property. While the list scrolls, a pinned header
 * (topGroup) shows the month of the topmost expanded group and is pushed up as the next group
 * header arrives. Tapping a child opens its detail fragment, and a long press asks for
 * confirmation before deleting through the controller. onAttach must run before the view
 * callbacks, and onDestroy unregisters both listeners.
 */
package com.sellarel.cloud.measure.fetalheart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.ModuleFactory;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.fetalheart.controller.FetalHeartListController;
import com.sellarel.cloud.measure.fetalheart.adapter.FetalHeartListExpandableAdapter;
import com.sellarel.cloud.widget.DateSwitchView;
import com.sellarel.cloud.widget.DateSwitchView.LimitType;
import com.sellarel.cloud.widget.DateSwitchView.OnDateChangeListener;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class FetalHeartHistoryFragment extends BaseFragment implements View.OnClickListener, OnScrollListener, PropertyChangeListener {

	private View rootView;
	private ExpandableListView listView;
	private TextView monthText;
	private TextView monthStartText;
	private TextView monthEndText;
	private TextView sumTimesText;
	private DateSwitchView dateSwitch;
	private LinearLayout topGroup;
	private TextView emptyView;

	private FetalHeartListController cacheController;
	private MeasureDataActivity dataActivity;
	private FetalHeartListExpandableAdapter adapter;

	/**
	 * Index of the group shown in the pinned header; onScroll repositions the header only while
	 * this is not -1.
	 */
	private int currentGroup = 0;
	/**
	 * Always the size of expandedGroups; onScroll updates the header only while this is above
	 * zero.
	 */
	private int expandedGroupCount = 0;
	private FetalHeart selectedRecord;
	/**
	 * Height of the last group row measured at the top of the list; it stays 0 until then, and
	 * onScroll returns early while it is 0.
	 */
	private int headerHeight;
	/**
	 * Group index read from a long-pressed row's tag and passed to deleteRecord as groupIndex.
	 */
	private int selectedSumTimes;
	/**
	 * Child index read from a long-pressed row's tag; -1 means no confirmation dialog is shown.
	 */
	private int selectedTimeIndex;
	/**
	 * Used as a set keyed by group position, so expanding the same group twice still counts it
	 * once.
	 */
	private SparseIntArray expandedGroups = new SparseIntArray();
	private FetalHeart singleRecord;

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = dataActivity.getSupportActionBar();
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
		TextView textView = (TextView) view.findViewById(R.id.actionbar_tv_title);
		textView.setText(getResources().getString(R.string.module_fetaldoppler));
		ImageButton imgBackButton = (ImageButton) view.findViewById(R.id.actionbar_left_back);
		ImageButton imgRightMeasure = (ImageButton) view.findViewById(R.id.actionbar_right_measure);
		ImageButton imgShareButton = (ImageButton) view.findViewById(R.id.actionbar_right);
		imgBackButton.setImageResource(R.drawable.public_ic_back);
		imgRightMeasure.setImageResource(R.drawable.settingview_navibar_ic_detect);
		imgShareButton.setImageResource(R.drawable.detailsoftheresultsview_ic_share);
		imgShareButton.setVisibility(View.GONE);
		imgBackButton.setOnClickListener(this);
		imgRightMeasure.setOnClickListener(this);
		imgShareButton.setOnClickListener(this);
		actionBar.setCustomView(view, params);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		if (actionBar.getCustomView() != null) {
			if (actionBar.getCustomView().getParent() != null) {
				Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
				parent.setContentInsetsAbsolute(0, 0);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dataActivity = (MeasureDataActivity) activity;
		// A record stored under SINGLE_FH is taken over, and the field is then written back under
		// that key, which stores whatever the field holds even when the key was absent.
		if (TemporaryData.containsKey(TemporaryData.SINGLE_FH)) {
			singleRecord = (FetalHeart) TemporaryData.get(TemporaryData.SINGLE_FH);
		}
		TemporaryData.save(TemporaryData.SINGLE_FH, singleRecord);
		// The cast requires the FH module's cache controller to be a FetalHeartListController.
		cacheController = (FetalHeartListController) ModuleManager.getInstance().getModule(DeviceType2.FH).getCacheController();
		// Registered here and removed in onDestroy; propertyChange can therefore run at any point
		// between the two.
		PropertyCenter.getInstance().addPropertyChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_fhr_history_list, container, false);

		dateSwitch = (DateSwitchView) rootView.findViewById(R.id.date_widget);
		listView = (ExpandableListView) rootView.findViewById(R.id.expandableListView_list);
		monthText = (TextView) rootView.findViewById(R.id.fhr_history_list_top_month);
		monthStartText = (TextView) rootView.findViewById(R.id.fhr_history_list_top_month_start);
		monthEndText = (TextView) rootView.findViewById(R.id.fhr_history_list_top_month_end);
		sumTimesText = (TextView) rootView.findViewById(R.id.fhr_history_list_top_sum_times);
		topGroup = (LinearLayout) rootView.findViewById(R.id.fhr_history_list_top_group);
		emptyView = (TextView) rootView.findViewById(R.id.fhr_history_list_text);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupHistoryList();
		setupListeners();
		updateEmptyState(rootView);
	}

	public void share() {
	}

	private void setupHistoryList() {
		adapter = new FetalHeartListExpandableAdapter(dataActivity);

		// The empty header view takes flat list position 0, so flat positions must go through
		// getExpandableListPosition before being used as group or child indices.
		View header = new View(dataActivity);
		List<MeasureStatistical> monthlyStatistics = cacheController.getMonthlyStatistics();
		List<List<FetalHeart>> childRecords = cacheController.getMonthlyChildren();
		adapter.setData(monthlyStatistics, childRecords);
		// Observer registration lets later controller refreshes reach the adapter; onDestroy
		// removes it.
		cacheController.addObserver(adapter);
		// The header is added before setAdapter, an order older ListView versions require.
		listView.addHeaderView(header);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);
	}

	private void setupListeners() {
		// Dates run from now back to the first measurement, whose time is in seconds and is
		// multiplied by 1000; for example 1,500,000,000 s becomes 1,500,000,000,000 ms. With no
		// measurement the range is just now.
		dateSwitch.setMaxDate(System.currentTimeMillis());
		if (cacheController.getFirstMeasureTime() == null) {
			dateSwitch.setMinDate(System.currentTimeMillis());
		} else {
			dateSwitch.setMinDate(cacheController.getFirstMeasureTime() * 1000L);
		}
		// The first statistics load uses the current time, matching the date the switch starts on.
		cacheController.refreshStatistics(System.currentTimeMillis());
		topGroup.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
				List<List<FetalHeart>> childlists = cacheController.getMonthlyChildren();
				// The record is taken straight from the controller's current monthly lists using
				// the clicked group and child indices.
				FetalHeart record = childlists.get(groupPosition).get(childPosition);
				String measureUID = record.getMeasureUID();
				// The history entry is hidden before the detail fragment is added on top.
				dataActivity.setHideHistoryEntry(true);
				BaseModule<?> current = ModuleManager.getInstance().getModule(DeviceType2.FH);
				Fragment singleFragment = current.obtainSingleDetail(measureUID);
				dataActivity.addFragment(singleFragment);
				return true;
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Both indices come from tags on the row view; casting a missing tag to Integer
				// would throw here.
				selectedTimeIndex = (Integer) view.getTag(R.id.tv_fhr_history_list_child_time);
				selectedSumTimes = (Integer) view.getTag(R.id.tv_fhr_history_list_sum_times);
				if (selectedTimeIndex != -1) {
					confirmDelete();
				}
				return true;
			}
		});

		listView.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				currentGroup = groupPosition;
				// Putting the group position as both key and value keeps one entry per expanded
				// group.
				expandedGroups.put(groupPosition, groupPosition);
				expandedGroupCount = expandedGroups.size();
			}
		});

		listView.setOnGroupCollapseListener(new OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				expandedGroups.delete(groupPosition);
				expandedGroupCount = expandedGroups.size();
			}
		});

		dateSwitch.setOnDateChangeListener(new OnDateChangeListener() {

			@Override
			public void onLimitReached(Enum<?> type) {
				// Only the minimum-date limit shows an error; reaching the maximum is silent.
				if (type == LimitType.REACHER_MINIMUM) {
					ErrorDialogHelper.showError(dataActivity, 13, 11401);
				}
			}

			@Override
			public void onDateChanged(long mills) {
				// Changing the date reloads statistics for that time, and the adapter sees the new
				// data through its observer link.
				cacheController.refreshStatistics(mills);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cacheController != null) {
			cacheController.deleteObserver(adapter);
			// The controller is set to null after the adapter stops observing it, so repeated
			// destroy calls do nothing.
			cacheController = null;
		}
		PropertyCenter.getInstance().removePropertyChangeListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// At the very top of the list the pinned header is hidden.
		if (firstVisibleItem == 0) {
			topGroup.setVisibility(View.GONE);
		}

		// pointToPosition(0, 0) finds the row under the list's top-left corner, which is the row
		// the pinned header overlays.
		int pos = view.pointToPosition(0, 0);
		if (pos != AdapterView.INVALID_POSITION) {
			long pTargetPosition = listView.getExpandableListPosition(pos);
			int childPosition = ExpandableListView.getPackedPositionChild(pTargetPosition);
			int groupPosition = ExpandableListView.getPackedPositionGroup(pTargetPosition);

			// A child position of INVALID_POSITION means the top row is a group header, so its
			// measured height becomes headerHeight.
			if (childPosition == AdapterView.INVALID_POSITION) {
				View groupHeaderView = listView.getChildAt(pos - listView.getFirstVisiblePosition());
				headerHeight = groupHeaderView.getHeight();
			}

			if (headerHeight == 0) {
				return;
			}

			if (expandedGroupCount > 0) {
				currentGroup = groupPosition;
				updateHeader(groupPosition);
			}

			if (expandedGroupCount == 0) {
				topGroup.setVisibility(View.GONE);
			}
		}

		// The top margin is -(headerHeight - top). If headerHeight is 60 and the next group
		// header's top is 20, the margin is -40 and the pinned header slides up 40 px; with no
		// group change nearby, top equals headerHeight and the margin is 0.
		if (currentGroup != -1) {
			int top = nextHeaderTop();
			MarginLayoutParams mlp = (MarginLayoutParams) topGroup.getLayoutParams();
			mlp.topMargin = -(headerHeight - top);
			topGroup.setLayoutParams(mlp);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Looks at the row at y = headerHeight. If that row belongs to a group other than
	 * currentGroup, its top is returned; otherwise headerHeight is returned, which leaves the
	 * pinned header in place.
	 */
	private int nextHeaderTop() {
		int top = headerHeight;
		int pos = listView.pointToPosition(0, headerHeight);
		if (pos != AdapterView.INVALID_POSITION) {
			long pTargetPosition = listView.getExpandableListPosition(pos);
			int targetGroupPosition = ExpandableListView.getPackedPositionGroup(pTargetPosition);
			if (targetGroupPosition != currentGroup) {
				View nextGroupHeaderView = listView.getChildAt(pos - listView.getFirstVisiblePosition());
				top = nextGroupHeaderView.getTop();
			}
		}
		return top;
	}

	private void navigateBack() {
		dataActivity.goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fhr_history_list_top_group:
			// Tapping the pinned header hides it, collapses its group and scrolls that group into
			// view.
			topGroup.setVisibility(View.GONE);
			listView.collapseGroup(currentGroup);
			listView.setSelectedGroup(currentGroup);
			break;
		case R.id.actionbar_left_back:
			navigateBack();
			break;
		case R.id.actionbar_right_measure:
			startMeasure();
			break;
		case R.id.actionbar_right:
			share();
			break;
		}
	}

	private void startMeasure() {
		MeasureActivity.start(dataActivity, ModuleFactory.createModule(DeviceType2.FH).getMeasureFragmentProxy());
	}

	private void deleteRecord(int groupIndex, int childIndex) {
		// The group index must be below the list size before the record is read.
		if (cacheController.getMonthlyChildren().size() > groupIndex) {
			selectedRecord = cacheController.getMonthlyChildren().get(groupIndex).get(childIndex);
			// The record is deleted together with the date currently shown in the switch; the
			// result arrives asynchronously in onResult.
			cacheController.deleteMeasure(selectedRecord, dateSwitch.getCurrentTime(), new TaskCallback() {

				@Override
				public void onResult(int resultCode, Object obj) {
					// The result can arrive after the activity is gone or finishing, and then no
					// dialog or view update is made.
					if (getActivity() == null || getActivity().isFinishing()) {
						return;
					}
					// The result code is shown for every outcome; only 11403 also refreshes the
					// empty view.
					ErrorDialogHelper.showError(dataActivity, 13, resultCode);
					switch (resultCode) {
					case 11403:
						updateEmptyState(rootView);
						break;
					}
				}
			});
		}
	}

	private void confirmDelete() {
		// When the activity does not allow deletion, the long press is still consumed but nothing
		// appears.
		if (dataActivity.allowDelete) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.history_list_delete_title));
			builder.setMessage(getString(R.string.history_list_delete_content));
			builder.setCancelable(true);
			builder.setPositiveButton(getString(R.string.action_delete), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The group index is passed first and the child index second, matching
					// deleteRecord's parameters.
					deleteRecord(selectedSumTimes, selectedTimeIndex);
				}
			});

			builder.setNegativeButton(getString(com.sellarel.base.R.string.action_cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.create().show();
		}
	}

	private void updateHeader(int groupPosition) {
		// The texts read currentGroup, not the parameter; onScroll sets currentGroup to
		// groupPosition just before calling, so both refer to the same month.
		monthText.setText(cacheController.getMonthlyStatistics().get(currentGroup).getMeasureMonth());
		long measureMonthStart = cacheController.getMonthlyStatistics().get(currentGroup).getMeasureMonthStart();
		long measureMonthEnd = cacheController.getMonthlyStatistics().get(currentGroup).getMeasureMonthEnd();
		monthStartText.setText(MeasureTimeFormatter.formatRange(measureMonthStart, measureMonthEnd));
		String measureSumTimes = cacheController.getMonthlyStatistics().get(currentGroup).getMeasureSumTimes();
		sumTimesText.setText(DateUtil.formatSumTimes(measureSumTimes));
		// The pinned header appears only while its group is expanded.
		if (currentGroup == groupPosition && listView.isGroupExpanded(groupPosition)) {
			topGroup.setVisibility(View.VISIBLE);
		} else {
			topGroup.setVisibility(View.GONE);
		}
	}

	public void updateEmptyState(View rootView) {
		// The state comes from the controller, not from the view passed in, which is why
		// propertyChange can pass null.
		List<MeasureStatistical> monthlyStatistics = cacheController.getMonthlyStatistics();
		boolean isEmpty = monthlyStatistics.size() == 0;
		if (isEmpty) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Either refresh property reloads statistics for the date currently shown.
		if ("property_refresh_my_modules".equals(event.getPropertyName()) || "property_refresh_history_data".equals(event.getPropertyName())) {
			cacheController.refreshStatistics(dateSwitch.getCurrentTime());
			// The empty view is updated only while the fragment is attached.
			if (!isDetached()) {
				updateEmptyState(null);
			}
		}
	}
}
