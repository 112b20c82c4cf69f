/*
 * Shows FollowUpRecordBean rows in a RecyclerView using one row layout and
 * FollowUpRecordViewHolder. RecyclerView's callbacks forward to createHolder, which inflates the
 * row and hands the current click listener to the holder, and to bindHolder, which binds the bean
 * at that position. The adapter draws from its own list, which setItems refills.
 */
package com.sellarel.doctor.team.patient.followup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpRecordBean;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener;
import com.sellarel.doctor.team.patient.followup.viewholder.FollowUpRecordViewHolder;
import com.sellarel.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowUpRecordListAdapter extends RecyclerView.Adapter<FollowUpRecordViewHolder> {


    /**
     * Each holder takes this value when it is created, so changing it later leaves existing
     * holders with the old listener.
     */
    private OnItemClickListener<FollowUpRecordBean> onClickListener;
    private List<FollowUpRecordBean> items = new ArrayList<>(0);

    @Override
    public FollowUpRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FollowUpRecordViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void setOnClickListener(OnItemClickListener<FollowUpRecordBean> onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<FollowUpRecordBean> items) {
        // If CollectionUtils.isEmpty holds, the old rows stay. Otherwise the list is copied in and
        // every row is redrawn.
        if (!CollectionUtils.isEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public FollowUpRecordViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FollowUpRecordViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_follow_up_records, parent, false),
                onClickListener
        );
    }

    public void bindHolder(FollowUpRecordViewHolder holder, int position) {
        // The position comes from RecyclerView and is below getItemCount, which equals
        // items.size().
        holder.bind(items.get(position));
    }

}
