/*
 * Static entry point for questionnaire requests over a network service that is created on first
 * use. Each method passes its arguments straight to one service call and composes the result with
 * ApiClient.withHostAndSchedulers() before returning the Observable, so callers only subscribe.
 */
package com.sellarel.cloud.base.questionnaire.controller;

import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.ValidatorScoreResult;
import com.sellarel.framework.network.ApiClient;

import java.util.List;
import rx.Observable;

/**
 * 提供 调查问卷相关 API
 */
public class QuestionnaireApi {

    /**
     * Created by getService on its first call and then reused for every request.
     */
    private static com.sellarel.cloud.base.questionnaire.api.QuestionnaireApi service;

    /**
     * Lazily builds the service through ApiClient.createService the first time any request method
     * runs, and returns the cached instance after that.
     */
    private static com.sellarel.cloud.base.questionnaire.api.QuestionnaireApi getService() {
        if (null == service) {
            service = ApiClient.createService(com.sellarel.cloud.base.questionnaire.api.QuestionnaireApi.class);
        }
        return service;
    }

    /**
     * Both overloads call getMemberProfile and apply the shared host and scheduler transformer;
     * this one sends no messageId.
     */
    public static Observable<List<Questionnaire>> getQuestionnaires(String accessToken, String memberId, String type, String upData,
                                                                          String full, String prefix) {
        return getService().getMemberProfile( accessToken,  memberId, type, upData,
                full,  prefix).compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * Sends the same request as the overload above, but also passes messageId through to
     * getMemberProfile.
     */
    public static Observable<List<Questionnaire>> getQuestionnaires(String accessToken, String memberId, String type, String upData,
                                                                          String full, String prefix, Integer messageId) {
        return getService().getMemberProfile( accessToken,  memberId, type, upData,
                full,  prefix, messageId).compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * 获取验证调查的分数
     */
    public static Observable<ValidatorScoreResult> getValidatorScore(String accessToken, String memberId, String type, String upData,
                                                              String full, String prefix, Integer messageId) {
        // Takes the same arguments as the messageId overload of getQuestionnaires, but calls
        // getMemberProfileScore and emits a single ValidatorScoreResult instead of a list of
        // questionnaires.
        return getService().getMemberProfileScore( accessToken,  memberId, type, upData,
                full,  prefix, messageId).compose(ApiClient.withHostAndSchedulers());
    }
}
