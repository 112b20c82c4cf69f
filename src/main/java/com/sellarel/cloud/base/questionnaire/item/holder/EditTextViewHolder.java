/*
 * Reuses the text-question behaviour of AbstractTextViewHolder with the
 * ItemTextLQuestionnaireBinding layout and a content-sized row height.
 */
package com.sellarel.cloud.base.questionnaire.item.holder;

import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sellarel.doctor.kidney.databinding.ItemTextLQuestionnaireBinding;

public class EditTextViewHolder extends AbstractTextViewHolder {

    private ItemTextLQuestionnaireBinding binding2;

    public EditTextViewHolder(View itemView) {
        super(itemView);
        // WRAP_CONTENT is not scaled from dp.
        itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initBinding() {
        // Only binding2 is filled, so the parent's own binding stays null. Every parent access
        // goes through the overridden getters below, which read from binding2.
        binding2 = DataBindingUtil.bind(itemView);
    }

    @Override
    protected View getContainer() {
        return binding2.rootLayout;
    }

    @Override
    protected TextView getTitleView() {
        return binding2.titleText;
    }

    @Override
    protected EditText getEditText() {
        return binding2.answerEdit;
    }
}
