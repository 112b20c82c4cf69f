/*
 * Shows the ECG measurement history as an expandable list with floating group headers, filtered by
 * a date switcher, with an import panel and progress bar. onAttach fetches the ECG module.
 * onCreateView binds the views, and onActivityCreated wires the listeners, loads the list from
 * recordController and sets the empty and status labels. handleMessage reacts to messageController
 * codes: 512 may query the record list, 514 shows debug text in debug builds, and 515/1280 reloads
 * the list. Tapping a child opens its detail fragment from the module. A long press stores the
 * row's tags and asks for confirmation before onRecordDeleteConfirmed receives them.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.electrocardiogram.adapter.EcgListExpandableAdapter;
import com.sellarel.cloud.widget.DateSwitchView;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.Record;
import com.sellarel.widget.ConfirmDialog;
import com.sellarel.widget.MyHorizontalProgressBar;

import java.util.List;

/**
 * 历史图谱展示 01.集成悬浮头呈现效果,添加跟随滚动效果。 02.添加自定义的时间查询控件。
 */
public class EcgHistoryListFragment extends EcgBaseFragment implements
		View.OnClickListener {

	/**
	 * Cast in onAttach, so the host must be a MeasureDataActivity.
	 */
	private MeasureDataActivity activity;

	private View rootView;

	private DateSwitchView dateSwitch;
	private FloatingGroupExpandableListView historyListView;
	private EcgListExpandableAdapter historyAdapter;
	private WrapperExpandableListAdapter floatingAdapter;
	private ImageView cancelImportView;

	private TextView emptyText, debugText;// empty:空列表显示，debug：数据调试
	private LinearLayout rateLayout;
	private RelativeLayout importLayout;

	private MyHorizontalProgressBar progressBar;
	private TextView numberText, maxText;


	/**
	 * Filled from the long-pressed row's view tags and read when the delete dialog is confirmed.
	 * Because the dialog listener reads these fields rather than capturing values, it always acts
	 * on the most recent long press.
	 */
	private int deleteSumTimes, deleteChildTime;

	/**
	 * Records which groups are expanded, keyed and valued by group position. The expand listener
	 * adds an entry and the collapse listener removes it.
	 */
	private SparseIntArray expandedGroups = new SparseIntArray();

	private List<Record> records = null;
	private Dialog deleteDialog;

	/**
	 * Module for DeviceType2.ECG, used by ChildClickListener to build a single-record detail
	 * fragment.
	 */
	private BaseModule<?> ecgModule;

	/**
	 * These counters seed the progress bar and max label in onCreateView. While maxCount is 0,
	 * updateEmptyState blanks the max label and shows the connection state instead.
	 */
	private int maxCount = 0, progressCount = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MeasureDataActivity) activity;

		ecgModule = ModuleManager.getInstance().getModule(DeviceType2.ECG);
	}

	@Override
	public void onDetach() {
		super.onDetach();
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
		ImageButton navibar_right = (ImageButton) contentView
				.findViewById(R.id.actionbar_right_measure);
		ImageButton actionbar_right_import = (ImageButton) contentView
				.findViewById(R.id.ib_menu);

		title.setText(getResources().getString(R.string.module_ecg));
		navibar_left.setImageResource(R.drawable.public_ic_back);
		navibar_left.setOnClickListener(this);
		actionbar_right_import
				.setImageResource(R.drawable.ic_history_list_import_report);
		actionbar_right_import.setOnClickListener(this);

		// Both right-hand action bar buttons are hidden, though their icons and click listeners
		// are still set.
		navibar_right.setVisibility(android.view.View.GONE);
		navibar_right.setImageResource(R.drawable.settingview_navibar_ic_detect);
		navibar_right.setOnClickListener(this);
		actionbar_right_import.setVisibility(View.GONE);


		actionBar.setCustomView(contentView, param);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
			Toolbar toolbar = (Toolbar) actionBar.getCustomView().getParent();
			toolbar.setContentInsetsAbsolute(0, 0);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Locks this screen to portrait before the view is inflated.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		rootView = inflater.inflate(R.layout.fragment_ecg_history_list,
				container, false);

		progressBar = (MyHorizontalProgressBar) rootView
				.findViewById(R.id.horizontalProgressBar);
		progressBar.setMax(maxCount);
		progressBar.setProgress(progressCount);
		progressBar.setOnClickListener(this);

		numberText = (TextView) rootView.findViewById(R.id.numberText);
		maxText = (TextView) rootView.findViewById(R.id.maxText);
		maxText.setText(String.valueOf(maxCount));

		importLayout = (RelativeLayout)rootView.findViewById(R.id.rl_ecg_data_import);
		cancelImportView = (ImageView)rootView.findViewById(R.id.ecg_cancel_import);
		cancelImportView.setOnClickListener(this);
		// The cancel-import control starts invisible.
		cancelImportView.setVisibility(View.INVISIBLE);

		debugText = (TextView) rootView.findViewById(R.id.debug_text);
		rateLayout = (LinearLayout) rootView.findViewById(R.id.ll_data_rate);
		dateSwitch = (DateSwitchView) rootView
				.findViewById(R.id.date_widget);
		historyListView = (FloatingGroupExpandableListView) rootView
				.findViewById(R.id.expandableListView_list);
		emptyText = (TextView) rootView.findViewById(R.id.ecg_history_list_text);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// setupHistoryList loads the list first, so updateEmptyState sees the current group count.
		setupHistoryList();

		updateEmptyState();

		progressBar.setProgressListener(new MyHorizontalProgressBar.ProgressListener() {
			@Override
			public void onProgressChanged(int progress) {

			}

			@Override
			public void onComplete() {
				// When the bar reports completion, it is reset back to its start.
				progressBar.reset();
			}
		});
	}

	private void loadHistoryList() {
		// Loads statistics for the current time. The adapters are then created once and reused,
		// and WrapperExpandableListAdapter wraps historyAdapter so the list can float group
		// headers.
		recordController.loadStatistics(System.currentTimeMillis());

		if (historyAdapter == null) {
			historyAdapter = new EcgListExpandableAdapter(activity);
			floatingAdapter = new WrapperExpandableListAdapter(getActivity(), historyAdapter);
		}

		historyListView.setAdapter(floatingAdapter);

		// historyAdapter is registered as an observer of recordController on every load.
		recordController.addObserver(historyAdapter);

		// Group and child data are taken from recordController. ChildClickListener indexes the
		// same child data, so positions match.
		historyAdapter.setData(recordController.getGroupData(),
				recordController.getChildData());
		historyListView.setGroupIndicator(null);
		// The first group opens by default. The expand listener is already set in
		// setupHistoryList, so group 0 is also recorded in expandedGroups.
		historyListView.expandGroup(0);

		historyAdapter.notifyDataSetChanged();

	}

	private void setupHistoryList() {
		dateSwitch.setMaxDate(System.currentTimeMillis());
		// The first measure time is multiplied by 1000L as a long, which avoids int overflow. For
		// example, 1,500,000,000 becomes 1,500,000,000,000 ms, the unit of currentTimeMillis used
		// for the max date.
		dateSwitch.setMinDate(recordController.getFirstMeasureTime() * 1000L);
		historyListView.setOnChildClickListener(new ChildClickListener());
		historyListView.setOnItemLongClickListener(new ChildLongClickListener());
		historyListView.setOnGroupExpandListener(new GroupExpandListener());
		historyListView.setOnGroupCollapseListener(new GroupCollapseListener());
		dateSwitch.setOnDateChangeListener(new DateSwitchListener());
		loadHistoryList();
	}

	private void updateEmptyState() {

		// The empty label shows only when recordController has no groups.
		if (recordController.getGroupData().size() == 0) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}

		// With no import total, numberText reflects the controller state: 0 shows 未连接 and 3 shows
		// 监测中. Any other state leaves the text unchanged.
		int mStatus = messageController.getStateCode();
		if (maxCount == 0) {
			maxText.setText("");
			switch (mStatus) {
				case 0:
					numberText.setText("未连接");
					break;
				case 3:
					numberText.setText("监测中");
					break;
			}
		}
	}

	private void showDeleteDialog(String title, String desc, String rText,
			String lText) {
		// The dialog is skipped while the activity is finishing. It is built only on first use, so
		// later calls reuse the first title, text and button labels.
		if (!activity.isFinishing()) {
			if (null == deleteDialog) {
				createDeleteDialog(title, desc, rText, lText);
			}
			deleteDialog.show();
		}

	}

	private void createDeleteDialog(String title, String desc, String rText,
			String lText) {
		ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {
			@Override
			public void onConfirm() {
				// Confirm closes the dialog and passes the stored tag values from the last long
				// press.
				deleteDialog.dismiss();
				onRecordDeleteConfirmed(deleteSumTimes, deleteChildTime);
			}

			@Override
			public void onCancel() {
				deleteDialog.dismiss();
			}
		};

		deleteDialog = new ConfirmDialog(activity, 1, listener, title, desc,
				rText, lText).create();
	}

	private void onRecordDeleteConfirmed(int sumTimes, int childTime) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				goBack();
				break;
			case R.id.ib_menu:
				// The menu button reveals the import panel.
				importLayout.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// For 512, arg1 4 also triggers a record list query. The empty and status labels are
			// refreshed for every 512.
			case 512:
				if (msg.arg1 == 4) {
					messageController.queryRecordList();

				}
				updateEmptyState();
				break;

			case 514:
				if (msg.arg1 == -1) {
					// Outside debug builds, this break leaves the switch, so debug text is shown
					// only when AppConfig.DEBUG is set.
					if (!AppConfig.DEBUG) {
						break;
					}
					// msg.obj must be a byte array. It is turned into text with the platform
					// default charset.
					String tipString = new String((byte[]) msg.obj);
					if (null != debugText) {
						debugText.setText(tipString);
					}
				}
				break;

			case 515:
				switch (msg.arg1) {

					// 515 with arg1 1280 reloads the whole list. Other arg1 values are ignored.
					case 1280:
						loadHistoryList();
						break;
					default:
				}
				break;

			default:
		}
	}

	@Override
	public void goBack() {
		activity.goBack();
	}

	class DateSwitchListener implements DateSwitchView.OnDateChangeListener {

		@Override
		public void onDateChanged(long time) {
			// Only asks recordController for the chosen date's statistics; nothing here refreshes
			// the adapter directly.
			EcgHistoryListFragment.this.recordController.loadStatistics(time);
		}

		@Override
		public void onLimitReached(Enum<?> limitType) {
			// Only reaching the minimum date shows an error, using codes 13 and 11401; any other
			// limit is ignored.
			if (limitType == DateSwitchView.LimitType.REACHER_MINIMUM) {
				ErrorDialogHelper.showError(
						EcgHistoryListFragment.this.activity,
						13, 11401);
			}
		}

	}

	class ChildClickListener implements ExpandableListView.OnChildClickListener {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// The child record is looked up by group, then child position, in recordController's
			// child data, and its measureUID selects the detail.
			String measureUID = recordController.getChildData()
					.get(groupPosition).get(childPosition).getMeasureUID();
			// The history entry is hidden before the detail fragment is added on top.
			activity.setHideHistoryEntry(true);
			activity.addFragment(ecgModule
					.obtainSingleDetail(measureUID));

			return true;
		}
	}

	class ChildLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Both tags are cast to Integer. A child time of -1 means the row cannot be deleted,
			// so no dialog appears.
			deleteChildTime = (Integer) view
					.getTag(R.id.oxygen_history_list_child_time);
			deleteSumTimes = (Integer) view
					.getTag(R.id.oxygen_history_list_sum_times);
			if (deleteChildTime != -1) {
				showDeleteDialog(getString(R.string.history_list_delete_title),
						getString(R.string.history_list_delete_content),
						getString(R.string.action_delete),
						getString(com.sellarel.base.R.string.action_cancel));
			}
			// Returning true consumes the long press even when no dialog was shown.
			return true;
		}
	}

	class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

		@Override
		public void onGroupExpand(int groupPosition) {
			expandedGroups.put(groupPosition, groupPosition);
		}
	}

	class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

		@Override
		public void onGroupCollapse(int groupPosition) {
			expandedGroups.delete(groupPosition);
		}
	}
}
