/*
 * Shows a flat list of coupon entries in two row kinds. The added flag on each entry decides both
 * the view type and which binding fills the row. setItems swaps in the list by reference and
 * refreshes every row. Header rows get their text from groupTitle, which maps the entry's access
 * type to a string resource. The adapter inserts no headers itself, so the caller must place the
 * added entries in the list it passes.
 */
package com.sellarel.doctor.team.member.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.ServiceScenario;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ListItemCouponGroupBinding;
import com.sellarel.doctor.kidney.databinding.ListItemCouponItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A patient's coupons, grouped: an item marked added (the header the list screen inserts before
 * each run of one access type) shows the group's title, every other item its name and end time.
 */
public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and read back in onCreateViewHolder and
     * onBindViewHolder to pick the layout and the binding, so the two values must stay distinct.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_ITEM = 1;

    private List<ServiceScenario.ScenarioItem> items = new ArrayList<>();

    public void setItems(List<ServiceScenario.ScenarioItem> items) {
        // A null list becomes an empty one, so getItemCount and get never see null. A non-null
        // list is kept as is, not copied.
        this.items = items == null ? new ArrayList<ServiceScenario.ScenarioItem>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).added ? TYPE_GROUP : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_GROUP ? R.layout.list_item_coupon_group : R.layout.list_item_coupon_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // The holder carries no fields, so every bind looks the binding up again from itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceScenario.ScenarioItem item = items.get(position);
        // This uses the same added test as the view type, so a header entry always lands in a
        // holder inflated from the group layout.
        if (getItemViewType(position) == TYPE_GROUP) {
            ListItemCouponGroupBinding binding = DataBindingUtil.bind(holder.itemView);
            binding.tvGroup.setText(groupTitle(holder.itemView, item.accessType));
        } else {
            ListItemCouponItemBinding binding = DataBindingUtil.bind(holder.itemView);
            binding.tvName.setText(item.name);
            binding.tvEndTime.setText(item.endTime);
        }
    }

    /**
     * Access type 1: coupons that came with a bought service; 2: coupons the team presented.
     */
    private static String groupTitle(View view, int accessType) {
        switch (accessType) {
            case 1:
                return view.getResources().getString(R.string.coupon_group_bought);
            case 2:
                return view.getResources().getString(R.string.coupon_group_presented);
            // Any access type other than 1 or 2, such as 0 or 3, falls back to the other-coupons
            // title.
            default:
                return view.getResources().getString(R.string.coupon_group_other);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
