/*
 * Declares the doctor-side HTTP calls as a Retrofit interface. Every method posts a form-encoded
 * body built from its parameters. Each returns an RxJava Observable that sends the request once
 * subscribed and emits the reply converted to the declared type. Every call except editProfile
 * carries the caller's access token as its own field; editProfile takes one field map instead. The
 * interface holds no state, so the calls Retrofit builds from it can be made in any order.
 */
package com.sellarel.doctor.api;

import retrofit2.http.FieldMap;
import com.google.gson.JsonObject;
import com.sellarel.doctor.bean.Appointment;
import com.sellarel.doctor.bean.Doctor;
import com.sellarel.doctor.bean.MessageBean;
import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.bean.ReadStatus;
import com.sellarel.doctor.bean.ReadStatus2;
import com.sellarel.doctor.bean.ServiceInfo;
import com.sellarel.doctor.bean.ServiceItemDes;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.bean.item.TeamMessageList;
import com.sellarel.doctor.team.home.model.HomePage;
import com.sellarel.doctor.team.home.model.JoinMember;
import com.sellarel.doctor.team.home.model.ListResponse;
import com.sellarel.doctor.team.home.model.MeasureRecord;
import com.sellarel.doctor.team.home.model.NoRecordMember;
import com.sellarel.doctor.team.home.model.OffDateMember;
import com.sellarel.doctor.team.member.suspend.SuspendInfo;
import com.sellarel.doctor.team.msg.bean.VisitInfo;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.mcloud.data.bean.java.ServiceReservedInfo;
import com.sellarel.mcloud.data.bean.java.WXUserInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

import java.util.List;
import java.util.Map;

/**
 * Each method maps one server path under doctor to a call that returns an Observable of the response type.
 * Several paths are declared twice with different field sets or result types, so a change to one
 * server endpoint can affect more than one method here.
 */
public interface DoctorApi {
    /**
     * The token travels as a form field, not a header. Retrofit leaves a null field value out of
     * the body rather than failing locally.
     */
    @FormUrlEncoded
    @POST("/doctor/newCount")
    Observable<ReadStatus2> fetchNewCount(@Field("access_token") String accessToken);

    /**
     * serviceId is a primitive int here, so it is always sent. Methods that take an Integer
     * instead can leave the field out of the body by passing null.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceInfo")
    Observable<ServiceInfo> fetchServiceInfo(@Field("access_token") String accessToken, @Field("serviceid") int serviceId);

    @FormUrlEncoded
    @POST("/doctor/openVerify")
    Observable<TaskResult> openServiceVerify(@Field("access_token") String accessToken, @Field("serviceid") int serviceId, @Field("open") String open);

    @FormUrlEncoded
    @POST("/doctor/serviceSchedule")
    Observable<TaskResult> updateServiceSchedule(@Field("access_token") String accessToken, @Field("serviceid") int serviceId, @Field("name") String name, @Field("up_data") String upData);

    @FormUrlEncoded
    @POST("/doctor/doctorAdd")
    Observable<TaskResult> addDoctor(@Field("access_token") String accessToken, @Field("serviceid") int serviceId, @Field("username") String username, @Field("phone") String phone, @Field("gender") String gender);

    /**
     * Passing null for type leaves the type field out of the body, so the server gets no type
     * value at all.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceList")
    Observable<List<TeamReferBean>> listServices(@Field("access_token") String accessToken, @Field("type") Integer type);

    /**
     * limit comes before offset here, while the ListResponse calls such as listNoRecordCount take
     * offset first. Both are Integers, so swapped arguments compile without any warning.
     */
    @FormUrlEncoded
    @POST("/doctor/doctorMessage")
    Observable<List<MessageBean>> listDoctorMessages(@Field("access_token") String accessToken, @Field("limit") Integer limit, @Field("offset") Integer offset);

    @FormUrlEncoded
    @POST("/doctor/noRecordCount")
    Observable<ListResponse<NoRecordMember>> listNoRecordCount(@Field("access_token") String accessToken, @Field("serviceid") Integer serviceId, @Field("offset") Integer offset, @Field("limit") Integer limit);

    @FormUrlEncoded
    @POST("/doctor/doctorSearch")
    Observable<List<Doctor>> searchDoctors(@Field("access_token") String accessToken, @Field("limit") Integer limit, @Field("offset") Integer offset, @Field("keyword") String keyword);

    /**
     * doctorIds is a single String sent as one field, so the caller must combine several doctor
     * ids into one value before calling.
     */
    @FormUrlEncoded
    @POST("/doctor/groupConsultPost")
    Observable<TeamMessageContainer.ReplyStatusMessage> postGroupConsult(@Field("access_token") String accessToken, @Field("serviceid") Integer serviceId, @Field("syncid") Integer syncId, @Field("doctorids") String doctorIds, @Field("content") String content, @Field("attach_content") String attachContent, @Field("attachment") String attachment);

