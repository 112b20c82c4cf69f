/*
 * Shows the account's fetal movement records as a paged list on top of the shared paging fragment.
 * It supplies the layout, the module key, the row adapter and the module found for the current
 * account and the FM device type. It also shows or hides the empty view when the fetal-movement
 * history property change arrives.
 */
package com.sellarel.cloud.measure.fetalmovement;

import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.PagingListFragment;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.measure.fetalmovement.adapter.FetalMovementAdapter;
import com.sellarel.cloud.measure.fetalmovement.cache.FetalMovementCache;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;

import java.beans.PropertyChangeEvent;

/**
 * 胎动测量列表
 */
public class FetalMovementListFragment extends
        PagingListFragment<FetalMovement, SequenceIndex, FetalMovementCache> {

    public FetalMovementListFragment() {
        layoutResId = R.layout.fragment_main;
        moduleKey = FetalMovementModule.class.getCanonicalName();
    }

    @Override
    protected PagingListCacheAdapter<FetalMovement, SequenceIndex, FetalMovementCache> createAdapter() {
        return new FetalMovementAdapter(getActivity());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The base class handles every event first; this class then handles only the named
        // empty-view property.
        super.propertyChange(evt);

        if (evt.getPropertyName().equals("property_refresh_home_history_empty_view_fh")) {
            // The new value is cast to Boolean and unboxed, so this event must carry a non-null
            // Boolean or the cast throws.
            if ((Boolean) evt.getNewValue()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected BaseModule<?> getModule() {
        // account is inherited from the base class and picks whose fetal movement module is shown.
        return ModuleManager.getInstance().getModule(account, DeviceType2.FM);
    }

}
