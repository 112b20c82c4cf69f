/*
 * Multi-select question whose options are parsed from a validator such as mubox:A=x,B=y into a
 * cached list. hasImage reports whether the validator holds an http link opened with double
 * braces. getOptions parses only while the list is empty.
 */
package com.sellarel.cloud.base.questionnaire.bean.base;

import com.google.gson.Gson;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.utils.EnumOptions;
import com.sellarel.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选题目，选项格式为 mubox:A=xx,B=xx
 */
public class MBoxQuestionnaire extends BaseQuestionnaire {
    private static final String JSON_SCRIPT_MBOX = "{\"profileid\":\"template_7\",\"name\":\"吸烟情况\",\"title\":null,\"validator\":\"mubox:A=仍在吸烟,B=已戒烟,C=从未戒烟\",\"cond\":null,\"rule\":\"一、基本信息\",\"unit\":\"\",\"showon\":null,\"private\":\"Y\",\"style\":0,\"required\":\"Y\",\"placeholder\":null,\"value\":\"B\",\"isExpired\":\"Y\"}";


    private List<EnumOptions> options = new ArrayList<>();

    public static MBoxQuestionnaire newInstance() {
        return new Gson().fromJson(JSON_SCRIPT_MBOX, MBoxQuestionnaire.class);
    }

    public MBoxQuestionnaire(Questionnaire questionnaire) {
        super(questionnaire);
    }


    public List<EnumOptions> getOptions() {
        // A validator with no items leaves the list empty, so parsing is retried on every call.
        if (options.isEmpty()) {
            initOptions();
        }
        return options;
    }

    public boolean hasImage() {
        return validator.contains("{{http");
    }

    private void initOptions() {
        // Appends without clearing the list, so it must only run while the list is empty, or
        // options would be duplicated.
        String formattedOption = validator.replace("mubox:", "");
        if (!StringUtils.isNullOrBlank(formattedOption)) {
            String[] items = formattedOption.split(",");
            for (String item : items) {
                // Skips empty items, such as those from two adjacent commas.
                if (item.length() > 0) {
                    EnumOptions option = new EnumOptions(item);
                    options.add(option);
                }
            }
        }
    }

}
