package com.sellarel.doctor.team.msg.commonlanguage;

import android.content.Context;

import com.sellarel.doctor.api.FrequentWordApi;
import com.sellarel.doctor.team.msg.commonlanguage.model.FrequentWord;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.task.TaskResult;

import g.d_2;

import java.util.List;

/**
 * Thin wrappers that build the FrequentWordApi service and apply the shared host and scheduler
 * settings to each call.
 */
public class CommonLanguageApi {

    /**
     * A new service is created on every call; nothing is cached here.
     */
    private static FrequentWordApi getService() {
        return ApiClient.createService(FrequentWordApi.class);
    }

    public static d_2<List<FrequentWord>> getCommonList(Context context, String token, int msgId) {
        FrequentWordApi service = getService();
        return service.getFrequentWords(token, msgId).a(ApiClient.withHostAndSchedulers());
    }

    public static d_2<TaskResult> addCommon(String token, int msgId, String content) {
        FrequentWordApi service = getService();
        return service.addFrequentWord(token, msgId, content).a(ApiClient.withHostAndSchedulers());
    }

    /**
     * Callers pass the id of the phrase to delete as the second argument.
     */
    public static d_2<TaskResult> deleteCommon(String token, int msgId) {
        FrequentWordApi service = getService();
        return service.deleteFrequentWord(token, msgId).a(ApiClient.withHostAndSchedulers());
    }

}
