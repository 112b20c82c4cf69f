/*
 * Lists fetal-heart records on the home screen using the PagingListFragment base with a
 * FetalHeartAdapter. The constructor sets the layout and the module key the base class works with.
 * getModule looks up the FH module for the base class's account. An extra property event shows or
 * hides the empty view.
 */
package com.sellarel.cloud.measure.fetalheart;

import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.PagingListFragment;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.fetalheart.adapter.FetalHeartAdapter;
import com.sellarel.cloud.measure.fetalheart.cache.FetalHeartCache;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;

import java.beans.PropertyChangeEvent;

public class FetalHeartHomeFragment extends PagingListFragment<FetalHeart, SequenceIndex, FetalHeartCache> {

	public FetalHeartHomeFragment() {
		super();
		layoutResId = R.layout.fragment_main;
		moduleKey = FetalHeartModule.class.getCanonicalName();
	}

	@Override
	protected PagingListCacheAdapter<FetalHeart, SequenceIndex, FetalHeartCache> createAdapter() {
		return new FetalHeartAdapter(getActivity());
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
		// Every event goes to super first; this one also carries a Boolean new value, and a
		// non-Boolean value would throw on the cast.
		if (event.getPropertyName().equals("property_refresh_home_history_empty_view_fh")) {
			boolean isEmpty = (Boolean) event.getNewValue();
			if (isEmpty) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected BaseModule<?> getModule() {
		// The lookup is for the base class's account field rather than only the current one.
		return ModuleManager.getInstance().getModule(account, DeviceType2.FH);
	}
}
