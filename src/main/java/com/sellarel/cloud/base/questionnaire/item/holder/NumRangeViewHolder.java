/*
 * Extends EditorViewHolder so a numeric answer is saved only when it falls inside the question's
 * range. It runs the parent bind, then replaces the field's focus listener with one that checks
 * the range of a NumRangeQuestionnaire, keeping lastValue as the value to restore. The editor's
 * width or position is adjusted by name length before the row height is applied again.
 */
package com.sellarel.cloud.base.questionnaire.item.holder;

import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.NumRangeQuestionnaire;
import com.sellarel.framework.util.DisplayUtils;
import com.sellarel.cloud.base.questionnaire.util.SoftInputHelper;
import com.sellarel.cloud.base.questionnaire.util.ViewLayoutHelper;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.StringUtils;

public class NumRangeViewHolder extends EditorViewHolder
{
    /**
     * The last accepted value, never null after bind. It is used to undo empty or rejected entries
     * and to place the cursor.
     */
    private String lastValue; // last value for verify.

    public NumRangeViewHolder(View itemView)
    {
        super(itemView);
    }

    /**
     * Names of 9 to 16 characters size the editor area by the range's upper bound: below 10 gives
     * 60dp, below 100 gives 70dp, below 1000 gives 80dp, and 1000 or more keeps the layout's
     * width. Names of 8 or fewer characters change nothing.
     */
    private void updateWidth()
    {
        if (hasLongName())
        {
            if (hasVeryLongName())
            {
                // setVisibleHeight leaves WRAP_CONTENT unscaled; the holder keeps it on later
                // binds.
                itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Longer names move the editor below the title with 8dp margins instead of
                // resizing it.
                ViewLayoutHelper.setBelowLayout(binding.rlEditorGroup, binding.tvTitle, false);
            }
            else
            {
                Float[] range = ((NumRangeQuestionnaire) questionnaire).getRange();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.rlEditorGroup.getLayoutParams();

                if (range[1] < 10)
                    lp.width = DisplayUtils.dpToPx(itemView.getContext(), 60.0F);
                else if (range[1] < 100)
                    lp.width = DisplayUtils.dpToPx(itemView.getContext(), 70.0F);
                else if (range[1] < 1000)
                    lp.width = DisplayUtils.dpToPx(itemView.getContext(), 80.0F);

                binding.rlEditorGroup.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void bind(BaseQuestionnaire questionnaire, int position)
    {
        super.bind(questionnaire, position);

        lastValue = questionnaire.getValue();
        if (lastValue == null)
            lastValue = "";

        binding.etAnswer.setInputType(InputType.TYPE_CLASS_NUMBER);
        SoftInputHelper.initManager(itemView.getContext());

        // A View keeps one focus listener, so this replaces the parent's, and the parent's
        // unchecked save no longer runs.
        binding.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    binding.etAnswer.setSelection(lastValue.length());
                    binding.rlEditorGroup.setBackgroundResource(R.drawable.editor_underline_selected);
                    SoftInputHelper.showKeyboard(binding.etAnswer, itemView);

                    setHighlighted(false);
                }
                else
                {
                    SoftInputHelper.hideKeyboard(itemView);
                    binding.rlEditorGroup.setBackgroundResource(R.drawable.editor_underline);

                    String value = binding.etAnswer.getText().toString();
                    if (StringUtils.isNullOrEmpty(value))
                    {
                        // Clearing the field does not erase the answer; the last accepted value is
                        // put back.
                        binding.etAnswer.setText(lastValue);
                    }
                    else
                    {
                        // verify the range.
                        try
                        {
                            Float[] range = ((NumRangeQuestionnaire) NumRangeViewHolder.this.questionnaire).getRange();
                            final Float num = Float.valueOf(value);
                            // Both bounds are inclusive. With range 1 to 10, 10 is saved and
                            // notified, while 11 shows a toast and reverts.
                            if (num >= range[0] && num <= range[1])
                            {
                                // set value and notify the adapter.
                                lastValue = value;
                                NumRangeViewHolder.this.questionnaire.setValue(value);
                                adapter.onContentChanged();
                            }
                            else
                            {
                                String msg = value + "请输入" + range[0] + "-" + range[1] + "范围内的数字";
                                Toast t = Toast.makeText(itemView.getContext(), msg, Toast.LENGTH_SHORT );
                                t.show();
                                binding.etAnswer.setText(lastValue);
                            }
                        }
                        catch (Exception e)
                        {
                            // A value that Float.valueOf cannot parse is only logged; nothing is
                            // saved and the adapter is not notified.
                            Log.e("range", "parse error " + e);
                        }
                    }
                }
            }
        });

        updateWidth();
        // Called again after updateWidth so that a height switched to WRAP_CONTENT takes effect,
        // since the parent bind applied the old height.
        ViewLayoutHelper.setVisibleHeight(itemView, questionnaire.visible, itemHeight);
        ViewLayoutHelper.setEditable(binding.etAnswer, questionnaire.visible);
    }
}
