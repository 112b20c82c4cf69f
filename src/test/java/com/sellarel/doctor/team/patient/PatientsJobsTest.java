/*
 * Robolectric tests drive the doctor app's patient screens against the local ApiServer and check
 * both what the screens show and what reaches the server's tables. The server starts once for the
 * class. Each test then logs a doctor in and takes a fresh service id, seeds rows through store()
 * tables, and opens screens from intents. It types and clicks by view-id name and waits until a
 * table or view reaches the expected state. Screens that start other screens are followed by
 * taking the recorded intent from the shadow activity and opening it. The private helpers at the
 * end walk view trees to collect texts and find edit fields, and answer() moves focus the way a
 * tap does so that number fields commit their values.
 */
package com.sellarel.doctor.team.patient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.sellarel.cloud.base.questionnaire.CompletePatientInfoActivity;
import com.sellarel.cloud.base.questionnaire.QuestionnaireActivity;
import com.sellarel.cloud.base.questionnaire.QuestionnaireEditActivity;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.drug.QuestionTableActivity;
import com.sellarel.doctor.team.drug.QuestionTableDetailActivity;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.doctor.team.msg.SendMsgActivity;
import com.sellarel.doctor.team.patient.add.AddPatientActivity;
import com.sellarel.doctor.team.patient.add.CreatePatientActivity;
import com.sellarel.doctor.team.patient.add.SearchOkActivity;
import com.sellarel.doctor.team.patient.cluster.ChoosePatientActivity;
import com.sellarel.doctor.team.patient.cluster.ClusterChooseActivity;
import com.sellarel.doctor.team.patient.cluster.ClusterCreateActivity;
import com.sellarel.doctor.team.patient.cluster.ClusterDetailsActivity;
import com.sellarel.doctor.team.patient.cluster.ClusterManagerActivity;
import com.sellarel.doctor.team.patient.cluster.ClusterNameEditActivity;
import com.sellarel.doctor.team.patient.data.fragment.PatientCheckListContainerActivity;
import com.sellarel.doctor.team.patient.data.fragment.PatientPersonalInfoActivity;
import com.sellarel.doctor.team.patient.data.fragment.adapters.ListPatientAdapter;
import com.sellarel.doctor.team.patient.diagnose.PatientDiagnoseActivity;
import com.sellarel.doctor.team.patient.followup.FollowUpPlanListActivity;
import com.sellarel.doctor.team.patient.jionvalid.JoinValidationActivity;
import com.sellarel.doctor.team.patient.jionvalid.ValidationDetailActivity;
import com.sellarel.doctor.team.patient.karte.bean.KarteModule;
import com.sellarel.doctor.team.patient.karte.ui.AddKarteContainerActivity;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.stub.server.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import static com.sellarel.doctor.team.TeamJobs.*;
import static com.sellarel.doctor.team.patient.PatientJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patients jobs through the app's own screens against the API server stand-in: deciding join requests, creating
 * a patient, choosing a patient's clusters, the follow-up plan list, adding a karte entry, the check list, a send
 * from the patient's 发消息. Where a screen or the server checks a field, the empty or wrong input is tried first.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientsJobsTest {

    /**
     * Base of the per-test service ids: logIn raises it before each test, so the first test uses
     * 8001, the next 8002, and so on, keeping each test's rows under a service id of its own.
     */
    private static int nextService = 8000;

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, before any @Before method, so the server is up before the first
        // login and before any screen sends a request.
        ApiServer.start();
    }

    /**
     * The current test's service. Every seeded row, intent extra and service-filtered query uses
     * it, so counts such as one member or two clusters only take in rows this test made.
     */
    private int serviceId;

    @Before
    public void logIn() {
        // Logs in before anything else, so the account is already set when tests read its access
        // token or open screens. Only then is the next id taken, for example 8000 becoming 8001.
        loggedInDoctor();
        serviceId = ++nextService;
    }

    /**
     * Seeds a join request and returns its id. It first inserts a patient with the given nickname
     * and phone, then inserts a request for this service that points at that patient and has
     * isaccepted 0. Tests later expect 1 once the request is accepted and 2 once it is rejected.
     */
    private int joinRequest(String phone, String name, String reason) {
        JsonObject p = new JsonObject();
        p.addProperty("nickname", name);
        p.addProperty("phone", phone);
        // The insert returns the new patient's id, which becomes the request's syncid and links
        // the request to this patient.
        int syncId = store().table("patients").insert(p);
        JsonObject r = new JsonObject();
        r.addProperty("serviceid", serviceId);
        r.addProperty("syncid", syncId);
        r.addProperty("reason", reason);
        r.addProperty("source", "扫码加入");
        r.addProperty("isaccepted", 0);
        return store().table("joinRequests").insert(r);
    }

    @Test
    public void joinValidation_acceptsInTheListAndRejectsInTheDetail() {
        int first = joinRequest("13900000101", "孙患者", "复诊随访");
        int second = joinRequest("13900000102", "周患者", "想加入工作室");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinValidationActivity.class);
        intent.putExtra("service_id", serviceId);
        JoinValidationActivity list = open(JoinValidationActivity.class, intent);
        RecyclerView rows = (RecyclerView) view(list, "rlv");
        // Both rows must be laid out first, because the steps below use getChildAt(0) and
        // getChildAt(1), and a missing child would be null.
        waitUntil("both requests to show", () -> rows.getChildCount() == 2);

        // Accepts from the list row's own button. The wait watches the first request go from 0 to
        // 1, and the service's member row must then have the state member.
        rows.getChildAt(0).findViewById(R.id.tv_accept).performClick();
        waitUntil("the first to be accepted", () -> store().table("joinRequests").get(first).get("isaccepted").getAsInt() == 1);
        assertEquals("member", store().table("members").first("serviceid", serviceId).get("state").getAsString());

        // A tap on the second row itself, not on a button, starts the detail screen.
        // getNextStartedActivity takes that recorded intent so the detail can be opened with it.
        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        ValidationDetailActivity screen = open(ValidationDetailActivity.class, detail);
        click(screen, "tv_reject");
        // Rejecting sets isaccepted to 2 and adds no member, so the service still has exactly the
        // one member from the accept.
        waitUntil("the second to be rejected", () -> store().table("joinRequests").get(second).get("isaccepted").getAsInt() == 2);
        assertEquals(1, store().table("members").where("serviceid", serviceId).size());
    }

    /** A phone no account has: the screen's own checks (name, ID card) say what is wrong, not the search's 41200. */
    @Test
    public void createPatient_refusesAnEmptyNameABadIdCardAndAWrongPhoneThenStoresThePatient() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatePatientActivity.class);
        // The phone extra is empty, so the phone the screen checks comes only from what the test
        // types into et_phone.
        intent.putExtra("phone", "");
        intent.putExtra("service_id", serviceId);
        CreatePatientActivity screen = open(CreatePatientActivity.class, intent);

        // A valid 11-digit phone but no name, so the first toast must be the empty-nickname
        // message.
        type(screen, "et_phone", "13800138123");
        click(screen, "tv_next");
        waitUntil("the name refused", () -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.LOG_CODE_NICKNAME_EMPTY), ShadowToast.getTextOfLatestToast());
        type(screen, "et_nick_name", "吴建国");
        // With the name filled, a 3-digit ID card must be refused. The wait counts two toasts so
        // the second one is the one checked.
        type(screen, "et_idcard", "123");
        click(screen, "tv_next");
        waitUntil("the ID card refused", () -> ShadowToast.shownToastCount() == 2);
        assertEquals(screen.getString(R.string.SET_CODE_INFO_BIND_IDCRAD_ILLAGE), ShadowToast.getTextOfLatestToast());

        // Clearing the ID card lets it pass, since the final save below succeeds with it empty.
        // That leaves the 7-digit phone 1380013 as the only wrong field.
        type(screen, "et_idcard", "");
        type(screen, "et_phone", "1380013");
        click(screen, "tv_next");
        // showedToast searches every toast shown, not only the latest. With no patient named 吴建国
        // stored, this proves the wrong phone stopped the submit before any save.
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.phone_error)));
        assertEquals(null, store().table("patients").first("nickname", "吴建国"));

        type(screen, "et_phone", "13800138123");
        click(screen, "tv_next");
        // The patient row is written first and its member row follows. The sync id is read back
        // from the stored patient, because the screen does not hand it to the test.
        waitUntil("the patient to be stored", () -> store().table("patients").first("phone", "13800138123") != null);
        int syncId = store().table("patients").first("phone", "13800138123").get("id").getAsInt();
        waitUntil("the patient to be in the service", () -> store().table("members").first("syncid", syncId) != null);
        assertEquals("member", store().table("members").first("syncid", syncId).get("state").getAsString());
    }

    @Test
    public void chooseClusters_savesTheTickedOne() {
        // Two clusters, 高血压 then 糖尿病, both created with no members for a new patient.
        ClusterChooseActivity screen = clusters("郑患者", "13900000201", "高血压", "糖尿病");
        RecyclerView rows = (RecyclerView) view(screen, "rv_clusters");

        // Ticks the second row. The wait then expects the second cluster stored for the service to
        // hold one sync id, and the first cluster must hold none.
        rows.getChildAt(1).findViewById(R.id.rl_root).performClick();
        click(screen, "btn_right");
        waitUntil("the choice to be saved", () -> store().table("clusters").where("serviceid", serviceId).get(1)
                .getAsJsonObject().getAsJsonArray("syncids").size() == 1);
        assertEquals(0, store().table("clusters").where("serviceid", serviceId).get(0)
                .getAsJsonObject().getAsJsonArray("syncids").size());
    }

    /** Opens the cluster choice for a new patient of the service, with two clusters of the given labels. */
    private ClusterChooseActivity clusters(String name, String phone, String... labels) {
        // The patient is created in the service first so that its sync id can go into the intent.
        // Each label then becomes one cluster of this service with an empty syncids array from
        // ids().
        int syncId = patientIn(serviceId, name, phone);
        for (String label : labels) {
            JsonObject c = new JsonObject();
            c.addProperty("serviceid", serviceId);
            c.addProperty("label", label);
            c.add("syncids", ids());
            store().table("clusters").insert(c);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClusterChooseActivity.class);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("syncId", syncId);
        ClusterChooseActivity screen = open(ClusterChooseActivity.class, intent);
        RecyclerView rows = (RecyclerView) view(screen, "rv_clusters");
        // The wait needs exactly two rows, so callers pass two labels. It also makes sure the list
        // is loaded before a test clicks or searches.
        waitUntil("the clusters to show", () -> rows.getChildCount() == 2);
        return screen;
    }

    /** A cluster named with a character the pinyin table has no reading for: the search still finds the others. */
    @Test
    public void chooseClusters_searchesWithARareCharacterInALabel() {
        ClusterChooseActivity screen = clusters("冯患者", "13900000202", "乄组", "糖尿病");
        RecyclerView rows = (RecyclerView) view(screen, "rv_clusters");

        // Searching for 糖 must leave only 糖尿病, even though the other label, 乄组, starts with a rare
        // character.
        type(screen, "search_src_text", "糖");
        waitUntil("the search to keep one", () -> rows.getChildCount() == 1);
        assertEquals("糖尿病", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
    }

    /** Typed quickly, then a pause: the list is searched for the last text, not the first. */
    @Test
    public void chooseClusters_quickTypingSearchesTheLastText() {
        ClusterChooseActivity screen = clusters("秦患者", "13900000203", "高血压", "糖尿病");
        RecyclerView rows = (RecyclerView) view(screen, "rv_clusters");

        // Two texts typed one after the other with no idle time between them.
        type(screen, "search_src_text", "高");
        type(screen, "search_src_text", "糖");
        // Advances the main looper's clock by 200 ms so that work the typing posted with a delay
        // can run. The wait then requires the single row to be 糖尿病, which fails if the search ran
        // for 高.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        waitUntil("the search for 糖", () -> rows.getChildCount() == 1
                && "糖尿病".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_text)).getText()));
    }

    /** Both screens read their service in initData() and check it in initUI(): they stay open with it. */
    @Test
    public void createCluster_namedThenWithTheChosenPatient() {
        // The one patient of the service, whose id the new cluster must end up holding.
        int syncId = patientIn(serviceId, "褚患者", "13900000601");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClusterCreateActivity.class);
        intent.putExtra("serviceId", serviceId);
        ClusterCreateActivity screen = open(ClusterCreateActivity.class, intent);
        // The screen must not finish itself on start. The same is asserted for the patient chooser
        // it leads to.
        assertFalse(screen.isFinishing());
        type(screen, "et_input", "贫血组");
        click(screen, "btn_right");

        // Pressing btn_right with a valid name starts the patient chooser. Its intent is taken
        // from the create screen and opened.
        ChoosePatientActivity choose = open(ChoosePatientActivity.class, shadowOf(screen).getNextStartedActivity());
        assertFalse(choose.isFinishing());
        // The pull-to-refresh view wraps the RecyclerView that holds the rows, so the rows are
        // read through getRefreshableView.
        RecyclerView rows = ((PullToRefreshRecyclerView) view(choose, "rlv_patient")).getRefreshableView();
        waitUntil("the patient to show", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        click(choose, "btn_right");
        waitUntil("the cluster to be stored", () -> store().table("clusters").first("label", "贫血组") != null);
        // The stored cluster's syncids must equal an array holding only the chosen patient's id.
        assertEquals(ids(syncId), store().table("clusters").first("label", "贫血组").getAsJsonArray("syncids"));
    }

    /** A cluster's name holds at most 8 Chinese characters, as the page says: a ninth is refused. */
    @Test
    public void createCluster_nineChineseCharacters_refused() {
        ClusterCreateActivity screen = open(ClusterCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClusterCreateActivity.class).putExtra("serviceId", serviceId));
        // Nine Chinese characters, one over the limit of eight, so the refusal toast appears.
        type(screen, "et_input", "慢性肾病透析随访组");
        click(screen, "btn_right");
        assertEquals("分组名长度不能大于16个英文或8个汉字", ShadowToast.getTextOfLatestToast());
        // Refused, so no chooser screen was started and there is no next started activity.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /** A cluster's page shows its name beside 编辑成员, and a tap on the name opens the rename page. */
    @Test
    public void clusterDetails_nameShownAndTappedToRename() {
        JsonObject c = new JsonObject();
        c.addProperty("serviceid", serviceId);
        c.addProperty("label", "透析组");
        // The cluster holds one patient, created in the same service, so the cluster has a member
        // to show.
        c.add("syncids", ids(patientIn(serviceId, "韩患者", "13900000901")));
        store().table("clusters").insert(c);
        TeamReferBean team = new TeamReferBean();
        team.serviceId = serviceId;
        // The manager reads the service from a TeamReferBean extra, with only serviceId set.
        ClusterManagerActivity manager = open(ClusterManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClusterManagerActivity.class).putExtra("serviceGroup", team));
        RecyclerView rows = (RecyclerView) view(manager, "rv_clusters");
        // Waits until the row's content view is actually shown, not merely until a row exists,
        // before tapping it.
        waitUntil("the cluster to show", () -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.ll_content).isShown());
        rows.getChildAt(0).findViewById(R.id.ll_content).performClick();
        ClusterDetailsActivity screen = open(ClusterDetailsActivity.class, shadowOf(manager).getNextStartedActivity());

        assertEquals("透析组", ((TextView) view(screen, "tv_name")).getText().toString());
        assertTrue(com.sellarel.host.Start.reachable(view(screen, "tv_name"), "tv_name"));
        // The tap goes to ll_name, the row holding tv_name. The started intent must name
        // ClusterNameEditActivity and carry the current name as old_name.
        click(screen, "ll_name");
        Intent rename = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClusterNameEditActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals("透析组", rename.getStringExtra("old_name"));
    }

    /** 智能分组's 性别: a patient who gave no gender is under 性别未知, not 男. */
    @Test
    public void intelligentClusters_noGenderUnderUnknown() {
        // The first patient keeps whatever gender patientIn gives it, which the test expects under
        // 男.
        patientIn(serviceId, "钱患者", "13900000801");
        // The second patient's stored record loses its gender field altogether, so the server
        // sends it with no gender.
        store().table("patients").get(patientIn(serviceId, "冯患者", "13900000802")).remove("gender");
        TeamReferBean team = new TeamReferBean();
        team.serviceId = serviceId;
        ClusterManagerActivity screen = open(ClusterManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClusterManagerActivity.class).putExtra("serviceGroup", team));
        RecyclerView rows = (RecyclerView) view(screen, "rv_clusters");
        // Three rows must show before the second row's intelligent-cluster header is tapped.
        waitUntil("the intelligent clusters", () -> rows.getChildCount() == 3);
        rows.getChildAt(1).findViewById(R.id.rl_intel_cluster).performClick();
        // Once expanded, the second row's inner list must have exactly two groups, 男 first and
        // 性别未知 second.
        waitUntil("the 性别 groups", () -> ((RecyclerView) rows.getChildAt(1).findViewById(R.id.rv_list)).getChildCount() == 2);
        RecyclerView genders = rows.getChildAt(1).findViewById(R.id.rv_list);
        assertEquals("男", ((TextView) genders.getChildAt(0).findViewById(R.id.tv_label)).getText().toString());
        assertEquals("性别未知", ((TextView) genders.getChildAt(1).findViewById(R.id.tv_label)).getText().toString());
    }

    @Test
    public void diagnose_savedAndTheScreenCloses() {
        Patient patient = new Patient();
        // Only the id and service are set on the Patient extra, since the diagnose screen is
        // opened straight from an intent.
        patient.setId(patientIn(serviceId, "蒋患者", "13900000701"));
        patient.setServiceId(serviceId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatientDiagnoseActivity.class);
        intent.putExtra("patient", patient);
        PatientDiagnoseActivity screen = open(PatientDiagnoseActivity.class, intent);

        type(screen, "et_fpd_patient_diagnose", "慢性肾病3期");
        click(screen, "actionbar_right");
        // The screen finishing is taken as the server's reply having come back. The diagnosis text
        // must then be stored as the member's service_summary.
        waitUntil("the screen to close on the server's reply", screen::isFinishing);
        assertEquals("慢性肾病3期", store().table("members").first("syncid", patient.getId()).get("service_summary").getAsString());
    }

    /** 全部患者 shows the patient's name with room for it; a search that finds none says so. */
    @Test
    public void searchPatients_namesThePatientThenSaysWhenNoneIsFound() {
        TeamReferBean team = new TeamReferBean();
        team.serviceId = serviceId;
        patientIn(serviceId, "沈患者", "13900000801");
        TeamPatientActivity screen = open(TeamPatientActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeamPatientActivity.class).putExtra(TeamReferBean.TAG, team));
        RecyclerView rows = ((PullToRefreshRecyclerView) view(screen, "rlv_patient")).getRefreshableView();
        waitUntil("the patient's row", () -> rows.getChildCount() == 1);
        // Idles the main looper so layout is done before the name's width is measured.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView name = rows.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals("沈患者", name.getText().toString());
        // The space left for text, which is the width minus the total left and right padding, must
        // be at least the measured width of 沈患者, so the name fits without clipping.
        assertTrue(name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight() >= name.getPaint().measureText("沈患者"));

        type(screen, "search_src_text", "韩");
        // A search for 韩 matches no patient of the service, so the empty hint must become visible
        // with its message.
        waitUntil("the empty hint", () -> view(screen, "tv_no_data").isShown());
        assertEquals("没有搜到该患者", ((TextView) view(screen, "tv_no_data")).getText().toString());
    }

    /** A team of 650 (pages of 600), all loaded: back on the list, which loads its first page again, pulling up loads the rest again. */
    @Test
    public void teamPatients_backOnTheListPullingUpLoadsTheRestAgain() {
        for (int i = 0; i < 650; i++) {
            // 650 patients, each with its own phone. i = 7 formats to 13901000007, always 11
            // digits. Each member also gets jointime 1700000000 + i, so every join time is
            // different.
            int syncId = patientIn(serviceId, "患者" + i, String.format("1390100%04d", i));
            store().table("members").first("syncid", syncId).addProperty("jointime", 1700000000 + i);
        }
        TeamReferBean team = new TeamReferBean();
        team.serviceId = serviceId;
        team.memberNum = 650;
        ActivityController<TeamPatientActivity> screen = Robolectric.buildActivity(TeamPatientActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeamPatientActivity.class).putExtra(TeamReferBean.TAG, team)).setup();
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) view(screen.get(), "rlv_patient");
        ListPatientAdapter patients = (ListPatientAdapter) list.getRefreshableView().getAdapter();
        // 600 of the 650 on the first load, leaving 50 for the next page.
        waitUntil("the first page", () -> patients.getPatientCount() == 600);
        list.setRefreshing(); // pulled up at the end of the list
        waitUntil("the whole team", () -> patients.getPatientCount() == 650);

        int dialogs = ShadowDialog.getShownDialogs().size();
        // Leaves the screen and comes back to it as a user would. The list then reloads only its
        // first page.
        screen.pause().stop().restart().resume();
        // A dialog shown after the return and no longer showing is taken as the reload having
        // finished. The count goes back to 600, and a second pull-up must reach 650 again.
        waitUntil("the list loaded again", () -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(600, patients.getPatientCount());
        list.setRefreshing();
        waitUntil("the whole team again", () -> patients.getPatientCount() == 650);
    }

    /** A patient found by phone, whose age the server doesn't know, is invited to the service. */
    @Test
    public void invitePatient_foundByPhone() {
        JsonObject p = new JsonObject();
        p.addProperty("nickname", "杨患者");
        p.addProperty("phone", "13900000901");
        // The patient has a nickname and a phone but no age, and no member row, so the search
        // finds an account that is not yet in the service.
        int syncId = store().table("patients").insert(p);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPatientActivity.class);
        intent.putExtra("type_service_id", serviceId);
        AddPatientActivity search = open(AddPatientActivity.class, intent);
        type(search, "et_input", "13900000901");
        click(search, "iv_search");
        // peek leaves the found screen's intent in place, so getNextStartedActivity can still take
        // it on the next line.
        waitUntil("the patient to be found", () -> shadowOf(search).peekNextStartedActivity() != null);

        SearchOkActivity found = open(SearchOkActivity.class, shadowOf(search).getNextStartedActivity());
        assertEquals("杨患者", ((TextView) view(found, "tv_name")).getText().toString());
        // With no age known, the age field shows an empty string.
        assertEquals("", ((TextView) view(found, "tv_age")).getText().toString());
        click(found, "tv_apply_add");
        // Applying stores a member row for the patient with the state invited, not member.
        waitUntil("the invitation to be stored", () -> store().table("members").first("syncid", syncId) != null);
        assertEquals("invited", store().table("members").first("syncid", syncId).get("state").getAsString());
    }

    /** The patient's check list opens the page of checks the server gives for that patient. */
    @Test
    public void checkList_opensThePatientsCheckPage() {
        int syncId = patientIn(serviceId, "何患者", "13900001001");
        // the patient as the patient's record screen has it from the server
        Patient patient = (Patient) await(com.sellarel.doctor.team.api.PatientApi.fetchPatient(
                com.sellarel.cloud.base.account.AccountProxy.getInstance().getCurrentAccount().getAccessToken(), String.valueOf(syncId), serviceId));
        // The fetched patient gets the service id before it is passed on, because the check-list
        // screen reads both from this one extra.
        patient.setServiceId(serviceId);
        PatientCheckListContainerActivity screen = open(PatientCheckListContainerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PatientCheckListContainerActivity.class).putExtra("key_patient", patient));

        // The WebView must have loaded exactly the patient's serviceCheck URL as the server gave
        // it.
        assertEquals(patient.getServiceCheck(), shadowOf((android.webkit.WebView) view(screen, "webview")).getLastLoadedUrl());
    }

    @Test
    public void followUpPlanList_showsThePatientsPlans() {
        int syncId = patientIn(serviceId, "冯患者", "13900000301");
        for (String title : new String[]{"慢性肾病随访计划", "透析患者随访计划"}) {
            JsonObject plan = new JsonObject();
            plan.addProperty("serviceid", serviceId);
            plan.addProperty("syncid", syncId);
            plan.addProperty("title", title);
            plan.addProperty("state", 0);
            plan.addProperty("starttime", "2026-12-01");
            // Both plans have state 0 and belong to this service and patient, so both should be
            // listed.
            store().table("followPlans").insert(plan);
        }
        Patient patient = new Patient();
        patient.setId(syncId);
        patient.setServiceId(serviceId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowUpPlanListActivity.class);
        intent.putExtra(Patient.TAG, patient);
        FollowUpPlanListActivity screen = open(FollowUpPlanListActivity.class, intent);
        RecyclerView rows = (RecyclerView) view(screen, "rv_follow_up_plan_list");
        // The test passes once two rows show, one for each seeded plan.
        waitUntil("both plans to show", () -> rows.getChildCount() == 2);
    }

    @Test
    public void followUpRecords_showEachTitleAboveItsDate() {
        int syncId = patientIn(serviceId, "冯患者", "13900000302");
        JsonObject record = new JsonObject();
        record.addProperty("serviceid", serviceId);
        record.addProperty("syncid", syncId);
        record.addProperty("date", "2026-12-01 09:30");
        record.addProperty("title", "新建随访计划");
        record.addProperty("content", "随访计划「慢性肾病随访计划」自 2026-12-01 开始，共 1 项");
        store().table("followRecords").insert(record);
        com.sellarel.doctor.team.patient.followup.FollowUpRecordActivity screen = open(
                com.sellarel.doctor.team.patient.followup.FollowUpRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.sellarel.doctor.team.patient.followup.FollowUpRecordActivity.class)
                        .putExtra("key:service_id", serviceId).putExtra("key:sync_id", syncId));
        RecyclerView rows = (RecyclerView) view(screen, "rv_follow_up_records");
        waitUntil("the record to show", () -> rows.getChildCount() == 1);
        // Each row's first child is a group whose first text is the title and whose second text is
        // the date, so the title sits above its date.
        ViewGroup texts = (ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        assertEquals("新建随访计划", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("2026-12-01 09:30", ((TextView) texts.getChildAt(1)).getText().toString());
    }

    @Test
    public void addKarte_refusesAnEmptyEntryThenStoresIt() {
        int syncId = patientIn(serviceId, "陈患者", "13900000401");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddKarteContainerActivity.class);
        // No modules are passed, so the screen shows its plain description entry.
        intent.putExtra("KarteModule_List", new KarteModule.KarteModuleExtra(1, syncId, serviceId, null));
        AddKarteContainerActivity screen = open(AddKarteContainerActivity.class, intent);

        // Saving with the description empty must bring a toast back, and nothing may be stored for
        // the patient.
        click(screen, "btn_save");
        waitUntil("the refusal to come back", () -> ShadowToast.getLatestToast() != null);
        assertEquals(0, store().table("kartes").where("syncid", syncId).size());

        type(screen, "et_des", "术后复查，肾功能稳定");
        click(screen, "btn_save");
        // With text in et_des the entry is stored once, with the type name 手术记录, and the screen
        // finishes on the reply.
        waitUntil("the entry to be stored", () -> store().table("kartes").where("syncid", syncId).size() == 1);
        assertEquals("手术记录", store().table("kartes").first("syncid", syncId).get("type_name").getAsString());
        waitUntil("the screen to close on the server's reply", screen::isFinishing);
    }

    /** 发消息 on the patient's page sends him a question table: the conversation it starts opens, showing it. */
    @Test
    public void sendMessage_aQuestionTableOpensItsNewMessage() {
        int syncId = patientIn(serviceId, "李华", "13900001301");
        ActivityController<PatientDataActivity> page = patientPage(syncId, "李华");
        // The conversation row on the patient's page starts SendMsgActivity.
        click(page.get(), "fppi_rl_patient_conversation");
        SendMsgActivity send = open(SendMsgActivity.class, shadowOf(page.get()).getNextStartedActivity());
        RecyclerView menu = (RecyclerView) view(send, "rlv_fun");
        // Clicks every menu row named 问卷. If none matches, no activity is started and opening the
        // question tables fails.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("问卷".contentEquals(((TextView) menu.getChildAt(i).findViewById(R.id.tv_name)).getText())) menu.getChildAt(i).performClick();
        }
        Intent toTables = shadowOf(send).getNextStartedActivity();
        QuestionTableActivity tables = open(QuestionTableActivity.class, toTables);
        RecyclerView rows = (RecyclerView) view(tables, "rv_question_table");
        // Two tables must be listed before the first one is tapped to open its detail.
        waitUntil("the tables to show", () -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        Intent toDetail = shadowOf(tables).getNextStartedActivity();
        QuestionTableDetailActivity detail = open(QuestionTableDetailActivity.class, toDetail);
        click(detail, "tv_send_question_table_detail");
        waitUntil("the send to be answered", detail::isFinishing);

        // The shadows do not pass a finished screen's result back to the screen that started it.
        // The test hands each result over by hand, inner first: detail to the tables, then the
        // tables to the send screen.
        shadowOf(tables).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shadowOf(send).receiveResult(toTables, shadowOf(tables).getResultCode(), shadowOf(tables).getResultIntent());
        waitUntil("the new message to open", () -> shadowOf(send).peekNextStartedActivity() != null);
        MessageDisposeActivity message = open(MessageDisposeActivity.class, shadowOf(send).getNextStartedActivity());
        // The new conversation must show the sent table as a reply message that includes
        // 问诊表：肾病随访问诊表.
        waitUntil("the message to show the table", () -> texts(message, R.id.tv_replay_msg).contains("问诊表：肾病随访问诊表"));
    }

    /** The personal info form's back arrow closes it. */
    @Test
    public void patientPersonalInfo_backArrowCloses() {
        // Opened with no extras at all; the back arrow must still finish the screen.
        PatientPersonalInfoActivity screen = open(PatientPersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PatientPersonalInfoActivity.class));
        click(screen, "toolbar_left");
        assertTrue(screen.isFinishing());
    }

    /** The patient's page, as the patient list opens it. */
    private ActivityController<PatientDataActivity> patientPage(int syncId, String name) {
        // The Patient carries only the id, the service and the nickname, as the patient list
        // passes it under key:patient.
        Patient patient = new Patient();
        patient.setId(syncId);
        patient.setServiceId(serviceId);
        patient.setNickName(name);
        ActivityController<PatientDataActivity> page = Robolectric.buildActivity(PatientDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PatientDataActivity.class).putExtra("key:patient", patient)).setup();
        // The file-number view existing is taken as the page's layout having loaded.
        waitUntil("the page to load", () -> page.get().findViewById(R.id.tv_fppi_patient_doc_num) != null);
        // the server's menu rebuilds the pages, the patient's own page again from its kept view
        waitUntil("the service pages", () -> "随访".equals(((android.support.v4.view.ViewPager) page.get()
                .findViewById(R.id.viewpager)).getAdapter().getPageTitle(1)));
        return page;
    }

    /**
     * 个人信息 opens without refusing the patient's questionnaires; the file number and phone saved show again; saved
     * with no birthday, 生日 opens the picker at 1960-01-01 and the date picked there is saved.
     */
    @Test
    public void patientInfo_fileNumberAndPhoneSaved_shownOnThePageAndTheScreen() throws InterruptedException {
        int syncId = patientIn(serviceId, "李华", "13900001101");
        ActivityController<PatientDataActivity> page = patientPage(syncId, "李华");
        // Before anything is saved, the file number shows 未填写.
        assertEquals("未填写", ((TextView) view(page.get(), "tv_fppi_patient_doc_num")).getText().toString());

        click(page.get(), "fppi_rl_patient_base_info");
        CompletePatientInfoActivity info = open(CompletePatientInfoActivity.class, shadowOf(page.get()).getNextStartedActivity());
        type(info, "et_pid", "HD-0012");
        // A 7-digit phone must be refused with 手机号格式不正确 before any save.
        type(info, "et_phone", "1380000");
        click(info, "btn_right");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(info, "et_phone", "13700007777");
        click(info, "btn_right");
        waitUntil("the screen to close on the server's reply", info::isFinishing);
        // Finishing marks the server's reply. The stored phone must be the new one, and the form
        // must not have shown a toast saying the _user_dynamic questionnaire is missing.
        assertEquals("13700007777", store().table("patients").get(syncId).get("phone").getAsString());
        assertFalse(ShadowToast.showedToast("没有这份问卷：_user_dynamic"));

        // Coming back to the page must show the saved file number without the page being rebuilt.
        page.pause().stop().restart().start().resume();
        waitUntil("the page to show the file number", () -> "HD-0012".equals(((TextView) view(page.get(), "tv_fppi_patient_doc_num")).getText().toString()));
        Thread.sleep(1000); // the row takes one tap a second
        click(page.get(), "fppi_rl_patient_base_info");
        // The form opened a second time must be filled with the file number and phone saved
        // before.
        CompletePatientInfoActivity again = open(CompletePatientInfoActivity.class, shadowOf(page.get()).getNextStartedActivity());
        assertEquals("HD-0012", ((TextView) view(again, "et_pid")).getText().toString());
        assertEquals("13700007777", ((TextView) view(again, "et_phone")).getText().toString());

        click(again, "relay_birthday");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = picker.findViewById(R.id.data);
        // DatePicker months count from 0, so 1960-0-1 means 1 January 1960, shown when no birthday
        // is stored.
        assertEquals("1960-0-1", date.getYear() + "-" + date.getMonth() + "-" + date.getDayOfMonth());
        // Month 4 is May, so the form must show and store 1975-05-20 once the positive button
        // confirms it.
        date.updateDate(1975, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the date picked", () -> "1975-05-20".contentEquals(((TextView) view(again, "tv_birth")).getText()));
        click(again, "btn_right");
        waitUntil("the screen to close on the server's reply", again::isFinishing);
        assertEquals("1975-05-20", store().table("patients").get(syncId).get("birthday").getAsString());
    }

    /** Two records saved from the page's 病历: back on the page, 动态 lists them. */
    @Test
    public void patientPage_listsTheRecordsSavedOnReturn() {
        int syncId = patientIn(serviceId, "李华", "13900001201");
        ActivityController<PatientDataActivity> page = patientPage(syncId, "李华");
        // The page is stopped while the records are added, as it is when the user leaves it for
        // 病历.
        page.pause().stop();
        for (String desc : new String[]{"门诊复查，血压控制良好", "调整降压药剂量"}) {
            AddKarteContainerActivity add = open(AddKarteContainerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    AddKarteContainerActivity.class).putExtra("KarteModule_List", new KarteModule.KarteModuleExtra(4, syncId, serviceId, null)));
            type(add, "et_des", desc);
            click(add, "btn_save");
            waitUntil("the record to be stored", add::isFinishing);
        }

        // Returning to the page must reload 动态, which then lists both descriptions in any order.
        page.restart().start().resume();
        waitUntil("动态 to list both", () -> texts(page.get(), R.id.content_text).size() == 2);
        assertTrue(texts(page.get(), R.id.content_text).containsAll(java.util.Arrays.asList("门诊复查，血压控制良好", "调整降压药剂量")));

        // its tab 随访问卷 lists the questionnaires: none of the records
        View tab = tapTab(page, "随访问卷");
        // The 随访问卷 tab lists questionnaires only, so none of the karte records show there and the
        // tab is marked selected.
        waitUntil("随访问卷 to list none", () -> texts(page.get(), R.id.content_text).isEmpty());
        assertTrue(tab.isSelected());
    }

    /** The page's tab of that name, tapped as a finger does once the page has loaded (no 加载更多 at its end). */
    private static View tapTab(ActivityController<PatientDataActivity> page, String name) {
        // Waits until the load-more text is gone from the whole window, meaning the page's list
        // has finished loading before a tab is tapped.
        waitUntil("the page loaded", () -> com.sellarel.host.Start.withText(page.get().getWindow().getDecorView(),
                page.get().getString(R.string.team_load_more)) == null);
        // The tab is the parent of the text carrying its name inside the category list, so the
        // click lands on the tab view rather than on its label.
        View tab = (View) com.sellarel.host.Start.withText(view(page.get(), "rv_patient_category_list"), name).getParent();
        assertTrue(com.sellarel.host.Start.reachable(tab, name));
        tab.performClick();
        return tab;
    }

    /** A drug set for the patient (用药, as the prescribing screen sends it) is listed under the page's tab 用药. */
    @Test
    public void patientPage_drugTabListsADrugSetForHim() {
        int syncId = patientIn(serviceId, "李华", "13900001401");
        com.sellarel.doctor.bean.Medicine drug = new com.sellarel.doctor.bean.Medicine();
        // action add with a name and a start date, sent as a JSON array with the patient's sync id
        // and the service.
        drug.action = "add";
        drug.medicineName = "硝苯地平缓释片";
        drug.startTime = "2026-01-05";
        await(com.sellarel.doctor.team.drug.api.DrugApi.updateServiceMedicine(com.sellarel.cloud.base.account.AccountProxy.getInstance().getCurrentAccount()
                .getAccessToken(), null, syncId, serviceId, com.sellarel.doctor.bean.Medicine.toJsonArray(java.util.Arrays.asList(drug)).toString()));
        ActivityController<PatientDataActivity> page = patientPage(syncId, "李华");
        tapTab(page, "用药");
        // The 用药 tab must list exactly one line, built from the drug's name and start date.
        waitUntil("用药 to list the drug", () -> texts(page.get(), R.id.content_text).equals(java.util.Arrays.asList("用药：硝苯地平缓释片，2026-01-05 开始")));
    }

    /** A record made from a module (血压记录, 150/95, its grade confirmed) is listed in 病历 and under 诊疗记录, named by its module. */
    @Test
    public void moduleRecord_listedInTheKarteAndUnderItsTab() {
        int syncId = patientIn(serviceId, "李华", "13900001501");
        KarteModule bp = new KarteModule();
        bp.type = "bp";
        bp.name = "血压记录";
        AddKarteContainerActivity add = open(AddKarteContainerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddKarteContainerActivity.class).putExtra("KarteModule_List", new KarteModule.KarteModuleExtra(4, syncId, serviceId, java.util.Arrays.asList(bp))));
        com.sellarel.host.Start.click(com.sellarel.host.Start.withText(add.getWindow().getDecorView(), "血压记录"));
        // Touch mode is set before the form opens, so only the fields take focus, as on a phone.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        QuestionnaireEditActivity form = open(QuestionnaireEditActivity.class, shadowOf(add).getNextStartedActivity());
        RecyclerView rows = (RecyclerView) view(form, "container");
        waitUntil("the questions to show", () -> rows.getChildCount() == 3);
        // Row 0 gets 150 and focus moves to row 1. Row 1 gets 95 and focus moves back to row 0, so
        // each field loses focus and commits its number.
        answer(rows, 0, "150", 1);
        answer(rows, 1, "95", 0);
        click(form, "btn_right");
        // Submitting shows a grade dialog. Only after its positive button is pressed is the record
        // expected to be saved.
        waitUntil("the grade", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        android.app.Activity karte = open(com.sellarel.doctor.team.patient.karte.ui.KarteActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.sellarel.doctor.team.patient.karte.ui.KarteActivity.class).putExtra("serviceid", serviceId).putExtra("patientid", syncId));
        // 病历 must list exactly one record, typed 血压记录, whose description is built from the two
        // pressures with their mmHg unit.
        waitUntil("病历 to list it", () -> texts(karte, R.id.tv_karte_type).equals(java.util.Arrays.asList("血压记录")));
        assertEquals(java.util.Arrays.asList("收缩压 150mmHg，舒张压 95mmHg"), texts(karte, R.id.tv_karte_desc));
        ActivityController<PatientDataActivity> page = patientPage(syncId, "李华");
        // The page's 诊疗记录 tab must show the same record, named by its module, with the same
        // description.
        tapTab(page, "诊疗记录");
        waitUntil("诊疗记录 to list it", () -> texts(page.get(), R.id.name_text).equals(java.util.Arrays.asList("血压记录")));
        assertEquals(java.util.Arrays.asList("收缩压 150mmHg，舒张压 95mmHg"), texts(page.get(), R.id.content_text));
    }

    /**
     * Texts of every TextView with the given id anywhere in the window, in view-tree order, or an
     * empty list when none is found.
     */
    private static java.util.List<String> texts(android.app.Activity a, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View v, int id, java.util.List<String> out) {
        // Pre-order: a view's own text is added before its children's texts, so nested matches
        // come after their parents.
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /**
     * Depth-first search for the first EditText in the given view, returning null when the subtree
     * has none.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Types text into row's field as a person does: tap it, type, tap the field of row next. */
    private static void answer(RecyclerView rows, int row, String text, int next) {
        EditText field = firstEditText(rows.getChildAt(row));
        // Focus goes to the field before its text is set, like a tap. Moving the focus on
        // afterwards is what makes the field commit and check its value.
        field.requestFocus();
        field.setText(text);
        firstEditText(rows.getChildAt(next)).requestFocus();
        // Runs the work that the focus change posted, such as a range toast, before the test
        // asserts on it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A refused submit keeps the typed answer unsaved: leaving then asks to save it. */
    @Test
    public void answerAQuestionnaire_refusedSubmitThenBack_asksToSaveTheTypedAnswer() {
        QuestionnaireEditActivity screen = questionnaire(patientIn(serviceId, "卫患者", "13900000502"), "bp", null);
        RecyclerView rows = (RecyclerView) view(screen, "container");

        answer(rows, 0, "150", 1); // 舒张压 left blank
        click(screen, "btn_right");
        assertEquals("您还有未完成的题目", ShadowToast.getTextOfLatestToast());
        // Back is pressed after the refused submit, and the looper is idled so that the save alert
        // can appear.
        screen.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the save alert", ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The screen stays open while the alert waits for the user's choice.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void answerAQuestionnaire_refusesAnOutOfRangeValueThenStoresTheAnswers() {
        int syncId = patientIn(serviceId, "卫患者", "13900000501");
        QuestionnaireEditActivity screen = questionnaire(syncId, "kidney", "肾功能");
        RecyclerView rows = (RecyclerView) view(screen, "container");

        // a number field takes its value when the focus leaves it, checking the range then
        answer(rows, 0, "5", 1);
        // 5 is outside the allowed range, so the toast asks for a number within range.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("范围内的数字"));
        answer(rows, 1, "95", 0);
        click(screen, "btn_right");
        assertEquals("您还有未完成的题目", ShadowToast.getTextOfLatestToast());
        // The answers table keys syncid as a string. Nothing may be stored while row 0 is still
        // unanswered.
        assertEquals(0, store().table("answers").where("syncid", String.valueOf(syncId)).size());

        // 150 is now in range, and row 2 gets its note, so all three rows are answered.
        answer(rows, 0, "150", 1);
        answer(rows, 2, "复查", 0);
        click(screen, "btn_right");
        waitUntil("the answers to be stored", () -> store().table("answers").where("syncid", String.valueOf(syncId)).size() == 1);
        JsonObject values = store().table("answers").first("syncid", String.valueOf(syncId)).getAsJsonObject("values");
        // The stored values are keyed by question, scr for row 0 and kidney_note for row 2.
        assertEquals("150", values.get("scr").getAsString());
        assertEquals("复查", values.get("kidney_note").getAsString());
    }

    /** The patient's stored answers to a questionnaire shown on its page, a row each. */
    @Test
    public void showAQuestionnaire_listsItsAnswers() {
        int syncId = patientIn(serviceId, "卫患者", "13900000503");
        JsonObject saved = new JsonObject();
        // syncid is stored as a string, matching how the edit screen's answers are looked up.
        saved.addProperty("syncid", String.valueOf(syncId));
        saved.addProperty("type", "kidney");
        JsonObject values = new JsonObject();
        values.addProperty("scr", "150");
        saved.add("values", values);
        store().table("answers").insert(saved);
        QuestionnaireActivity screen = open(QuestionnaireActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                QuestionnaireActivity.class).putExtra("id", String.valueOf(syncId)).putExtra("type", "kidney"));
        waitUntil("the answers to show", () -> ((RecyclerView) view(screen, "container")).getChildCount() == 3);
        // The first row shows the question's label with the stored 150 and its unit.
        assertEquals("血肌酐：150μmol/L", texts(screen, R.id.tv_follow_up_report_questionnaire_text).get(0));
    }

    /** The patient's questionnaire of that type opened to be answered, its three questions shown. */
    private static QuestionnaireEditActivity questionnaire(int syncId, String type, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionnaireEditActivity.class);
        intent.putExtra("id", String.valueOf(syncId));
        intent.putExtra("type", type);
        // title may be null, as for the bp questionnaire.
        intent.putExtra("title", title);
        // a phone's window opens in touch mode, where only the fields take focus from a tap
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        QuestionnaireEditActivity screen = open(QuestionnaireEditActivity.class, intent);
        // Waits for all three questions to be laid out, so callers can answer rows 0 to 2 straight
        // away.
        waitUntil("the questions to show", () -> ((RecyclerView) view(screen, "container")).getChildCount() == 3);
        return screen;
    }
}
