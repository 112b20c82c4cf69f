/*
 * One page of the device pager, showing a grid of measurement modules for one person. Normally the
 * owner calls setup, with the page index, the modules and the person, before the view is built.
 * onSaveInstanceState copies the person and modules into TemporaryData, and onCreateView reads
 * them back only when setup has not run, as with a fragment the system recreates. A tap on the
 * page background finishes the host activity.
 */
package com.sellarel.cloud.comp.detect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.comp.detect.adapter.DeviceGridAdapter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;

import java.util.List;

@SuppressWarnings("unchecked")
public class DeviceListFragment extends Fragment {
	private GridView gridView;
	private View rootView;
	private DeviceGridAdapter gridAdapter;
	private List<BaseModule<?>> measureModules;
	@Deprecated
	private int pageIndex = 0;
	/**
	 * Set only by setup; onCreateView checks it to decide whether to use the saved values instead.
	 */
	private boolean ready = false;
	private ContactPerson contactPerson;

	public static DeviceListFragment newInstance() {
		DeviceListFragment fragment = new DeviceListFragment();
		return fragment;
	}

	public DeviceListFragment() {
	}

	public void setup(int pageIndex, List<BaseModule<?>> list,
			ContactPerson contactPerson) {
		this.pageIndex = pageIndex;
		this.measureModules = list;
		this.contactPerson = contactPerson;
		ready = true;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public boolean isReady() {
		return ready;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored in the shared TemporaryData under fixed keys, not in the Bundle, so every page
		// writes to the same two entries.
		TemporaryData.save("key_person", contactPerson);
		TemporaryData.save("key_cloudmeasuremodule_list", measureModules);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Saved values are used only when setup did not supply any, as after restoration.
		if (!ready && TemporaryData.containsKey("key_person")) {
			contactPerson = (ContactPerson) TemporaryData.get("key_person");
			measureModules = (List<BaseModule<?>>) TemporaryData
					.get("key_cloudmeasuremodule_list");
		}
		// Inflated with a null parent, so the container's layout params are not applied to the XML
		// root.
		rootView = inflater.inflate(R.layout.fragment_viewpager_device, null);
		gridView = (GridView) rootView.findViewById(R.id.equipment_girdView);
		gridAdapter = new DeviceGridAdapter(getActivity(), contactPerson);
		gridAdapter.setModules(measureModules);
		gridView.setAdapter(gridAdapter);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set here because rootView exists only after onCreateView.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i(getClass().getSimpleName(), "onStart");
	}

	public void refresh() {
		// Valid only after onCreateView has created gridAdapter.
		gridAdapter.notifyDataSetChanged();
	}
}
