/*
 * Shows an expandable, month-grouped history of blood sugar records with a date switcher, a
 * floating header that mirrors the expanded group's statistics, and delete and detail actions.
 * onAttach gets the module's controller. onActivityCreated binds the controller's group and child
 * lists to an adapter registered as the controller's observer. Statistics are then reloaded
 * through refreshStatistics for the initial time, on each date change and on PropertyCenter
 * refresh events. The scroll callback and the expand and collapse listeners share expandedGroup,
 * expandedCount and headerHeight to fill and position the floating header. onDestroy removes both
 * the property listener and the observer.
 */
package com.sellarel.cloud.measure.bloodsugar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.base.util.MeasureTimeFormatter;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.bloodsugar.adapter.SugarListExpandableAdapter;
import com.sellarel.cloud.measure.bloodsugar.cache.BloodSugarCache;
import com.sellarel.cloud.measure.bloodsugar.controller.BloodSugarController;
import com.sellarel.cloud.widget.DateSwitchView;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.data.sequence.Window2;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodSugarHistoryFragment2 extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, PropertyChangeListener {

	/**
	 * Group whose statistics the floating header shows; set on expand and while scrolling, and
	 * collapsed when the header is tapped.
	 */
	private int expandedGroup = 0;// 记录当前正在打开的组
	private BaseModule<?> module;
	private MeasureDataActivity activity;
	private BloodSugarController cacheController;// 控制器
	private SugarListExpandableAdapter listAdapter;// 适配器
	private DateSwitchView dateSwitch;// 切换日期
	private TextView monthText, monthStartText, monthEndText, sumTimesText, errorTimesText,
			emptyText;// 顶部日期，开始之间，结束时间，总测次数，异常次数，无数据提示
	private LinearLayout headerLayout;// 头部组
	/**
	 * Stays 0 until a group row has been seen at the top of the list; onScroll does no header work
	 * while it is 0.
	 */
	private int headerHeight;// head的高度
	private ExpandableListView listView;// 展开列表
	/**
	 * Read from TemporaryData in onAttach and written back under the same key.
	 */
	private BloodSugar singleRecord;// TempSingleData中保存的single数据
	private BloodSugar selectedRecord;// 长按选中的数据
	/**
	 * Size of expandedGroups; when it is 0 the floating header is hidden on scroll.
	 */
	private int expandedCount = 0;// 保存正在打开的组数量
	private View rootView;// 布局View
	/**
	 * Keyed by group position, so expanding the same group twice still counts once.
	 */
	private Map<Integer, Integer> expandedGroups = new HashMap<Integer, Integer>();// 记录已展开的组
	/**
	 * Set by the long-click listener before the confirm dialog opens and read by its delete
	 * button.
	 */
	private int pendingChild, pendingGroup;// 长按的child和他所在的group的position

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast requires the host to be a MeasureDataActivity; onClick, showDialog and the
		// child click listener call its methods.
		this.activity = (MeasureDataActivity) activity;
		module = ModuleManager.getInstance().getModule(DeviceType2.BS);
		cacheController = (BloodSugarController) module.getCacheController();

		if (TemporaryData.containsKey(TemporaryData.SINGLE_BS)) {
			singleRecord = (BloodSugar) TemporaryData.get(TemporaryData.SINGLE_BS);
		}
		// When the key is absent this saves whatever singleRecord holds, null on a fresh fragment.
		TemporaryData.save(TemporaryData.SINGLE_BS, singleRecord);
		// 注册属性变化监听，收到刷新事件时刷新数据
		PropertyCenter.getInstance().addPropertyChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_bloodsugar_history_list, container, false);
		dateSwitch = (DateSwitchView) rootView.findViewById(R.id.date_widget);
		listView = (ExpandableListView) rootView.findViewById(R.id.expandableListView_list);

		monthText = (TextView) rootView.findViewById(R.id.sugar_history_list_top_month);
		monthStartText = (TextView) rootView.findViewById(R.id.sugar_history_list_top_month_start);
		monthEndText = (TextView) rootView.findViewById(R.id.sugar_history_list_top_month_end);
		sumTimesText = (TextView) rootView.findViewById(R.id.sugar_history_list_top_sum_times);
		errorTimesText = (TextView) rootView.findViewById(R.id.sugar_history_list_top_error_times);
		
		headerLayout = (LinearLayout) rootView.findViewById(R.id.sugar_history_list_top_group);
		emptyText = (TextView) rootView.findViewById(R.id.sugar_history_list_text);

		return rootView;
	}

	@Override
	protected void setupActionBar() {
		// The custom action bar is installed only when no "bs_list" argument was passed; otherwise
		// the bar is left as it is.
		if (getArguments() == null || !getArguments().containsKey("bs_list")) {

			ActionBar actionBar = activity.getSupportActionBar();

			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			
			LayoutInflater inflater = LayoutInflater.from(getActivity());

			View v = inflater.inflate(R.layout.custom_actionbar_with_image, null);

			TextView textView = (TextView) v.findViewById(R.id.actionbar_textview);
			textView.setText(getString(R.string.history_list_sugar_title));
            // In debug builds a tap on the title reaches onClick, which deletes the cached
            // records; in release builds the title gets no listener.
            if (AppConfig.DEBUG) {
                textView.setOnClickListener(this);
            }else{
                textView.setOnClickListener(null);
            }

			ImageButton left = (ImageButton) v
					.findViewById(R.id.actionbar_left);
			left.setImageResource(R.drawable.public_ic_back);
			left.setOnClickListener(this);

			actionBar.setCustomView(v, lp);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowCustomEnabled(true);

			// Zeroing the Toolbar's content insets lets the custom view span the full bar width.
			if (actionBar.getCustomView() != null) {
				if (actionBar.getCustomView().getParent() != null) {
					Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
					parent.setContentInsetsAbsolute(0, 0);
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Order matters: initDateRangeAndListeners uses the listView adapter created here, and
		// updateEmptyView reads the groups the controller already holds.
		setupListAdapter();
		
        initDateRangeAndListeners();
        
		updateEmptyView(rootView);
	}

	/**
	 * 设置adapter的数据
	 */
	private void setupListAdapter() {
		// Adapter 设置数据
		listAdapter = new SugarListExpandableAdapter(activity);

		// A blank header view takes flat position 0, so at the very top firstVisibleItem is 0 and
		// onScroll hides the floating header.
		View dummyHeader = new View(activity);
		listAdapter.setData(cacheController.getGroups(),
				cacheController.getChildren());
		// As an observer the adapter receives the controller's updates after each
		// refreshStatistics call.
		cacheController.addObserver(listAdapter);// 设置观察者
		listView.addHeaderView(dummyHeader);
		listView.setAdapter(listAdapter);

		// 不显示组指示器
		listView.setGroupIndicator(null);
	}

	/**
	 * Sets the date range and wires all list and date listeners. It must run after
	 * setupListAdapter, because it uses listView and listAdapter.
	 */
	private void initDateRangeAndListeners() {
		dateSwitch.setMaxDate(System.currentTimeMillis());// 设置dateSwitch的最大时间
		// getFirstMeasureTime is in seconds and is scaled to milliseconds, e.g. 1500000000 becomes
		// 1500000000000; with no measurement yet the minimum equals now, so no earlier date can be
		// chosen.
		if (cacheController.getFirstMeasureTime() == null) {
			dateSwitch.setMinDate(System.currentTimeMillis());
		} else {
			dateSwitch.setMinDate(cacheController.getFirstMeasureTime() * 1000L);// 采用的是过去的最早一次测量；
		}
		cacheController.refreshStatistics(System.currentTimeMillis());// 刷新数据
		headerLayout.setOnClickListener(this);// 设置事件
		listView.setOnScrollListener(this);
		listView.setOnChildClickListener(new ChildClickListener());
		listView.setOnItemLongClickListener(new ItemLongClickListener());
		listView.setOnGroupExpandListener(new GroupExpandListener());
		listView.setOnGroupCollapseListener(new GroupCollapseListener());
		dateSwitch.setOnDateChangeListener(new DateSwitchView.OnDateChangeListener() {

			@Override
			public void onDateChanged(long timestamp) {
				cacheController.refreshStatistics(timestamp);// 切换日期的时候的刷新事件
			}

			@Override
			public void onLimitReached(Enum<?> limitType) {
				// Only reaching the lower limit shows an error; reaching the maximum date is
				// ignored.
				if (limitType == DateSwitchView.LimitType.REACHER_MINIMUM) {
					ErrorDialogHelper.showError(activity, 13, 11401);
				}
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		PropertyCenter.getInstance().removePropertyChangeListener(this);

		// Removing the adapter stops the controller from updating it after destruction; the null
		// check makes a second call do nothing.
		if (cacheController != null) {
			cacheController.deleteObserver(listAdapter);
			cacheController = null;
		}
	}

	/**
	 * 滚动的时候记录展开的组，关闭展开的组，刷新headerLayout
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Flat position 0 is the dummy header, so the list is at its top and no group header
		// floats.
		if (firstVisibleItem == 0)
			headerLayout.setVisibility(View.GONE);

		// Takes the row under the list's top-left corner and converts its flat position to packed
		// group and child positions.
		int groupIndex = view.pointToPosition(0, 0);
		if (groupIndex != AdapterView.INVALID_POSITION) {
			long pos = listView.getExpandableListPosition(groupIndex);
			int itemType = ExpandableListView.getPackedPositionChild(pos);
			int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
			// A child value of INVALID_POSITION means the top row is a group row, and its height
			// becomes headerHeight.
			if (itemType == AdapterView.INVALID_POSITION) {
				View item = listView.getChildAt(groupIndex - listView.getFirstVisiblePosition());
				headerHeight = item.getHeight();
			}
			if (headerHeight == 0)
				return;
			// While any group is expanded the header follows the group at the top, e.g. once group
			// 3's rows reach the top, group 3's statistics are shown.
			if (expandedCount > 0) {
				expandedGroup = groupPosition;
				updateHeader(expandedGroup);
			}
			if (expandedCount == 0)
				headerLayout.setVisibility(View.GONE);
		}

		// topMargin is -(headerHeight - offset): with headerHeight 120 and offset 120 the margin
		// is 0 and the header shows fully; if the next group's row starts at 80 the margin is -40,
		// pushing the header up as that row arrives.
		if(expandedGroup!=-1) {
			int offset = headerOffset();
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
			lp.topMargin = -(headerHeight - offset);
			headerLayout.setLayoutParams(lp);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 计算headerLayout的偏移量
	 * @return headerLayout的偏移量
	 */
	private int headerOffset() {

		// Defaults to headerHeight, which gives onScroll a top margin of 0.
		int offset = headerHeight;

		// Checks the row just below the header's bottom edge; if it belongs to another group, that
		// row's top becomes the offset.
		int groupIndex = listView.pointToPosition(0, headerHeight);
		if (groupIndex != AdapterView.INVALID_POSITION) {
			long pos = listView.getExpandableListPosition(groupIndex);
			int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
			if (groupPosition != expandedGroup) {
				View item = listView.getChildAt(groupIndex - listView.getFirstVisiblePosition());
				offset = item.getTop();
			}
		}
		return offset;
	}

	private void goBack() {
		activity.goBack();
	}

	public void onClick(View view) {
		switch (view.getId()) {
			// A tap on the floating header hides it, collapses its group and scrolls that group's
			// row into view.
			case R.id.sugar_history_list_top_group:
				headerLayout.setVisibility(View.GONE);
				listView.collapseGroup(expandedGroup);// 关闭展开的分组
				listView.setSelectedGroup(expandedGroup);
				break;

			case R.id.actionbar_left:
				goBack();
				break;

			// Reachable only when AppConfig.DEBUG attached this listener; reads the cache through
			// a window with step Integer.MAX_VALUE and deletes the returned records
			// asynchronously.
			case R.id.actionbar_textview:
				Window2<SequenceIndex> window = new Window2<SequenceIndex>();
				window.setStep(Integer.MAX_VALUE);
				List<BloodSugar> list = ((BloodSugarCache) cacheController.getData()).read(window);
				((BloodSugarCache) cacheController.getData()).asyncDelete(list);
				break;

			default:
				break;
		}
	}

	/**
	 * 通过groupPosition和childPosition获取指定的BloodSugar数据，然后执行删除记录操作
	 *
	 * @param groupPosition 组位置
	 * @param childPosition 子位置
	 */
	private void deleteRecord(int groupPosition, int childPosition) {
		if (cacheController.getChildren().size() >= groupPosition) {
			// The record is taken from the controller's child lists at the positions stored on
			// long click.
			this.selectedRecord = cacheController.getChildren()
					.get(groupPosition).get(childPosition);// 记录被选中的BloodSugar

			// Passes the date switch's current time with the record; the callback receives a
			// result code.
			cacheController.deleteRecord(selectedRecord,
					dateSwitch.getCurrentTime(), new TaskCallback() {

						@Override
						public void onResult(int code, Object result) {
							// The callback can arrive after the fragment has left its activity, so
							// it returns before touching dialogs or views.
							if (getActivity() == null
									|| getActivity().isFinishing())
								return;
							// Every code goes to the error helper; 11403 also re-evaluates the
							// no-record hint.
							ErrorDialogHelper.showError(activity, 13, code);
							switch (code) {
							case 11403:// 刷新无数据提示
								updateEmptyView(rootView);
								break;

							default:
								break;
							}
						}
					});
		}
	}

	/**
	 * 弹出确认删除提示框
	 */
	private void showDialog() {
		// Nothing is shown when the host activity does not allow deletion.
		if (activity.allowDelete) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.history_list_delete_title));
			builder.setMessage(getString(R.string.history_list_delete_content));
			builder.setCancelable(true);
			builder.setPositiveButton(getString(R.string.action_delete),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Uses the positions stored by the long-click listener.
							deleteRecord(pendingGroup, pendingChild);
						}
					});
			builder.setNegativeButton(getString(com.sellarel.base.R.string.action_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * 刷新headerlayout的内容,根据指定的groupPosition进行刷新
	 *
	 * @param groupPosition 组位置
	 */
	private void updateHeader(int groupPosition) {
		// The texts are read from the group at expandedGroup; onScroll passes that same value as
		// groupPosition, and the header becomes visible only if that group is expanded.
		monthText.setText(cacheController.getGroups()
				.get(expandedGroup).getMeasureMonth());
		long measureMonthStart = cacheController.getGroups()
				.get(expandedGroup).getMeasureMonthStart();
		long measureMonthEnd = cacheController.getGroups()
				.get(expandedGroup).getMeasureMonthEnd();
		monthStartText.setText(MeasureTimeFormatter.formatRange(measureMonthStart,
				measureMonthEnd));

		String measureSumTimes = cacheController.getGroups()
				.get(expandedGroup).getMeasureSumTimes();
		sumTimesText.setText(DateUtil.formatNumber(measureSumTimes));

		String measureExceptionTimes = cacheController.getGroups()
				.get(expandedGroup).getMeasureExceptionTimes();
		errorTimesText.setText(DateUtil.formatNumber(measureExceptionTimes));

		if (expandedGroup == groupPosition && listView.isGroupExpanded(groupPosition))
			headerLayout.setVisibility(View.VISIBLE);
		else
			headerLayout.setVisibility(View.GONE);
	}

	/**
	 * 判断列表是否为空，为空则显示无记录提示
	 *
	 * @param view 根View
	 */
	public void updateEmptyView(View view) {
		// Shows the no-record hint only when the controller holds no groups.
		if (cacheController.getGroups().size() == 0)
			emptyText.setVisibility(View.VISIBLE);
		else
			emptyText.setVisibility(View.GONE);
	}

	/**
	 * 收到刷新事件时，重新加载统计数据
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Either refresh event reloads statistics for the date the date switch currently shows.
		if ("property_refresh_my_modules".equals(evt
				.getPropertyName())
				|| "property_refresh_history_data".equals(evt
						.getPropertyName())) {
			cacheController.refreshStatistics(dateSwitch.getCurrentTime());
			// The hint is updated only while the fragment is attached.
			if (!isDetached())
				updateEmptyView(rootView);
		}
	}

	/**
	 * 记录打开的组
	 */
	class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

		@Override
		public void onGroupExpand(int groupPosition) {
			// The newest expanded group becomes the header's group.
			expandedGroup = groupPosition;
			expandedGroups.put(groupPosition, groupPosition);
			expandedCount = expandedGroups.size();
		}
	}

	/**
	 * 记录关闭的组
	 */
	class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

		@Override
		public void onGroupCollapse(int groupPosition) {
			// Only the map entry is removed; expandedGroup keeps its value.
			expandedGroups.remove(groupPosition);
			expandedCount = expandedGroups.size();
		}
	}

	/**
	 * 记录长按的child View和它所处的group组位置
	 */
	class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Both positions come from tags on the row view; a child tag of -1 opens no dialog.
			pendingChild = (Integer) view
					.getTag(R.id.sugar_history_list_child_time);
			pendingGroup = (Integer) view
					.getTag(R.id.sugar_history_list_sum_times);
			if (pendingChild != -1)
				showDialog();
			// Returning true consumes every long press.
			return true;
		}
	}

	/**
	 * 点击child View时打开对应记录的详情
	 */
	class ChildClickListener implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Opens the detail fragment for the tapped record's UID after telling the activity to
			// hide its history entry.
			String uid = cacheController.getChildren()
					.get(groupPosition).get(childPosition).getMeasureUID();
			activity.setHideHistoryEntry(true);
			activity.addFragment(module.obtainSingleDetail(uid));
			return true;
		}
	}
}
