/*
 * Shows the paged history of stored blood oxygen records. The base paging fragment is given an
 * adapter, the oxygen module looked up for the current account, and a layout and module key set
 * before any lifecycle call. Property change events are also used to show or hide the empty view.
 */
package com.sellarel.cloud.measure.bloodoxygen;

import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.PagingListFragment;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.bloodoxygen.adapter.BloodOxygenAdapter;
import com.sellarel.cloud.measure.bloodoxygen.cache.BloodOxygenCache;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;

import java.beans.PropertyChangeEvent;

public  class BloodOxygenHistoryFragment extends
		PagingListFragment<BloodOxygen, SequenceIndex, BloodOxygenCache> {

	@Override
	protected PagingListCacheAdapter<BloodOxygen, SequenceIndex, BloodOxygenCache> createAdapter() {
		return new BloodOxygenAdapter(getActivity());
	}

	/**
	 * 注意此处需要进行PropertyChange处理。
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// The base class handles the event first; this override only adds the empty-view toggle
		// for its own property name.
		super.propertyChange(e);
		String propertyName = e.getPropertyName();
		if (propertyName.equals("property_refresh_home_history_empty_view_oxy")) {
			// The new value is unboxed, so this property must carry a non-null Boolean; true shows
			// the empty view and false hides it.
			if ((Boolean) e.getNewValue()) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected BaseModule<?> getModule() {
		return ModuleManager.getInstance().getModule(account,
				DeviceType2.OXY);
	}
	
	{
		// The instance initializer runs before any constructor body or lifecycle call, so the base
		// class sees the layout and module key from the start.
		layoutResId =  R.layout.fragment_main;
		moduleKey =BloodOxygenModule.class.getCanonicalName();
	}

}
