package com.sellarel.cloud.base.questionnaire.controller;

import com.sellarel.cloud.base.questionnaire.api.QuestionnaireService;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.ValidatorScoreResult;
import com.sellarel.framework.network.ApiClient;

import java.util.List;

/**
 * 提供 调查问卷相关 API
 */
public class QuestionnaireApi {

    private static QuestionnaireService service;

    /**
     * Created lazily on first use and cached in a static field; this check is unsynchronized.
     */
    private static QuestionnaireService getService() {
        if (null == service) {
            service = ApiClient.createService(QuestionnaireService.class);
        }
        return service;
    }

    /**
     * Both overloads call getMemberProfile and apply the shared host and scheduler transformer;
     * this one sends no groupId.
     */
    public static g.d_2<List<Questionnaire>> getQuestionnaires(String rule, String pdId, String tdId, String libId,
                                                                          String disease, String tm) {
        return getService().getMemberProfile( rule,  pdId, tdId, libId,
                disease,  tm).a(ApiClient.withHostAndSchedulers());
    }

    public static g.d_2<List<Questionnaire>> getQuestionnaires(String rule, String pdId, String tdId, String libId,
                                                                          String disease, String tm, Integer groupId) {
        return getService().getMemberProfile( rule,  pdId, tdId, libId,
                disease,  tm, groupId).a(ApiClient.withHostAndSchedulers());
    }

    /**
     * 获取验证调查的分数
     */
    public static g.d_2<ValidatorScoreResult> getValidatorScore(String rule, String pdId, String tdId, String libId,
                                                              String disease, String tm, Integer groupId) {
        // Same parameters as getQuestionnaires, but asks for the score result instead of the
        // questions.
        return getService().getMemberProfileScore( rule,  pdId, tdId, libId,
                disease,  tm, groupId).a(ApiClient.withHostAndSchedulers());
    }
}
