/*
 * Multi-select questionnaire row that shows the chosen options as tags and opens a chooser to
 * change them. The stored value is a comma-separated list of option labels. valueToTitles converts
 * it to titles joined by "、", and showSelectedTags splits that string back into one tag per title.
 * onItemClick preselects the options whose labels appear in the value, then opens
 * QuestionnaireSelectFragment for plain style-0 questions without images and
 * QuestionnaireChooseDialog otherwise. Both route the chosen titles into saveSelection, which
 * rewrites the value as labels, redraws the tags and row height, then notifies the adapter.
 */
package com.sellarel.cloud.base.questionnaire.holder;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.cloud.base.questionnaire.QuestionnaireSelectFragment;
import com.sellarel.cloud.base.questionnaire.adapter.QuestionnaireCallback;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.MBoxQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.utils.EnumOptions;
import com.sellarel.cloud.base.questionnaire.dialog.QuestionnaireChooseDialog;
import com.sellarel.cloud.base.questionnaire.item.QuestionnaireItem;
import com.sellarel.cloud.base.questionnaire.util.ViewLayoutHelper;
import com.sellarel.doctor.kidney.databinding.ItemSelectMboxQuestionnaireBinding;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.lib.TagItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 多项选择
 * {{@link MBoxQuestionnaire}}
 */
public class MBoxQuestionnaireHolder extends RecyclerView.ViewHolder implements QuestionnaireItem {

    /**
     * Row height stays wrap-content, so the row grows with the number of tag lines.
     */
    protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    protected ItemSelectMboxQuestionnaireBinding binding;
    protected BaseQuestionnaire questionnaire;
    protected QuestionnaireCallback questionnaireAdapter;

