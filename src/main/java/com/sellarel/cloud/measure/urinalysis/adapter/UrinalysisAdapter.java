/*
 * Builds the rows of a paged, cache-backed list of urinalysis records and announces whether that
 * cache is empty each time it changes.
 */
package com.sellarel.cloud.measure.urinalysis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.urinalysis.cache.UrinalysisCache;
import com.sellarel.cloud.measure.urinalysis.view.ResultViewHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;

import java.util.Observable;

public class UrinalysisAdapter extends PagingListCacheAdapter<Urinalysis, SequenceIndex, UrinalysisCache> {

    public UrinalysisAdapter(Context context) {
        super(context);
    }

    @Override
    public View createView(int viewType, int position) {

        View convertView = null;

        // Only type 1, a non-null record, gets a layout and a ResultViewHolder tag; type 0 returns
        // null.
        switch (viewType) {
            case 1:
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_record, null);
                convertView.setTag(new ResultViewHolder(convertView, context));
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public int viewTypeOf(Urinalysis item) {
        return item == null ? 0 : 1;
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        // Empty when the cache is absent or holds no items, so a cache of size 0 fires the
        // property with true. This runs after super.update, so the base class handles the change
        // first.
        boolean empty = cache == null || cache.size() <= 0;
        PropertyCenter.getInstance().firePropertyChange("property_refresh_home_history_empty_view_bp", null, empty);
    }
}
