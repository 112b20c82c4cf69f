/*
 * Renders one multi-box questionnaire answer as a single "name：value" line. The row binding is
 * attached once in the constructor, and bind only rewrites the text.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.doctor.kidney.databinding.FollowUpReportQuestionnaireItemMuboxItemBinding;
import com.sellarel.doctor.team.msg.holder.QuestionnaireViewHolder;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class MuBoxQuestionViewHolder extends QuestionnaireViewHolder {

    private final FollowUpReportQuestionnaireItemMuboxItemBinding binding;

    public MuBoxQuestionViewHolder(View itemView) {
        super(itemView);
        // The check after this throws if the inflated view carries no data-binding layout.
        ViewDataBinding viewBinding = DataBindingUtil.bind(itemView);
        Intrinsics.checkExpressionValueIsNotNull((Object) viewBinding, "DataBindingUtil.bind(itemView)");
        this.binding = (FollowUpReportQuestionnaireItemMuboxItemBinding) viewBinding;
    }

    @Override
    public void bind(Questionnaire questionnaire) {
        // Throws when questionnaire is null, before any view is touched.
        Intrinsics.checkParameterIsNotNull(questionnaire, "questionnaire");
        TextView textView = binding.muboxText;
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "binding.tvFollowUpReportQuestionnaireMubox");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Locale locale = Locale.CHINA;
        Intrinsics.checkExpressionValueIsNotNull((Object) locale, "Locale.CHINA");
        Object[] objArr = new Object[]{questionnaire.name, questionnaire.getValue()};
        // The format uses a full-width colon and the CHINA locale; name "A" with value "B" gives
        // "A：B", and a null name or value prints as "null".
        String format = String.format(locale, "%s：%s", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(locale, format, *args)");
        textView.setText((CharSequence) format);
    }

}