    public MBoxQuestionnaireHolder(View itemView) {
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
        binding.title.setText(question.name);
        // Tags are rebuilt from the current value on every bind, before the click listeners are
        // attached.
        showSelectedTags(valueToTitles(question.getValue()));


        // Each click opens the chooser and then clears the tint set by setHighlighted.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
                setHighlighted(false);
            }
        };

        binding.answerTagView.setOnClickListener(listener);
        binding.selectText.setOnClickListener(listener);
        binding.rootLayout.setOnClickListener(listener);

        ViewLayoutHelper.setVisibleHeight(itemView, question.visible, height);
    }

    /**
     * Walks the options in their own order, so titles appear in option order rather than stored
     * order: value "b,a" with options a→Apple and b→Banana yields "Apple、Banana". A null value, or
     * one that matches no option, gives an empty string, and the trailing "、" is cut off.
     */
    private String valueToTitles(String value) {
        String titles = "";
        if (value == null) return titles;
        MBoxQuestionnaire mBoxQuestionnaire = (MBoxQuestionnaire) this.questionnaire;
        StringBuilder sb = new StringBuilder();
        for (EnumOptions option : mBoxQuestionnaire.getOptions()) {
            // Matches whole comma-separated labels, so label "1" does not match inside "10".
            if (option.label != null && containsLabel(value, option.label)) {
                sb.append(option.title).append("、");
            }
        }
        titles = sb.toString();
        if (titles.length() > 0) titles = titles.substring(0, titles.length() - 1);
        return titles;
    }

    /**
     * Each comma-separated part is trimmed before comparing, so "1, 10" matches labels "1" and
     * "10" but not "0". String.split drops trailing empty parts, so "1," yields only "1".
     */
    private static boolean containsLabel(String value, String label) {
        if (label == null) return false;
        for (String part : value.split(",")) {
            if (part.trim().equals(label)) return true;
        }
        return false;
    }

    public void onItemClick(final View v) {
        final MBoxQuestionnaire question = (MBoxQuestionnaire) this.questionnaire;
        String value = question.getValue();
        final List<EnumOptions> options = question.getOptions();

        // index counts options in list order, so the preselected indices line up with the titles
        // and images lists passed to the chooser.
        int index = 0;
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();
        LinkedHashSet<Integer> linkedHashSet = new LinkedHashSet<>();
        for (EnumOptions option : options) {
            titles.add(option.title);
            images.add(option.url);
            // Preselection uses the same label match as valueToTitles, so both show the same
            // options as chosen.
            if (value != null && containsLabel(value, option.label)) {
                linkedHashSet.add(index);
            }
            index++;
        }

        // Style 0 without option images uses the text-only select fragment. Any other style, or
        // any question with images, goes to the dialog that also receives the image urls.
        if (question.style == 0 && !question.hasImage()) {
            showMultipleChooser(question.title, titles, linkedHashSet);
        } else {
            showChooser(question.title, titles, images, linkedHashSet);
        }

    }

    private void showChooser(String title, ArrayList<String> titles, ArrayList<String> images, LinkedHashSet<Integer> linkedHashSet) {
        AppCompatActivity activity = (AppCompatActivity) itemView.getContext();
        // The question title is also used as the fragment tag for this dialog.
        QuestionnaireChooseDialog.newInstance(title, false, titles, images, linkedHashSet)
                .setListener(new QuestionnaireChooseDialog.ChooseListener() {
                    @Override
                    public void onSelected(List<String> selected) {
                        saveSelection(selected);
                    }

                    @Override
                    public void onCancelled() {

                    }
                }).show(activity.getSupportFragmentManager(), title);
    }

    private void showMultipleChooser(String title, ArrayList<String> titles, LinkedHashSet<Integer> linkedHashSet) {
        AppCompatActivity activity = (AppCompatActivity) itemView.getContext();

        QuestionnaireSelectFragment
                .newInstance(title, titles, linkedHashSet)
                .setListener(new QuestionnaireSelectFragment.SelectListener() {
                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onSelected(List<String> selectedInfo) {
                        saveSelection(selectedInfo);
                    }
                }).show(activity.getSupportFragmentManager(), "multiple chooser");

    }

    /**
     * Each returned title maps to the label of the first option with an equal title, and titles
     * without a match are dropped. Labels are joined with commas and the final comma removed, so
     * ["Apple","Banana"] becomes "a,b" and an empty selection stores "".
     */
    private void saveSelection(List<String> selectedInfo) {
        StringBuilder sb = new StringBuilder();
        List<EnumOptions> options = ((MBoxQuestionnaire) questionnaire).getOptions();

        for (String title : selectedInfo) {
            for (EnumOptions option : options) {
                if (option.title.equals(title)) {
                    sb.append(option.label).append(',');
                    break;
                }
            }
        }

        String value = sb.toString();
        if (value.endsWith(",")) {
            value = value.substring(0, value.length() - 1);
        }

        questionnaire.setValue(value);
        // The tags and row height are redrawn here, from the value just written, before the
        // adapter is notified.
        showSelectedTags(valueToTitles(questionnaire.getValue()));
        ViewLayoutHelper.setVisibleHeight(itemView, questionnaire.visible, height);
        questionnaireAdapter.onContentChanged();
    }

    /**
     * A null or empty answer hides the tag view and shows the select prompt instead.
     */
    private void showSelectedTags(String answer) {
        if (StringUtils.isNullOrEmpty(answer)) {
            binding.answerTagView.setVisibility(View.GONE);
            binding.selectText.setVisibility(View.VISIBLE);
            return;
        }

        binding.selectText.setVisibility(View.GONE);
        binding.answerTagView.setVisibility(View.VISIBLE);

        String[] answers = answer.split("、");

        // Old tags are removed first, so a rebind does not add the same tags twice; every tag uses
        // the same fixed colours.
        binding.answerTagView.removeAllTags();
        binding.answerTagView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (answers.length > 0) {
            for (String item : answers) {
                TagItem tagItem = new TagItem(item, true, 0xFF333333, 0xFFF6F8F9);
                binding.answerTagView.addTag(tagItem);
            }
        }
        binding.answerTagView.postInvalidate();
    }
}
