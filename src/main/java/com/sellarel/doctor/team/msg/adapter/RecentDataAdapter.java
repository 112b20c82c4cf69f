/*
 * Lists recent follow-up report entries, one row each, built from the recent-item layout. setItems
 * copies the given list into the adapter's own list and redraws. onCreateViewHolder and
 * onBindViewHolder delegate to createHolder and bindHolder, and RecentDataViewHolder fills each
 * row from its entry.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.bean.FollowUpReportRecentBean;
import com.sellarel.doctor.team.msg.checklist.RecentDataViewHolder;
import com.sellarel.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class RecentDataAdapter extends RecyclerView.Adapter {

    /**
     * Adapter-owned list read by getItemCount and bindHolder; it changes only through setItems.
     */
    private final ArrayList<FollowUpReportRecentBean> recentItems = new ArrayList<>(0);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecentDataViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return this.recentItems.size();
    }

    public final void setItems(List<FollowUpReportRecentBean> content) {
        // An empty list is ignored, so the rows already shown stay; for example, passing an empty
        // result after a full one keeps the full one on screen.
        if (!CollectionUtils.isEmpty(content)) {
            this.recentItems.clear();
            this.recentItems.addAll(content);
            notifyDataSetChanged();
        }
    }

    public RecentDataViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_up_report_data_recent_item,
                parent,
                false);
        return new RecentDataViewHolder(itemView);
    }

    public void bindHolder(RecentDataViewHolder holder, int position) {
        FollowUpReportRecentBean followUpReportRecentBean = this.recentItems.get(position);
        holder.bind(followUpReportRecentBean);
    }
}
