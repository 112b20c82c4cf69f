package com.sellarel.doctor.team.patient.followup.viewholder;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.doctor.kidney.databinding.FollowUpQuestionnaireDetailItemBinding;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpNoteBean;

import d.c.b.f_2;

/**
 * Shows one FollowUpNoteBean and has no click handling.
 */
public final class FollowUpNoteViewHolder extends RecyclerView.ViewHolder {

    private final FollowUpQuestionnaireDetailItemBinding binding;

    public FollowUpNoteViewHolder(final View itemView) {
        super(itemView);

        final ViewDataBinding binding = DataBindingUtil.bind(itemView);
        f_2.a(binding, "DataBindingUtil.bind(itemView)");
        this.binding = (FollowUpQuestionnaireDetailItemBinding) binding;
    }

    public final void bind(FollowUpNoteBean bean) {
        f_2.b(bean, "bean");
        binding.setQuestionnaire(bean);
    }

}
