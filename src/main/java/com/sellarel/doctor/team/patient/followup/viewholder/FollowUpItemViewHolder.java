/*
 * Shows the footer row of a questionnaire list through data binding. bind stores the item as the
 * layout's footer variable, the left button reports that item to the supplied listener, and the
 * right button opens the plan history screen. Clicks read the footer from the binding at click
 * time, so they report the bean from the latest bind call.
 */
package com.sellarel.doctor.team.patient.followup.viewholder;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.sellarel.doctor.kidney.databinding.FollowUpQuestionnaireFooterItemBinding;
import com.sellarel.doctor.team.patient.followup.FollowUpPlanHistory;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpItemBean;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener;
import com.sellarel.doctor.team.patient.followup.adapter.holder.BaseFollowUpViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class FollowUpItemViewHolder extends BaseFollowUpViewHolder {

    private final FollowUpQuestionnaireFooterItemBinding binding;

    public FollowUpItemViewHolder(final View itemView, final OnItemClickListener<FollowUpItemBean> listener) {
        super(itemView);

        final ViewDataBinding binding = DataBindingUtil.bind(itemView);
        // Fails fast with an exception when bind yields null, before the cast below.
        Intrinsics.checkExpressionValueIsNotNull(binding, "DataBindingUtil.bind(itemView)");
        // The cast requires the layout behind itemView to generate
        // FollowUpQuestionnaireFooterItemBinding; any other layout throws ClassCastException.
        this.binding = (FollowUpQuestionnaireFooterItemBinding) binding;

        ((FollowUpQuestionnaireFooterItemBinding) binding).leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                listener.onItemClick(FollowUpItemViewHolder.this.binding.getFooter());
            }
        });

        ((FollowUpQuestionnaireFooterItemBinding) binding).rightButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {

                        // The context comes from itemView at click time and is handed to the
                        // history launcher.
                        Context context = itemView.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
                        FollowUpPlanHistory.launcher.launch(context);

                    }
                });
    }

    @Override
    public void bind(FollowUpItemBean bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        binding.setFooter(bean);
    }

}
