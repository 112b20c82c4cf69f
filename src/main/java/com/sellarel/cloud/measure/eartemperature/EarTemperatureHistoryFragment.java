/*
 * Shows the paged ear-temperature history list, backed by EarTemperatureCache and drawn by
 * EarTemperatureAdapter. The base PagingListFragment takes its layout and module key from the
 * constructor and its module from getModule, which looks up the DeviceType2.ET module for the
 * current account. Property-change events can also show or hide the empty view.
 */
package com.sellarel.cloud.measure.eartemperature;

import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.PagingListFragment;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.eartemperature.adapter.EarTemperatureAdapter;
import com.sellarel.cloud.measure.eartemperature.cache.EarTemperatureCache;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.EarTemperature;

import java.beans.PropertyChangeEvent;

public class EarTemperatureHistoryFragment extends PagingListFragment<EarTemperature, SequenceIndex, EarTemperatureCache> {

    public EarTemperatureHistoryFragment() {
        super();
        this.layoutResId = R.layout.fragment_main;
        this.moduleKey = EarTemperatureModule.class.getCanonicalName();
    }

    @Override
    protected PagingListCacheAdapter<EarTemperature, SequenceIndex, EarTemperatureCache> createAdapter() {
        return new EarTemperatureAdapter(getActivity());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Only this property toggles the empty view; its new value must be a Boolean, and a null
        // value throws on unboxing.
        if (evt.getPropertyName().equals("property_refresh_home_history_empty_view_et")) {
            boolean visible = (Boolean) evt.getNewValue();
            if (visible) emptyView.setVisibility(View.VISIBLE);
            else emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseModule<?> getModule() {
        // Looked up on every call, using the account field from the base class.
        return ModuleManager.getInstance().getModule(account, DeviceType2.ET);
    }

}
