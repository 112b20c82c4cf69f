/*
 * Backs a ListView of measurement records, one row per entry in the items list, with each row's
 * widgets filled by MeasureDataViewHolder; getCount, getItem and getView all index that same list.
 */
package com.sellarel.cloud.measure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;

import java.util.ArrayList;
import java.util.List;

/** 简要说明：最近异常测理数据适配. */

public class RecentExceptionMeasureDataAdapter<T extends BaseMeasureData> extends BaseAdapter {

	private Context context;
	private List<T>	items	= new ArrayList<T>();

	public RecentExceptionMeasureDataAdapter(Context context) {
		super();
		this.context = context;

	}

	private T getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The record's Long id is narrowed to int and then widened back to the long row id.
		return getItemAt(position).getId().intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeasureDataViewHolder holder;
		// A new row is inflated only when the list offers no recycled view; its holder rides in
		// the view tag, so a recycled row reuses it instead of looking up its widgets again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.caring_fragment_recent_exception_item, null);
			holder = new MeasureDataViewHolder(convertView);
			convertView.setTag(holder);
		}
		T data = getItemAt(position);
		holder = (MeasureDataViewHolder) convertView.getTag();
		holder.bind(data);
		return convertView;
	}

}
