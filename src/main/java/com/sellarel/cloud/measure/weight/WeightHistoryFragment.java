/*
 * Shows weight records as a paged list, using WeightAdapter over the weight module's cache, and
 * toggles the empty view when a weight-history property event arrives.
 */
package com.sellarel.cloud.measure.weight;

import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.PagingListFragment;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.weight.adapter.WeightAdapter;
import com.sellarel.cloud.measure.weight.cache.WeightCache;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;

import java.beans.PropertyChangeEvent;

public class WeightHistoryFragment extends
		PagingListFragment<WeightEntity, SequenceIndex, WeightCache> {

	public WeightHistoryFragment() {
		super();
		layoutResId = R.layout.fragment_main;
		// Names the module by WeightModule's canonical class name.
		moduleKey=WeightModule.class.getCanonicalName();
	}

	@Override
	protected PagingListCacheAdapter<WeightEntity, SequenceIndex, WeightCache> createAdapter() {
		return new WeightAdapter(getActivity());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		// All events go to super first; only this property name also changes the empty view here.
		if (evt.getPropertyName().equals(
				"property_refresh_home_history_empty_view_weight")) {
			// Unboxing throws if the event carries null; the view is shown when the list is empty.
			boolean isEmpty = (Boolean) evt.getNewValue();
			if (isEmpty) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected BaseModule<?> getModule() {
		// The module is looked up by the current account and the WEIGHT device type.
		return ModuleManager.getInstance().getModule(account,
				DeviceType2.WEIGHT);
	}


}
