/*
 * Shows a text question as a title plus an input field and writes every edit back into the bound
 * TextQuestionnaire, notifying the adapter callback. Views are reached through overridable getters
 * after initBinding runs, so a subclass can supply a different layout binding while reusing bind.
 * Visibility, height and editability come from ViewLayoutHelper, and style 400 hides the field.
 */
package com.sellarel.cloud.base.questionnaire.item.holder;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellarel.cloud.base.questionnaire.adapter.QuestionnaireCallback;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.TextQuestionnaire;
import com.sellarel.cloud.base.questionnaire.item.QuestionnaireItem;
import com.sellarel.cloud.base.questionnaire.util.ViewLayoutHelper;
import com.sellarel.doctor.kidney.databinding.ItemTextQuestionnaireBinding;

public class AbstractTextViewHolder extends RecyclerView.ViewHolder implements QuestionnaireItem {

    private ItemTextQuestionnaireBinding binding;
    private TextQuestionnaire questionnaire;
    protected QuestionnaireCallback adapter;
    /**
     * Row height in dp. setVisibleHeight converts non-negative values to pixels, so 80 gives 80dp,
     * while a negative layout constant is passed through unchanged.
     */
    protected int itemHeight = 80;

    public AbstractTextViewHolder(View itemView) {
        super(itemView);
    }

    protected void initBinding() {
        binding = DataBindingUtil.bind(itemView);
    }

    protected View getContainer() {
        return binding.rootLayout;
    }

    protected TextView getTitleView() {
        return binding.titleText;
    }

    protected EditText getEditText() {
        return binding.answerEdit;
    }

    @Override
    public void bind(final BaseQuestionnaire questionnaire, int position) {
        // Binding happens here rather than in the constructor, so the getters below can only be
        // used once bind has started. Subclasses override initBinding to fill their own binding
        // instead.
        initBinding();
        this.questionnaire = (TextQuestionnaire) questionnaire;

        getTitleView().setText(this.questionnaire.name);
        getEditText().setHint(this.questionnaire.hint);
        // The stored value is set before this bind's watcher is attached, so this particular
        // watcher does not fire for the initial text.
        getEditText().setText(this.questionnaire.getValue());

        getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setHighlighted(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing for now.
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                AbstractTextViewHolder.this.questionnaire.setValue(text);
                // Each keystroke saves the full text and notifies the adapter, so setAdapter must
                // have been called before the user can type.
                adapter.onContentChanged();
            }
        });

        ViewLayoutHelper.setVisibleHeight(itemView, this.questionnaire.visible, itemHeight);
        ViewLayoutHelper.setEditable(getEditText(), this.questionnaire.visible);

        // Style 400 shows only the title; other styles show the field again on later binds.
        if (this.questionnaire.getStyle() == 400) {
            // hide it.
            getEditText().setVisibility(View.GONE);
        } else {
            getEditText().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAdapter(QuestionnaireCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        if (highlighted) {
            getContainer().setBackgroundColor(0x32ff7373);
        } else {
            getContainer().setBackgroundColor(0xffffffff);
        }
    }
}
