/*
 * Shows questionnaire groups, one row per inner list, and hands each whole group to
 * QuestionnaireGroupViewHolder. Each row is inflated from the questionnaire item layout. setGroups
 * copies the outer list and redraws; the inner lists are added by reference.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.checklist.QuestionnaireGroupViewHolder;
import com.sellarel.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class QuestionnaireGroupAdapter extends RecyclerView.Adapter {

    private ArrayList<List<Questionnaire>> groups = new ArrayList<>(0);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((QuestionnaireGroupViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return this.groups.size();
    }

    /**
     * An empty outer list keeps the current groups on screen.
     */
    public final void setGroups(ArrayList<List<Questionnaire>> value) {
        if (!CollectionUtils.isEmpty(value)) {
            this.groups.clear();
            this.groups.addAll(value);
            notifyDataSetChanged();
        }
    }

    public QuestionnaireGroupViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_up_report_questionnaire_item,
                parent,
                false);
        return new QuestionnaireGroupViewHolder(itemView);
    }

    public void bindHolder(QuestionnaireGroupViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not put it back into its pool
        // for another group when it scrolls away, and new holders are created instead.
        holder.setIsRecyclable(false);
        List<Questionnaire> group = this.groups.get(position);
        holder.bindQuestionnaires(group);
    }
}
