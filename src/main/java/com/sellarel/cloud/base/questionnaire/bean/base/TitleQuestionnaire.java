/*
 * Heading entry built from a type and a title; every instance gets the same fixed profile id.
 */
package com.sellarel.cloud.base.questionnaire.bean.base;

public class TitleQuestionnaire extends BaseQuestionnaire {
    public TitleQuestionnaire(int type, String title) {
        super();
        super.title = title;
        super.type = type;
        super.profileId = "title_profile_unknown";
    }
}
