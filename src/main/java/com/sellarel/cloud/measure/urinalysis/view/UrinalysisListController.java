/*
 * Shows the factor items of one Urinalysis record in a ListView through FactorTableAdapter, and
 * bindData supplies that record. Tapping any row opens the record's detail from the URINE module
 * in the hosting MeasureDataActivity. bindData must therefore be called before the first click.
 * The parent's context must be a MeasureDataActivity.
 */
package com.sellarel.cloud.measure.urinalysis.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.urinalysis.adapter.FactorTableAdapter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;

public class UrinalysisListController {
	private ListView listView;
	private FactorTableAdapter adapter;

	private MeasureDataActivity activity;
	private BaseModule<?> module;

	/**
	 * Null until bindData runs; a row click before that throws NullPointerException.
	 */
	Urinalysis selectedItem = null;

	public UrinalysisListController(View parent) {
		bindViews(parent);
		activity = (MeasureDataActivity) parent.getContext();
		module = ModuleManager.getInstance().getModule(DeviceType2.URINE);
	}

	private void bindViews(View parent) {

		listView = (ListView) parent.findViewById(R.id.lv_data);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is not used; every row opens the same record's detail.
				String uid = selectedItem.getMeasureUID();
				activity.setHideHistoryEntry(true);

				activity.addFragment(module.obtainSingleDetail(uid));
			}
		});

		// Returning false leaves the long click unconsumed.
		listView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});

		// The adapter starts with no items; bindData fills it.
		adapter = new FactorTableAdapter(parent.getContext(), null);
		listView.setAdapter(adapter);

	}

	public void bindData(Object object) {
		// The object must be a Urinalysis; its show-item list becomes the adapter's rows.
		selectedItem = (Urinalysis) object;
		adapter.setFactorItems(selectedItem.getShowItemList());
	}
}
