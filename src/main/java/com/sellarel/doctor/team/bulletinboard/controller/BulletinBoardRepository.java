/*
 * Gives static access to the notice-board endpoints through one lazily created Retrofit service.
 * Each method passes its arguments unchanged to BulletinBoardApi and applies
 * ApiClient.withHostAndSchedulers to the resulting Observable, so callers get the transformed
 * stream rather than the raw call. As with Retrofit's RxJava adapter, no request is sent until the
 * caller subscribes.
 */
package com.sellarel.doctor.team.bulletinboard.controller;

import com.sellarel.doctor.team.bulletinboard.api.BulletinBoardApi;
import com.sellarel.doctor.team.bulletinboard.model.NoticeDetailResponse;
import com.sellarel.doctor.team.bulletinboard.model.NoticeListResponse;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.task.TaskResult;

import rx.Observable;

public class BulletinBoardRepository {

    /**
     * Shared by all callers; it is only read or written inside the synchronized getApi.
     */
    private static BulletinBoardApi api;

    /**
     * Being synchronized on the class, two threads calling this together cannot each create their
     * own service. Later calls return the stored instance.
     */
    private synchronized static BulletinBoardApi getApi() {
        if (api == null) {
            api = ApiClient.createService(BulletinBoardApi.class);
        }
        return api;
    }

    /**
     * pageSize is sent as the limit field; a null pageSize or endTime leaves that field out.
     */
    public static Observable<NoticeListResponse> getNoticeList(String token, Integer serviceId,
                                                               Integer pageSize, Integer endTime) {
        return getApi()
                .getNoticeList(token, serviceId, pageSize, endTime)
                .compose(ApiClient.<NoticeListResponse>withHostAndSchedulers());
    }

    /**
     * Arguments keep the API's order, so swapping two Integer or String parameters of the same
     * type still compiles while sending the wrong fields.
     */
    public static Observable<TaskResult> publishNotice(String token, Integer serviceId, Integer type,
                                                       String content, Integer articleId, Integer askId,
                                                       String title, String attachment, String voice) {
        return getApi()
                .publishNotice(token, serviceId, type, content, articleId, askId,
                        title, attachment, voice)
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    /**
     * atComment is sent as at_commentid; commentId and atComment may be null.
     */
    public static Observable<TaskResult> publishComment(String token, Integer serviceId,
                                                        Integer noticeId, String content,
                                                        Integer commentId, Integer atComment) {
        return getApi()
                .publishComment(token, serviceId, noticeId, content, commentId, atComment)
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    public static Observable<NoticeDetailResponse> getNoticeDetail(String token, Integer serviceId,
                                                                   Integer noticeId) {
        return getApi()
                .getNoticeDetail(token, serviceId, noticeId)
                .compose(ApiClient.<NoticeDetailResponse>withHostAndSchedulers());
    }

    /**
     * Returns a TaskResult only; the caller gets no article id back.
     */
    public static Observable<TaskResult> publishArticle(String token, Integer serviceId,
                                                        Integer articleType, String title, String content) {
        return getApi()
                .publishArticle(token, serviceId, articleType, title, content)
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    /**
     * Same transform as the others; the notice is found by noticeId within serviceId.
     */
    public static Observable<TaskResult> deleteNotice(String token, Integer serviceId, Integer noticeId) {
        return getApi()
                .deleteNotice(token, serviceId, noticeId)
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

}
