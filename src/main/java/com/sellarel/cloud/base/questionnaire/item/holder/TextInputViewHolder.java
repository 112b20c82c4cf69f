/*
 * Shows a text question with title, hint and answer field from the bound TextQuestionnaire, using
 * one fixed layout bound in the constructor. Every edit clears the row highlight and is written
 * straight into the questionnaire's value. The row is sized to its content and is editable only
 * when the question is visible.
 */
package com.sellarel.cloud.base.questionnaire.item.holder;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.sellarel.cloud.base.questionnaire.adapter.QuestionnaireCallback;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.TextQuestionnaire;
import com.sellarel.cloud.base.questionnaire.item.QuestionnaireItem;
import com.sellarel.cloud.base.questionnaire.util.ViewLayoutHelper;
import com.sellarel.doctor.kidney.databinding.ItemTextQuestionnaireBinding;

public class TextInputViewHolder extends RecyclerView.ViewHolder implements QuestionnaireItem
{
    private ItemTextQuestionnaireBinding binding;
    private TextQuestionnaire questionnaire;
    protected QuestionnaireCallback adapter;

    public TextInputViewHolder(View itemView)
    {
        super(itemView);
        // The binding is created once here, unlike AbstractTextViewHolder, which binds on each
        // bind call.
        binding = DataBindingUtil.bind(itemView);
    }

    @Override
    public void bind(BaseQuestionnaire questionnaire, int position)
    {
        this.questionnaire = (TextQuestionnaire) questionnaire;

        binding.titleText.setText(this.questionnaire.name);
        binding.answerEdit.setHint(this.questionnaire.hint);
        // The stored value is set before this bind's watcher is added, so that watcher is not
        // triggered by it.
        binding.answerEdit.setText(this.questionnaire.getValue());

        binding.answerEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                setHighlighted(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // do nothing for now.
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Runs after every change, so the questionnaire holds the full text after each
                // edit rather than a value committed on focus loss.
                String text = s.toString();
                TextInputViewHolder.this.questionnaire.setValue(text);
                saveText(text);
            }
        });

        // -2 is WRAP_CONTENT; because it is negative, setVisibleHeight uses it unscaled instead of
        // converting dp.
        ViewLayoutHelper.setVisibleHeight(itemView, questionnaire.visible, -2);
        ViewLayoutHelper.setEditable(binding.answerEdit, questionnaire.visible);
    }

    private void saveText(String text)
    {

    }

    @Override
    public void setAdapter(QuestionnaireCallback adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void setHighlighted(boolean highlighted)
    {
        if (highlighted)
        {
            binding.rootLayout.setBackgroundColor(0x32ff7373);
        }
        else
        {
            binding.rootLayout.setBackgroundColor(0xffffffff);
        }
    }
}
