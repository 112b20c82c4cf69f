/*
 * Shows one plan row. The holder itself is the root view's click listener and forwards the bound
 * plan to the supplied listener.
 */
package com.sellarel.doctor.team.patient.followup.viewholder;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FollowUpPlanRecordsItemBinding;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener;

public class FollowUpPlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private FollowUpPlanRecordsItemBinding binding;
    private OnItemClickListener<FollowUpPlanBean> listener;

    public FollowUpPlanViewHolder(View itemView, OnItemClickListener<FollowUpPlanBean> listener) {
        super(itemView);
        this.listener = listener;
        binding = DataBindingUtil.bind(itemView);
        binding.getRoot().setOnClickListener(this);
    }

    public void bind(FollowUpPlanBean item) {
        binding.setFollowUpPlan(item);
        // detailView's text comes from a string resource formatted with the plan's start time, and
        // is set here in code rather than through the layout variable.
        binding.detailView.setText(itemView.getContext().getString(R.string.follow_up_plan_base_time, item.getStartTime()));
    }

    @Override
    public void onClick(View v) {
        // Reports the plan the binding holds, which is the one from the latest bind.
        listener.onItemClick(binding.getFollowUpPlan());
    }

}
