/*
 * Shows one group of questionnaire answers that share a rule. The group's rule text is the label,
 * shown above a vertical nested list of the answers. The nested list and its adapter are built
 * once per holder in the constructor. bindQuestionnaires then sets the label from the first
 * answer, picks the divider from its type and hands the whole group to that adapter.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.databinding.FollowUpReportQuestionnaireItemBinding;
import com.sellarel.doctor.team.msg.adapter.QuestionnaireAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class QuestionnaireGroupViewHolder extends RecyclerView.ViewHolder {

    private final FollowUpReportQuestionnaireItemBinding binding;
    /**
     * One adapter per holder, reused across binds; each bind replaces its contents rather than
     * creating a new adapter.
     */
    private final QuestionnaireAdapter questionnaireAdapter;

    public QuestionnaireGroupViewHolder(View itemView) {
        super(itemView);
        ViewDataBinding viewBinding = DataBindingUtil.bind(itemView);
        Intrinsics.checkExpressionValueIsNotNull((Object) viewBinding, "DataBindingUtil.bind(itemView)");
        this.binding = (FollowUpReportQuestionnaireItemBinding) viewBinding;
        questionnaireAdapter = new QuestionnaireAdapter();
        RecyclerView recyclerView = this.binding.questionnaireList;
        // Fixed size is off because the nested list's height follows the number of answers in the
        // group.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(this.questionnaireAdapter);
    }

    public final void bindQuestionnaires(List<? extends Questionnaire> questionnaires) {
        Intrinsics.checkParameterIsNotNull(questionnaires, "questionnaires");
        // The first item stands for the whole group, so the list must be non-empty, since get(0)
        // throws on an empty list. Its rule becomes the label and its type decides the divider.
        Questionnaire questionnaire = (Questionnaire) questionnaires.get(0);
        // Only a first item of type 8 adds a SimpleItemDecoration to the nested list; other types
        // add nothing.
        if (questionnaire.getType() == 8) {
            RecyclerView recyclerView = this.binding.questionnaireList;
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) itemView, "itemView");
            Context context = itemView.getContext();
            recyclerView.addItemDecoration(new SimpleItemDecoration(context));
        }
        TextView textView = this.binding.labelText;
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "binding.tvFollowUpReportQuestionnaireLabel");
        textView.setText((CharSequence) questionnaire.rule);
        questionnaireAdapter.setQuestionnaires(questionnaires);
    }

}
