package com.sellarel.doctor.api;

import com.sellarel.doctor.bean.MenuItem;
import com.sellarel.doctor.bean.PatientRemark;
import com.sellarel.doctor.team.patient.a.RecordListResponse;
import com.sellarel.doctor.team.patient.cluster.model.Cluster;
import com.sellarel.doctor.team.patient.cluster.model.ClusterChoiceItem;
import com.sellarel.doctor.team.patient.cluster.model.IntelligentCluster;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.java.Patient;

import f.b.c_2;
import f.b.e_2;
import f.b.o;
import g.d_2;

import java.util.List;

public interface PatientApi {

    @e_2
    @o(a = "/doctor/userQuery")
    d_2<Patient> getUser(@c_2(a = "access_token") String token,
                                       @c_2(a = "target") String target, @c_2(a = "serviceid") Integer serviceid);

    /**
     * 答复的申请
     */
    @e_2
    @o(a = "/doctor/handleApply")
    d_2<TaskResult> handleApply(@c_2(a = "access_token") String token,
                                                  @c_2(a = "messageid") int messageId, @c_2(a = "isaccepted") String isaccepted);

    /**
     * 服务成员查询
     */
    @e_2
    @o(a = "/doctor/serviceMemberSearch")
    d_2<List<Patient>> searchServiceMembers(@c_2(a = "access_token") String token,
                                                          @c_2(a = "serviceid") int serviceid, @c_2(a = "limit") Integer limit,
                                                          @c_2(a = "offset") Integer offset, @c_2(a = "end_time") Integer endtime,
                                                          @c_2(a = "keyword") String keyword);

    /**
     * 具体分组医生成员
     */
    @e_2
    @o(a = "/doctor/groupMember")
    d_2<List<IntelligentCluster.ClusterGroup>> getGroupMembers(
            @c_2(a = "access_token") String token,
            @c_2(a = "serviceid") Integer serviceid);

    /**
     * Returns a title and url pair for each menu entry.
     */
    @e_2
    @o(a = "/doctor/serviceUserMenuDynamic")
    d_2<List<MenuItem>> getUserMenus(
            @c_2(a = "access_token") String token,
            @c_2(a = "serviceid") Integer serviceid, @c_2(a = "syncid") Integer syncid, @c_2(a = "type") Integer type);

    /**
     * 动态数据列表
     */
    @e_2
    @o(a = "/doctor/dynamicList")
    d_2<RecordListResponse> getDynamicList(@c_2(a = "access_token") String token,
                                                 @c_2(a = "serviceid") Integer serviceid,
                                                 @c_2(a = "syncid") Integer syncid,
                                                 @c_2(a = "type") Integer type,
                                                 @c_2(a = "endtime") Integer endtime, @c_2(a = "limit") Integer limit);

    /**
     * 获取聚类模型的标签集合
     */
    @e_2
    @o(a = "/doctor/memberLabels")
    d_2<List<Cluster>> getMemberLabels(@c_2(a = "access_token") String token,
                                @c_2(a = "serviceid") int serviceid, @c_2(a = "fully") String fully);

    /**
     * 设置医生对会员聚类
     */
    @e_2
    @o(a = "/doctor/memberLabelSet")
    d_2<TaskResult> setMemberLabel(@c_2(a = "access_token") String token,
                                               @c_2(a = "serviceid") int serviceid, @c_2(a = "label") String label,
                                               @c_2(a = "syncid_list") String syncids, @c_2(a = "label_old") String label_old);

    /**
     * 设置会员分组
     */
    @e_2
    @o(a = "/doctor/memberGroup")
    d_2<TaskResult> setMemberGroup(@c_2(a = "access_token") String token,
                                                 @c_2(a = "serviceid") int serviceid, @c_2(a = "syncid") String syncids, @c_2(a = "data") String data);

    /**
     * 所有分组信息
     */
    @e_2
    @o(a = "/doctor/memberGroup")
    d_2<List<ClusterChoiceItem>> getMemberGroups(@c_2(a = "access_token") String token,
                                                  @c_2(a = "serviceid") int serviceid, @c_2(a = "syncid") String syncid);

    /**
     * 服务聚类标签
     */
    @e_2
    @o(a = "/doctor/profileLabel")
    d_2<List<IntelligentCluster>> getProfileLabels(@c_2(a = "access_token") String token,
                                @c_2(a = "serviceid") int serviceid);

    /**
     * 提示用户拨打电话
     */
    @e_2
    @o(a = "/doctor/call")
    d_2<TaskResult> callPatient(@c_2(a = "access_token") String token,
                                @c_2(a = "serviceid") int serviceid, @c_2(a = "messageid") int messageid);

    /**
     * 获取会员备注列表
     */
    @e_2
    @o(a = "/doctor/userRemark")
    d_2<List<PatientRemark>> getUserRemarks(@c_2(a = "access_token") String token,
                                            @c_2(a = "syncid") int syncid, @c_2(a = "serviceid") int serviceid,
                                            @c_2(a = "limit") Integer limit,
                                            @c_2(a = "offset") Integer offset);//评论分页

    /**
     * Shares its path with getUserRemarks; content and attachment make it an add.
     */
    @e_2
    @o(a = "/doctor/userRemark")
    d_2<TaskResult> addUserRemark(@c_2(a = "access_token") String token,
                                            @c_2(a = "syncid") int syncid, @c_2(a = "serviceid") int serviceid,
                                            @c_2(a = "content") String content, @c_2(a = "attachment") String attachment
    );

    /**
     * Removes the member identified by syncid from the service.
     */
    @e_2
    @o(a = "/doctor/memberDel")
    d_2<TaskResult> deleteMember(@c_2(a = "access_token") String token,
                                                             @c_2(a = "serviceid") int serviceId,
                                                             @c_2(a = "syncid") int syncid);

    /**
     * 查询接入验证
     */
    @e_2
    @o(a = "/doctor/joinValidation")
    d_2<List<Patient>> getJoinValidations(@c_2(a = "access_token") String token,
                                                        @c_2(a = "serviceid") int severid);
}
