/*
 * Shows one search result row. Only the useView child reports the bound FollowUpSearchBean to the
 * listener, so tapping elsewhere on the row does nothing here.
 */
package com.sellarel.doctor.team.patient.followup.viewholder;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.doctor.kidney.databinding.FollowPlanRecordItemBinding;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpSearchBean;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener;

public class FollowUpTipViewHolder extends RecyclerView.ViewHolder {

    private FollowPlanRecordItemBinding binding;

    public FollowUpTipViewHolder(View itemView, final OnItemClickListener<FollowUpSearchBean> listener) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);

        binding.useView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bean from the binding at tap time: the one passed to the latest bind
                // call, or null before any bind.
                listener.onItemClick(binding.getFollowPlan());
            }
        });
    }

    public void bind(FollowUpSearchBean followUpSearchBean) {
        binding.setFollowPlan(followUpSearchBean);
    }

}
