/*
 * Numeric question whose bounds come from a validator of the form num:min-max; newInstance builds
 * a sample from a JSON template with style 201.
 */
package com.sellarel.cloud.base.questionnaire.bean.base;

import com.google.gson.Gson;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;

public class NumRangeQuestionnaire extends BaseQuestionnaire {
    private static final String JSON_SCRIPT_NUM = "{\"profileid\":\"template_5\",\"name\":\"数字题目\",\"title\":null,\"validator\":\"num\",\"cond\":null,\"rule\":\"总标题\",\"unit\":\"\",\"showon\":null,\"private\":\"Y\",\"style\":201,\"required\":\"Y\",\"placeholder\":null,\"value\":\"888888\",\"isExpired\":\"Y\"}";


    public static NumRangeQuestionnaire newInstance() {
        return new Gson().fromJson(JSON_SCRIPT_NUM, NumRangeQuestionnaire.class);
    }

    public NumRangeQuestionnaire(Questionnaire questionnaire) {
        super(questionnaire);
    }

    /**
     * num:18-60 gives [18.0, 60.0]; the template's plain num has no dash, so both entries stay
     * null and callers must check for that. Parsing matches Num2Questionnaire.getRange.
     */
    public Float[] getRange() {
        Float[] range = new Float[2];
        String validator = super.validator.replace("num:", "");
        if (validator.contains("-")) {
            String[] tmap = validator.split("-");
            if (tmap.length >= 2) {
                String p1 = tmap[0];
                String p2 = tmap[1];
                range[0] = Float.valueOf(p1);
                range[1] = Float.valueOf(p2);
            }
        }
        return range;
    }
}
