/*
 * Abstract RecyclerView row holder; each subclass must implement bind to display the one
 * Questionnaire it is given.
 */
package com.sellarel.doctor.team.msg.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;

public abstract class QuestionnaireViewHolder extends RecyclerView.ViewHolder {

    public abstract void bind(Questionnaire questionnaire);

    public QuestionnaireViewHolder(View itemView) {
        super(itemView);
    }
}