    @FormUrlEncoded
    @POST("/doctor/serviceApplyToJoin")
    Observable<TaskResult> applyToJoinService(@Field("access_token") String accessToken, @Field("serviceid") Integer serviceId, @Field("reason") String reason);

    @FormUrlEncoded
    @POST("/doctor/serviceSearch")
    Observable<List<TeamReferBean>> searchServices(@Field("access_token") String accessToken, @Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("/doctor/profile")
    Observable<Doctor> fetchProfile(@Field("access_token") String accessToken, @Field("target") String target, @Field("serviceid") Integer serviceId);

    /**
     * Shares serviceMessagePost with postSyncedServiceMessage. This form names the thread by
     * messageid and reads the reply as a TaskResult. The other sends serviceid, syncid and isgroup
     * and parses the reply as a MessageIdBean.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceMessagePost")
    Observable<TaskResult> postServiceMessage(@Field("access_token") String accessToken, @Field("content") String content, @Field("messageid") Integer messageId, @Field("isclosed") String isClosed, @Field("attachment") String attachment, @Field("voice") String voice, @Field("tel_date") String telDate);

    /**
     * serviceId is a String here, unlike most calls, so it is sent exactly as given with no number
     * conversion.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceItem")
    Observable<ServiceItemDes> fetchServiceItem(@Field("access_token") String accessToken, @Field("serviceid") String serviceId, @Field("item_name") String itemName);

    @FormUrlEncoded
    @POST("/doctor/serviceApplyToCreate")
    Observable<TaskResult> applyToCreateService(@Field("access_token") String accessToken, @Field("title") String title, @Field("image") String image, @Field("monitor") Integer monitor, @Field("description") String description, @Field("collectiontype") Integer collectionType, @Field("collectioninfo") String collectionInfo);

    @FormUrlEncoded
    @POST("/doctor/applyPost")
    Observable<TaskResult> postApply(@Field("access_token") String accessToken, @Field("attachment") String attachment, @Field("certnumber") String certNumber, @Field("idcode") String idCode);

    @FormUrlEncoded
    @POST("/doctor/serviceItemPrice")
    Observable<TaskResult> updateServiceItemPrice(@Field("access_token") String accessToken, @Field("serviceid") String serviceId, @Field("item_name") String itemName, @Field("isopen") String isOpen, @Field("price") String price, @Field("name") String name, @Field("up_data") String upData, @Field("auto_accept_face") String autoAcceptFace);

    /**
     * Every map entry becomes one form field, so the caller must put the access token into the map
     * itself. Retrofit throws on a null key or value in a FieldMap, so absent values must be
     * removed from the map rather than set to null.
     */
    @FormUrlEncoded
    @POST("/doctor/profileEdit")
    Observable<TaskResult> editProfile(@FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("/doctor/serviceReservedInfo")
    Observable<ServiceReservedInfo> fetchServiceReservedInfo(@Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("/doctor/isReadValidation")
    Observable<ReadStatus> checkReadValidation(@Field("access_token") String accessToken, @Field("serviceid") int serviceId);

    @FormUrlEncoded
    @POST("/doctor/serviceProfileEdit")
    Observable<TaskResult> editServiceProfile(@Field("access_token") String accessToken, @Field("serviceid") int serviceId, @Field("description") String description, @Field("image") String image);

    /**
     * This path has no leading slash, so Retrofit resolves it against the whole base URL,
     * including any path segment. The slash-prefixed paths resolve against the host root instead.
     * Same endpoint as fetchFaceDetail, but this one also sends is_edit, address and remark.
     */
    @FormUrlEncoded
    @POST("doctor/serviceFaceDetail")
    Observable<VisitInfo> fetchEditableFaceDetail(@Field("access_token") String accessToken, @Field("messageid") int messageId, @Field("is_edit") String isEdit, @Field("address") String address, @Field("remark") String remark);

    @FormUrlEncoded
    @POST("/doctor/serviceData")
    Observable<TeamReferBean> fetchServiceData(@Field("access_token") String accessToken, @Field("serviceid") Integer serviceId);

    @FormUrlEncoded
    @POST("/doctor/memberCount")
    Observable<ListResponse<JoinMember>> listMembers(@Field("access_token") String accessToken, @Field("serviceid") Integer serviceId, @Field("offset") Integer offset, @Field("limit") Integer limit);

    @FormUrlEncoded
    @POST("/doctor/collectionTypeModify")
    Observable<TaskResult> modifyCollectionType(@Field("access_token") String accessToken, @Field("serviceid") Integer serviceId, @Field("collectiontype") Integer collectionType, @Field("collectioninfo") String collectionInfo);

    @FormUrlEncoded
    @POST("/doctor/serviceAgreeToJoin")
    Observable<TaskResult> agreeToJoinService(@Field("access_token") String accessToken, @Field("messageid") Integer messageId, @Field("isaccepted") String isAccepted);

    @FormUrlEncoded
    @POST("/doctor/serviceTitleUnique")
    Observable<TaskResult> checkServiceTitleUnique(@Field("access_token") String accessToken, @Field("title") String title);

    @FormUrlEncoded
    @POST("/doctor/serviceMessagePost")
    Observable<MessageIdBean> postSyncedServiceMessage(@Field("access_token") String accessToken, @Field("content") String content, @Field("serviceid") Integer serviceId, @Field("syncid") String syncId, @Field("attachment") String attachment, @Field("voice") String voice, @Field("isgroup") String isGroup);

    /**
     * Same endpoint as fetchNewUsersJson. This version has the converter map the reply to a list
     * of Patient. The other keeps the raw JsonObject for callers that read the reply themselves.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceNewUsers")
    Observable<List<Patient>> fetchNewUsers(@Field("access_token") String accessToken, @Field("serviceid") String serviceId, @Field("read_it") String readIt);

    /**
     * Posts to homePage2, and HomePage must match the shape of that endpoint's reply for the
     * conversion to succeed.
     */
    @FormUrlEncoded
    @POST("/doctor/homePage2")
    Observable<HomePage> fetchHomePage(@Field("access_token") String accessToken, @Field("serviceid") Integer serviceId);

    /**
     * Takes offset before limit, in the same order as listMembers, listNoRecordCount and
     * listOffDrugs, and returns the same ListResponse wrapper.
     */
    @FormUrlEncoded
    @POST("/doctor/measureUser")
    Observable<ListResponse<MeasureRecord>> listMeasureUsers(@Field("access_token") String accessToken, @Field("serviceid") Integer serviceId, @Field("offset") Integer offset, @Field("limit") Integer limit);

    @FormUrlEncoded
    @POST("/doctor/wxUserInfo")
    Observable<WXUserInfo> fetchWxUserInfo(@Field("access_token") String accessToken, @Field("code") String code);

    @FormUrlEncoded
    @POST("/doctor/serviceNewUsers")
    Observable<JsonObject> fetchNewUsersJson(@Field("access_token") String accessToken, @Field("serviceid") String serviceId, @Field("read_it") String readIt);

    /**
     * Also written without a leading slash, so it resolves relative to the base URL, as both
     * serviceFaceDetail methods do.
     */
    @FormUrlEncoded
    @POST("doctor/serviceFaceList")
    Observable<List<Appointment>> listServiceFaces(@Field("access_token") String accessToken, @Field("serviceid") int serviceId);

    /**
     * suspend and suspend_desc are plain strings. The reply is parsed as SuspendInfo rather than
     * TaskResult, so callers read the outcome from that bean.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceSuspend")
    Observable<SuspendInfo> suspendService(@Field("access_token") String accessToken, @Field("serviceid") int serviceId, @Field("suspend") String suspend, @Field("suspend_desc") String suspendDesc);

    @FormUrlEncoded
    @POST("/doctor/offDrugList")
    Observable<ListResponse<OffDateMember>> listOffDrugs(@Field("access_token") String accessToken, @Field("serviceid") Integer serviceId, @Field("offset") Integer offset, @Field("limit") Integer limit);

    /**
     * Sends only the token and message id, so the server receives no is_edit, address or remark
     * fields, unlike fetchEditableFaceDetail.
     */
    @FormUrlEncoded
    @POST("doctor/serviceFaceDetail")
    Observable<VisitInfo> fetchFaceDetail(@Field("access_token") String accessToken, @Field("messageid") int messageId);

    /**
     * A different endpoint from serviceSchedule. It sends remark where updateServiceSchedule sends
     * name, with the same serviceid and up_data fields.
     */
    @FormUrlEncoded
    @POST("/doctor/serviceSchedule2")
    Observable<TaskResult> updateServiceSchedule2(@Field("access_token") String accessToken, @Field("serviceid") int serviceId, @Field("remark") String remark, @Field("up_data") String upData);

    /**
     * Argument order is filter, limit, then offset. Passing null for any of these boxed values
     * omits that field from the body.
     */
    @FormUrlEncoded
    @POST("/doctor/groupConsultList")
    Observable<TeamMessageList> listGroupConsults(@Field("access_token") String accessToken, @Field("filter") Integer filter, @Field("limit") Integer limit, @Field("offset") Integer offset);
}
