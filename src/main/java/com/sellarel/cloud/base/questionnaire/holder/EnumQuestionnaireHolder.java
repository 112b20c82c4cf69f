/*
 * Shows an enumerated answer and edits it with a single-choice dialog or, for style 202, a
 * multi-choice dialog. The stored value holds option labels, comma-separated for multi-choice.
 * labelToTitle turns those labels into display titles on bind, and titleToLabel turns titles
 * returned by the multi-choice dialog back into labels before saving. A long title or answer
 * switches the row to a wrap-content layout with the answer under the title. Every save writes the
 * value on the questionnaire and then calls onContentChanged on the adapter.
 */
package com.sellarel.cloud.base.questionnaire.holder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.ENumQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.utils.EnumOptions;
import com.sellarel.cloud.base.questionnaire.dialog.QuestionnaireChooseDialog;
import com.sellarel.framework.util.DisplayUtils;
import com.sellarel.cloud.base.questionnaire.util.ViewLayoutHelper;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class EnumQuestionnaireHolder extends BaseQuestionnaireHolder {
    public EnumQuestionnaireHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(BaseQuestionnaire question, int position) {
        super.bind(question, position);
        // super.bind has already stored the question in the questionnaire field, which the casts
        // inside labelToTitle depend on.
        String value = labelToTitle(question.getValue());
        // Eight or more characters in the question name or the displayed answer triggers the
        // stacked layout. setVisibleHeight runs again because super.bind sized the row with the
        // earlier height.
        if (question.name.length() >= 8 || value.length() >= 8) {
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewLayoutHelper.setBelowLayout(binding.answerText, binding.title, false);
            binding.answerText.setMaxWidth(DisplayUtils.dpToPx(itemView.getContext(), 720.0F));
            ViewLayoutHelper.setVisibleHeight(itemView, question.visible, height);
        }

        binding.answerText.setText(value);
    }


    /**
     * Maps a stored label to its option title by a case-insensitive label match and returns the
     * input when no option matches. For style 202, a comma-separated value is split with empty
     * parts kept, and each part is mapped on its own: with options a→Apple and b→Banana, "a,b"
     * gives "Apple,Banana" and "a,x" gives "Apple,x".
     */
    private String labelToTitle(String label) {
        if (label != null && label.contains(",")
                && ((ENumQuestionnaire) questionnaire).style == 202) {
            String[] parts = label.split(",", -1);
            for (int i = 0; i < parts.length; i++) {
                parts[i] = labelToTitle(parts[i]);
            }
            return TextUtils.join(",", parts);
        }
        for (EnumOptions option : ((ENumQuestionnaire) questionnaire).getOptions()) {
            if (option.label.equalsIgnoreCase(label)) {
                return option.title;
            }
        }

        return label;
    }

    /**
     * Reverse of labelToTitle for one title, using an exact, case-sensitive title match where the
     * first match wins. An empty, null or unknown title yields an empty label.
     */
    private String titleToLabel(String title) {
        String label = "";

        if (!StringUtils.isNullOrEmpty(title)) {
            for (EnumOptions option : ((ENumQuestionnaire) questionnaire).getOptions()) {
                if (title.equals(option.title)) {
                    label = option.label;
                    break;
                }
            }
        }

        return label;
    }

    @Override
    public void onItemClick(final View v) {

        final ENumQuestionnaire enumQuestionnaire = (ENumQuestionnaire) questionnaire;
        final List<EnumOptions> options = enumQuestionnaire.getOptions();

        // Any style other than 0 and 202 falls back to the single-choice dialog.
        if (enumQuestionnaire.style == 0) {
            // SingleChoice
            showSingleChoiceDialog(options);
        } else if (enumQuestionnaire.style == 202) {
            // MultipleChoice
            showMultiChoiceDialog(options);
        } else {
            // default to SingleChoice
            showSingleChoiceDialog(options);
        }
    }


    private void showSingleChoiceDialog(final List<EnumOptions> options) {
        CharSequence[] array = new CharSequence[options.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = options.get(i).title;
        }
        // -1 leaves no item checked. If several options share the stored label, the last one is
        // checked because the loop does not stop early.
        int checked = -1;
        for (int i = 0; i < options.size(); i++) {
            if (TextUtils.equals(options.get(i).label, questionnaire.getValue())) {
                checked = i;
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(itemView.getContext())
                .setIcon(R.drawable.radio_selector)
                .setSingleChoiceItems(array, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes array, which was built in the same order as options, so it
                        // selects the tapped option's label.
                        questionnaire.setValue(options.get(which).label);
                        questionnaireAdapter.onContentChanged();
                        dialog.dismiss();
                    }
                })
                .create();

        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.dialog_questionnaire_bg);

        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        //点击空白处，是否可取消
        dialog.setCanceledOnTouchOutside(true);
    }

    private void showMultiChoiceDialog(final List<EnumOptions> options) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();
        // The value is split on commas, and every option whose label is among the parts is checked.
        String value = questionnaire.getValue();
        // split with limit -1 keeps empty parts, so "a," gives ["a", ""]; a null value preselects
        // nothing.
        List<String> savedLabels = value == null
                ? new ArrayList<String>() : Arrays.asList(value.split(",", -1));
        LinkedHashSet<Integer> linkedHashSet = new LinkedHashSet<>();
        for (int i = 0; i < options.size(); i++) {
            titles.add(options.get(i).title);
            images.add(options.get(i).url);
            // Preselection compares labels exactly and case-sensitively.
            if (savedLabels.contains(options.get(i).label)) {
                linkedHashSet.add(i);
            }
        }

        // The context must be an AppCompatActivity, because the dialog is shown through its
        // support fragment manager.
        AppCompatActivity activity = (AppCompatActivity) itemView.getContext();
        QuestionnaireChooseDialog.newInstance("", true, titles, images, linkedHashSet)
                .setListener(new QuestionnaireChooseDialog.ChooseListener() {
                    @Override
                    public void onSelected(List<String> selected) {
                        StringBuilder selectedLabels = new StringBuilder();

                        // The dialog returns titles. Each is converted to its label and joined
                        // with commas in the order received, so ["Banana","Apple"] is saved as
                        // "b,a".
                        for (int i = 0; i < selected.size(); i++) {
                            selectedLabels.append(titleToLabel(selected.get(i)));
                            if (i < selected.size() - 1) {
                                selectedLabels.append(",");
                            }
                        }

                        questionnaire.setValue(selectedLabels.toString());
                        questionnaireAdapter.onContentChanged();
                    }

                    @Override
                    public void onCancelled() {

                    }
                }).show(activity.getSupportFragmentManager(), "choose");

    }

}
