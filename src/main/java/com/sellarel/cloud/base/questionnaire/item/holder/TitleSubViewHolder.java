/*
 * Shows a section subtitle from a TitleSubQuestionnaire. The title cannot take focus and gets an
 * empty click listener, which makes it clickable, so taps are consumed without action. Unlike
 * TitleViewHolder, it leaves the row's visibility and height unchanged, and it ignores
 * highlighting.
 */
package com.sellarel.cloud.base.questionnaire.item.holder;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.cloud.base.questionnaire.adapter.QuestionnaireCallback;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.TitleSubQuestionnaire;
import com.sellarel.cloud.base.questionnaire.item.QuestionnaireItem;
import com.sellarel.doctor.kidney.databinding.ItemTitleSubQuestionnaireBinding;

public class TitleSubViewHolder extends RecyclerView.ViewHolder implements QuestionnaireItem
{
    private ItemTitleSubQuestionnaireBinding binding;
    private TitleSubQuestionnaire titleQuestionnaire;
    protected QuestionnaireCallback adapter;

    public TitleSubViewHolder(View itemView)
    {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }

    @Override
    public void bind(BaseQuestionnaire questionnaire, int position)
    {
        // Any questionnaire that is not a TitleSubQuestionnaire fails this cast.
        titleQuestionnaire = (TitleSubQuestionnaire)questionnaire;
        binding.title.setText(titleQuestionnaire.title);
        binding.title.setFocusable(false);
        // setOnClickListener marks the view clickable, so touches on the title stop here instead
        // of passing to its parent.
        binding.title.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
    }

    @Override
    public void setAdapter(QuestionnaireCallback adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void setHighlighted(boolean highlighted)
    {
        // title is never highlighted.
    }
}
