/*
 * Static entry points for the team home screen: each method builds the DoctorApi service through
 * ApiClient, calls one endpoint with the access token and team id, and composes the result with
 * ApiClient.withHostAndSchedulers before returning the rx Observable. The four list methods also
 * pass offset and limit for paging. Each yields a ListResponse of a different row type, which
 * TeamHomePresenter subscribes to.
 */
package com.sellarel.doctor.team.home.api;

import com.sellarel.doctor.api.DoctorApi;
import com.sellarel.doctor.team.home.model.HomePage;
import com.sellarel.doctor.team.home.model.JoinMember;
import com.sellarel.doctor.team.home.model.ListResponse;
import com.sellarel.doctor.team.home.model.MeasureRecord;
import com.sellarel.doctor.team.home.model.NoRecordMember;
import com.sellarel.doctor.team.home.model.OffDateMember;
import com.sellarel.framework.network.ApiClient;

public class TeamHomeApi {

    /**
     * A new service is requested from ApiClient on every call; nothing is cached in this class.
     */
    private static DoctorApi getApiService() {
        return ApiClient.createService(DoctorApi.class);
    }

    /**
     * Unlike the list methods, teamId is a primitive int here and no paging arguments are sent;
     * the response is a single HomePage.
     */
    public static rx.Observable<HomePage> fetchTeamDetail(String accessToken, int teamId) {
        return getApiService()
                .fetchHomePage(accessToken, teamId)
                .compose(ApiClient.<HomePage>withHostAndSchedulers());

    }


    /**
     * 请求未测量详情数据
     */
    public static rx.Observable<ListResponse<NoRecordMember>> fetchNoRecordMembers(String accessToken,
                                                                           Integer teamId,
                                                                           Integer offset,
                                                                           Integer limit) {
        // The offset and limit values are passed through unchanged, and null handling is left to
        // the service call.
        return getApiService()
                .listNoRecordCount(accessToken, teamId, offset, limit)
                .compose(ApiClient.<ListResponse<NoRecordMember>>withHostAndSchedulers());

    }


    /**
     * 请求加入时间数据
     */
    public static rx.Observable<ListResponse<JoinMember>> fetchJoinMembers(String accessToken,
                                                                   Integer teamId,
                                                                   Integer offset,
                                                                   Integer limit) {
        // Rows come from the listMembers endpoint and their JSON keys are read by JoinMember; the
        // list itself may arrive under either list or data in ListResponse.
        return getApiService()
                .listMembers(accessToken, teamId, offset, limit)
                .compose(ApiClient.<ListResponse<JoinMember>>withHostAndSchedulers());

    }


    public static rx.Observable<ListResponse<MeasureRecord>> fetchMeasureRecords(String accessToken,
                                                                         Integer teamId,
                                                                         Integer offset,
                                                                         Integer limit) {
        // Measurement rows come from listMeasureUsers; a measure_users value in the reply fills
        // ListResponse.num.
        return getApiService()
                .listMeasureUsers(accessToken, teamId, offset, limit)
                .compose(ApiClient.<ListResponse<MeasureRecord>>withHostAndSchedulers());

    }


    public static rx.Observable<ListResponse<OffDateMember>> fetchOffDateMembers(String accessToken,
                                                                         Integer teamId,
                                                                         Integer offset,
                                                                         Integer limit) {
        // Rows come from listOffDrugs; an off_drug_users value in the reply also fills
        // ListResponse.num.
        return getApiService()
                .listOffDrugs(accessToken, teamId, offset, limit)
                .compose(ApiClient.<ListResponse<OffDateMember>>withHostAndSchedulers());

    }


}
