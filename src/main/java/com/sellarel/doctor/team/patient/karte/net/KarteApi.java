/*
 * Declares the karte endpoints as a Retrofit service and wraps each one in a static method. Each
 * wrapper builds a fresh service through ApiClient.createService and composes
 * ApiClient.withHostAndSchedulers onto the call. Every request is a form-encoded POST whose first
 * field is the access token.
 */
package com.sellarel.doctor.team.patient.karte.net;

import com.sellarel.doctor.team.patient.karte.bean.Karte;
import com.sellarel.doctor.team.patient.karte.bean.KarteModule;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.task.TaskResult;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Karte requests: a patient's entries, the questionnaire modules, adding and deleting an entry.
 * Each call applies ApiClient's host and schedulers.
 */
public class KarteApi {

    public interface KarteService {
        /**
         * KartePresenter passes the patient id as syncid, so the list that comes back is one
         * patient's entries within the service.
         */
        @FormUrlEncoded
        @POST("/doctor/karteList")
        Observable<List<Karte>> fetchKartes(@Field("access_token") String token, @Field("serviceid") int serviceId,
                                            @Field("syncid") int syncId);

        @FormUrlEncoded
        @POST("/doctor/karteModule")
        Observable<List<KarteModule>> fetchModules(@Field("access_token") String token, @Field("serviceid") int serviceId);

        /**
         * type is the karte kind, recordtime the recorded day as text, and attachment the uploaded
         * image paths as one string.
         */
        @FormUrlEncoded
        @POST("/doctor/karteAdd")
        Observable<TaskResult> addKarte(@Field("access_token") String token, @Field("syncid") int syncId,
                                        @Field("serviceid") int serviceId, @Field("recordtime") String recordTime,
                                        @Field("type") int type, @Field("desc") String desc,
                                        @Field("attachment") String attachment);

        /**
         * karteid is the Karte.id of the entry that is removed.
         */
        @FormUrlEncoded
        @POST("/doctor/karteDel")
        Observable<TaskResult> deleteKarte(@Field("access_token") String token, @Field("karteid") int karteId);
    }

    /**
     * No service instance is kept; each wrapper call asks ApiClient for a new one.
     */
    private static KarteService service() {
        return ApiClient.createService(KarteService.class);
    }

    public static Observable<List<Karte>> fetchKartes(String token, int serviceId, int syncId) {
        return service().fetchKartes(token, serviceId, syncId).compose(ApiClient.<List<Karte>>withHostAndSchedulers());
    }

    public static Observable<List<KarteModule>> fetchModules(String token, int serviceId) {
        return service().fetchModules(token, serviceId).compose(ApiClient.<List<KarteModule>>withHostAndSchedulers());
    }

    public static Observable<TaskResult> addKarte(String token, int syncId, int serviceId, String recordTime, int type,
                                                  String desc, String attachment) {
        return service().addKarte(token, syncId, serviceId, recordTime, type, desc, attachment)
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    public static Observable<TaskResult> deleteKarte(String token, int karteId) {
        return service().deleteKarte(token, karteId).compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }
}
