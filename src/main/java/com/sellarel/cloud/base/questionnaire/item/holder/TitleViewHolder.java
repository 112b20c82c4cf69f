/*
 * Shows a section title from a TitleQuestionnaire as a non-focusable, click-consuming label. The
 * row is sized through ViewLayoutHelper: 50dp when the question is visible, and zero and gone when
 * it is not. Highlighting is ignored.
 */
package com.sellarel.cloud.base.questionnaire.item.holder;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.cloud.base.questionnaire.adapter.QuestionnaireCallback;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.TitleQuestionnaire;
import com.sellarel.cloud.base.questionnaire.item.QuestionnaireItem;
import com.sellarel.cloud.base.questionnaire.util.ViewLayoutHelper;
import com.sellarel.doctor.kidney.databinding.ItemTitleQuestionnaireBinding;

public class TitleViewHolder extends RecyclerView.ViewHolder implements QuestionnaireItem
{
    private ItemTitleQuestionnaireBinding binding;
    private TitleQuestionnaire titleQuestionnaire;
    protected QuestionnaireCallback adapter;

    public TitleViewHolder(View itemView)
    {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }

    @Override
    public void bind(BaseQuestionnaire questionnaire, int position)
    {
        // Only TitleQuestionnaire instances pass this cast.
        titleQuestionnaire = (TitleQuestionnaire)questionnaire;
        binding.title.setText(titleQuestionnaire.title);
        binding.title.setFocusable(false);
        // An empty listener still makes the title clickable, so the title takes taps without
        // effect.
        binding.title.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        // 50 is in dp. setVisibleHeight converts it to pixels, or collapses the row when the title
        // is hidden.
        ViewLayoutHelper.setVisibleHeight(itemView, titleQuestionnaire.visible, 50);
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
