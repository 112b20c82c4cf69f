/*
 * Lists long-term blood oxygen records page by page, using the paging base class with
 * BloodOxygenLongAdapter and the OXYL module for the current account. It also listens for property
 * changes to show or hide the empty view.
 */
package com.sellarel.cloud.measure.bloodoxygenlong;

import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.PagingListFragment;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.bloodoxygenlong.adapter.BloodOxygenLongAdapter;
import com.sellarel.cloud.measure.bloodoxygenlong.cache.BloodOxygenLongCache;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;

import java.beans.PropertyChangeEvent;

public class BloodOxygenLongFragment2 extends PagingListFragment<BloodOxygenLong,SequenceIndex,BloodOxygenLongCache>{

	/**
	 * The layout and module key are set here, before the base class uses them.
	 */
	public BloodOxygenLongFragment2() {
		this.layoutResId = R.layout.fragment_main;
		this.moduleKey = BloodOxygenLongModule.class.getCanonicalName();
	}

	@Override
	protected PagingListCacheAdapter<BloodOxygenLong, SequenceIndex, BloodOxygenLongCache> createAdapter() {
		return new BloodOxygenLongAdapter(getActivity());
	}
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
		// Only this property name is handled beyond the base class. Its new value must be a
		// Boolean: true shows the empty view and false hides it.
		if (event.getPropertyName().equals("property_refresh_home_history_empty_view_oxyl")) {
			if ((Boolean) event.getNewValue()) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}
	@Override
	protected BaseModule<?> getModule() {
		// The module is looked up for the current account, not shared across accounts.
		return ModuleManager.getInstance().getModule(account, DeviceType2.OXYL);
	}
}
