package com.sellarel.doctor.team.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sellarel.doctor.api.DoctorApi;
import com.sellarel.doctor.bean.PayAccount;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.mcloud.data.bean.java.ServiceReservedInfo;
import com.sellarel.mcloud.data.bean.java.WXUserInfo;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Static wrappers over DoctorApi for the team list, team creation, joining and the team's
 * collection (payout) account. Each call builds the service through ApiClient.createService and
 * applies ApiClient.withHostAndSchedulers().
 */
public class PatientListApi {

    /**
     * A service is created on every call; nothing is cached here.
     */
    private static DoctorApi getApi() {
        return ApiClient.createService(DoctorApi.class);
    }

    /**
     * The doctor's teams, wrapped in a TeamListTask whose error code is 0 once they are read.
     */
    public static Observable<TeamReferBean.TeamListTask> getTeamList(String accessToken, int type) {
        // map runs only for a delivered list, so 0 is set unconditionally; errors skip it and
        // reach the subscriber as errors. The list itself may be null, which showTeams tolerates.
        return getApi().listServices(accessToken, type)
                .map(new Func1<List<TeamReferBean>, TeamReferBean.TeamListTask>() {
                    @Override
                    public TeamReferBean.TeamListTask call(List<TeamReferBean> teams) {
                        TeamReferBean.TeamListTask task = new TeamReferBean.TeamListTask();
                        task.setErrorCode(0);
                        task.teamList = teams;
                        return task;
                    }
                })
                .compose(ApiClient.<TeamReferBean.TeamListTask>withHostAndSchedulers());
    }

    public static Observable<List<TeamReferBean>> searchTeams(String accessToken, String keyword) {
        return getApi().searchServices(accessToken, keyword)
                .compose(ApiClient.<List<TeamReferBean>>withHostAndSchedulers());
    }

    public static Observable<TaskResult> applyToJoinTeam(String accessToken, int teamId, String reason) {
        return getApi().applyToJoinService(accessToken, teamId, reason)
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    /**
     * Whether the team name is free; the server refuses a name another team has.
     */
    public static Observable<TaskResult> checkTeamName(String accessToken, String title) {
        return getApi().checkServiceTitleUnique(accessToken, title)
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    /**
     * The plans (schemes) a new team may choose from.
     */
    public static Observable<ServiceReservedInfo> getReservedInfo(String accessToken) {
        return getApi().fetchServiceReservedInfo(accessToken)
                .compose(ApiClient.<ServiceReservedInfo>withHostAndSchedulers());
    }

    /**
     * Applies to create a team with a plan and no collection account yet.
     */
    public static Observable<TaskResult> createTeam(String accessToken, String title, String image, int monitor,
                                                    String description, int collectionType) {
        // A null collectioninfo means no account is sent.
        return getApi().applyToCreateService(accessToken, title, image, monitor, description, collectionType, null)
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    /**
     * Applies to create a team together with its collection account; the account's fields are
     * sent as one JSON object in collectioninfo.
     */
    public static Observable<TaskResult> createTeam(String accessToken, String title, String image, int monitor,
                                                    String description, int collectionType, String bankName,
                                                    String cardId, String cardName, String idCode, String openId,
                                                    String headImage) {
        PayAccount account = new PayAccount();
        account.setBankName(bankName);
        account.setCardId(cardId);
        account.setCardName(cardName);
        account.setIdCode(idCode);
        account.setOpenId(openId);
        account.setHeadImage(headImage);
        // The PayAccount is serialised with a plain Gson, which leaves out null fields, so unset
        // account details are absent from the JSON.
        return getApi().applyToCreateService(accessToken, title, image, monitor, description, collectionType,
                new Gson().toJson(account))
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    /**
     * The bank card screen's name for {@link #createTeam(String, String, String, int, String, int,
     * String, String, String, String, String, String)}.
     */
    public static Observable<TaskResult> createService(String accessToken, String title, String image, int monitor,
                                                       String description, int collectionType, String bankName,
                                                       String cardId, String cardName, String idCode, String openId,
                                                       String headImage) {
        // The same request as the twelve-argument createTeam.
        return createTeam(accessToken, title, image, monitor, description, collectionType, bankName, cardId,
                cardName, idCode, openId, headImage);
    }

    /**
     * Changes an existing team's collection type (0 bank card, 1 Alipay, 2 WeChat) and account.
     */
    public static Observable<TaskResult> updateCollectionInfo(String accessToken, int serviceId, int collectionType,
                                                              PayAccount account) {
        // The whole account is sent as JSON; a null account becomes the JSON literal null.
        return getApi().modifyCollectionType(accessToken, serviceId, collectionType, new Gson().toJson(account))
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    /**
     * The same request as updateCollectionInfo.
     */
    public static Observable<TaskResult> bindPayAccount(String accessToken, int serviceId, int collectionType,
                                                        PayAccount account) {
        return updateCollectionInfo(accessToken, serviceId, collectionType, account);
    }

    public static Observable<TaskResult> updateCollectionAccount(String accessToken, int serviceId, int collectionType,
                                                                 PayAccount account) {
        // The same request as updateCollectionInfo.
        return updateCollectionInfo(accessToken, serviceId, collectionType, account);
    }

    /**
     * The WeChat user that an authorisation code stands for.
     */
    public static Observable<WXUserInfo> getWxUserInfo(String accessToken, String code) {
        return getApi().fetchWxUserInfo(accessToken, code)
                .compose(ApiClient.<WXUserInfo>withHostAndSchedulers());
    }

    /**
     * The team's new-user and waiting-validation counts (new_num, wait_num), read without marking
     * the new users as seen.
     */
    public static Observable<JsonObject> getPatientCounts(String accessToken, String serviceId) {
        // Unlike getNewPatients, this passes null as the third argument and returns the raw
        // JsonObject. serviceId is a String here, not an int.
        return getApi().fetchNewUsersJson(accessToken, serviceId, null)
                .compose(ApiClient.<JsonObject>withHostAndSchedulers());
    }

    /**
     * The team's new users; listing them marks them as seen.
     */
    public static Observable<List<Patient>> getNewPatients(String accessToken, String serviceId) {
        return getApi().fetchNewUsers(accessToken, serviceId, "Y")
                .compose(ApiClient.<List<Patient>>withHostAndSchedulers());
    }
}
