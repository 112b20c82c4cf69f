/*
 * Shared row for questionnaire answers shown as one line of text. bind stores the question, wires
 * clicks on the row and the answer, fills in the title and answer, and sizes the row. A click
 * calls the subclass's onItemClick first and then clears the tint set by setHighlighted.
 * Subclasses either change the protected height before bind or call super.bind and then adjust the
 * layout. After each edit they call onContentChanged on the adapter given through setAdapter.
 */
package com.sellarel.cloud.base.questionnaire.holder;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sellarel.cloud.base.questionnaire.adapter.QuestionnaireCallback;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.item.QuestionnaireItem;
import com.sellarel.framework.util.DisplayUtils;
import com.sellarel.cloud.base.questionnaire.util.ViewLayoutHelper;
import com.sellarel.doctor.kidney.databinding.ItemSelectQuestionnaireBinding;

public abstract class BaseQuestionnaireHolder extends RecyclerView.ViewHolder implements QuestionnaireItem {

    /**
     * Row height passed to ViewLayoutHelper.setVisibleHeight on every bind; subclasses may replace
     * it, for example with wrap-content.
     */
    protected int height = 80;

    protected BaseQuestionnaire questionnaire;
    protected ItemSelectQuestionnaireBinding binding;

    protected QuestionnaireCallback questionnaireAdapter;

    public BaseQuestionnaireHolder(View itemView) {
        super(itemView);
        this.binding = DataBindingUtil.bind(itemView);
    }

    @Override
    public void setAdapter(QuestionnaireCallback adapter) {
        questionnaireAdapter = adapter;
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            binding.rootLayout.setBackgroundColor(0x32FF7373);
        } else {
            binding.rootLayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void bind(BaseQuestionnaire question, int position) {
        this.questionnaire = question;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
                setHighlighted(false);
            }
        };

        binding.rootLayout.setOnClickListener(listener);
        binding.answerText.setOnClickListener(listener);

        binding.title.setText(question.name);
        binding.answerText.setText(question.getValue());
        // Short answers get a 180dp minimum width, while empty answers or answers of eight or more
        // characters drop it to 0: "Yes" (3 chars) gets 180dp, a 10-character answer gets 0.
        if (TextUtils.isEmpty(question.getValue()) || question.getValue().length() >= 8) {
            binding.answerText.setMinWidth(DisplayUtils.dpToPx(itemView.getContext(), 0.0F));
        } else {
            binding.answerText.setMinWidth(DisplayUtils.dpToPx(itemView.getContext(), 180.0F));
        }

        ViewLayoutHelper.setVisibleHeight(itemView, question.visible, height);
    }

    public abstract void onItemClick(View v);
}
