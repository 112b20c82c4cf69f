/*
 * Shows a numeric question with title, answer field and unit, and saves the typed value into the
 * bound questionnaire when the field loses focus. Tapping the editor area moves focus to the
 * field. The focus listener switches the underline drawable, shows or hides the soft keyboard
 * through SoftInputHelper, clears the row highlight and notifies the adapter callback.
 * NumRangeViewHolder builds on it, using the name-length checks and replacing the focus listener.
 */
package com.sellarel.cloud.base.questionnaire.item.holder;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.View;

import com.sellarel.cloud.base.questionnaire.adapter.QuestionnaireCallback;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.item.QuestionnaireItem;
import com.sellarel.cloud.base.questionnaire.util.SoftInputHelper;
import com.sellarel.cloud.base.questionnaire.util.ViewLayoutHelper;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemNumberQuestionnaireBinding;

public class EditorViewHolder extends RecyclerView.ViewHolder implements QuestionnaireItem
{
    protected ItemNumberQuestionnaireBinding binding;
    protected BaseQuestionnaire questionnaire;
    protected QuestionnaireCallback adapter;

    protected int itemHeight = 80; // dp, -2 for WRAP_CONTENT

    public EditorViewHolder(View itemView)
    {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }

    /**
     * True when the name has more than 8 characters, e.g. 9. A null name counts as short.
     */
    protected boolean hasLongName()
    {
        return questionnaire.name != null && questionnaire.name.length() > 8;
    }

    /**
     * True above 16 characters, so any very long name is also long.
     */
    protected boolean hasVeryLongName()
    {
        return questionnaire.name != null && questionnaire.name.length() > 16;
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
        // Stored so hasLongName, hasVeryLongName and subclasses read the question of the latest
        // bind.
        this.questionnaire = questionnaire;

        // set texts.
        binding.tvTitle.setText(questionnaire.name);
        binding.etAnswer.setText(questionnaire.getValue());
        binding.tvUnit.setText(questionnaire.unit);
        binding.etAnswer.setInputType(InputType.TYPE_CLASS_NUMBER);

        SoftInputHelper.initManager(itemView.getContext());

        // Forwards taps on the whole editor area to the answer field, so touching the unit or
        // padding also starts editing.
        binding.rlEditorGroup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                binding.etAnswer.requestFocus();
            }
        });

        //修改只保存当前输入的值
        binding.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                Log.i("editor", "focus changed = "+ hasFocus);

                if (!hasFocus)
                {
                    String value = binding.etAnswer.getText().toString();

                    // The value is saved as typed with no range check, and the adapter is notified
                    // before focus is cleared.
                    questionnaire.setValue(value);

                    binding.rlEditorGroup.setBackgroundResource(R.drawable.editor_underline);
                    SoftInputHelper.hideKeyboard(itemView);

                    adapter.onContentChanged();

                    binding.etAnswer.clearFocus();

                    Log.i("editor", "value changed = "+ value);
                }
                else
                {
                    Log.i("editor", "backgound changed = " + "editor_underline_selected");
                    binding.rlEditorGroup.setBackgroundResource(R.drawable.editor_underline_selected);
                    // The cursor goes to the end of the stored value; a null value gives position
                    // 0.
                    int len = questionnaire.getValue() == null ? 0 : questionnaire.getValue().length();
                    binding.etAnswer.setSelection(len);
                    SoftInputHelper.showKeyboard(binding.etAnswer, itemView);

                    setHighlighted(false);
                }
            }
        });

        // Hidden questions collapse to zero size, and their field stops being focusable.
        ViewLayoutHelper.setVisibleHeight(itemView, questionnaire.visible, itemHeight);
        ViewLayoutHelper.setEditable(binding.etAnswer, questionnaire.visible);
    }
}
