/*
 * Drives one expandable history row for a urinalysis record. Each instance owns an
 * ExpandableListView whose single group sits at position 0, fed by UlsHistoryChildGroupAdapter.
 * bindItem points the instance at a record and restores its expansion from the static
 * expandedItems list. Expansion state lives in static fields shared by all instances, so expanding
 * one row collapses the row last expanded in another list view. A child click opens the record's
 * detail. A long click offers deletion through the module's UrinalysisController. bindItem must
 * run before any listener fires, since all of them read selectedItem.
 */
package com.sellarel.cloud.measure.urinalysis.view;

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
import com.sellarel.cloud.measure.urinalysis.adapter.UlsHistoryChildGroupAdapter;
import com.sellarel.cloud.measure.urinalysis.controller.UrinalysisController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;

import java.util.ArrayList;

public class UrinalysisHistoryController {

	// Items whose group is currently expanded, shared by all history rows
	public static ArrayList<Object> expandedItems = new ArrayList<Object>();

	/**
	 * Remember the most recent expansion, so that the next expansion in another list view can
	 * collapse it.
	 */
	private static Object lastExpandedItem;
	private static ExpandableListView lastExpandedView;

	/**
	 * Set once when the class loads and passed to every deleteRecord call.
	 */
	public static Long initTime = System.currentTimeMillis();

	private ExpandableListView listView;
	private UlsHistoryChildGroupAdapter adapter;

	/**
	 * Set by bindItem together with the index and offset; the listeners below act on whatever
	 * record was bound last.
	 */
	private Object selectedItem;

	private int selectedIndex;
	private int selectedOffset;
	private UrinalysisController cacheController;
	private BaseModule<?> module;

	private Context context;
	private MeasureDataActivity activity;

	private DeleteListener deleteListener;
	private ExpandListener expandListener;

	/**
	 * Resets the shared state for every instance at once; it is called after a successful delete.
	 */
	public static void clearExpandedState(){
		expandedItems.clear();
		lastExpandedItem = null;
		lastExpandedView = null;
	}

	public UrinalysisHistoryController(View parent, Context context) {
		this.context = context;
		// The context must be a MeasureDataActivity, or this cast throws ClassCastException.
		this.activity = (MeasureDataActivity) context;

		module = ModuleManager.getInstance().getModule(DeviceType2.URINE);
		cacheController = (UrinalysisController) module.getCacheController();

		bindListView(parent);

	}

	private void bindListView(View view) {
		listView = (ExpandableListView) view.findViewById(R.id.myexp);

		adapter = new UlsHistoryChildGroupAdapter(context);
		listView.setAdapter(adapter);
		// Removes the list's default group indicator arrow.
		listView.setGroupIndicator(null);

		listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				// Removes the bound record, which for a single-group list is the one collapsing.
				if (expandedItems.contains(selectedItem)) {
					expandedItems.remove(selectedItem);
				}
			}
		});

		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {

				// 关闭上一次选中的视图
				if (lastExpandedItem != null && lastExpandedItem != selectedItem) {
					// The collapse only happens across different list views. For example, expand A
					// in view V1 and then B in V2: A is not B and V1 is not V2, so V1 collapses
					// group 0. V1's collapse listener then drops A from expandedItems, and B is
					// added below.
					if (lastExpandedView != null && lastExpandedView != listView) {
						lastExpandedView.collapseGroup(0);
					}
				}
				// expandGroup in bindItem also reaches this listener for a record that is already
				// listed, so the check keeps a single entry for it.
				if (!expandedItems.contains(selectedItem)) {
					expandedItems.add(selectedItem);
					lastExpandedItem = selectedItem;
					lastExpandedView = listView;
				}
				if (expandListener != null) expandListener.onGroupExpanded(selectedIndex, selectedOffset);
			}
		});
	}

	public void bindChildClick(ExpandableListView.OnChildClickListener listener) {

		// The positions are ignored; any child click opens the detail of the bound record, after
		// asking the activity to hide its history entry.
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Urinalysis urinalysis = (Urinalysis) selectedItem;
				String uid = urinalysis.getMeasureUID();
				activity.setHideHistoryEntry(true);
				activity.addFragment(module.obtainSingleDetail(uid));
				return true;
			}
		});

	}

	public void bindLongClick(AdapterView.OnItemLongClickListener listener) {

		// A long click at any position offers deletion of the bound record.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showDeleteDialog();
				return true;
			}
		});
	}

	private void showDeleteDialog() {
		// Nothing is shown when the activity does not allow deletion.
		if (activity.allowDelete) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.history_list_delete_title));
			builder.setMessage(activity.getString(R.string.history_list_delete_content));
			builder.setCancelable(true);
			builder.setPositiveButton(activity.getString(R.string.action_delete), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteRecord();
				}
			});
			// Cancel only dismisses the dialog; its label comes from the base module's resources.
			builder.setNegativeButton(activity.getString(com.sellarel.base.R.string.action_cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	private void deleteRecord() {
		// Copied so the callback reports the record chosen when the delete started, even if
		// bindItem rebinds this row before the result arrives.
		final Object item = selectedItem;
		cacheController.deleteRecord((Urinalysis) item, initTime, new TaskCallback() {

			@Override
			public void onResult(int status, Object mResult) {
				// The result can arrive after the activity is finishing, so nothing is shown then.
				if (activity == null||activity.isFinishing()) {
					return;
				}
				// Every status is handed to the error helper, not only failures.
				ErrorDialogHelper.showError(activity, 13, status);
				switch (status) {
				// Only status 11403 clears the shared expansion state and calls onItemDeleted with
				// the copied item.
				case 11403:
					clearExpandedState();
					if(deleteListener!=null) deleteListener.onItemDeleted(item);
					break;
				}
			}

		});
	}

	/**
	 * Called each time the row is reused. It stores the record and positions before expanding or
	 * collapsing, because the expand listener reads them.
	 */
	public void bindItem(Object item, int index, int offset) {
		this.selectedIndex = index;
		this.selectedOffset = offset;
		this.selectedItem = item;
		if (expandedItems.contains(item)) {
			listView.expandGroup(0);
		} else {
			listView.collapseGroup(0);
		}
		adapter.setUrinalysis(item);
		adapter.setPositions(index, offset);
	}

	public void setDeleteListener(DeleteListener deleteListener){
		this.deleteListener = deleteListener;
	}

	public void setExpandListener(ExpandListener expandListener){
		this.expandListener = expandListener;
	}

	public interface DeleteListener{
		void onItemDeleted(Object data);
	}

	public interface ExpandListener{
		void onGroupExpanded(int index, int offset);
	}
}
