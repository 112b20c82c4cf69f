/*
 * Calls the app's own API classes, which return rx Observables, and resolves them through
 * TeamJobs.await against the ApiServer, then checks the replies or the server's store tables. The
 * server is started once for the class, and before each test a new doctor is logged in, whose
 * token every call sends. The home, collection account and mail tests call the API directly; the
 * recipe test drives ExtranealRecipeActivity twice, first sending a recipe, then opening the
 * screen again for the same team and patient to see it loaded. Each team is made by TeamJobs.team
 * with the logged-in doctor as its admin and only doctor.
 */
package com.sellarel.doctor.team;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.PayAccount;
import com.sellarel.doctor.setting.service.SendMailService;
import com.sellarel.doctor.team.extraneal.ExtranealRecipeActivity;
import com.sellarel.doctor.team.api.PatientListApi;
import com.sellarel.doctor.team.home.api.TeamHomeApi;
import com.sellarel.doctor.team.home.model.HomePage;
import com.sellarel.stub.server.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

import static com.sellarel.doctor.team.TeamJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The team jobs whose screens only show what these calls return: the team home counts, the team's collection
 * account, the peritoneal dialysis recipe and the feedback mail, through the app's own API classes
 * and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamApiJobsTest {

    /**
     * Started once for the class; loggedInDoctor calls ApiServer.start again before each test as
     * well.
     */
    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Both fields are set again before each test by logIn.
     */
    private int doctorId;
    private String token;

    /**
     * The token is read only after loggedInDoctor has issued it and set it on the current account,
     * so it belongs to this test's doctor.
     */
    @Before
    public void logIn() {
        doctorId = loggedInDoctor();
        token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
    }

    /**
     * The patient row's generated id becomes the member row's syncid, and the join time is the
     * present minute, so each member counts as added this month.
     */
    private void member(int serviceId, String name) {
        JsonObject p = new JsonObject();
        p.addProperty("nickname", name);
        int syncId = store().table("patients").insert(p);
        JsonObject m = new JsonObject();
        m.addProperty("serviceid", serviceId);
        m.addProperty("syncid", syncId);
        m.addProperty("state", "member");
        m.addProperty("jointime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        store().table("members").insert(m);
    }

    @Test
    public void teamHome_countsTheTeamsPatients() {
        int serviceId = team(doctorId, "首页工作室");
        member(serviceId, "张三");
        member(serviceId, "李四");
        // With two members joined now, both counts are "2"; a failed call would return a Throwable
        // and this cast would throw.
        HomePage home = (HomePage) await(TeamHomeApi.fetchTeamDetail(token, serviceId));
        assertEquals("2", home.getAllPatientCount());
        assertEquals("2", home.getMonthAddUsers());
    }

    @Test
    public void money_onlyAValidAlipayAccountIsBound() {
        int serviceId = team(doctorId, "收款工作室");
        PayAccount wrong = new PayAccount();
        wrong.setCardId("abc");
        // On a refused card id, await hands back the error as a Throwable, and the team row is
        // left without collectioninfo.
        assertTrue(await(PatientListApi.bindPayAccount(token, serviceId, 1, wrong)) instanceof Throwable);
        assertTrue(!store().table("teams").get(serviceId).has("collectioninfo"));

        PayAccount right = new PayAccount();
        right.setCardId("13800001111");
        right.setCardName("赵医生");
        // The collection type passed as 1 is stored in the team row and read back as the string
        // "1".
        await(PatientListApi.bindPayAccount(token, serviceId, 1, right));
        JsonObject info = store().table("teams").get(serviceId).getAsJsonObject("collectioninfo");
        assertEquals("13800001111", info.get("cardid").getAsString());
        assertEquals("1", store().table("teams").get(serviceId).get("collectiontype").getAsString());
    }

    @Test
    public void feedback_isMailedButNotWhenEmpty() {
        int before = store().table("mails").size();
        // Content that is only a space adds no row to mails, so the count stays at its earlier
        // value.
        await(SendMailService.sendMail(token, "suggestion@company.example", "医生意见反馈", " "));
        assertEquals(before, store().table("mails").size());
        await(SendMailService.sendMail(token, "suggestion@company.example", "医生意见反馈", "希望增加夜间模式"));
        assertEquals(before + 1, store().table("mails").size());
    }

    /**
     * The screen takes the team and the patient from these two int extras.
     */
    private static Intent recipeScreen(int serviceId, int patientId) {
        return new Intent(RuntimeEnvironment.getApplication(), ExtranealRecipeActivity.class)
                .putExtra("service_id", serviceId).putExtra("patient_id", patientId);
    }

    /**
     * The peritoneal dialysis recipe screen: two exchanges typed in (with the fluid it offers) and kept in the abdomen
     * are sent for a patient, and the screen opened again for that patient loads them, fluid and all.
     */
    @Test
    public void extranealRecipe_sentThenLoaded() {
        int serviceId = team(doctorId, "腹透工作室");
        ExtranealRecipeActivity screen = open(ExtranealRecipeActivity.class, recipeScreen(serviceId, 61));
        // the page first asks for the patient's recipe (none yet) in a background task: its answer comes before typing
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil("the page's request", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        // An empty executor only means that the task has finished; idling the main looper delivers
        // its answer to the page.
        shadowOf(Looper.getMainLooper()).idle();
        View count = view(screen, "et_count_value");
        // Focus is taken before typing and dropped after it, as when a user enters and leaves the
        // field, rather than the text only being set.
        count.requestFocus();
        type(screen, "et_count_value", "2");
        count.clearFocus();
        // TeamJobs.click idles the main looper around the tap and fails if the view can't be
        // reached, for example beneath a dialog.
        click(screen, "cb_retention");
        click(screen, "tv_send");
        // Each round of waitUntil idles the main looper, which lets the server's reply reach the
        // screen; the screen closing shows that the send went through.
        waitUntil("the screen to close on the server's reply", screen::isFinishing);

        // Same team and patient 61, so this screen loads the recipe that was just sent.
        ExtranealRecipeActivity again = open(ExtranealRecipeActivity.class, recipeScreen(serviceId, 61));
        // view() fails until the field exists, and waitUntil treats that failure as not yet,
        // rethrowing it only on timeout.
        waitUntil("the recipe loaded", () -> "2".equals(((TextView) view(again, "et_count_value")).getText().toString()));
        assertTrue(((CheckBox) view(again, "cb_retention")).isChecked());
        // Both the total and the fluid come from the loaded recipe and were not typed on this
        // screen.
        assertEquals("4400", ((TextView) view(again, "tv_total_inject")).getText().toString());
        assertEquals("百特2.5%生理钙", ((TextView) view(again, "tv_ext")).getText().toString());
    }
}
