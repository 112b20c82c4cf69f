/*
 * Retrofit declarations for a doctor's work with service members. They cover looking up a user,
 * answering join requests, searching, grouping and deleting members, and reading member menus and
 * dynamic records. They also manage cluster labels and groups, read and add remarks, prompt a call
 * and list join validations. Each method returns an RxJava 1 Observable that sends its form post
 * only when subscribed, with the access token as the first field. The methods hold no shared
 * state; callers chain them by passing ids such as serviceid and syncid from earlier responses.
 */
package com.sellarel.doctor.api;

import com.sellarel.doctor.bean.MenuItem;
import com.sellarel.doctor.bean.PatientRemark;
import com.sellarel.doctor.team.patient.a.RecordListResponse;
import com.sellarel.doctor.team.patient.cluster.bean.Cluster;
import com.sellarel.doctor.team.patient.cluster.bean.ClusterChoiceItem;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.java.Patient;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

import java.util.List;

/**
 * Boxed Integer fields such as limit, offset, end_time and syncid are omitted from the form when
 * null, letting callers skip paging or filtering; primitive int fields are always sent, even as 0.
 * Two paths are shared by read and write pairs: memberGroup by setMemberGroup and getMemberGroups,
 * where only the data field differs, and userRemark by getUserRemarks and addUserRemark. Label
 * changes send syncid_list and label_old as plain strings built by the caller.
 */
public interface PatientApi {

    /**
     * Looks up one member by the target string, parsed into a single Patient; a null serviceid
     * drops that field from the request.
     */
    @FormUrlEncoded
    @POST("/doctor/userQuery")
    Observable<Patient> getUser(@Field("access_token") String token,
                                       @Field("target") String target, @Field("serviceid") Integer serviceid);

    /**
     * 答复的申请
     */
    @FormUrlEncoded
    @POST("/doctor/handleApply")
    Observable<TaskResult> handleApply(@Field("access_token") String token,
                                                  @Field("messageid") int messageId, @Field("isaccepted") String isaccepted);

    /**
     * 服务成员查询
     */
    @FormUrlEncoded
    @POST("/doctor/serviceMemberSearch")
    Observable<List<Patient>> searchServiceMembers(@Field("access_token") String token,
                                                          @Field("serviceid") int serviceid, @Field("limit") Integer limit,
                                                          @Field("offset") Integer offset, @Field("end_time") Integer endtime,
                                                          @Field("keyword") String keyword);

    /**
     * 具体分组医生成员
     */
    @FormUrlEncoded
    @POST("/doctor/groupMember")
    Observable<List<IntelligentCluster.ClusterGroup>> getGroupMembers(
            @Field("access_token") String token,
            @Field("serviceid") Integer serviceid);

    /**
     * All three numeric fields are boxed, so any that is null is left out. The reply is a list of
     * MenuItem title and url pairs.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceUserMenuDynamic")
    Observable<List<MenuItem>> getUserMenus(
            @Field("access_token") String token,
            @Field("serviceid") Integer serviceid, @Field("syncid") Integer syncid, @Field("type") Integer type);

    /**
     * 动态数据列表
     */
    @FormUrlEncoded
    @POST("/doctor/dynamicList")
    Observable<RecordListResponse> getDynamicList(@Field("access_token") String token,
                                                 @Field("serviceid") Integer serviceid,
                                                 @Field("syncid") Integer syncid,
                                                 @Field("type") Integer type,
                                                 @Field("endtime") Integer endtime, @Field("limit") Integer limit);

    /**
     * 获取聚类模型的标签集合
     */
    @FormUrlEncoded
    @POST("/doctor/memberLabels")
    Observable<List<Cluster>> getMemberLabels(@Field("access_token") String token,
                                @Field("serviceid") int serviceid, @Field("fully") String fully);

    /**
     * 设置医生对会员聚类
     */
    @FormUrlEncoded
    @POST("/doctor/memberLabelSet")
    Observable<TaskResult> setMemberLabel(@Field("access_token") String token,
                                               @Field("serviceid") int serviceid, @Field("label") String label,
                                               @Field("syncid_list") String syncids, @Field("label_old") String label_old);

    /**
     * 设置会员分组
     */
    @FormUrlEncoded
    @POST("/doctor/memberGroup")
    Observable<TaskResult> setMemberGroup(@Field("access_token") String token,
                                                 @Field("serviceid") int serviceid, @Field("syncid") String syncids, @Field("data") String data);

    /**
     * 所有分组信息
     */
    @FormUrlEncoded
    @POST("/doctor/memberGroup")
    Observable<List<ClusterChoiceItem>> getMemberGroups(@Field("access_token") String token,
                                                  @Field("serviceid") int serviceid, @Field("syncid") String syncid);

    /**
     * 服务聚类标签
     */
    @FormUrlEncoded
    @POST("/doctor/profileLabel")
    Observable<List<IntelligentCluster>> getProfileLabels(@Field("access_token") String token,
                                @Field("serviceid") int serviceid);

    /**
     * 提示用户拨打电话
     */
    @FormUrlEncoded
    @POST("/doctor/call")
    Observable<TaskResult> callPatient(@Field("access_token") String token,
                                @Field("serviceid") int serviceid, @Field("messageid") int messageid);

    /**
     * 获取会员备注列表
     */
    @FormUrlEncoded
    @POST("/doctor/userRemark")
    Observable<List<PatientRemark>> getUserRemarks(@Field("access_token") String token,
                                            @Field("syncid") int syncid, @Field("serviceid") int serviceid,
                                            @Field("limit") Integer limit,
                                            @Field("offset") Integer offset);//评论分页

    /**
     * Writes to the same path that getUserRemarks reads; sending content and attachment instead of
     * limit and offset is what separates the two requests.
     */
    @FormUrlEncoded
    @POST("/doctor/userRemark")
    Observable<TaskResult> addUserRemark(@Field("access_token") String token,
                                            @Field("syncid") int syncid, @Field("serviceid") int serviceid,
                                            @Field("content") String content, @Field("attachment") String attachment
    );

    /**
     * Both ids are primitive ints, so they are always present in the form.
     */
    @FormUrlEncoded
    @POST("/doctor/memberDel")
    Observable<TaskResult> deleteMember(@Field("access_token") String token,
                                                             @Field("serviceid") int serviceId,
                                                             @Field("syncid") int syncid);

    /**
     * 查询接入验证
     */
    @FormUrlEncoded
    @POST("/doctor/joinValidation")
    Observable<List<Patient>> getJoinValidations(@Field("access_token") String token,
                                                        @Field("serviceid") int severid);
}
