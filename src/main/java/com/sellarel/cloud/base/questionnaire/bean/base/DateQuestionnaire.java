/*
 * Date-type question: newInstance builds a sample by parsing a fixed JSON template with Gson, and
 * the other constructor wraps an existing question.
 */
package com.sellarel.cloud.base.questionnaire.bean.base;

import com.google.gson.Gson;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;

/**
 * 时间式题目
 * {
 * profileid:"template_3",
 * name:"时间日期",
 * title:null,
 * validator:"date",
 * cond:null,
 * rule:"总标题",
 * unit:"",
 * showon:null,
 * private:"Y",
 * style:0,
 * required:"Y",
 * placeholder:null,
 * value:"2018-06-06",
 * isExpired:"Y"
 * }
 */
public class DateQuestionnaire extends BaseQuestionnaire {
    /**
     * The JSON keys must match the field names Gson expects on Questionnaire, or those fields stay
     * unset.
     */
    private static final String JSON_SCRIPT_DATE = "{\"profileid\":\"template_3\",\"name\":\"时间日期\",\"title\":null,\"validator\":\"date\",\"cond\":null,\"rule\":\"总标题\",\"unit\":\"\",\"showon\":null,\"private\":\"Y\",\"style\":0,\"required\":\"Y\",\"placeholder\":null,\"value\":\"2018-06-06\",\"isExpired\":\"Y\"}";

    public static DateQuestionnaire newInstance() {
        // The class has no no-argument constructor, so Gson creates the object without running any
        // constructor.
        DateQuestionnaire dateQuestionnaire = new Gson().fromJson(JSON_SCRIPT_DATE, DateQuestionnaire.class);
        return dateQuestionnaire;
    }

    public DateQuestionnaire(Questionnaire questionnaire) {
        super(questionnaire);
    }
}
