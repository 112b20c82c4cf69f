/*
 * Holder for one child row that embeds a nested ExpandableListView, which shows a single weight
 * record through WeightHistoryDataAdapter. bind stores the record as selectedEntity. It then
 * expands or collapses inner group 0 by checking the static expandedGroups list, which the expand
 * and collapse listeners keep in step. This way the expanded state follows the record rather than
 * the recycled row. A child click opens the record's detail fragment in MeasureDataActivity. A
 * long press asks for confirmation, deletes the record through WeightController, and on result
 * code 11403 clears expandedGroups and reports the record to deleteCallback.
 */
package com.sellarel.cloud.measure.weight.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.weight.adapter.WeightHistoryDataAdapter;
import com.sellarel.cloud.measure.weight.controller.WeightController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;

import java.util.ArrayList;

/**
 * 用于体重记录信息展示的Holder。<br/>
 * 可用于对{@linkplain WeightHistoryDataAdapter Adapter}的内容进行增删包装。
 */
public class WeightDataHolder {

	/**
	 * The constructor repeats these two lookups before any other use.
	 */
	private BaseModule<?> moduleController = ModuleManager.getInstance()
			.getModule(DeviceType2.WEIGHT);

	private WeightController cacheController = (WeightController) moduleController
			.getCacheController();
	private ExpandableListView listView;
	private WeightHistoryDataAdapter historyAdapter;

	private Context context;
	private OnDeleteCallback deleteCallback;

	/**
	 * Holds the record from the most recent bind. Every listener acts on this record rather than
	 * on the positions it receives.
	 */
	private Object selectedEntity;
	/**
	 * Static, so every holder shares it and it outlives any one list. Lookups use the records'
	 * equals.
	 */
	public static ArrayList<Object> expandedGroups = new ArrayList<Object>();
	/**
	 * Set once when the class loads and sent unchanged with every delete request.
	 */
	public static Long requestTime = System.currentTimeMillis();

	private MeasureDataActivity activity;

	public WeightDataHolder(View view, Context context) {
		this.context = context;
		// The cast throws ClassCastException unless the context is a MeasureDataActivity.
		activity = (MeasureDataActivity) context;
		moduleController = ModuleManager.getInstance().getModule(
				DeviceType2.WEIGHT);
		cacheController = (WeightController) moduleController
				.getCacheController();
		initView(view);
	}

	private void initView(View view) {
		listView = (ExpandableListView) view.findViewById(R.id.myexp);
		historyAdapter = new WeightHistoryDataAdapter(context);
		listView.setAdapter(historyAdapter);
		// Passing null removes the default group arrow of the inner list.
		listView.setGroupIndicator(null);
		listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {

				if (expandedGroups.contains(selectedEntity)) {
					expandedGroups.remove(selectedEntity);
				}
			}
		});

		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {

				if (!expandedGroups.contains(selectedEntity)) {
					expandedGroups.add(selectedEntity);
				}
			}
		});
	}

	public void setChildClickListener(ExpandableListView.OnChildClickListener listener) {
		// Opens the detail fragment for selectedEntity's measureUID after hiding the history
		// entry. Returning true consumes the click.
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				String measureUID = ((WeightEntity) selectedEntity)
						.getMeasureUID();
				activity.setHideHistoryEntry(true);
				activity.addFragment(moduleController
						.obtainSingleDetail(measureUID));
				return true;
			}
		});
	}

	public void setItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		// A long press on any inner item opens the confirmation dialog. Returning true consumes
		// the press, so no click follows it.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				confirmDelete();

				return true;
			}
		});
	}

	private void confirmDelete() {
		// When allowDelete is false, a long press does nothing.
		if (activity.allowDelete) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.history_list_delete_title));
			builder.setMessage(activity
					.getString(R.string.history_list_delete_content));
			builder.setCancelable(true);
			builder.setPositiveButton(
					activity.getString(R.string.action_delete),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							deleteEntity();
						}
					});

			builder.setNegativeButton(
					activity.getString(com.sellarel.base.R.string.action_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.create().show();
		}
	}

	private void deleteEntity() {
		// Captured before the request, so the callback reports the record whose deletion was asked
		// for even if a later bind replaces selectedEntity.
		final Object entity = selectedEntity;
		cacheController.deleteRecord(((WeightEntity) entity),
				(long) requestTime, new TaskCallback() {

					@Override
					public void onResult(int code, Object result) {

						// The result can arrive after the activity has finished. In that case no
						// dialog is shown and no state is changed.
						if (activity == null || activity.isFinishing()) {
							return;
						}

						// Called for every result code, including 11403. Which message appears is
						// left to ErrorDialogHelper with category 13.
						ErrorDialogHelper.showError(activity, 13, code);

						switch (code) {
						// Only 11403 clears all saved expansion state and notifies the callback.
						// Any other code leaves both untouched.
						case 11403:
							expandedGroups.clear();
							if (deleteCallback != null) {
								deleteCallback.onDeleted(entity);
							}
							break;
						}
					}
				});
	}

	public void bind(Object data, int groupPosition, int childPosition) {
		{
			selectedEntity = data;

			// The inner list always has a single group at index 0, whose expansion mirrors
			// membership in expandedGroups.
			if (expandedGroups.contains(data)) {
				// The record is already listed, so it is only expanded here.
				listView.expandGroup(0);
			} else {
				listView.collapseGroup(0);
			}

			historyAdapter.setPosition(groupPosition, childPosition);
			historyAdapter.setData(data);
		}
	}

	public interface OnDeleteCallback {
		void onDeleted(Object data);
	}

	public void setDeleteCallback(OnDeleteCallback deleteCallback) {
		this.deleteCallback = deleteCallback;
	}
}
