/*
 * Text question: newInstance builds a sample from a JSON template whose style, 201, equals
 * LONG_TEXT_STYLE, and the constants give the style values callers compare against.
 */
package com.sellarel.cloud.base.questionnaire.bean.base;

import com.google.gson.Gson;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;

/**
 * 文字题目
 *
 * style (201 or 0)
 */
public class TextQuestionnaire extends BaseQuestionnaire {
    /**
     * Unlike the other templates, this one has an empty value and isExpired set to N.
     */
    private static final String JSON_SCRIPT_TEXT = "{\"profileid\":\"template_9\",\"name\":\"其他个人情况说明\",\"title\":null,\"validator\":\"text\",\"cond\":null,\"rule\":\"一、基本信息\",\"unit\":\"\",\"showon\":null,\"private\":\"Y\",\"style\":201,\"required\":\"Y\",\"placeholder\":null,\"value\":\"\",\"isExpired\":\"N\"}";
    public static final int NO_TEXT_STYLE = 400;

    public static final int LONG_TEXT_STYLE = 201;

    public static TextQuestionnaire newInstance() {
        TextQuestionnaire textQuestionnaire = new Gson().fromJson(JSON_SCRIPT_TEXT, TextQuestionnaire.class);
        return textQuestionnaire;
    }

    public TextQuestionnaire(Questionnaire questionnaire) {
        super(questionnaire);
    }

}
