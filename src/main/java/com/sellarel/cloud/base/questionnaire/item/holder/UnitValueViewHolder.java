/*
 * Shows a numeric question with title, answer and unit using the
 * ItemNumberLongQuestionnaireBinding layout, with a 120dp row. The typed value is saved on focus
 * loss without range checks, after which the adapter callback is notified and the keyboard hidden.
 * Gaining focus shows the keyboard and clears the row highlight.
 */
package com.sellarel.cloud.base.questionnaire.item.holder;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;

import com.sellarel.cloud.base.questionnaire.adapter.QuestionnaireCallback;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.item.QuestionnaireItem;
import com.sellarel.cloud.base.questionnaire.util.SoftInputHelper;
import com.sellarel.cloud.base.questionnaire.util.ViewLayoutHelper;
import com.sellarel.doctor.kidney.databinding.ItemNumberLongQuestionnaireBinding;

public class UnitValueViewHolder extends RecyclerView.ViewHolder implements QuestionnaireItem
{
    protected ItemNumberLongQuestionnaireBinding binding;
    protected BaseQuestionnaire questionnaire;
    protected QuestionnaireCallback adapter;

    /**
     * Height in dp, converted by setVisibleHeight; negative layout constants pass through
     * unscaled.
     */
    protected int itemHeight = 120; // dp, -2 for WRAP_CONTENT

    public UnitValueViewHolder(View itemView)
    {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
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
            binding.rlRoot.setBackgroundColor(0x32ff7373);
        }
        else
        {
            binding.rlRoot.setBackgroundColor(0xffffffff);
        }
    }

    @Override
    public void bind(final BaseQuestionnaire questionnaire, int position)
    {
        this.questionnaire = questionnaire;

        // set texts.
        binding.tvTitle.setText(questionnaire.name);
        binding.etAnswer.setText(questionnaire.getValue());
        binding.tvUnit.setText(questionnaire.unit);
        binding.etAnswer.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Refreshes the shared input manager in SoftInputHelper from this row's context before the
        // listeners use it.
        SoftInputHelper.initManager(itemView.getContext());

        //修改只保存当前输入的值
        binding.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    String value = binding.etAnswer.getText().toString();
                    // Unlike EditorViewHolder, there is no click forwarding, underline change or
                    // cursor placement; focus comes from touching the field itself.
                    questionnaire.setValue(value);
                    // The adapter must be set before the field can lose focus, since it is called
                    // on every focus loss.
                    adapter.onContentChanged();
                    SoftInputHelper.hideKeyboard(itemView);
                }
                else
                {
                    SoftInputHelper.showKeyboard(binding.etAnswer, itemView);
                    setHighlighted(false);
                }
            }
        });

        // Hidden questions collapse to zero size, and the field stops being focusable.
        ViewLayoutHelper.setVisibleHeight(itemView, questionnaire.visible, itemHeight);
        ViewLayoutHelper.setEditable(binding.etAnswer, questionnaire.visible);
    }
}
