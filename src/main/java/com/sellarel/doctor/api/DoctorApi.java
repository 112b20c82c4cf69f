package com.sellarel.doctor.api;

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

import f.b.c_2;
import f.b.e_2;
import f.b.o;
import g.d_2;

import java.util.List;
import java.util.Map;

/**
 * Each method maps one server path under doctor to a call that returns a d_2 of the response type.
 * Several paths are declared twice with different field sets or result types, so a change to one
 * server endpoint can affect more than one method here.
 */
public interface DoctorApi {
    @e_2
    @o(a = "/doctor/newCount")
    d_2<ReadStatus2> fetchNewCount(@c_2(a = "access_token") String accessToken);

    @e_2
    @o(a = "/doctor/serviceInfo")
    d_2<ServiceInfo> fetchServiceInfo(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") int serviceId);

    @e_2
    @o(a = "/doctor/openVerify")
    d_2<TaskResult> openServiceVerify(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") int serviceId, @c_2(a = "open") String open);

    @e_2
    @o(a = "/doctor/serviceSchedule")
    d_2<TaskResult> updateServiceSchedule(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") int serviceId, @c_2(a = "name") String name, @c_2(a = "up_data") String upData);

    @e_2
    @o(a = "/doctor/doctorAdd")
    d_2<TaskResult> addDoctor(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") int serviceId, @c_2(a = "username") String username, @c_2(a = "phone") String phone, @c_2(a = "gender") String gender);

    @e_2
    @o(a = "/doctor/serviceList")
    d_2<List<TeamReferBean>> listServices(@c_2(a = "access_token") String accessToken, @c_2(a = "type") Integer type);

    /**
     * Paging arguments come as limit then offset here, but as offset then limit in
     * listNoRecordCount, listMembers, listMeasureUsers and listOffDrugs. Check the order at each
     * call site, because both are Integer and a swap still compiles.
     */
    @e_2
    @o(a = "/doctor/doctorMessage")
    d_2<List<MessageBean>> listDoctorMessages(@c_2(a = "access_token") String accessToken, @c_2(a = "limit") Integer limit, @c_2(a = "offset") Integer offset);

    @e_2
    @o(a = "/doctor/noRecordCount")
    d_2<ListResponse<NoRecordMember>> listNoRecordCount(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") Integer serviceId, @c_2(a = "offset") Integer offset, @c_2(a = "limit") Integer limit);

    @e_2
    @o(a = "/doctor/doctorSearch")
    d_2<List<Doctor>> searchDoctors(@c_2(a = "access_token") String accessToken, @c_2(a = "limit") Integer limit, @c_2(a = "offset") Integer offset, @c_2(a = "keyword") String keyword);

    @e_2
    @o(a = "/doctor/groupConsultPost")
    d_2<TeamMessageContainer.ReplyStatusMessage> postGroupConsult(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") Integer serviceId, @c_2(a = "syncid") Integer syncId, @c_2(a = "doctorids") String doctorIds, @c_2(a = "content") String content, @c_2(a = "attach_content") String attachContent, @c_2(a = "attachment") String attachment);

    @e_2
    @o(a = "/doctor/serviceApplyToJoin")
    d_2<TaskResult> applyToJoinService(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") Integer serviceId, @c_2(a = "reason") String reason);

    @e_2
    @o(a = "/doctor/serviceSearch")
    d_2<List<TeamReferBean>> searchServices(@c_2(a = "access_token") String accessToken, @c_2(a = "keyword") String keyword);

    @e_2
    @o(a = "/doctor/profile")
    d_2<Doctor> fetchProfile(@c_2(a = "access_token") String accessToken, @c_2(a = "target") String target, @c_2(a = "serviceid") Integer serviceId);

    /**
     * This path is shared with postSyncedServiceMessage. This method sends messageid, isclosed and
     * tel_date and expects only a TaskResult. The other sends serviceid, syncid and isgroup and
     * expects a MessageIdBean. Keep the two field sets apart when editing either one.
     */
    @e_2
    @o(a = "/doctor/serviceMessagePost")
    d_2<TaskResult> postServiceMessage(@c_2(a = "access_token") String accessToken, @c_2(a = "content") String content, @c_2(a = "messageid") Integer messageId, @c_2(a = "isclosed") String isClosed, @c_2(a = "attachment") String attachment, @c_2(a = "voice") String voice, @c_2(a = "tel_date") String telDate);

    /**
     * serviceid is a String here and in updateServiceItemPrice and fetchNewUsers, but an int or
     * Integer elsewhere. Callers convert the id to match each method.
     */
    @e_2
    @o(a = "/doctor/serviceItem")
    d_2<ServiceItemDes> fetchServiceItem(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") String serviceId, @c_2(a = "item_name") String itemName);

    @e_2
    @o(a = "/doctor/serviceApplyToCreate")
    d_2<TaskResult> applyToCreateService(@c_2(a = "access_token") String accessToken, @c_2(a = "title") String title, @c_2(a = "image") String image, @c_2(a = "monitor") Integer monitor, @c_2(a = "description") String description, @c_2(a = "collectiontype") Integer collectionType, @c_2(a = "collectioninfo") String collectionInfo);

    @e_2
    @o(a = "/doctor/applyPost")
    d_2<TaskResult> postApply(@c_2(a = "access_token") String accessToken, @c_2(a = "attachment") String attachment, @c_2(a = "certnumber") String certNumber, @c_2(a = "idcode") String idCode);

    @e_2
    @o(a = "/doctor/serviceItemPrice")
    d_2<TaskResult> updateServiceItemPrice(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") String serviceId, @c_2(a = "item_name") String itemName, @c_2(a = "isopen") String isOpen, @c_2(a = "price") String price, @c_2(a = "name") String name, @c_2(a = "up_data") String upData, @c_2(a = "auto_accept_face") String autoAcceptFace);

    /**
     * Unlike every other method, this one has no separate access_token argument. Only the entries
     * placed in the map are sent, so the caller has to put every field the endpoint needs into it.
     */
    @e_2
    @o(a = "/doctor/profileEdit")
    d_2<TaskResult> editProfile(@f.b.d_2 Map<String, Object> fields);

    @e_2
    @o(a = "/doctor/serviceReservedInfo")
    d_2<ServiceReservedInfo> fetchServiceReservedInfo(@c_2(a = "access_token") String accessToken);

    @e_2
    @o(a = "/doctor/isReadValidation")
    d_2<ReadStatus> checkReadValidation(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") int serviceId);

    @e_2
    @o(a = "/doctor/serviceProfileEdit")
    d_2<TaskResult> editServiceProfile(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") int serviceId, @c_2(a = "description") String description, @c_2(a = "image") String image);

    /**
     * This shares its path with fetchFaceDetail, but also sends is_edit, address and remark, so
     * the same endpoint is used for editing. Like listServiceFaces, the path has no leading slash,
     * unlike the other paths in this interface.
     */
    @e_2
    @o(a = "doctor/serviceFaceDetail")
    d_2<VisitInfo> fetchEditableFaceDetail(@c_2(a = "access_token") String accessToken, @c_2(a = "messageid") int messageId, @c_2(a = "is_edit") String isEdit, @c_2(a = "address") String address, @c_2(a = "remark") String remark);

    @e_2
    @o(a = "/doctor/serviceData")
    d_2<TeamReferBean> fetchServiceData(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") Integer serviceId);

    @e_2
    @o(a = "/doctor/memberCount")
    d_2<ListResponse<JoinMember>> listMembers(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") Integer serviceId, @c_2(a = "offset") Integer offset, @c_2(a = "limit") Integer limit);

    @e_2
    @o(a = "/doctor/collectionTypeModify")
    d_2<TaskResult> modifyCollectionType(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") Integer serviceId, @c_2(a = "collectiontype") Integer collectionType, @c_2(a = "collectioninfo") String collectionInfo);

    @e_2
    @o(a = "/doctor/serviceAgreeToJoin")
    d_2<TaskResult> agreeToJoinService(@c_2(a = "access_token") String accessToken, @c_2(a = "messageid") Integer messageId, @c_2(a = "isaccepted") String isAccepted);

    @e_2
    @o(a = "/doctor/serviceTitleUnique")
    d_2<TaskResult> checkServiceTitleUnique(@c_2(a = "access_token") String accessToken, @c_2(a = "title") String title);

    /**
     * This is the synced variant of postServiceMessage on the same path. syncid is a String here
     * but an Integer in postGroupConsult.
     */
    @e_2
    @o(a = "/doctor/serviceMessagePost")
    d_2<MessageIdBean> postSyncedServiceMessage(@c_2(a = "access_token") String accessToken, @c_2(a = "content") String content, @c_2(a = "serviceid") Integer serviceId, @c_2(a = "syncid") String syncId, @c_2(a = "attachment") String attachment, @c_2(a = "voice") String voice, @c_2(a = "isgroup") String isGroup);

    /**
     * This shares its path and fields with fetchNewUsersJson. This one binds the body to a list of
     * Patient, and the other leaves it as a raw JsonObject. Keep both in step if the fields
     * change.
     */
    @e_2
    @o(a = "/doctor/serviceNewUsers")
    d_2<List<Patient>> fetchNewUsers(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") String serviceId, @c_2(a = "read_it") String readIt);

    @e_2
    @o(a = "/doctor/homePage2")
    d_2<HomePage> fetchHomePage(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") Integer serviceId);

    @e_2
    @o(a = "/doctor/measureUser")
    d_2<ListResponse<MeasureRecord>> listMeasureUsers(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") Integer serviceId, @c_2(a = "offset") Integer offset, @c_2(a = "limit") Integer limit);

    @e_2
    @o(a = "/doctor/wxUserInfo")
    d_2<WXUserInfo> fetchWxUserInfo(@c_2(a = "access_token") String accessToken, @c_2(a = "code") String code);

    /**
     * This is the untyped twin of fetchNewUsers, for reading the response without binding it to
     * Patient.
     */
    @e_2
    @o(a = "/doctor/serviceNewUsers")
    d_2<JsonObject> fetchNewUsersJson(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") String serviceId, @c_2(a = "read_it") String readIt);

    @e_2
    @o(a = "doctor/serviceFaceList")
    d_2<List<Appointment>> listServiceFaces(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") int serviceId);

    @e_2
    @o(a = "/doctor/serviceSuspend")
    d_2<SuspendInfo> suspendService(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") int serviceId, @c_2(a = "suspend") String suspend, @c_2(a = "suspend_desc") String suspendDesc);

    @e_2
    @o(a = "/doctor/offDrugList")
    d_2<ListResponse<OffDateMember>> listOffDrugs(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") Integer serviceId, @c_2(a = "offset") Integer offset, @c_2(a = "limit") Integer limit);

    /**
     * This is the read-only call on the path that fetchEditableFaceDetail also uses. It sends only
     * the message id.
     */
    @e_2
    @o(a = "doctor/serviceFaceDetail")
    d_2<VisitInfo> fetchFaceDetail(@c_2(a = "access_token") String accessToken, @c_2(a = "messageid") int messageId);

    /**
     * This is a separate endpoint from updateServiceSchedule. It sends remark where that one sends
     * name, and both send up_data.
     */
    @e_2
    @o(a = "/doctor/serviceSchedule2")
    d_2<TaskResult> updateServiceSchedule2(@c_2(a = "access_token") String accessToken, @c_2(a = "serviceid") int serviceId, @c_2(a = "remark") String remark, @c_2(a = "up_data") String upData);

    @e_2
    @o(a = "/doctor/groupConsultList")
    d_2<TeamMessageList> listGroupConsults(@c_2(a = "access_token") String accessToken, @c_2(a = "filter") Integer filter, @c_2(a = "limit") Integer limit, @c_2(a = "offset") Integer offset);
}
