/*
 * Sub-heading entry built from a type and a title; every instance shares one fixed profile id,
 * distinct from TitleQuestionnaire's.
 */
package com.sellarel.cloud.base.questionnaire.bean.base;

public class TitleSubQuestionnaire extends BaseQuestionnaire {
    public TitleSubQuestionnaire(int type, String title) {
        super();
        super.title = title;
        super.type = type;
        super.profileId = "title_sub_profile_unknown";
    }
}
