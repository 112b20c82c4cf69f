/*
 * Shows the blood pressure records in a list that reads from the cache controller of the hosting
 * MeasureActivity's current module. onAttach fetches that controller, and onCreateView builds a
 * vertical layout: an optional header, then the record list with its empty hint. onActivityCreated
 * registers the adapter with the controller, shows the hint for whatever is already cached, then
 * asks the controller to refresh. onDestroyView unregisters the adapter. The lifecycle order
 * matters: the controller must exist before the list is built, and the adapter and hint must exist
 * before they are registered or shown.
 */
package com.sellarel.cloud.measure.bloodpressure;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.bloodpressure.adapter.BloodPressureAdapter;
import com.sellarel.cloud.measure.bloodpressure.cache.BloodPressureCache;
import com.sellarel.cloud.measure.bloodpressure.controller.BloodPressureCacheController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;

/**
 * The list of the blood pressure records (newest first): those in the local cache at once, then
 * the newer ones the record controller pulls from the server.
 */
public class BloodPressureRecordFragment extends MeasureFragment {

	/**
	 * Host activity, cast in onAttach; any other host throws ClassCastException there.
	 */
	protected MeasureActivity measureActivity;

	/**
	 * Its getData() is the cache the adapter displays; refresh and observer registration also go
	 * through it.
	 */
	protected BloodPressureCacheController controller;

	protected BloodPressureAdapter adapter;

	protected TextView emptyView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		measureActivity = (MeasureActivity) activity;
		// Must run before onCreateView, because createRecordList reads controller.getData().
		controller = (BloodPressureCacheController) measureActivity.getCurrentModule().getCacheController();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		// Runs before the list is added, so anything a subclass adds sits above it.
		addHeader(root);
		// Height 0 with weight 1 gives the list all the height left under the header.
		root.addView(createRecordList(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		return root;
	}

	/** Views shown above the list; the record page has none. */
	protected void addHeader(LinearLayout root) {
	}

	/** The record list with its empty hint, fed from the controller's cache. */
	protected View createRecordList() {
		LinearLayout box = new LinearLayout(getActivity());
		box.setOrientation(LinearLayout.VERTICAL);
		// The hint sits above the list in the same box, and showEmpty decides whether it is
		// visible.
		emptyView = new TextView(getActivity());
		emptyView.setText(R.string.bp_history_empty);
		emptyView.setPadding(24, 24, 24, 24);
		box.addView(emptyView);
		ListView listView = new ListView(getActivity());
		listView.setId(R.id.bp_record_list);
		adapter = new BloodPressureAdapter(getActivity());
		// The adapter gets the controller's cache object rather than a list of rows.
		adapter.setCache((BloodPressureCache) controller.getData());
		listView.setAdapter(adapter);
		box.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return box;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and removed in onDestroyView, so an adapter whose view is gone is not
		// left registered.
		controller.addObserver(adapter);
		// Shows the hint straight away for the cached rows, before the refresh returns.
		showEmpty();
		controller.refresh(null, null, new TaskCallback2() {
			@Override
			public void onPostExecute(int flag, TaskResult data) {
				super.onPostExecute(flag, data);
				// The refresh can finish after the fragment is detached; this guard skips touching
				// the adapter and views then.
				if (isAdded()) {
					adapter.notifyDataSetChanged();
					showEmpty();
				}
			}
		});
	}

	protected void showEmpty() {
		// Needs both adapter and emptyView, so it must not run before createRecordList. A count of
		// 0 shows the hint; any row hides it.
		emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDestroyView() {
		// Unregistered before super so the adapter stops getting updates as the view goes away.
		controller.deleteObserver(adapter);
		super.onDestroyView();
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void goBack() {
	}

	public void onItemsChanged() {
		// Before the view is built the adapter is null and this does nothing; once adapter is set,
		// emptyView was set just before it.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			showEmpty();
		}
	}
}
