/*
 * Shows a paged list of urinalysis history records. The constructor sets the layout and module
 * key, createAdapter supplies the row adapter, and getModule looks up the urine module for the
 * current account. propertyChange shows or hides the empty view when one named property changes,
 * after the base class has handled the event. The lifecycle overrides only add log lines around
 * the base behaviour.
 */
package com.sellarel.cloud.measure.urinalysis;

import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.PagingListFragment;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.urinalysis.adapter.UrinalysisAdapter;
import com.sellarel.cloud.measure.urinalysis.cache.UrinalysisCache;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;

import java.beans.PropertyChangeEvent;

/**
 * 尿检历史记录界面显示fragment
 *
 */
public class UrinalysisHistoryFragment extends PagingListFragment<Urinalysis, SequenceIndex, UrinalysisCache> {

    /**
     * The layout and module key are assigned in the constructor, so they hold before any lifecycle
     * method of the base class runs.
     */
    public UrinalysisHistoryFragment() {
        Logger.e(this.getClass().getSimpleName(), "-->construct");
        layoutResId = R.layout.fragment_main;
        moduleKey = UrinalysisModule.class.getCanonicalName();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.e(this.getClass().getSimpleName(), "-->onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e(this.getClass().getSimpleName(), "-->onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.e(this.getClass().getSimpleName(), "-->onDetach");
    }

    @Override
    protected PagingListCacheAdapter<Urinalysis, SequenceIndex, UrinalysisCache> createAdapter() {
        return new UrinalysisAdapter(getActivity());
    }

    @Override
    protected BaseModule<?> getModule() {
        // Uses the account field inherited from the base class, paired with the urine device type.
        return ModuleManager.getInstance().getModule(account, DeviceType2.URINE);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Only this exact property name toggles the empty view. Its new value is unboxed as
        // Boolean, so a null value throws NullPointerException.
        if (evt.getPropertyName().equals("property_refresh_home_history_empty_view_bp")) {
            if ((Boolean) evt.getNewValue()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

}
