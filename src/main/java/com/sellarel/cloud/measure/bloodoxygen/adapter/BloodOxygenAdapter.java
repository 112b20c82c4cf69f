/*
 * Shows blood oxygen records from a paging cache as list rows and reports whether that cache is
 * empty. viewTypeOf, createView and getViewTypeCount agree on the row types: a null entry is type
 * 0 and gets no view here, while a loaded record is type 1 and gets an inflated record row whose
 * holder is kept in the view's tag. Each cache notification runs update, which publishes the empty
 * flag before the base class refreshes.
 */
package com.sellarel.cloud.measure.bloodoxygen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.bloodoxygen.viewholder.BloodOxygenRecordViewHolder;
import com.sellarel.cloud.measure.bloodoxygen.cache.BloodOxygenCache;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;

import java.util.Observable;

public class BloodOxygenAdapter extends PagingListCacheAdapter<BloodOxygen, SequenceIndex, BloodOxygenCache> {

    public BloodOxygenAdapter(Context context) {
        super(context);
    }

    @Override
    public int viewTypeOf(BloodOxygen data) {
        int type = 0;
        if (data != null) {
            type = 1;
        }
        return type;
    }

    @Override
    public View createView(int viewType, int position) {
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.list_item_record, null);
                BloodOxygenRecordViewHolder holder = new BloodOxygenRecordViewHolder(view, context);
                view.setTag(holder);
                break;
        }

        return view;
    }


    @Override
    public int getViewTypeCount() {
        // Reserves two types beyond the base count, covering the 0 and 1 that viewTypeOf returns.
        return super.getViewTypeCount() + 2;
    }

    @Override
    public void update(Observable observable, Object data) {

        // Debug builds log the cache size and every cached record id; with a null cache only the
        // fixed message is logged.
        if (AppConfig.DEBUG) {
            StringBuilder sb = new StringBuilder();
            if (cache != null) {
                sb.append("总大小：" + this.cache.size() + ">>>");
                for (BloodOxygen entry : cache.snapshot()) {
                    sb.append(entry.getId());
                    sb.append(",");
                }
            }
            Logger.log(getClass().getSimpleName(), "内存分析：检测中变量：（update）" + sb.toString());
        }
        // A null cache and a zero-size cache both count as empty, and the flag goes out before
        // super.update runs.
        boolean isEmpty = cache == null || cache.size() <= 0;

        PropertyCenter.getInstance().firePropertyChange("property_refresh_home_history_empty_view_oxy", null, isEmpty);

        super.update(observable, data);
    }



}
