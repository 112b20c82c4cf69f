/*
 * Shows one questionnaire item as a clickable row that embeds its own vertical RecyclerView,
 * driven by a QuestionnaireDetailAdapter created for each holder. bind stores the item in the
 * binding, and a click on the row reports whatever item the binding currently holds to the
 * supplied listener. The inner list is configured once in the constructor, so rebinding the holder
 * to a new item keeps the same adapter and layout manager.
 */
package com.sellarel.doctor.team.patient.followup.viewholder;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.doctor.kidney.databinding.RecyclerItemFollowUpQuestionnaireRecordsBinding;
import com.sellarel.doctor.team.patient.followup.adapter.QuestionnaireDetailAdapter;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpItemBean;
import com.sellarel.doctor.team.patient.followup.listener.OnItemClickListener;
import com.sellarel.doctor.team.patient.followup.adapter.holder.BaseFollowUpViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class FollowUpNestedViewHolder extends BaseFollowUpViewHolder {

    private RecyclerItemFollowUpQuestionnaireRecordsBinding binding;
    /**
     * One adapter per holder, reused across every bind of that holder.
     */
    private final QuestionnaireDetailAdapter adapter;

    public FollowUpNestedViewHolder(final View itemView, final OnItemClickListener<FollowUpItemBean> listener) {
        super(itemView);

        final ViewDataBinding binding = DataBindingUtil.bind(itemView);
        Intrinsics.checkExpressionValueIsNotNull(binding, "DataBindingUtil.bind(itemView)");
        // The cast requires itemView to come from the layout whose generated binding is
        // RecyclerItemFollowUpQuestionnaireRecordsBinding.
        this.binding = (RecyclerItemFollowUpQuestionnaireRecordsBinding) binding;
        this.adapter = new QuestionnaireDetailAdapter();

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Reads the item at click time, and before the first bind it is null.
                listener.onItemClick(FollowUpNestedViewHolder.this.binding.getItem());
            }
        });

        RecyclerView recycler = ((RecyclerItemFollowUpQuestionnaireRecordsBinding) binding).rvItemFollowUpQuestionnaireDetail;
        // setHasFixedSize(true) is called before the layout manager and adapter are set.
        recycler.setHasFixedSize(true);
        // Vertical list, not reversed.
        recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
    }

    @Override
    public void bind(FollowUpItemBean bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        binding.setItem(bean);
    }

}
