/*
 * Static helpers for the phrase endpoints of FrequentWordApi: list, add and delete. Each helper
 * gets the service from ApiClient.createService and passes its Observable through
 * ApiClient.withHostAndSchedulers before returning it, so callers only need to subscribe.
 */
package com.sellarel.doctor.team.msg.commonlanguage;

import android.content.Context;

import com.sellarel.doctor.api.FrequentWordApi;
import com.sellarel.doctor.team.msg.commonlanguage.model.FrequentWord;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.task.TaskResult;

import rx.Observable;

import java.util.List;

public class CommonLanguageApi {

    private static FrequentWordApi getService() {
        return ApiClient.createService(FrequentWordApi.class);
    }

    public static Observable<List<FrequentWord>> getCommonList(Context context, String token, int msgId) {
        FrequentWordApi service = getService();
        // The returned list is what CommonStatementActivity wraps into FrequentWord.ListResult for
        // its adapter.
        return service.getFrequentWords(token, msgId).compose(ApiClient.withHostAndSchedulers());
    }

    public static Observable<TaskResult> addCommon(String token, int msgId, String content) {
        FrequentWordApi service = getService();
        // The result is only used as a completion signal by AddCommActivity, which closes itself
        // in onNext.
        return service.addFrequentWord(token, msgId, content).compose(ApiClient.withHostAndSchedulers());
    }

    /**
     * Deletes the phrase with the given id.
     */
    public static Observable<TaskResult> deleteCommon(String token, int id) {
        FrequentWordApi service = getService();
        return service.deleteFrequentWord(token, id).compose(ApiClient.withHostAndSchedulers());
    }

}
