/*
 * Lists the urinalysis records through an adapter that reads the cache of the current module's
 * controller. onAttach fetches the controller and onCreateView builds the list. onActivityCreated
 * registers the adapter with the controller and starts a refresh, then redraws the list when the
 * refresh returns. onDestroyView unregisters the adapter.
 */
package com.sellarel.cloud.measure.urinalysis;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.urinalysis.adapter.UrinalysisAdapter;
import com.sellarel.cloud.measure.urinalysis.cache.UrinalysisCache;
import com.sellarel.cloud.measure.urinalysis.controller.UrinalysisController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;

/**
 * The history page of the urinalysis flow: the records the reader made, from the local cache at
 * once, then the newer ones pulled from the server.
 */
public class UrinalysisDeviceFragment extends MeasureFragment {

	/**
	 * Comes from the host MeasureActivity's current module; the cast fails if that module has a
	 * different kind of controller.
	 */
	private UrinalysisController controller;

	private UrinalysisAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Must run before onCreateView, which reads controller.getData().
		controller = (UrinalysisController) ((MeasureActivity) activity).getCurrentModule().getCacheController();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setId(R.id.uls_record_list);
		adapter = new UrinalysisAdapter(getActivity());
		// The adapter is handed the controller's cache object itself.
		adapter.setCache((UrinalysisCache) controller.getData());
		listView.setAdapter(adapter);
		return listView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paired with deleteObserver in onDestroyView, so an adapter whose view is gone stays
		// registered no longer than the view.
		controller.addObserver(adapter);
		controller.refresh(null, null, new TaskCallback2() {
			@Override
			public void onPostExecute(int flag, TaskResult data) {
				super.onPostExecute(flag, data);
				// The callback can arrive after the fragment has left its activity; the list is
				// redrawn only while it is still added.
				if (isAdded()) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Removed before super, while the adapter is still the current one.
		controller.deleteObserver(adapter);
		super.onDestroyView();
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void goBack() {
	}
}
