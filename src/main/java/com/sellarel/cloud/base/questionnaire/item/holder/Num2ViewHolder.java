/*
 * Shows a question with two numeric answers, each with its own unit and range validator, read from
 * a Num2Questionnaire's lists at indexes 0 and 1. etAnswer1 holds index 0 and etAnswer holds index
 * 1. When either field loses focus, its text is checked against its validator's range. If valid,
 * both fields' current texts are stored together through saveValue; otherwise the field is reset
 * to the stored value. Gaining focus switches that field's underline and shows the keyboard, and
 * losing focus restores the underline and hides it.
 */
package com.sellarel.cloud.base.questionnaire.item.holder;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import com.sellarel.cloud.base.questionnaire.adapter.QuestionnaireCallback;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.Num2Questionnaire;
import com.sellarel.cloud.base.questionnaire.item.QuestionnaireItem;
import com.sellarel.cloud.base.questionnaire.util.SoftInputHelper;
import com.sellarel.cloud.base.questionnaire.util.ViewLayoutHelper;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemNumber2QuestionnaireBinding;
import com.sellarel.framework.util.StringUtils;

import java.util.List;

public class Num2ViewHolder extends RecyclerView.ViewHolder implements QuestionnaireItem
{
    protected ItemNumber2QuestionnaireBinding binding;
    protected BaseQuestionnaire questionnaire;
    protected QuestionnaireCallback adapter;
    /**
     * 120dp unless set to a negative layout constant, which setVisibleHeight passes through
     * unscaled.
     */
    protected int itemHeight = 120; // dp, -2 for WRAP_CONTENT

    public Num2ViewHolder(View itemView)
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
    public void bind(BaseQuestionnaire questionnaire, int position)
    {
        this.questionnaire = questionnaire;
        // Any other questionnaire type fails this cast.
        final Num2Questionnaire num2 = (Num2Questionnaire) (this.questionnaire);

        // All three lists must hold at least two entries, since index 1 is read below.
        final List<String> validators = num2.getValidators();
        List<String> units = num2.getUnits();
        final List<String> values = num2.getValues();

        // set texts.
        binding.tvTitle.setText(questionnaire.name);
        binding.etAnswer1.setText(values.get(0));
        binding.tvUnit1.setText(units.get(0));
        binding.etAnswer.setText(values.get(1));
        binding.tvUnit.setText(units.get(1));
        binding.etAnswer1.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.etAnswer.setInputType(InputType.TYPE_CLASS_NUMBER);

        SoftInputHelper.initManager(itemView.getContext());

        binding.rlEditorGroup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                binding.etAnswer.requestFocus();
            }
        });
        // Each editor area forwards taps to its own field: rlEditorGroup1 to etAnswer1,
        // rlEditorGroup to etAnswer.
        binding.rlEditorGroup1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                binding.etAnswer1.requestFocus();
            }
        });

        binding.etAnswer1.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    String value = binding.etAnswer1.getText().toString();
                    // The first field is checked against validator 0, matching the value and unit
                    // indexes.
                    boolean b = isValidRange(value, validators.get(0));
                    if (b)
                    {
                        saveValue();
                    }
                    else
                    {
                        // An empty or out-of-range entry is replaced with the last stored first
                        // value.
                        binding.etAnswer1.setText(getValueAt(0));
                    }
                    binding.rlEditorGroup1.setBackgroundResource(R.drawable.editor_underline);
                    SoftInputHelper.hideKeyboard(itemView);

                }
                else
                {
                    binding.rlEditorGroup1.setBackgroundResource(R.drawable.editor_underline_selected);
                    // The cursor goes to the end of the stored value, not the field's current
                    // text.
                    binding.etAnswer1.setSelection(getValueAt(0).length());
                    SoftInputHelper.showKeyboard(binding.etAnswer1, itemView);
                }
            }
        });

        binding.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    String value = binding.etAnswer.getText().toString();
                    // The second field is validated against validator 1.
                    boolean b = isValidRange(value, validators.get(1));
                    if (b)
                    {
                        saveValue();
                    }
                    else
                    {
                        // A rejected second value is reset to stored value index 1.
                        binding.etAnswer.setText(getValueAt(1));
                    }
                    binding.rlEditorGroup.setBackgroundResource(R.drawable.editor_underline);
                    SoftInputHelper.hideKeyboard(itemView);
                }
                else
                {
                    binding.rlEditorGroup.setBackgroundResource(R.drawable.editor_underline_selected);
                    binding.etAnswer.setSelection(getValueAt(1).length());
                    SoftInputHelper.showKeyboard(binding.etAnswer, itemView);
                }
            }
        });


        // Both fields follow the question's visibility for editability.
        ViewLayoutHelper.setVisibleHeight(itemView, questionnaire.visible, itemHeight);
        ViewLayoutHelper.setEditable(binding.etAnswer, questionnaire.visible);
        ViewLayoutHelper.setEditable(binding.etAnswer1, questionnaire.visible);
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

    /**
     * Returns false with no message for null or empty input, which makes the caller restore the
     * stored value. Otherwise the bounds from getRange are inclusive: with range 0 to 300, 300
     * passes, while 301 shows a toast with the value and bounds and returns false.
     */
    private boolean isValidRange(String value, String validator)
    {
        if (!StringUtils.isNullOrEmpty(value))
        {
            boolean isValid = false;
            Float[] range = Num2Questionnaire.getRange(validator);
            final Float num = Float.valueOf(value);
            if (num >= range[0] && num <= range[1])
                isValid = true;
            else
            {
                String msg = value + "请输入" + range[0] + "-" + range[1] + "范围内的数字";
                Toast.makeText(itemView.getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            return isValid;
        }
        else
            return false;
    }


    /**
     * Stores both fields' current texts at once, first field then second, so accepting either
     * field also writes whatever the other field holds.
     */
    private void saveValue()
    {
        String v1 = binding.etAnswer1.getText().toString();
        String v2 = binding.etAnswer.getText().toString();
        ((Num2Questionnaire) questionnaire).setValue(v1, v2);
    }

    /**
     * Reads the stored value at index 0 or 1 from the questionnaire, the source used to undo
     * rejected entries.
     */
    private String getValueAt(int index)
    {
        return ((Num2Questionnaire) questionnaire).getValues().get(index);
    }
}
