/*
 * Renders a text questionnaire answer whose value is JSON. The value is parsed into a ValueWrapper
 * and shown as "name：value1". The binding is attached once in the constructor, and bind parses the
 * value with a new Gson on every call.
 */
package com.sellarel.doctor.team.msg.checklist;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.doctor.kidney.databinding.FollowUpReportQuestionnaireItemTextItemBinding;
import com.sellarel.doctor.team.msg.bean.ValueWrapper;
import com.sellarel.doctor.team.msg.holder.QuestionnaireViewHolder;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class TextAnswerViewHolder extends QuestionnaireViewHolder {
    private final FollowUpReportQuestionnaireItemTextItemBinding binding;

    public TextAnswerViewHolder(View inflate) {
        super(inflate);
        ViewDataBinding viewBinding = DataBindingUtil.bind(inflate);
        Intrinsics.checkExpressionValueIsNotNull((Object) viewBinding, "DataBindingUtil.bind(itemView)");
        binding = (FollowUpReportQuestionnaireItemTextItemBinding) viewBinding;
    }

    @Override
    public void bind(Questionnaire questionnaire) {
        // Throws on a null questionnaire before any parsing.
        Intrinsics.checkParameterIsNotNull(questionnaire, "questionnaire");
        // Gson returns null for a null or empty value, which makes the next check throw; malformed
        // JSON makes fromJson itself throw.
        Object fromJson = new Gson().fromJson(questionnaire.getValue(), ValueWrapper.class);
        Intrinsics.checkExpressionValueIsNotNull(fromJson, "gson.fromJson(questionna\u2026rtRecordBean::class.java)");
        ValueWrapper valueWrapper = (ValueWrapper) fromJson;
        TextView textView = binding.tvQuestionnaireText;
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "binding.tvFollowUpReportQuestionnaireText");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Locale locale = Locale.CHINA;
        Intrinsics.checkExpressionValueIsNotNull((Object) locale, "Locale.CHINA");
        Object[] objArr = new Object[]{questionnaire.name, valueWrapper.getValue1()};
        // The format uses a full-width colon and the CHINA locale; name "A" with value1 "B" gives
        // "A：B", and a null value1 prints "null".
        String format = String.format(locale, "%s：%s", Arrays.copyOf(objArr, objArr.length));
        Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(locale, format, *args)");
        textView.setText((CharSequence) format);
    }

}
