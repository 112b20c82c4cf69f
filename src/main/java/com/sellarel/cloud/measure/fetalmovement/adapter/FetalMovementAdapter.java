/*
 * Feeds fetal-movement records from a paged cache into a list, inflating one card layout per
 * record and storing an item holder as the view's tag. When the observed cache changes, the
 * inherited update runs first. A property change then tells listeners whether the home history
 * empty view should show.
 */
package com.sellarel.cloud.measure.fetalmovement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.fetalmovement.c.FetalMovementItemHolder;
import com.sellarel.cloud.measure.fetalmovement.cache.FetalMovementCache;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;

import java.util.Observable;

public class FetalMovementAdapter extends PagingListCacheAdapter<FetalMovement, SequenceIndex, FetalMovementCache> {

	public FetalMovementAdapter(Context context) {
		super(context);
	}

	@Override
	public int viewTypeOf(FetalMovement t) {
		// Null entries get type 0, for which createView inflates nothing and returns null; real
		// records get type 1.
		return t == null ? 0 : 1;
	}

	@Override
	public View createView(int viewType, int position) {
		View view = null;
		switch (viewType) {
		case 1:
			view = LayoutInflater.from(context).inflate(R.layout.list_item_record_fetalheart, null);
			FetalMovementItemHolder mHolder = new FetalMovementItemHolder(view, context);
			view.setTag(mHolder);
			break;
		}
		return view;
	}

	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);

		boolean isShow = false;
		// A missing cache counts as empty, so listeners are told to show the empty view; any
		// cached entry hides it.
		if (cache == null) {
			isShow = true;
		} else if (cache.size() > 0) {
			isShow = false;
		} else {
			isShow = true;
		}

		PropertyCenter.getInstance().firePropertyChange("property_refresh_home_history_empty_view_fh", null, isShow);

	}
}
