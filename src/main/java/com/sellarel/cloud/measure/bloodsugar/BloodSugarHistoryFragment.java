/*
 * Shows a paged history list of BloodSugar records through PagingListFragment and
 * BloodSugarAdapter, backed by the BS module from ModuleManager for the current account. It also
 * shows or hides its empty view when a property change named
 * "property_refresh_home_history_empty_view_bs" arrives.
 */
package com.sellarel.cloud.measure.bloodsugar;

import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.PagingListFragment;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.bloodsugar.adapter.BloodSugarAdapter;
import com.sellarel.cloud.measure.bloodsugar.cache.BloodSugarCache;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;

import java.beans.PropertyChangeEvent;

public class BloodSugarHistoryFragment extends
        PagingListFragment<BloodSugar, SequenceIndex, BloodSugarCache> {

    public BloodSugarHistoryFragment() {
        // These base-class fields are set in the constructor so they are ready before the base
        // class uses them.
        layoutResId = R.layout.fragment_main;
        moduleKey = BloodSugarModule.class.getCanonicalName();
    }

    @Override
    protected PagingListCacheAdapter<BloodSugar, SequenceIndex, BloodSugarCache> createAdapter() {
        return new BloodSugarAdapter(getActivity());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Calling super first keeps the base class's own handling for every event.
        super.propertyChange(evt);

        if (evt.getPropertyName().equals(
                "property_refresh_home_history_empty_view_bs")) {
            // The new value must be a Boolean, because a null value would throw when unboxed.
            boolean isVisible = (Boolean) evt.getNewValue();
            if (isVisible)
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseModule<?> getModule() {
        // The account field is inherited, and the module is looked up for it by DeviceType2.BS.
        return ModuleManager.getInstance().getModule(account,
                DeviceType2.BS);
    }
}
