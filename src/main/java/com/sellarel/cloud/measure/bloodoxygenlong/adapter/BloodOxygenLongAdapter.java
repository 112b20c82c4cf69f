/*
 * Shows a paged, cached list of BloodOxygenLong records. Each non-null item gets one record layout
 * with a BloodOxygenLongItemHolder stored as its tag. When the cache reports a change, debug
 * builds first log the cache size and ids. The adapter then broadcasts whether the cache is empty,
 * and only after that hands the update to the superclass.
 */
package com.sellarel.cloud.measure.bloodoxygenlong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.bloodoxygenlong.cache.BloodOxygenLongCache;
import com.sellarel.cloud.measure.bloodoxygenlong.holder.BloodOxygenLongItemHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;

import java.util.Observable;

public class BloodOxygenLongAdapter extends PagingListCacheAdapter<BloodOxygenLong, SequenceIndex, BloodOxygenLongCache>
{
	public BloodOxygenLongAdapter(Context context)
	{
		super(context);
	}

	@Override
	public int viewTypeOf(BloodOxygenLong item)
	{
		// Null items map to type 0, which createView does not inflate. Real records map to type 1.
		return item == null ? 0 : 1;
	}

	@Override
	public View createView(int type, int position)
	{
		int layoutId = R.layout.list_item_record_oxyl;
		View convertView = null;

		switch (type)
		{
			// Only type 1 inflates a row, so for type 0 createView returns null.
			case 1:

				convertView = LayoutInflater.from(context).inflate(layoutId, null);
				BloodOxygenLongItemHolder holder = new BloodOxygenLongItemHolder(convertView, context);
				convertView.setTag(holder);
				break;
		}
		return convertView;
	}

	/**
	 * 数据变化时通知首页历史记录刷新空视图状态
	 */
	@Override
	public void update(Observable observable, Object data)
	{
		if (AppConfig.isDebugMode)
		{
			StringBuilder sb = new StringBuilder();
			if (cache != null)
			{
				sb.append("总大小：" + cache.size() + ">>>");

				for (BloodOxygenLong o : cache.snapshot())
				{
					sb.append(o.getId());
					sb.append(",");
				}
			}
			Logger.d(getClass().getSimpleName(), "内存分析：检测中变量：（update）" + sb.toString());
		}
		
		// A missing cache counts as empty, so listeners hear true before any data exists.
		boolean isEmpty = (cache == null || cache.size() <= 0);
		// The empty-state property fires before super.update runs, so listeners learn the state
		// ahead of the superclass's own refresh.
		PropertyCenter.getInstance().firePropertyChange("property_refresh_home_history_empty_view_oxyl", null, isEmpty);
		super.update(observable, data);
	}
	
	@Override
	public int getViewTypeCount() {
		// Adds two types on top of the superclass count, covering types 0 and 1 from viewTypeOf.
		return super.getViewTypeCount()+2;
	}
}
