/*
 * Abstract base for follow-up list row holders: each subclass wraps one item view and fills it
 * from a single FollowUpItemBean through bind.
 */
package com.sellarel.doctor.team.patient.followup.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.doctor.team.patient.followup.bean.FollowUpItemBean;

public abstract class BaseFollowUpViewHolder extends RecyclerView.ViewHolder {
    public BaseFollowUpViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(FollowUpItemBean bean);
}
