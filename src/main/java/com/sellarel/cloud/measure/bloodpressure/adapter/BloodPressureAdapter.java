/*
 * Supplies list rows for blood pressure records from a paging cache: non-null records get view
 * type 1 and a row inflated from list_item_record, tagged with a BloodPressureItemHolder, and each
 * cache update also announces whether the cache is empty.
 */
package com.sellarel.cloud.measure.bloodpressure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.bloodpressure.cache.BloodPressureCache;
import com.sellarel.cloud.measure.bloodpressure.holder.BloodPressureItemHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;

import java.util.Observable;

public class BloodPressureAdapter extends PagingListCacheAdapter<BloodPressure, SequenceIndex, BloodPressureCache>
{

	public BloodPressureAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View createView(int arg0, int position)
	{
		View view = null;
		// Only type 1 builds a view; type 0, which viewTypeOf gives to null items, falls through
		// and returns null.
		switch (arg0)
		{
		case 1:
			view = LayoutInflater.from(context).inflate(R.layout.list_item_record, null);
			view.setTag(new BloodPressureItemHolder(view, context));
			break;

		default:
			break;
		}
		return view;
	}

	@Override
	public int viewTypeOf(BloodPressure item)
	{
		if (item == null)
		{
			return 0;
		}
		return 1;
	}
	
	@Override
	public void update(Observable observable, Object data)
	{
		// The base update runs before the emptiness check; a null cache or a size of zero or less
		// is reported as true.
		super.update(observable, data);
		
		// tell listeners whether the history list is empty
		boolean isEmpty = cache==null || cache.size()<=0;
		PropertyCenter.getInstance().firePropertyChange(
				"property_refresh_home_history_empty_view_bp", null,
				isEmpty);
	}
	
	
}
