/*
 * Wraps the two inviteRequest calls of ShareApi in RxJava observables. Each one builds the
 * Retrofit service through ApiClient and decodes any Base64 image in the result into its bitmap
 * field. It then applies ApiClient's host and scheduler transformer before handing the observable
 * to the caller.
 */
package com.sellarel.cloud.share.client;

import com.sellarel.cloud.share.api.ShareApi;
import com.sellarel.cloud.share.model.ShareResult;
import com.sellarel.framework.network.ApiClient;

import rx.Observable;

public class ShareService {


    /**
     * The function passed below decodes the image of every result that has one before it is
     * returned, so callers can read bitmap directly.
     */
    public static Observable<ShareResult> invite(String accesskey, String type, Integer serviceid) {
        return ApiClient.createService(ShareApi.class).inviteRequest(accesskey, type, serviceid).map(new rx.functions.Func1<ShareResult, ShareResult>() {

            @Override
            public ShareResult call(ShareResult t) {
                if (t.image != null)
                    t.decodeImage();
                return t;
            }
        }).compose(ApiClient.<ShareResult>withHostAndSchedulers());
    }

    /**
     * Same pipeline as the three-argument invite, but articleid is sent as an extra form field; a
     * result whose image is null keeps a null bitmap.
     */
    public static Observable<ShareResult> invite(String accesskey, String type, Integer serviceid, Integer articleid) {
        return ApiClient.createService(ShareApi.class).inviteRequest(accesskey, type, serviceid, articleid).map(new rx.functions.Func1<ShareResult, ShareResult>() {

            @Override
            public ShareResult call(ShareResult t) {
                if (t.image != null)
                    t.decodeImage();
                return t;
            }
        }).compose(ApiClient.<ShareResult>withHostAndSchedulers());
    }

}
