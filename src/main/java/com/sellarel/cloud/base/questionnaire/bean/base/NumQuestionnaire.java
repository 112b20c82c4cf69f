/*
 * Numeric question that only adds construction: newInstance parses a fixed JSON template with
 * validator num through Gson, and the other constructor wraps an existing question.
 */
package com.sellarel.cloud.base.questionnaire.bean.base;

import com.google.gson.Gson;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;

/**
 * 数字题目
 */
public class NumQuestionnaire extends BaseQuestionnaire {
    /**
     * The plain validator num carries no bounds, unlike the num:min-max form read by
     * NumRangeQuestionnaire.
     */
    private static final String JSON_SCRIPT_NUM = "{\"profileid\":\"template_5\",\"name\":\"数字题目\",\"title\":null,\"validator\":\"num\",\"cond\":null,\"rule\":\"总标题\",\"unit\":\"\",\"showon\":null,\"private\":\"Y\",\"style\":0,\"required\":\"Y\",\"placeholder\":null,\"value\":\"888888\",\"isExpired\":\"Y\"}";


    public static NumQuestionnaire newInstance() {
        NumQuestionnaire numQuestionnaire = new Gson().fromJson(JSON_SCRIPT_NUM, NumQuestionnaire.class);
        return numQuestionnaire;
    }

    public NumQuestionnaire(Questionnaire questionnaire) {
        super(questionnaire);
    }


}
