/*
 * Binds a FollowUpNoteBean to the questionnaire variable of its row layout. The row has no click
 * handling.
 */
package com.sellarel.doctor.team.patient.followup.viewholder;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.doctor.kidney.databinding.FollowUpQuestionnaireDetailItemBinding;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpNoteBean;

import kotlin.jvm.internal.Intrinsics;

public final class FollowUpNoteViewHolder extends RecyclerView.ViewHolder {

    private final FollowUpQuestionnaireDetailItemBinding binding;

    public FollowUpNoteViewHolder(final View itemView) {
        super(itemView);

        final ViewDataBinding binding = DataBindingUtil.bind(itemView);
        Intrinsics.checkExpressionValueIsNotNull(binding, "DataBindingUtil.bind(itemView)");
        // The cast fixes the row layout: the view must carry
        // FollowUpQuestionnaireDetailItemBinding, or construction throws ClassCastException.
        this.binding = (FollowUpQuestionnaireDetailItemBinding) binding;
    }

    public final void bind(FollowUpNoteBean bean) {
        // Throws on a null bean before touching the binding, so this method never binds the view
        // to null.
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        binding.setQuestionnaire(bean);
    }

}
