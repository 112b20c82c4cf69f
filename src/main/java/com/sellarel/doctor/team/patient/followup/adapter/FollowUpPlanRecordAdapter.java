/*
 * Shows FollowUpSearchBean rows in a RecyclerView using one row layout and FollowUpTipViewHolder.
 * RecyclerView's callbacks forward to createHolder, which inflates the row and passes the current
 * click listener, and to bindHolder, which binds the bean at the given position. The displayed
 * beans live in the adapter's own list and are replaced only through setItems.
 */
package com.sellarel.doctor.team.patient.followup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpSearchBean;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener;
import com.sellarel.doctor.team.patient.followup.viewholder.FollowUpTipViewHolder;
import com.sellarel.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowUpPlanRecordAdapter extends RecyclerView.Adapter<FollowUpTipViewHolder> {

    /**
     * This field is captured by each holder as it is created, so set it before the list is first
     * laid out.
     */
    private OnItemClickListener<FollowUpSearchBean> clickListener;
    private List<FollowUpSearchBean> items = new ArrayList<>(0);

    @Override
    public FollowUpTipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FollowUpTipViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void setOnItemClickListener(OnItemClickListener<FollowUpSearchBean> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<FollowUpSearchBean> items) {
        // If CollectionUtils.isEmpty holds, the old rows remain. Otherwise the caller's beans are
        // copied, so later changes to the caller's list stay unseen until the next call.
        if (!CollectionUtils.isEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public FollowUpTipViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FollowUpTipViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_follow_plan_record, parent, false),
                clickListener
        );
    }

    public void bindHolder(FollowUpTipViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

}
