/*
 * Backs a paged, cached list of fetal-heart records. Each non-null record gets view type 1 and an
 * inflated record row whose tag holds a FetalHeartRecordHolder; a null entry gets type 0, for
 * which createView returns no view. When the observed cache changes, update lets the base class
 * refresh first and then broadcasts whether the cache is empty.
 */
package com.sellarel.cloud.measure.fetalheart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.fetalheart.cache.FetalHeartCache;
import com.sellarel.cloud.measure.fetalheart.holder.FetalHeartRecordHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;

import java.util.Observable;

/**
 * 胎心监护历史数据
 *
 */
public class FetalHeartAdapter extends
		PagingListCacheAdapter<FetalHeart, SequenceIndex, FetalHeartCache> {

	public FetalHeartAdapter(Context context) {
		super(context);
	}

	@Override
	public View createView(int viewType, int position) {
		View view = null;
		switch (viewType) {
		case 1:
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_record_fetalheart, null);
			view.setTag(new FetalHeartRecordHolder(view, context));
			break;
		}
		return view;
	}

	@Override
	public int viewTypeOf(FetalHeart item) {
		// Type 0 marks a null slot, which createView does not inflate.
		return item == null ? 0 : 1;
	}

	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);

		// A missing cache counts as empty, so listeners get true before any data arrives.
		boolean isEmpty = cache == null || cache.size() <= 0;

		PropertyCenter.getInstance().firePropertyChange(
				"property_refresh_home_history_empty_view_fh",
				null, isEmpty);

	}

}
