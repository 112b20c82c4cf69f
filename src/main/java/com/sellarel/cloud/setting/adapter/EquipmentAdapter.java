/*
 * Feeds a list of modules to a GridView, one cell per module, where each cell is the module's own
 * indicator view. A null list counts as empty.
 */
package com.sellarel.cloud.setting.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellarel.cloud.base.controller.module.BaseModule;

import java.util.List;

public class EquipmentAdapter extends BaseAdapter {
	private List<BaseModule<?>> items;

	public EquipmentAdapter(List<BaseModule<?>> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list reports zero items, so getView, which would dereference a null module, is
		// never called for it.
		return hasItems() == false ? 0 : items.size();
	}

	public BaseModule<?> getModule(int pos) {
		return hasItems() == false ? null : items.get(pos);
	}

	private boolean hasItems() {
		return items != null;
	}

	@Override
	public Object getItem(int position) {
		return getModule(position);
	}

	@Override
	public long getItemId(int position) {
		// No stable ids: the id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each cell is the module's own indicator view, so a recycled view is not reused.
		convertView = getModule(position).getEquipmentIndicator();
		return convertView;
	}
}
