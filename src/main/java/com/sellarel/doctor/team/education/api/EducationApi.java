/*
 * Wraps the remote education service created by ApiClient in RxJava observables, composing each
 * call with ApiClient.withHostAndSchedulers. Most methods pass their arguments straight through.
 * fetchTagList turns the service-doctor JSON into a tag list, and collectArticle turns its boolean
 * into a "Y" or empty string.
 */
package com.sellarel.doctor.team.education.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.task.TaskResult;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class EducationApi {

    private com.sellarel.doctor.api.EducationApi service;

    {
        // This runs in the instance initializer, so each EducationApi instance creates its own
        // service.
        service = ApiClient.createService(com.sellarel.doctor.api.EducationApi.class);
    }

    public com.sellarel.doctor.api.EducationApi getService() {
        return service;
    }

    public Observable<MessageIdBean> sendEducation(String accessToken, Integer messageId, String syncId, Integer serviceId, Integer articleId, String isGroup) {
        return getService().sendEducation(accessToken, messageId, syncId, serviceId, articleId, isGroup).compose(ApiClient.<MessageIdBean>withHostAndSchedulers());
    }

    public Observable<List<String>> fetchTags() {
        return getService().getEducationTags().compose(ApiClient.<List<String>>withHostAndSchedulers());
    }

    public Observable<List<Article>> fetchArticleList(String accessToken, int serviceId, String keyword, String tag, Integer limit, Integer offset) {
        return getService().searchEducation(accessToken, serviceId, keyword, tag, limit, offset)
                .compose(ApiClient.<List<Article>>withHostAndSchedulers());
    }

    /**
     * Only the "tags" array of the service-doctor object is read, and Gson parses it into strings.
     * If the object has no "tags" member, get returns null and the observable ends in an error
     * instead of emitting.
     */
    public Observable<List<String>> fetchTagList(String accessToken, int serviceId) {
        return getService().getServiceDoctor(accessToken, serviceId)
                .map(new Func1<JsonObject, List<String>>() {
                    @Override
                    public List<String> call(JsonObject jsonObject) {
                        JsonArray tags = jsonObject.get("tags").getAsJsonArray();
                        return new Gson().fromJson(tags, new TypeToken<List<String>>() {
                        }.getType());
                    }
                }).compose(ApiClient.<List<String>>withHostAndSchedulers());
    }

    /**
     * tags is a single string. EducationFragment sends the chosen tags joined with commas, such as
     * "A,C".
     */
    public Observable<TaskResult> editServiceDoctor(String accessToken, int serviceId, String tags) {
        return getService().editServiceDoctor(accessToken, serviceId, tags).compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    /**
     * Example: delete true sends "Y", and delete false sends an empty string.
     */
    public Observable<TaskResult> collectArticle(String accessToken, int serviceId, int articleId, boolean delete) {
        // Collecting sends an empty delete instead of "N".
        return getService().collectArticle(accessToken, serviceId, articleId, delete ? "Y" : "").compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }
}
