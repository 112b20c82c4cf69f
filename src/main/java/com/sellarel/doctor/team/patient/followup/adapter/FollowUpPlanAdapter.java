/*
 * Shows FollowUpPlanBean rows in a RecyclerView using one row layout. RecyclerView's create and
 * bind callbacks forward to the public createHolder and bindHolder. createHolder inflates the row
 * and gives the holder the current click listener; bindHolder binds the bean at the row's
 * position. The rows come from the adapter's own list, which only setItems changes.
 */
package com.sellarel.doctor.team.patient.followup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener;
import com.sellarel.doctor.team.patient.followup.viewholder.FollowUpPlanViewHolder;
import com.sellarel.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowUpPlanAdapter extends RecyclerView.Adapter<FollowUpPlanViewHolder> {

    /**
     * This field is read once per holder in createHolder, so a listener set after rows exist
     * reaches only holders created later.
     */
    private OnItemClickListener<FollowUpPlanBean> onClickListener;
    private List<FollowUpPlanBean> items = new ArrayList<>(0);

    @Override
    public FollowUpPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FollowUpPlanViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void setOnClickListener(OnItemClickListener<FollowUpPlanBean> onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<FollowUpPlanBean> items) {
        // When CollectionUtils.isEmpty holds, nothing changes and the old rows stay. Otherwise the
        // beans are copied into the adapter's own list and every row is redrawn.
        if (!CollectionUtils.isEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public FollowUpPlanViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FollowUpPlanViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_follow_up_plan_records, parent, false),
                onClickListener
        );
    }

    public void bindHolder(FollowUpPlanViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

}
