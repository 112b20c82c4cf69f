/*
 * Shows follow-up tips in a RecyclerView, with one title-and-content row per tip. setItems copies
 * the given list into the adapter's own list and requests a full refresh. The RecyclerView then
 * creates holders that bind the row layout through data binding, and fills each one by position
 * from that list.
 */
package com.sellarel.cloud.base.questionnaire.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemTipBinding;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;

import java.util.ArrayList;
import java.util.List;

public class FollowUpTipAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this copy of the tips. It is never null and starts empty, so getItemCount
     * returns 0 until setItems is called.
     */
    List<FollowUpPlanBean.FollowUpTip> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((TipViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTipViewHolder(parent, viewType);
    }

    public void setItems(List<FollowUpPlanBean.FollowUpTip> list) {
        // A null list is ignored, leaving the current tips and display unchanged.
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public TipViewHolder createTipViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tip, parent, false);
        return new TipViewHolder(v);
    }

    public void bindViewHolder(TipViewHolder holder, int position) {
        FollowUpPlanBean.FollowUpTip tip = items.get(position);
        holder.binding.titleText.setText(tip.getTitle());
        holder.binding.contentText.setText(tip.getContent());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TipViewHolder extends RecyclerView.ViewHolder {
        ItemTipBinding binding;

        public TipViewHolder(View itemView) {
            super(itemView);
            // The binding is created once per holder and reused on every bind, so bindViewHolder
            // does no view lookups.
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
