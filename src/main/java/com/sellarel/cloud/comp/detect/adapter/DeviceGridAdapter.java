/*
 * Builds the tiles for a device grid from a list of modules. setModules stores the list,
 * refreshItems rebuilds the shown items and notifyDataSetChanged redraws them. Only modules in
 * DISPLAY mode are kept, an add tile follows when the contact is the current account itself, and
 * blank placeholder tiles pad the count to a multiple of three. Each tile view carries a
 * DeviceViewHolder in its tag, created once and rebound whenever the view is reused.
 */
package com.sellarel.cloud.comp.detect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.comp.detect.a.DeviceViewHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.controller.module.DisplayMode;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;

import java.util.ArrayList;
import java.util.List;

public class DeviceGridAdapter extends BaseAdapter {

	private List<BaseModule<?>> modules;

	/**
	 * Rebuilt from scratch on every setModules call; getCount, getItem and getView read this list,
	 * not modules.
	 */
	private List<BaseModule<?>> items = new ArrayList<>();
	private Context context;
	/**
	 * Passed to every view holder and dereferenced in refreshItems, so it must not be null.
	 */
	private ContactPerson contactPerson;

	public DeviceGridAdapter(Context context, ContactPerson contactPerson) {
		this.context = context;
		this.contactPerson = contactPerson;
	}

	public void setModules(List<BaseModule<?>> modules) {
		this.modules = modules;
		refreshItems();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only new views get a holder; recycled ones already carry one in their tag, which
			// bindView casts back.
			convertView = createView();
		}

		bindView(convertView, getItem(position));
		return convertView;
	}

	private View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.gridview_item_equipment, null);
		view.setTag(new DeviceViewHolder(view, contactPerson));
		return view;
	}

	private void bindView(View view, Object object) {
		DeviceViewHolder viewHolder = (DeviceViewHolder) view.getTag();
		viewHolder.bind(object);
	}

	private void refreshItems() {
		items.clear();

		if (modules != null) {
			for (BaseModule<?> m : modules) {
				if (m.getModuleStatus() == DisplayMode.DISPLAY){
					items.add(m);
				}
			}
		}

		// The add tile is offered only when this contact is the signed-in account's own entry.
		if (contactPerson.isContactSelf(AccountProxy.getInstance().getCurrentAccount())) {
			items.add(createAddItem());

		}

		// 占位
		if (items.size() % 3 == 1) {
			items.add(createPlaceholderItem());
			items.add(createPlaceholderItem());
		} else if (items.size() % 3 == 2) {
			items.add(createPlaceholderItem());
		}
	}

	public BaseModule<?> createAddItem() {
		BaseModule<?> add = BaseModule.obtainHolderIntance();
		add.init(context, null, null);
		add.setDrawable(R.drawable.monitor_ic_add);
		add.setName(R.string.action_add);
		return add;

	}

	public BaseModule<?> createPlaceholderItem() {
		BaseModule<?> placeholder = BaseModule.obtainHolderIntance();
		placeholder.init(context, null, null);
		// Zero means no drawable resource, so the placeholder tile shows no icon.
		placeholder.setDrawable(0);
		placeholder.setName(R.string.place_holder);
		return placeholder;
	}
}
