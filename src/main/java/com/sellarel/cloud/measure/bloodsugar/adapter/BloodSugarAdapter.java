/*
 * Shows paged blood sugar records held in a BloodSugarCache, one row per record. viewTypeOf and
 * createView work as a pair: a null record is type 0 and gets no view, while a record is type 1
 * and gets the record layout with a SugarRecordHolder stored as its tag. After each cache
 * notification, update also publishes whether the cache holds anything, so the home history screen
 * can show or hide its empty view.
 */
package com.sellarel.cloud.measure.bloodsugar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.bloodsugar.cache.BloodSugarCache;
import com.sellarel.cloud.measure.bloodsugar.holder.SugarRecordHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;

import java.util.Observable;

public class BloodSugarAdapter extends
        PagingListCacheAdapter<BloodSugar, SequenceIndex, BloodSugarCache> {

    public BloodSugarAdapter(Context context) {
        super(context);
    }

    @Override
    public View createView(int view_type, int position) {

        View view = null;
        // Only type 1 inflates a row; any other type, including the 0 given to null records,
        // returns a null view.
        switch (view_type) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.list_item_record_bloodsugar,
                        null);
                view.setTag(new SugarRecordHolder(view, context));
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public int viewTypeOf(BloodSugar object) {
        if (object == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void update(Observable observable, Object data) {

        super.update(observable, data);
        // True when the cache is missing or has size 0, for example on the first load of an
        // account with no readings.
        boolean isEmpty = !(cache != null && cache.size() > 0);
        PropertyCenter.getInstance().firePropertyChange("property_refresh_home_history_empty_view_bs",
                null, isEmpty);
    }
}
