/*
 * A RecyclerView adapter that renders ProfileItem rows. It picks a holder class and layout from
 * each item's view type code and gives every holder one shared SurgeryProfileItemListener. The
 * activity fills it through setItems and setFilterKey, and reads the same list back through
 * getItems to save it. The filter key is pushed into sort holders each time they are bound, not
 * when they are created.
 */
package com.sellarel.doctor.team.patient.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sellarel.doctor.R;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.profile.base.ProfileItem;
import com.sellarel.profile.base.ProfileItemListener;
import com.sellarel.profile.holder.ProfileEditHolder;
import com.sellarel.profile.holder.ProfileItemHolder;
import com.sellarel.profile.holder.ProfileSortGroupHolder;
import com.sellarel.profile.holder.ProfileSortHolder;
import com.sellarel.profile.holder.ProfileSortListHolder;
import com.sellarel.profile.holder.ProfileSortOptionHolder;
import com.sellarel.profile.holder.ProfileSortValueHolder;
import com.sellarel.profile.holder.ProfileSwitchHolder;
import com.sellarel.profile.holder.ProfileTitleHolder;
import com.sellarel.profile.holder.ProfileValueHolder;

import java.util.ArrayList;
import java.util.List;

public class SurgeryProfileAdapter extends RecyclerView.Adapter {

	private Context context;
	/**
	 * setItems refills this list in place instead of replacing it, so the list handed out by
	 * getItems keeps tracking the rows.
	 */
	List<ProfileItem> items = new ArrayList<>();
	private String filterKey;

	public SurgeryProfileAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final int getItemCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * A single listener, built with this adapter, is attached to every holder created in
	 * onCreateViewHolder.
	 */
	private ProfileItemListener listener = new SurgeryProfileItemListener(this);

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		ProfileItemHolder holder = null;
		// Codes 4100, 4103 and 4101 share one layout but use different holders. Any code not
		// listed here, including the base type 0, gets a title row.
		switch (type) {
		case 4102:
			holder = new ProfileTitleHolder(LayoutInflater.from(context).inflate(R.layout.cell_surgery_profile_title_view, null));
			break;
		case 4099:
			holder = new ProfileEditHolder(LayoutInflater.from(context).inflate(R.layout.cell_surgery_profile_edit_view, null), context);
			break;
		case 4097:
			holder = new ProfileSwitchHolder(LayoutInflater.from(context).inflate(R.layout.cell_surgery_profile_switch_view, null));
			break;
		case 4098:
			holder = new ProfileValueHolder(LayoutInflater.from(context).inflate(R.layout.cell_surgery_profile_value_view, null));
			break;
		case 4100:
			holder = new ProfileSortHolder(LayoutInflater.from(context).inflate(R.layout.cell_surgery_profile_sort_view, null));
			break;
		case 4095:
			holder = new ProfileSortListHolder(LayoutInflater.from(context).inflate(R.layout.cell_profile_sort, null));
			break;
		case 4103:
			holder = new ProfileSortValueHolder(LayoutInflater.from(context).inflate(R.layout.cell_surgery_profile_sort_view, null));
			break;
		case 4101:
			holder = new ProfileSortOptionHolder(LayoutInflater.from(context).inflate(R.layout.cell_surgery_profile_sort_view, null));
			break;
		case 4094:
			holder = new ProfileSortGroupHolder(LayoutInflater.from(context).inflate(R.layout.cell_profile_sort_group, null));
			break;

		default:
			holder = new ProfileTitleHolder(LayoutInflater.from(context).inflate(R.layout.cell_surgery_profile_title_view, null));
			break;
		}
		holder.setItemListener(listener);
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
		// Layout params are set explicitly because the views are inflated without a parent and carry
		// no layout params.
		holder.itemView.setLayoutParams(params);

		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ProfileItemHolder itemHolder = (ProfileItemHolder) holder;
		if (itemHolder != null) {
			// Only ProfileSortHolder instances receive the key, and they get it before bind so
			// that bind can use the current value.
			if (itemHolder instanceof ProfileSortHolder) {
				((ProfileSortHolder) itemHolder).setFilterKey(filterKey);
			}
			itemHolder.bind(items.get(position));
		}
	}

	public final void setFilterKey(String key) {
		this.filterKey = key;
		notifyDataSetChanged();
	}

	public final void setItems(List<ProfileItem> itemList) {
		// A list that CollectionUtils reports as empty is ignored, so the previous rows stay on
		// screen. A non-empty list replaces all rows.
		if (!CollectionUtils.isEmpty(itemList)) {
			this.items.clear();
			this.items.addAll(itemList);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public final int getItemViewType(int position) {
		// A null entry falls back to the base type 0, which onCreateViewHolder turns into a title
		// row. onBindViewHolder then passes that null item to bind.
		if (items != null && items.get(position) != null) {
			return items.get(position).getViewType();
		}
		return super.getItemViewType(position);
	}

	/**
	 * Returns the internal list itself, so changes a caller makes show up in the adapter without
	 * any notify call.
	 */
	public final List<ProfileItem> getItems() {
		return items;
	}

}
