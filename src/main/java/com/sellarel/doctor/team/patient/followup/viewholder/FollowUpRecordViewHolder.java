/*
 * Shows one follow-up record through data binding and reports the bound record to the listener
 * when the row is tapped.
 */
package com.sellarel.doctor.team.patient.followup.viewholder;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.doctor.kidney.databinding.RecyclerItemFollowUpRecordsBinding;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpRecordBean;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener;

public class FollowUpRecordViewHolder extends RecyclerView.ViewHolder {

    private RecyclerItemFollowUpRecordsBinding binding;

    public FollowUpRecordViewHolder(View itemView, final OnItemClickListener<FollowUpRecordBean> listener) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item from the binding at click time, so a recycled holder reports the
                // record from its latest bind, not the one it was created with.
                listener.onItemClick(binding.getItem());
            }
        });
    }

    public void bind(FollowUpRecordBean item) {
        binding.setItem(item);
    }

}
