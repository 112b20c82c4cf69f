/*
 * Feeds paged ear temperature records from its cache into list rows, and broadcasts whether the
 * cache is now empty each time the cache notifies it of a change. A null record maps to view type
 * 0, for which createView inflates nothing. Any other record maps to type 1, which gets the
 * temperature row layout with a view holder stored as the view's tag.
 */
package com.sellarel.cloud.measure.eartemperature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.eartemperature.cache.EarTemperatureCache;
import com.sellarel.cloud.measure.eartemperature.viewholder.EarTemperatureViewHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.EarTemperature;

import java.util.Observable;

/**
 * 耳温枪记录Adapter
 */
public class EarTemperatureAdapter extends
		PagingListCacheAdapter<EarTemperature, SequenceIndex, EarTemperatureCache> {

	public EarTemperatureAdapter(Context context) {
		super(context);
	}

	@Override
	public View createView(int type, int position) {
		View view = null;
		switch (type) {

		case 1:
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_record_temperature, null);
			view.setTag(new EarTemperatureViewHolder(view, context));
			break;

		default:
			break;
		}
		return view;
	}

	@Override
	public int viewTypeOf(EarTemperature obj) {
		return obj == null ? 0 : 1;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		// Empty means there is no cache yet or its size is zero or less, so a cache of three
		// records sends false; the flag goes out with a null old value.
		boolean isEmpty = (cache == null || cache.size() <= 0) ? true : false;
		// 通知外界缓存是否为空
		PropertyCenter.getInstance().firePropertyChange(
				"property_refresh_home_history_empty_view_et",
				null, isEmpty);
	}

}
