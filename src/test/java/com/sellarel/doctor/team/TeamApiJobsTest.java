package com.sellarel.doctor.team;

import com.google.gson.JsonObject;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.PayAccount;
import com.sellarel.doctor.setting.service.SendMailService;
import com.sellarel.doctor.team.extraneal.controller.RecipeUploader;
import com.sellarel.doctor.team.api.PatientListApi;
import com.sellarel.doctor.team.hemodialysis.d.HemodialysisRepository;
import com.sellarel.doctor.team.home.api.TeamHomeApi;
import com.sellarel.doctor.team.home.model.HomePage;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.stub.server.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Consumer;

import static com.sellarel.doctor.team.TeamJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The team jobs whose screens only show what these calls return: the team home counts, the team's collection
 * account, the hemodialysis and peritoneal dialysis recipes and the feedback mail, through the app's own API classes
 * and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamApiJobsTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    private int doctorId;
    private String token;

    @Before
    public void logIn() {
        doctorId = loggedInDoctor();
        token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
    }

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
        HomePage home = (HomePage) await(TeamHomeApi.fetchTeamDetail(token, serviceId));
        assertEquals("2", home.getAllPatientCount());
        assertEquals("2", home.getMonthAddUsers());
    }

    @Test
    public void money_onlyAValidAlipayAccountIsBound() {
        int serviceId = team(doctorId, "收款工作室");
        PayAccount wrong = new PayAccount();
        wrong.setCardId("abc");
        assertTrue(await(PatientListApi.bindPayAccount(token, serviceId, 1, wrong)) instanceof Throwable);
        assertTrue(!store().table("teams").get(serviceId).has("collectioninfo"));

        PayAccount right = new PayAccount();
        right.setCardId("13800001111");
        right.setCardName("赵医生");
        await(PatientListApi.bindPayAccount(token, serviceId, 1, right));
        JsonObject info = store().table("teams").get(serviceId).getAsJsonObject("collectioninfo");
        assertEquals("13800001111", info.get("cardid").getAsString());
        assertEquals("1", store().table("teams").get(serviceId).get("collectiontype").getAsString());
    }

    @Test
    public void hemodialysisRecipe_savedThenInTheHistory() {
        int serviceId = team(doctorId, "透析工作室");
        await(HemodialysisRepository.updateRecipe(token, 0, 31, serviceId, "{\"dry_weight\":\"60\"}"));
        await(HemodialysisRepository.updateRecipe(token, 0, 31, serviceId, "{\"dry_weight\":\"61\"}"));
        List<?> history = (List<?>) await(HemodialysisRepository.getRecipeList(token, 31, serviceId));
        assertEquals(2, history.size());
    }

    @Test
    public void feedback_isMailedButNotWhenEmpty() {
        int before = store().table("mails").size();
        await(SendMailService.sendMail(token, "suggestion@company.example", "医生意见反馈", " "));
        assertEquals(before, store().table("mails").size());
        await(SendMailService.sendMail(token, "suggestion@company.example", "医生意见反馈", "希望增加夜间模式"));
        assertEquals(before + 1, store().table("mails").size());
    }

    /** The result a task of the app hands its callback. */
    private static ApiResponse result(Consumer<TaskCallback2> task) {
        ApiResponse[] got = new ApiResponse[1];
        task.accept(new TaskCallback2() {
            @Override
            public void onPostExecute(int taskId, TaskResult result) {
                got[0] = (ApiResponse) result;
            }
        });
        waitUntil("the task's result", () -> got[0] != null);
        return got[0];
    }

    /**
     * The peritoneal dialysis recipe screen's requests (RecipeFragment through RecipeUploader): the recipe sent for a
     * patient is the one loaded for that patient next time.
     */
    @Test
    public void extranealRecipe_sentThenLoaded() throws Exception {
        int serviceId = team(doctorId, "腹透工作室");
        String recipe = "{\"values\":[{\"frequency\":1,\"value_type\":1,\"value2\":2000,\"value_duration\":\"4\"}],\"is_retention\":\"Y\"}";
        RecipeUploader uploader = new RecipeUploader();
        assertEquals(0, result(callback -> uploader.uploadRecipeWithProgress(RuntimeEnvironment.getApplication(), token, 0, serviceId, 61,
                recipe, callback)).getErrorCode());

        ApiResponse loaded = result(callback -> uploader.uploadRecipe(token, 0, serviceId, 61, callback));
        assertEquals("Y", loaded.getJson().getString("is_retention"));
        assertEquals(2000, loaded.getJson().getJSONArray("values").getJSONObject(0).getInt("value2"));
    }
}
