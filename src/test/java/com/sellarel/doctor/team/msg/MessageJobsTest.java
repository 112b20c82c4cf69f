/*
 * Robolectric tests that drive the doctor app's message screens against an in-process API server.
 * The server is started once for the whole class, and a doctor is logged in before each test. Each
 * test seeds the server's tables through store() or HTTP posts, then opens activities with Intents
 * carrying the extras the app itself uses. It drives views by their resource id names, waits for
 * the asynchronous loads and sends, and checks both the server's stored records and the text on
 * screen. Because the server lives for the whole class, records written by one test remain in its
 * tables for later tests. Each test therefore uses its own phone numbers and service ids.
 */
package com.sellarel.doctor.team.msg;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.api.DoctorApi;
import com.sellarel.doctor.team.msg.commonlanguage.AddCommActivity;
import com.sellarel.doctor.team.MyTeamActivity;
import com.sellarel.doctor.team.member.TeamListActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.cons.AlinicMsgActivity;
import com.sellarel.doctor.team.msg.cons.AlinicSettingActivity;
import com.sellarel.doctor.team.msg.cons.AlinicSheetActivity;
import com.sellarel.doctor.team.msg.fragment.ResolveReservationActivity;
import com.sellarel.doctor.team.patient.PatientJobs;
import com.sellarel.doctor.team.patient.jionvalid.JoinValidationActivity;
import com.sellarel.doctor.util.AudioDownloader;
import com.sellarel.cloud.measure.MeasureJobs;
import com.sellarel.base.cache.datacache.CacheDataRepository;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.stub.server.ApiServer;
import com.sellarel.stub.server.MessagesEndpoints;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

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
        // Nothing stops the server between tests, so its tables keep every test's rows for the
        // rest of the class.
        ApiServer.start();
    }

    /**
     * The logged-in doctor's id, refreshed before each test. Tests use it as a team's owner, as
     * the key into the doctors and frequent_words tables, and as the key for the downloaded-clip
     * cache.
     */
    private int doctorId;

    /**
     * Runs before every test, after the class-level server start.
     */
    @Before
    public void logIn() {
        doctorId = loggedInDoctor();
    }

    /**
     * The other users' part: a patient asks to join the team from the phone, the doctor accepts in the join requests,
     * the patient sends a consult and the doctor answers it; the team screen's 新消息 counts it until then,
     * and so does the team list's.
     */
    @Test
    public void patientJoinsAndConsults_doctorAcceptsAndReplies() {
        // The new team's id keys every later post and table lookup in this test.
        int serviceId = team(doctorId, "咨询工作室");
        // The join request is posted as the patient would send it. The phone given here identifies
        // the same patient again when the consult is posted below.
        post("/patient/serviceJoinApply", "serviceid", String.valueOf(serviceId), "phone", "13900008101", "nickname", "张三", "reason", "复诊");
        Intent join = new Intent(RuntimeEnvironment.getApplication(), JoinValidationActivity.class);
        join.putExtra("service_id", serviceId);
        JoinValidationActivity requests = open(JoinValidationActivity.class, join);
        RecyclerView rows = (RecyclerView) view(requests, "rlv");
        // The count is of laid-out RecyclerView children, so the test waits until the adapter has
        // drawn exactly the one request row.
        waitUntil("the request to show", () -> rows.getChildCount() == 1);
        // Acceptance is checked in the server's members table rather than on screen, since the row
        // may change or vanish after the click.
        rows.getChildAt(0).findViewById(R.id.tv_accept).performClick();
        waitUntil("the patient to be accepted", () -> store().table("members").first("serviceid", serviceId) != null);

        // The messageid returned by the post is reused below to build the message object and to
        // count the doctor's replies.
        int id = post("/patient/serviceMessagePost", "serviceid", String.valueOf(serviceId), "phone", "13900008101",
                "content", "最近血压偏高怎么办").get("messageid").getAsInt();
        // Built through an ActivityController rather than open, so the screen can be cycled
        // through pause and resume later and reload its count.
        ActivityController<MyTeamActivity> home = Robolectric.buildActivity(MyTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTeamActivity.class)).setup();
        waitUntil("the consult counted", () -> "新消息 1".equals(text(home.get(), "tv_new")));
        Activity list = open(TeamListActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeamListActivity.class));
        waitUntil("the team list to count it", () -> "新消息 1".equals(text(list, "tv_new")));
        // One accepted patient gives this total, and ll_wait is expected hidden because no join
        // request is left pending.
        assertEquals("全部患者 1", text(list, "tv_all"));
        assertTrue(!view(list, "ll_wait").isShown());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDisposeActivity.class);
        TeamMessageContainer.TeamMessageBase m = new TeamMessageContainer.TeamMessageBase();
        m.serviceId = serviceId;
        m.messageId = id;
        // The sync id is read back from the stored message, because this patient joined through
        // the accept flow rather than through PatientJobs.patientIn.
        m.syncId = store().table("messages").get(id).get("syncid").getAsInt();
        m.msgType = 1;
        intent.putExtra("msg_type", m);
        // The msg_type object and from_type 1 are the same extras that openMessage puts below.
        intent.putExtra("from_type", 1);
        MessageDisposeActivity screen = open(MessageDisposeActivity.class, intent);
        waitUntil("the message to load", () -> view(screen, "et_doctor_suggest").isShown());

        // Sending with the suggestion box still empty must store nothing: doctorReplies with an
        // empty filter is expected to stay at 0.
        click(screen, "btn_send");
        assertEquals(0, doctorReplies(id, ""));

        type(screen, "et_doctor_suggest", "请低盐饮食，一周后复查");
        click(screen, "btn_send");
        waitUntil("the reply to be stored", () -> doctorReplies(id, "一周后复查") == 1);
        // A full stop and restart makes the home screen go through resume again, which is when the
        // test expects the count to be read anew. The reply stored above should bring it from 1
        // down to 0.
        home.pause().stop().restart().start().resume();
        waitUntil("the count to fall", () -> "新消息 0".equals(text(home.get(), "tv_new")));
    }

    /** A telephone consult: the doctor calls from the message, and the server rings both phones. */
    @Test
    public void telephoneConsult_callFromTheMessage() {
        int serviceId = team(doctorId, "电话工作室");
        int syncId = PatientJobs.patientIn(serviceId, "李四", "13900008201");
        // msgtype 13 is what makes this message a telephone consult here. The call button waited
        // for below is expected only for that type.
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
        // The button is looked up again on each poll and null-checked, because it exists only once
        // the message has loaded.
        waitUntil("the call button", () -> screen.findViewById(R.id.btn_call) != null && screen.findViewById(R.id.btn_call).isShown());

        click(screen, "btn_call");
        // The click starts the call screen, and getNextStartedActivity takes that Intent off the
        // shadow's queue so it can be opened.
        CallActivity call = open(CallActivity.class, shadowOf(screen).getNextStartedActivity());
        // The ringing is checked on the server, where the message record gains a calls field.
        waitUntil("the server to ring", () -> store().table("messages").get(id).has("calls"));
        waitUntil("the countdown", () -> view(call, "rl_call").isShown());
    }

    /** A patient's ECG among the replies shows who sent it, the ECG's words beside its logo, and when. */
    @Test
    public void ecgReply_showsTheSenderTheEcgAndTheTime() {
        int serviceId = team(doctorId, "心电工作室");
        int syncId = PatientJobs.patientIn(serviceId, "赵六", "13900008701");
        int id = post("/patient/serviceMessagePost", "serviceid", String.valueOf(serviceId), "phone", "13900008701",
                "content", "请看我的心电").get("messageid").getAsInt();
        // The first entry of the stored message's reply array is the patient's posted content. An
        // ecg_data object with a record id and text is attached to it before the screen opens.
        JsonObject reply = store().table("messages").get(id).getAsJsonArray("reply").get(0).getAsJsonObject();
        JsonObject ecg = new JsonObject();
        ecg.addProperty("recordid", 7);
        ecg.addProperty("content", "单导心电记录");
        reply.add("ecg_data", ecg);
        MessageDisposeActivity screen = openMessage(serviceId, id, syncId, 1);
        // ll_replay_content is only found once a reply row with ECG content has been drawn.
        waitUntil("the ECG reply to show", () -> screen.findViewById(R.id.ll_replay_content) != null);

        ViewGroup content = (ViewGroup) screen.findViewById(R.id.ll_replay_content);
        // The ECG content's parent is the reply row. In that row, child 0 holds the time and child
        // 1 holds the sender's name, both compared with the stored reply.
        ViewGroup row = (ViewGroup) content.getParent();
        assertEquals(reply.get("createtime").getAsString(), ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals(reply.get("username").getAsString(), ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("单导心电记录", ((TextView) content.getChildAt(0)).getText().toString());
    }

    /** An authenticated doctor allows consultation invitations: the server keeps it and the switch shows it. */
    @Test
    public void clinicSetting_allowInvitations() throws Exception {
        // The current account's authenticated value is set to 2 before the screen opens, which
        // makes the doctor an authenticated one for this screen.
        com.sellarel.framework.data.bean.Account.parse(new org.json.JSONObject().put("authenticated", 2),
                com.sellarel.cloud.base.account.AccountProxy.getInstance().getCurrentAccount());
        AlinicSettingActivity screen = open(AlinicSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), AlinicSettingActivity.class));

        // One tap on rb is expected to send the setting. The server keeps it as allowinvite "Y" on
        // this doctor's row.
        click(screen, "rb");
        waitUntil("the setting to be stored", () -> store().table("doctors").get(doctorId).has("allowinvite"));
        assertEquals("Y", store().table("doctors").get(doctorId).get("allowinvite").getAsString());
        // The switch's checked state is polled, so it must reflect the stored value once the
        // screen has the server's answer.
        waitUntil("the switch to show it", () -> ((android.widget.CompoundButton) view(screen, "rb")).isChecked());
    }

    /** 全选 ticks every patient of the groups, the message goes to each, and the list the send opens names each on his row. */
    @Test
    public void groupMessage_sendToAllPatients() {
        // Service 8 is used by no other test here, so the size check on its messages below counts
        // only this test's sends.
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        String[] names = {"王芳", "李华"};
        for (int i = 0; i < names.length; i++) {
            // The phones come out as 13900008400 and 13900008401. Each call returns the patient's
            // sync id, and these ids fill the group.
            ids.add(PatientJobs.patientIn(8, names[i], "1390000840" + i));
        }
        JsonObject cluster = new JsonObject();
        cluster.addProperty("serviceid", 8);
        cluster.addProperty("label", "高血压");
        cluster.add("syncids", ids);
        // One group, labelled 高血压, holding both sync ids. The select screen is expected to show it
        // as its single row.
        store().table("clusters").insert(cluster);
        TeamReferBean team = new TeamReferBean();
        team.serviceId = 8;
        team.title = "肾病工作室";
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), SendMessageGroupSelectActivity.class);
        SendMessageGroupSelectActivity select = open(SendMessageGroupSelectActivity.class, choose.putExtra(TeamReferBean.TAG, team));
        waitUntil("the group", () -> ((RecyclerView) view(select, "rv_list")).getChildCount() == 1);
        // The 全选 control is found by its text anywhere in the window and clicked, which ticks
        // every patient in the group.
        com.sellarel.host.Start.click(com.sellarel.host.Start.withText(select.getWindow().getDecorView(), "全选"));
        click(select, "tv_commit");
        // Committing starts the send screen with the chosen patients, taken from the select
        // screen's started Intent.
        SendMessageGroupActivity screen = open(SendMessageGroupActivity.class, shadowOf(select).getNextStartedActivity());

        click(screen, "btn_send");
        // An empty send only toasts and stores nothing.
        assertTrue(toasted("请输入想发布的内容"));

        type(screen, "et_input", "本周六义诊，欢迎复查");
        click(screen, "btn_send");
        // One send makes one message per ticked patient, so two patients give two stored rows
        // under service 8.
        waitUntil("two group messages", () -> store().table("messages").where("serviceid", 8).size() == 2);
        for (JsonElement e : store().table("messages").where("serviceid", 8)) {
            JsonObject m = e.getAsJsonObject();
            // Each row must be msgtype 15 and carry the typed text unchanged.
            assertEquals(15, m.get("msgtype").getAsInt());
            assertEquals("本周六义诊，欢迎复查", m.get("content").getAsString());
        }
        // peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity on the next
        // line can still take it.
        waitUntil("the group list to open", () -> shadowOf(screen).peekNextStartedActivity() != null);
        StandardMessageListActivity list = open(StandardMessageListActivity.class, shadowOf(screen).getNextStartedActivity());
        // text() returns the first tv_name in a depth-first search, which is row 0's. Row 0 is
        // therefore expected to name 李华, the patient added second, and row 1 王芳.
        waitUntil("the rows to name the patients", () -> "李华".equals(text(list, "tv_name")));
        // EasyRecyclerView wraps a RecyclerView, and its rows are reached through getRecyclerView.
        RecyclerView rows = ((com.jude.easyrecyclerview.EasyRecyclerView) view(list, "rv_list")).getRecyclerView();
        assertEquals("王芳", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    /** A patient ticked in a group stays chosen when the group is folded again, beside a ticked group. */
    @Test
    public void groupMessage_aTickedPatientStaysChosen() {
        int serviceId = team(doctorId, "分组工作室");
        // Seven groups of one patient each, except group 0, which also gets 患者7, for eight
        // patients in all. The phones run from 13900008900 to 13900008906, plus 13900008907.
        for (int i = 0; i < 7; i++) {
            com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
            ids.add(PatientJobs.patientIn(serviceId, "患者" + i, "1390000890" + i));
            if (i == 0) ids.add(PatientJobs.patientIn(serviceId, "患者7", "13900008907"));
            JsonObject cluster = new JsonObject();
            cluster.addProperty("serviceid", serviceId);
            cluster.addProperty("label", "分组" + i);
            cluster.add("syncids", ids);
            store().table("clusters").insert(cluster);
        }
        TeamReferBean team = new TeamReferBean();
        team.serviceId = serviceId;
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), SendMessageGroupSelectActivity.class);
        SendMessageGroupSelectActivity select = open(SendMessageGroupSelectActivity.class, choose.putExtra(TeamReferBean.TAG, team));
        RecyclerView groups = (RecyclerView) view(select, "rv_list");
        // All seven group rows must be laid out before the children are indexed by position.
        waitUntil("the groups", () -> groups.getChildCount() == 7);

        // the last group ticked; the first unfolded, one of its two patients ticked, folded again
        groups.getChildAt(6).findViewById(R.id.cb_check).performClick();
        // Tapping group 0's row unfolds it. The idle lets the nested patient list lay out so that
        // its first row exists to be ticked.
        groups.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) groups.getChildAt(0).findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.cb_check).performClick();
        // A second tap on the same row folds the group again. The patient ticked inside it must
        // still count.
        groups.getChildAt(0).performClick();
        click(select, "tv_commit");
        SendMessageGroupActivity screen = open(SendMessageGroupActivity.class, shadowOf(select).getNextStartedActivity());
        // Group 6 holds one patient and one patient was ticked in group 0, so the send screen must
        // announce 2.
        assertEquals("该消息将发送给2人：", text(screen, "tv_clusters"));
    }

    /** A long press on a phrase asks whether to delete it; the screen stays and hands back no phrase. */
    @Test
    public void commonPhrase_longPressAsksToDelete() {
        JsonObject word = new JsonObject();
        word.addProperty("doctorid", doctorId);
        word.addProperty("content", "按时服药");
        // The phrase is stored against this doctor, so the screen lists it as its single row.
        store().table("frequent_words").insert(word);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.sellarel.doctor.team.msg.commonlanguage.CommonStatementActivity.class);
        // msg_id 5 is the extra the phrase screens are opened with here.
        intent.putExtra("msg_id", 5);
        Activity screen = open(com.sellarel.doctor.team.msg.commonlanguage.CommonStatementActivity.class, intent);
        RecyclerView rows = (RecyclerView) view(screen, "rlv");
        waitUntil("the phrase", () -> rows.getChildCount() == 1);

        // a finger held on the row past the long press, then lifted
        int[] at = new int[2];
        // getLocationInWindow fills at with the row's x and y. The touch goes 10 px in from its
        // left edge, at half its height.
        rows.getChildAt(0).getLocationInWindow(at);
        long down = android.os.SystemClock.uptimeMillis();
        float x = at[0] + 10, y = at[1] + rows.getChildAt(0).getHeight() / 2f;
        // The down event is sent through the decor view, so the row gets it the way a real touch
        // arrives.
        screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper's clock moves on by 1000 ms while the finger is held, past the
        // platform's long-press timeout, so the long press fires before the lift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The up event shares the down time and carries the advanced uptime, so the two events
        // form one held gesture.
        screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The screen not finishing shows that the press was not also taken as a tap that picks the
        // phrase.
        assertTrue(!screen.isFinishing());
    }

    /**
     * Adding a phrase: an empty save is refused first, then padded text is saved trimmed.
     */
    @Test
    public void commonPhrase_add() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCommActivity.class);
        intent.putExtra("msg_id", 5);
        AddCommActivity screen = open(AddCommActivity.class, intent);

        // tvRight is the save action. With nothing typed it only toasts.
        click(screen, "tvRight");
        assertTrue(toasted("常用语内容不能为空"));

        // The content is padded with spaces on both sides. The stored value checked below has
        // none, so the text is trimmed before it is saved.
        type(screen, "et_input_content", "  按时服药  ");
        click(screen, "tvRight");
        // The doctor's phrases are counted on the server until exactly one exists.
        waitUntil("the phrase to be stored", () -> store().table("frequent_words").where("doctorid", doctorId).size() == 1);
        assertEquals("按时服药", store().table("frequent_words").where("doctorid", doctorId).get(0)
                .getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void faceConsult_refuseWithAReason() {
        // The face-consult message is written straight into the server for service 9, as type 9
        // from patient 51, rather than posted over HTTP.
        int id = MessagesEndpoints.patientMessage(ApiServer.get(), 9, 51, "王五", 9, "预约周三上午面诊");
        TeamMessageContainer.HtmlMessage m = new TeamMessageContainer.HtmlMessage();
        m.messageId = id;
        m.serviceId = 9;
        m.msgType = 9;
        FaceContainerActivity screen = open(FaceContainerActivity.class,
                FaceContainerActivity.newIntent(RuntimeEnvironment.getApplication(), m, 2));

        // With no reason chosen or typed, the send only toasts.
        click(screen, "btn_send");
        assertTrue(toasted("请选择或填写原因"));

        // A typed reason alone is enough for the refusal to go through.
        type(screen, "et_other_reason", "周三停诊");
        click(screen, "btn_send");
        waitUntil("the refusal to be stored", () -> doctorReplies(id, "周三停诊") == 1);
        // A refused face consult also closes the message on the server.
        assertEquals("Y", store().table("messages").get(id).get("isclosed").getAsString());
    }

    /** A consultation the doctor asked shows who asked, about whom, and turns "answered" with the answering doctor. */
    @Test
    public void consultList_showsTheAskerThePatientAndTheAnswer() {
        JsonObject other = new JsonObject();
        other.addProperty("username", "王医生");
        // A second doctor is added with a token of its own, so the consultation can later be
        // answered as that doctor.
        int otherId = store().table("doctors").insert(other);
        String otherToken = store().issueToken(otherId, null);
        DoctorApi api = ApiClient.createService(DoctorApi.class);
        String token = com.sellarel.cloud.base.account.AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        // The consultation is posted directly through the API with the logged-in doctor's token,
        // for service 7 and patient 31, to the other doctor. toBlocking().first() holds the test
        // until the call answers.
        api.postGroupConsult(token, 7, 31, String.valueOf(otherId), "请会诊：血肌酐升高", null, null).toBlocking().first();
        // The last stored msgtype-14 message is taken as the consultation just posted, since
        // earlier tests in the class may have stored others.
        int id = store().table("messages").where("msgtype", 14).get(store().table("messages").where("msgtype", 14).size() - 1)
                .getAsJsonObject().get("messageid").getAsInt();
        TeamReferBean team = new TeamReferBean();
        team.serviceId = 7;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlinicMsgActivity.class);
        intent.putExtra(TeamReferBean.TAG, team);

        AlinicMsgActivity screen = open(AlinicMsgActivity.class, intent);
        waitUntil("the consult to show", () -> "请会诊：血肌酐升高".equals(text(screen, "tv_content")));
        assertEquals("李医生", text(screen, "tv_doctor_name"));
        // Patient 31 from the post above appears in the patient label as #患者31#.
        assertEquals("#患者31#", text(screen, "tv_patient_name"));
        // No answer has been posted yet, so the state reads 待回复.
        assertEquals("待回复", text(screen, "tv_reply_state"));

        // The answer is posted with the other doctor's token. A freshly opened screen must then
        // show the answered state and that doctor's name.
        api.postServiceMessage(otherToken, "建议复查肾功能", id, null, null, null, null).toBlocking().first();
        AlinicMsgActivity again = open(AlinicMsgActivity.class, intent);
        waitUntil("the answer to show", () -> "已回复".equals(text(again, "tv_reply_state")));
        assertEquals("王医生", text(again, "tv_reply_name"));
    }

    /** A bed booking accepted with a date and ward, a check booking refused with a typed reason. */
    @Test
    public void bookings_bedAcceptedWithADateAndWard_checkRefusedWithAReason() {
        int serviceId = team(doctorId, "预约工作室");
        int syncId = PatientJobs.patientIn(serviceId, "李华", "13900008301");
        // msgtype 22 is the bed booking and msgtype 23 the check booking. Both come from the same
        // patient in the same team.
        int bed = post("/patient/serviceMessagePost", "serviceid", String.valueOf(serviceId), "phone", "13900008301",
                "msgtype", "22", "content", "预约透析床位").get("messageid").getAsInt();
        int check = post("/patient/serviceMessagePost", "serviceid", String.valueOf(serviceId), "phone", "13900008301",
                "msgtype", "23", "content", "预约肾功能检查").get("messageid").getAsInt();

        MessageDisposeActivity booking = openMessage(serviceId, bed, syncId, 22);
        waitUntil("the accept button", () -> booking.findViewById(R.id.btn_accept_subscribe) != null && booking.findViewById(R.id.btn_accept_subscribe).isShown());
        click(booking, "btn_accept_subscribe");
        // The accept button starts the resolve screen, whose Intent is taken from the booking
        // screen's queue.
        ResolveReservationActivity accept = open(ResolveReservationActivity.class, shadowOf(booking).getNextStartedActivity());
        click(accept, "ll_date_container");
        // the arrow turns for 100 ms, then the date picker opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The picker's confirm is pressed without changing it, so the date it preselected is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        type(accept, "et_bed_area", "肾内科三病区");
        click(accept, "btn_send");
        waitUntil("the acceptance to be stored", () -> doctorReplies(bed, "肾内科三病区") == 1);
        // The ward typed above must appear both in the reply text and in the stored order_ext.
        assertTrue(store().table("messages").get(bed).get("order_ext").getAsString().contains("肾内科三病区"));
        // The accepted booking's stored state is expected to be 3, and the refused one's below to
        // be 4.
        assertEquals(3, store().table("messages").get(bed).get("state").getAsInt());

        MessageDisposeActivity second = openMessage(serviceId, check, syncId, 23);
        waitUntil("the refuse button", () -> second.findViewById(R.id.btn_refuse_subscribe) != null && second.findViewById(R.id.btn_refuse_subscribe).isShown());
        click(second, "btn_refuse_subscribe");
        ResolveReservationActivity refuse = open(ResolveReservationActivity.class, shadowOf(second).getNextStartedActivity());
        // The refuse screen takes its reason in et_input, not in the bed field.
        type(refuse, "et_input", "本周检查已满");
        click(refuse, "btn_send");
        waitUntil("the refusal to be stored", () -> doctorReplies(check, "本周检查已满") == 1);
        assertEquals(4, store().table("messages").get(check).get("state").getAsInt());
    }

    /** A consult from its list: replied, it reads 处理中 back on the list; closed with no words, 已完成. */
    @Test
    public void consult_repliedThenClosed_theListShowsEachState() {
        int serviceId = team(doctorId, "问诊工作室");
        PatientJobs.patientIn(serviceId, "李华", "13900008501");
        int id = post("/patient/serviceMessagePost", "serviceid", String.valueOf(serviceId), "phone", "13900008501",
                "content", "最近血压偏高怎么办").get("messageid").getAsInt();
        TeamReferBean team = new TeamReferBean();
        team.serviceId = serviceId;
        // The list is opened for msg_type 1 with the team's id and is kept as a controller, so it
        // can be cycled through pause and resume to reload.
        ActivityController<StandardMessageListActivity> list = Robolectric.buildActivity(StandardMessageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StandardMessageListActivity.class)
                        .putExtra("title", "问诊").putExtra("msg_type", 1).putExtra(TeamReferBean.TAG, team)).setup();
        // Before any reply, the consult's row is labelled 新消息.
        waitUntil("the consult to show", () -> "新消息".equals(text(list.get(), "tv_is_new")));

        ((com.jude.easyrecyclerview.EasyRecyclerView) view(list.get(), "rv_list")).getRecyclerView().getChildAt(0).performClick();
        // Tapping the row starts the consult screen, whose Intent is taken from the list's queue.
        MessageDisposeActivity screen = open(MessageDisposeActivity.class, shadowOf(list.get()).getNextStartedActivity());
        waitUntil("the message to load", () -> screen.findViewById(R.id.et_doctor_suggest) != null);
        type(screen, "et_doctor_suggest", "请低盐饮食，一周后复查");
        click(screen, "btn_send");
        waitUntil("the reply to be stored", () -> doctorReplies(id, "一周后复查") == 1);
        // Restarting the list makes it resume again, so the replied consult's label is read anew.
        list.pause().stop().restart().start().resume();
        waitUntil("the list to show the reply", () -> "处理中".equals(text(list.get(), "tv_is_new")));

        // The consult screen is still open behind the list, so its close action is pressed there.
        // The confirmation dialog's positive button then sends the close.
        click(screen, "tv_close_msg");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the close to be confirmed", () -> toasted("问诊关闭成功"));
        // Closing with no words still marks the message closed on the server.
        assertEquals("Y", store().table("messages").get(id).get("isclosed").getAsString());
        list.pause().stop().restart().start().resume();
        // After a close, the row's label becomes 已完成.
        waitUntil("the list to show it closed", () -> "已完成".equals(text(list.get(), "tv_is_new")));
    }

    /** A consultation asked from a patient's consult: the room it opens is headed with the patient's name. */
    @Test
    public void consultation_theRoomNamesThePatient() {
        int serviceId = team(doctorId, "会诊工作室");
        // The patient handed to the sheet carries the sync id from patientIn as its id, the team's
        // id and a nickname. The room header is expected to show that nickname.
        Patient patient = new Patient();
        patient.setId(PatientJobs.patientIn(serviceId, "李华", "13900008601"));
        patient.setServiceId(serviceId);
        patient.setNickName("李华");
        AlinicSheetActivity sheet = open(AlinicSheetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlinicSheetActivity.class).putExtra(Patient.TAG, patient));
        // The doctor row starts a picker. Instead of driving it, the test feeds the sheet an OK
        // result carrying a doctor with this doctor's id and the name 林静.
        click(sheet, "ll_doctor");
        com.sellarel.doctor.bean.Doctor expert = new com.sellarel.doctor.bean.Doctor();
        expert.doctorId = doctorId;
        expert.name = "林静";
        shadowOf(sheet).receiveResult(shadowOf(sheet).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(com.sellarel.doctor.bean.Doctor.TAG, expert));
        type(sheet, "et_huizhen_reason", "患者血肌酐持续升高，近一周血压偏高，请会诊");
        // Before sending, the button reads 发送.
        assertEquals("发送", text(sheet, "btn_send"));
        click(sheet, "btn_send");
        // The send is asynchronous, so the test polls until the sheet has started the room.
        waitUntil("the room to open", () -> shadowOf(sheet).peekNextStartedActivity() != null);

        MessageDisposeActivity room = open(MessageDisposeActivity.class, shadowOf(sheet).getNextStartedActivity());
        // The room's tv_name must show the patient, not the chosen expert.
        waitUntil("the room's header", () -> "李华".equals(text(room, "tv_name")));
    }

    /** Five pictures chosen in the album for a consultation sheet: the sheet keeps three, its most. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void consultationSheet_fivePicturesChosen_threeAttached() throws Exception {
        com.sellarel.host.Start.device(); // a phone: its external storage mounted
        Patient patient = new Patient();
        patient.setServiceId(61);
        patient.setId(PatientJobs.patientIn(61, "李华", "13900008611"));
        AlinicSheetActivity sheet = open(AlinicSheetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlinicSheetActivity.class).putExtra(Patient.TAG, patient));
        RecyclerView grid = (RecyclerView) view(sheet, "rlv_pic");
        // The idle lets the picture grid lay out, so that child 0, the cell that opens the album,
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).performClick();
        // The album Intent is kept, so the result below is delivered as the answer to that same
        // request.
        Intent album = shadowOf(sheet).getNextStartedActivity();
        android.content.ClipData chosen = null;
        for (int i = 0; i < 5; i++) {
            // Five 60×40 PNG files are written to the app's files directory, and their file Uris
            // go into a single ClipData, the way an album returns several picks. Native graphics
            // mode lets compress write real PNG data.
            java.io.File f = new java.io.File(sheet.getFilesDir(), "scan" + i + ".png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            android.net.Uri uri = android.net.Uri.fromFile(f);
            if (chosen == null) chosen = android.content.ClipData.newRawUri("", uri);
            else chosen.addItem(new android.content.ClipData.Item(uri));
        }
        Intent picked = new Intent();
        picked.setClipData(chosen);
        // The five picks arrive as the album's OK result.
        shadowOf(sheet).receiveResult(album, Activity.RESULT_OK, picked);
        // The uploads end when the grid has grown past its single cell and the latest dialog is no
        // longer showing.
        waitUntil("the uploads to end", () -> grid.getChildCount() > 1 && !ShadowDialog.getLatestDialog().isShowing());
        // Five pictures went in, and the grid must hold exactly 3 children.
        assertEquals(3, grid.getChildCount());
    }

    /** A consult opens with the patient's service pages (follow-ups, groups) after its own tabs. */
    @Test
    public void consult_showsThePatientsServicePages() {
        int syncId = PatientJobs.patientIn(62, "周七", "13900008801");
        // The consult is written straight into the server for service 62 as type 1 from this
        // patient.
        int id = MessagesEndpoints.patientMessage(ApiServer.get(), 62, syncId, "周七", 1, "复查结果如何");
        TeamMessageContainer.TeamMessageBase m = new TeamMessageContainer.TeamMessageBase();
        m.serviceId = 62;
        m.messageId = id;
        m.syncId = syncId;
        m.msgType = 1;
        MessageDisposeActivity screen = open(MessageDisposeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MessageDisposeActivity.class).putExtra("msg_type", m).putExtra("from_type", -1)); // as MessageDisposeActivity.start opens it
        // The pager must reach five pages. The patient's two service pages come after the
        // message's own three, at indexes 3 and 4.
        waitUntil("the service pages", () -> screen.findViewById(R.id.viewpager) != null
                && ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount() == 5);
        android.support.v4.view.PagerAdapter pages = ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager)).getAdapter();
        assertEquals("随访", pages.getPageTitle(3));
        assertEquals("分组", pages.getPageTitle(4));
    }

    /** A follow-up report of a blood pressure record shows the patient's answers to it below the report. */
    @Test
    public void followUpReport_showsTheAnswers() {
        int syncId = PatientJobs.patientIn(66, "钱十一", "13900009101");
        int id = MessagesEndpoints.patientMessage(ApiServer.get(), 66, syncId, "钱十一", 17, "随访报告");
        JsonObject answers = new JsonObject();
        // The stored answers point at the patient by sync id as a string, with type bp and the
        // values 150 and 95.
        answers.addProperty("syncid", String.valueOf(syncId));
        answers.addProperty("type", "bp");
        answers.add("values", com.google.gson.JsonParser.parseString("{\"sbp\":\"150\",\"dbp\":\"95\"}"));
        store().table("answers").insert(answers);
        // The message's data ties the report to this patient through questionnaireid equal to the
        // sync id. Its asktype bp matches the answers' type.
        JsonObject data = new JsonObject();
        data.addProperty("messageid", id);
        data.addProperty("questionnaireid", syncId);
        data.addProperty("asktitle", "血压记录");
        data.addProperty("asktype", "bp");
        // Subtype 5 and the data object are added to the stored message before the screen opens,
        // so the screen is expected to draw it as a follow-up report.
        store().table("messages").get(id).addProperty("subtype", 5);
        store().table("messages").get(id).add("data", data);
        MessageDisposeActivity screen = openMessage(66, id, syncId, 17);
        waitUntil("the report", () -> "血压记录".equals(text(screen, "tv_follow_up_report_item_origin")));

        RecyclerView list = (RecyclerView) view(screen, "rv_follow_up_report_item_questionnaires");
        // The single stored answers row must give exactly one item under the report.
        waitUntil("the answers to show", () -> list.isShown() && list.getAdapter().getItemCount() == 1);
    }

    /** Back on the messages tab after the patients tab, a new consult is marked beside 新消息 again. */
    @Test
    public void messagesTab_afterThePatientsTab_aNewConsultIsMarked() {
        TeamReferBean team = new TeamReferBean();
        team.serviceId = 64;
        team.title = "标记工作室";
        int syncId = PatientJobs.patientIn(64, "郑十", "13900009001");
        ActivityController<com.sellarel.doctor.team.msg.TeamManageActivity> manage = Robolectric.buildActivity(
                com.sellarel.doctor.team.msg.TeamManageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        com.sellarel.doctor.team.msg.TeamManageActivity.class).putExtra(TeamReferBean.TAG, team)).setup();
        // The tab host comes from the platform id, and tabs are switched by their tag.
        android.widget.TabHost tabs = manage.get().findViewById(android.R.id.tabhost);
        // The order matters: the messages tab is left for the patients tab and then shown again
        // before the new consult arrives.
        for (String tab : new String[]{"message", "patient", "message"}) {
            tabs.setCurrentTabByTag(tab); // what a tap on the tab does (the test host draws no tab bar)
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The new consult is written only after the tab round trip. The restart then makes the
        // screen resume and reload.
        MessagesEndpoints.patientMessage(ApiServer.get(), 64, syncId, "郑十", 1, "最近水肿明显");
        manage.pause().stop().restart().start().resume();
        // This screen formats the count with parentheses, unlike the team screens above.
        waitUntil("the count", () -> "新消息(1)".equals(text(manage.get(), "tv_new_msg")));
        ViewGroup label = (ViewGroup) view(manage.get(), "tv_new_msg").getParent();
        // The label's parent must hold a second child, the mark, and that mark must be showing.
        assertTrue(label.getChildCount() == 2 && label.getChildAt(1).isShown());
    }

    /** A check booking refused and the screen left before the server answers: the answer, when it comes, is let be. */
    @Test
    public void bookingRefused_screenLeftBeforeTheAnswer() throws Exception {
        int check = MessagesEndpoints.patientMessage(ApiServer.get(), 63, PatientJobs.patientIn(63, "吴九", "13900008901"),
                "吴九", 23, "预约肾功能检查");
        // The reject Intent is built by the screen's factory for msgtype 23 and the stored
        // message, so the refuse screen opens without the booking screen.
        ActivityController<ResolveReservationActivity> refuse = Robolectric.buildActivity(ResolveReservationActivity.class,
                ResolveReservationActivity.factory.createRejectIntent(RuntimeEnvironment.getApplication(), 23, check)).setup();
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Every exception that escapes to the default handler on any thread is collected here
        // instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // on a phone, the app's end
        try {
            type(refuse.get(), "et_input", "本周检查已满");
            click(refuse.get(), "btn_send");
            // The back arrow is pressed and the screen is destroyed before the main looper runs
            // again, so the server's answer can only arrive after the destroy.
            view(refuse.get(), "ivLeft").performClick();
            refuse.pause().stop().destroy();
            // For two seconds of wall time, the main looper is idled every 20 ms. This lets the
            // network answer arrive and its callback run on a destroyed screen.
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // The previous handler is restored even if a step throws, so later tests are not left
            // with this collector.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The string form of an empty list is [], so this passes only when nothing was collected.
        assertEquals("[]", crashes.toString());
    }

    /** A voice message whose clip fails to upload: the wait ends and the doctor is told. */
    @Test
    public void voiceMessage_uploadFails_theDoctorIsTold() throws Exception {
        // The recording permission is granted up front, so the voice function starts recording
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        SendMsgActivity send = open(SendMsgActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendMsgActivity.class)
                .putExtra("service_id", 65).putExtra("sync_id", 31));
        // The fun grid's entry labelled 语音 is found by its text and clicked, which opens the
        // recording dialog.
        com.sellarel.host.Start.click(com.sellarel.host.Start.withText(view(send, "rlv_fun"), "语音"));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1100); // a clip under a second (on the wall clock) isn't sent
        // the test host's recorder writes no sound, so the clip's upload fails
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        // The upload's failure is handled on the main looper, so the looper is idled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toasted("语音上传失败"));
        // The failed upload must also close the recording dialog instead of leaving it waiting.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** A telephone consult's voice clip, tapped: it is downloaded into the cache once and kept there to play. */
    @Test
    public void telephoneConsult_voiceClipTapped_downloadedOnceAndKept() throws Exception {
        int syncId = PatientJobs.patientIn(67, "孙七", "13900009201");
        // msgtype 13 makes this a telephone consult, whose voice clips the screen lists.
        int id = post("/patient/serviceMessagePost", "serviceid", "67", "phone", "13900009201",
                "msgtype", "13", "content", "请听我的语音").get("messageid").getAsInt();
        JsonObject file = new JsonObject();
        file.addProperty("filename", "clip.amr");
        int fileId = store().table("files").insert(file);
        // The file row gets 64 KiB of zero bytes as its content, served under the new file id.
        store().files.put(fileId, new byte[64 * 1024]);
        // The voice field is a JSON list with one clip: its URL points at the server's file path
        // for this id and name, and its length is 3000.
        store().table("messages").get(id).addProperty("voice", "[{\"url\":\"" + System.getProperty("api.base.url")
                + "/file/" + fileId + "/clip.amr\",\"length\":3000}]");
        // The clip's path in the app's audio cache is worked out for clip.amr. That is where the
        // download is expected to land.
        File clip = new File(AudioDownloader.getCacheFilePath(RuntimeEnvironment.getApplication(), "clip.amr"));
        // A 3000 ms duration is registered for that path with the shadow media player, so playing
        // the downloaded file can prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MessageDisposeActivity screen = openMessage(67, id, syncId, 13);
        waitUntil("the clip to show", () -> screen.findViewById(R.id.rl_voice_detail) != null);

        screen.findViewById(R.id.rl_voice_detail).performClick();
        // A tap starts the download. The wait ends once this doctor's downloaded_aac cache list
        // has an entry.
        MeasureJobs.await("the clip downloaded", () -> !CacheDataRepository.readCache(doctorId, "downloaded_aac").isEmpty());
        long end = System.currentTimeMillis() + 1000;
        // The test waits one more second of wall time, so a second download, if one started, would
        // have time to add a second entry.
        MeasureJobs.await("a second more", () -> System.currentTimeMillis() > end);
        // Exactly one cache entry means the clip was downloaded once, and the file must still be
        // on disk after playing.
        assertEquals(1, CacheDataRepository.readCache(doctorId, "downloaded_aac").size());
        assertTrue(clip.exists());
    }

    /**
     * Opens the consult screen the same way the first test does: the hand-built message object
     * under msg_type, and from_type 1.
     */
    private static MessageDisposeActivity openMessage(int serviceId, int messageId, int syncId, int msgType) {
        TeamMessageContainer.TeamMessageBase m = new TeamMessageContainer.TeamMessageBase();
        m.serviceId = serviceId;
        m.messageId = messageId;
        m.syncId = syncId;
        m.msgType = msgType;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDisposeActivity.class);
        intent.putExtra("msg_type", m);
        intent.putExtra("from_type", 1);
        return open(MessageDisposeActivity.class, intent);
    }

    /** The text of a view, or null while the list has not shown it yet. */
    private static String text(Activity a, String idName) {
        // The id is resolved from its name at run time, in the activity's own package.
        // findViewById returns the first match in a depth-first search, so in a list it reads the
        // first row.
        TextView v = a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
        // String.valueOf turns the view's CharSequence into a String, so callers can compare it
        // with equals.
        return v == null ? null : String.valueOf(v.getText());
    }
}
