/*
 * Renders a plain questionnaire answer as one line of name, value and unit, read directly from the
 * Questionnaire with no parsing. The binding is attached once, and each bind only rewrites the
 * text.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.doctor.kidney.databinding.FollowUpReportQuestionnaireItemTextItemBinding;
import com.sellarel.doctor.team.msg.holder.QuestionnaireViewHolder;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class TextQuestionViewHolder extends QuestionnaireViewHolder {

    private final FollowUpReportQuestionnaireItemTextItemBinding binding;

    public TextQuestionViewHolder(View itemView) {
        super(itemView);
        ViewDataBinding viewBinding = DataBindingUtil.bind(itemView);
        // The check throws if the inflated view has no data-binding layout, so the holder needs
        // the text item layout.
        Intrinsics.checkExpressionValueIsNotNull((Object) viewBinding, "DataBindingUtil.bind(itemView)");
        this.binding = (FollowUpReportQuestionnaireItemTextItemBinding) viewBinding;
    }

    @Override
    public void bind(Questionnaire questionnaire) {
        // Throws on a null questionnaire before touching the view.
        Intrinsics.checkParameterIsNotNull(questionnaire, "questionnaire");
        TextView textView = binding.tvQuestionnaireText;
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "binding.tvFollowUpReportQuestionnaireText");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Locale locale = Locale.CHINA;
        Intrinsics.checkExpressionValueIsNotNull((Object) locale, "Locale.CHINA");
        Object[] objArr = new Object[]{questionnaire.name, questionnaire.getValue(), questionnaire.unit};
        // The unit follows the value with no space: name "A", value "5", unit "kg" gives "A：5kg".
        // A null unit prints as "null" rather than being left out.
        String format = String.format(locale, "%s：%s%s", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(locale, format, *args)");
        textView.setText((CharSequence) format);
    }

}
