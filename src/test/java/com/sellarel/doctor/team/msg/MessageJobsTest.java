package com.sellarel.doctor.team.msg;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.api.DoctorApi;
import com.sellarel.doctor.team.msg.commonlanguage.AddCommActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.cons.AlinicMsgActivity;
import com.sellarel.doctor.team.msg.cons.AlinicSettingActivity;
import com.sellarel.doctor.team.patient.PatientJobs;
import com.sellarel.doctor.team.patient.jionvalid.JoinValidationActivity;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster;
import com.sellarel.stub.server.ApiServer;
import com.sellarel.stub.server.MessagesEndpoints;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;

import static com.sellarel.doctor.team.TeamJobs.*;
import static com.sellarel.doctor.team.msg.MsgJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message jobs through the app's own screens against the API server stand-in: a patient joining and sending a
 * consult that the doctor replies to, a group message, a common phrase, refusing a face consult, calling back a
 * telephone consult, the clinic setting. Where a screen checks a field, the empty one is tried first.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    private int doctorId;

    @Before
    public void logIn() {
        doctorId = loggedInDoctor();
    }

    /**
     * The other users' part: a patient asks to join the team from the phone, the doctor accepts in the join requests,
     * the patient sends a consult and the doctor answers it.
     */
    @Test
    public void patientJoinsAndConsults_doctorAcceptsAndReplies() {
        int serviceId = team(doctorId, "咨询工作室");
        post("/patient/serviceJoinApply", "serviceid", String.valueOf(serviceId), "phone", "13900008101", "nickname", "张三", "reason", "复诊");
        Intent join = new Intent(RuntimeEnvironment.getApplication(), JoinValidationActivity.class);
        join.putExtra("service_id", serviceId);
        JoinValidationActivity requests = open(JoinValidationActivity.class, join);
        RecyclerView rows = (RecyclerView) view(requests, "rlv");
        waitUntil("the request to show", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.tv_accept).performClick();
        waitUntil("the patient to be accepted", () -> store().table("members").first("serviceid", serviceId) != null);

        int id = post("/patient/serviceMessagePost", "serviceid", String.valueOf(serviceId), "phone", "13900008101",
                "content", "最近血压偏高怎么办").get("messageid").getAsInt();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDisposeActivity.class);
        TeamMessageContainer.TeamMessageBase m = new TeamMessageContainer.TeamMessageBase();
        m.serviceId = serviceId;
        m.messageId = id;
        m.syncId = store().table("messages").get(id).get("syncid").getAsInt();
        m.msgType = 1;
        intent.putExtra("msg_type", m);
        intent.putExtra("from_type", 1);
        MessageDisposeActivity screen = open(MessageDisposeActivity.class, intent);
        waitUntil("the message to load", () -> view(screen, "et_doctor_suggest").isShown());

        click(screen, "btn_send");
        assertEquals(0, doctorReplies(id, ""));

        type(screen, "et_doctor_suggest", "请低盐饮食，一周后复查");
        click(screen, "btn_send");
        waitUntil("the reply to be stored", () -> doctorReplies(id, "一周后复查") == 1);
    }

    /** A telephone consult: the doctor calls from the message, and the server rings both phones. */
    @Test
    public void telephoneConsult_callFromTheMessage() {
        int serviceId = team(doctorId, "电话工作室");
        int syncId = PatientJobs.patientIn(serviceId, "李四", "13900008201");
        int id = post("/patient/serviceMessagePost", "serviceid", String.valueOf(serviceId), "phone", "13900008201",
                "msgtype", "13", "content", "想电话咨询透析问题").get("messageid").getAsInt();
        TeamMessageContainer.TeamMessageBase m = new TeamMessageContainer.TeamMessageBase();
        m.serviceId = serviceId;
        m.messageId = id;
        m.syncId = syncId;
        m.msgType = 13;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDisposeActivity.class);
        intent.putExtra("msg_type", m);
        intent.putExtra("from_type", 1);
        MessageDisposeActivity screen = open(MessageDisposeActivity.class, intent);
        waitUntil("the call button", () -> screen.findViewById(R.id.btn_call) != null && screen.findViewById(R.id.btn_call).isShown());

        click(screen, "btn_call");
        CallActivity call = open(CallActivity.class, shadowOf(screen).getNextStartedActivity());
        waitUntil("the server to ring", () -> store().table("messages").get(id).has("calls"));
        waitUntil("the countdown", () -> view(call, "rl_call").isShown());
    }

    /** An authenticated doctor allows consultation invitations: the server keeps it and the switch shows it. */
    @Test
    public void clinicSetting_allowInvitations() throws Exception {
        com.sellarel.framework.data.bean.Account.parse(new org.json.JSONObject().put("authenticated", 2),
                com.sellarel.cloud.base.account.AccountProxy.getInstance().getCurrentAccount());
        AlinicSettingActivity screen = open(AlinicSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlinicSettingActivity.class));

        click(screen, "rb");
        waitUntil("the setting to be stored", () -> store().table("doctors").get(doctorId).has("allowinvite"));
        assertEquals("Y", store().table("doctors").get(doctorId).get("allowinvite").getAsString());
        waitUntil("the switch to show it", () -> ((android.widget.CompoundButton) view(screen, "rb")).isChecked());
    }

    @Test
    public void groupMessage_sendToTheChosenPatients() {
        ArrayList<IntelligentCluster.ClusterGroup.ClusterMember> members = new ArrayList<>();
        for (int syncId : new int[]{41, 42}) {
            members.add(new Gson().fromJson("{\"syncid\":" + syncId + ",\"nickname\":\"患者" + syncId + "\"}",
                    IntelligentCluster.ClusterGroup.ClusterMember.class));
        }
        TeamReferBean team = new TeamReferBean();
        team.serviceId = 8;
        team.title = "肾病工作室";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMessageGroupActivity.class);
        intent.putExtra("patients", members);
        intent.putExtra(TeamReferBean.TAG, team);
        SendMessageGroupActivity screen = open(SendMessageGroupActivity.class, intent);

        click(screen, "btn_send");
        assertTrue(toasted("请输入想发布的内容"));

        type(screen, "et_input", "本周六义诊，欢迎复查");
        click(screen, "btn_send");
        waitUntil("two group messages", () -> store().table("messages").where("serviceid", 8).size() == 2);
        for (JsonElement e : store().table("messages").where("serviceid", 8)) {
            JsonObject m = e.getAsJsonObject();
            assertEquals(15, m.get("msgtype").getAsInt());
            assertEquals("本周六义诊，欢迎复查", m.get("content").getAsString());
        }
    }

    @Test
    public void commonPhrase_add() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCommActivity.class);
        intent.putExtra("msg_id", 5);
        AddCommActivity screen = open(AddCommActivity.class, intent);

        click(screen, "tvRight");
        assertTrue(toasted("常用语内容不能为空"));

        type(screen, "et_input_content", "  按时服药  ");
        click(screen, "tvRight");
        waitUntil("the phrase to be stored", () -> store().table("frequent_words").where("doctorid", doctorId).size() == 1);
        assertEquals("按时服药", store().table("frequent_words").where("doctorid", doctorId).get(0)
                .getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void faceConsult_refuseWithAReason() {
        int id = MessagesEndpoints.patientMessage(ApiServer.get(), 9, 51, "王五", 9, "预约周三上午面诊");
        TeamMessageContainer.HtmlMessage m = new TeamMessageContainer.HtmlMessage();
        m.messageId = id;
        m.serviceId = 9;
        m.msgType = 9;
        FaceContainerActivity screen = open(FaceContainerActivity.class,
                FaceContainerActivity.newIntent(RuntimeEnvironment.getApplication(), m, 2));

        click(screen, "btn_send");
        assertTrue(toasted("请选择或填写原因"));

        type(screen, "et_other_reason", "周三停诊");
        click(screen, "btn_send");
        waitUntil("the refusal to be stored", () -> doctorReplies(id, "周三停诊") == 1);
        assertEquals("Y", store().table("messages").get(id).get("isclosed").getAsString());
    }

    /** A consultation the doctor asked shows who asked, about whom, and turns "answered" with the answering doctor. */
    @Test
    public void consultList_showsTheAskerThePatientAndTheAnswer() {
        JsonObject other = new JsonObject();
        other.addProperty("username", "王医生");
        int otherId = store().table("doctors").insert(other);
        String otherToken = store().issueToken(otherId, null);
        DoctorApi api = ApiClient.createService(DoctorApi.class);
        String token = com.sellarel.cloud.base.account.AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        api.postGroupConsult(token, 7, 31, String.valueOf(otherId), "请会诊：血肌酐升高", null, null).toBlocking().first();
        int id = store().table("messages").where("msgtype", 14).get(store().table("messages").where("msgtype", 14).size() - 1)
                .getAsJsonObject().get("messageid").getAsInt();
        TeamReferBean team = new TeamReferBean();
        team.serviceId = 7;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlinicMsgActivity.class);
        intent.putExtra(TeamReferBean.TAG, team);

        AlinicMsgActivity screen = open(AlinicMsgActivity.class, intent);
        waitUntil("the consult to show", () -> "请会诊：血肌酐升高".equals(text(screen, "tv_content")));
        assertEquals("李医生", text(screen, "tv_doctor_name"));
        assertEquals("#患者31#", text(screen, "tv_patient_name"));
        assertEquals("待回复", text(screen, "tv_reply_state"));

        api.postServiceMessage(otherToken, "建议复查肾功能", id, null, null, null, null).toBlocking().first();
        AlinicMsgActivity again = open(AlinicMsgActivity.class, intent);
        waitUntil("the answer to show", () -> "已回复".equals(text(again, "tv_reply_state")));
        assertEquals("王医生", text(again, "tv_reply_name"));
    }

    /** The text of a view, or null while the list has not shown it yet. */
    private static String text(android.app.Activity a, String idName) {
        TextView v = a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
        return v == null ? null : String.valueOf(v.getText());
    }
}
