/*
 * These Robolectric tests drive the app's account flows through its real activities against a
 * local API server that is started once for the whole class: first start, login, registration,
 * profile editing, pushes, password retrieval, auto-login, offline start, update prompts and a
 * replaced token. Each test begins from freshProcess, so it starts like a new launch of the app.
 * Static helpers from Jobs and TeamJobs open screens, type into and tap views by resource name,
 * and wait for activities to start. Assertions check three things: which activity started next,
 * which text the screen shows, and what the server's store holds afterwards.
 */
package com.sellarel.cloud.login;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.sellarel.LoginPreferences;
import com.sellarel.cloud.base.UpdateActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.login.presenter.SettingForgotPwdActivity;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.databinding.ActivityPersonalInfoBinding;
import com.sellarel.doctor.setting.MeActivity;
import com.sellarel.doctor.setting.PersonalInfoActivity;
import com.sellarel.doctor.team.MyTeamActivity;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.doctor.team.msg.MsgCenterActivity;
import com.sellarel.doctor.team.patient.PatientJobs;
import com.sellarel.host.Start;
import com.sellarel.mcloud.statuscode.CodeTableRegistry;
import com.sellarel.stub.server.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.sellarel.cloud.login.Jobs.*;
import static com.sellarel.doctor.team.TeamJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs, each through the app's own screens against the API server stand-in: the first start, login,
 * registration, password retrieval, auto-login, offline start and a token the server no longer accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs once, before any test of the class, so every test talks to the same server and store.
     */
    @BeforeClass
    public static void startServer() {
        // before the application is created, so the app's network layer reads the stand-in's address
        ApiServer.start();
    }

    /**
     * Each test starts as a new launch of the app; tests that need a second launch call
     * freshProcess again themselves.
     */
    @Before
    public void newProcess() throws Exception {
        freshProcess();
    }

    /**
     * Resolves a (module, code) pair through CodeTableRegistry to a string resource and reads it
     * from the application context, so assertions compare against the exact text the app would
     * show rather than a copied literal.
     */
    private static String message(int module, int code) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getString(CodeTableRegistry.getInstance().getResourceId(module, code));
    }

    @Test
    public void firstStart_splashThenWelcomePagesThenLogin() {
        open(SplashScreenActivity.class);
        WelcomeActivity welcome = open(WelcomeActivity.class, waitForStart(WelcomeActivity.class));

        // swiped through as a finger does, then the last page tapped
        ViewPager pager = find(welcome.getWindow().getDecorView(), ViewPager.class);
        // The welcome pages are read from the pager's adapter, so the loop below follows however
        // many pages the app ships.
        PagerAdapter pages = pager.getAdapter();
        // With no pages the loop would not run and the last-page check would expect item -1, so at
        // least one page is required.
        assertTrue("welcome pages", pages.getCount() > 0);
        // The loop makes count − 1 swipes from the first page; with 3 pages, i = 1 and 2 give two
        // swipes and end on item 2, which the assertion checks.
        for (int i = 1; i < pages.getCount(); i++) {
            Start.touch(pager, 0.8f, 0.2f);
            shadowOf(Looper.getMainLooper()).idle(); // the next page laid out, as the screen's next frame
        }
        assertEquals(pages.getCount() - 1, pager.getCurrentItem());
        // The tap on the last page is what should lead to the login screen awaited next.
        Start.touch(pager, 0.5f, 0.5f);

        waitForStart(LoginActivity.class);
    }

    @Test
    public void login_registeredPhone_opensMyTeam_wrongPasswordAndEmptyField_showTheirErrors() {
        // The doctor has to exist in the server's store before the login screen sends anything.
        registeredDoctor("13800001001", "secret1");
        LoginActivity login = open(LoginActivity.class);

        logIn(login, "13800001001", "wrong99");
        String wrongPassword = message(10, 40103);
        waitUntil("the wrong password message", () -> shown(wrongPassword));
        // A refused password must not move on, so the team screen must not have been started.
        assertFalse(startedYet(MyTeamActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the tip closes after 2 s

        // The empty-account check is asserted at once, without waitUntil, so its message has to
        // appear as soon as the button is tapped.
        logIn(login, "", "secret1");
        assertTrue("the empty account message", shown(message(10, 10045)));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        logIn(login, "13800001001", "secret1");
        waitForStart(MyTeamActivity.class);
    }

    @Test
    public void register_codeThenPersonalInfo_storesTheDoctorAndLogsIn() {
        String phone = "13800001003";
        LoginActivity login = open(LoginActivity.class);
        click(login, "btn_register");

        RegisterProtocolActivity protocol = open(RegisterProtocolActivity.class, waitForStart(RegisterProtocolActivity.class));
        ((CheckBox) view(protocol, "cb_agree")).setChecked(true);
        click(protocol, "tvRight");

        RegisterActivity register = open(RegisterActivity.class, waitForStart(RegisterActivity.class));
        // The picture code is read off the register screen before the phone is typed, so that the
        // SMS request is accepted.
        String picture = pictureCode(register);
        type(register, "ce_edit_account", phone);
        type(register, "ce_edit_img_code", picture);
        click(register, "tv_send_code");
        // The code is typed only once the server has issued it and no dialog sits over the screen;
        // otherwise the typing would go under the dialog.
        waitUntil("the SMS code sent", () -> store().smsCode(phone) != null && Start.dialogOver(register) == null);
        type(register, "ce_edit_code", store().smsCode(phone));
        type(register, "ce_edit_password", "pass123");
        click(register, "btn_right");

        RegisterPersonalInfoActivity info = open(RegisterPersonalInfoActivity.class,
                waitForStart(RegisterPersonalInfoActivity.class));
        type(info, "et_name", "欧阳明华"); // 4 characters, 8 GB2312 bytes (StringUtils.getByteLength)
        type(info, "tv_gender", "男");
        type(info, "tv_address", "浙江省杭州市");
        type(info, "et_hospital", "杭州第一医院");
        type(info, "et_keshi", "肾内科");
        type(info, "tv_zhicheng", "主治医师");
        click(info, "btn_right");

        // After registration the app restarts from the splash screen; the store row is then
        // checked for the hospital and the password exactly as typed.
        waitForStart(SplashScreenActivity.class);
        JsonObject doctor = store().table("doctors").first("phone", phone);
        assertEquals("杭州第一医院", doctor.get("hospital").getAsString());
        assertEquals("pass123", doctor.get("password").getAsString());
    }

    /** 我 → 个人信息 shows the account; a row opens the editor, whose save the server keeps and the page shows on return. */
    @Test
    public void profile_shownThenEdited_savedAndShownOnReturn() {
        // registeredDoctor returns the doctor's id, which keys the live store row; the fields
        // added to that row appear in the server's later replies.
        JsonObject doctor = store().table("doctors").get(registeredDoctor("13800001007", "secret7"));
        for (String[] f : new String[][]{{"gender", "男"}, {"location", "浙江省杭州市"}, {"hospital", "杭州第一医院"},
                {"department", "肾内科"}, {"title", "主治医师"}}) {
            doctor.addProperty(f[0], f[1]);
        }
        logIn(open(LoginActivity.class), "13800001007", "secret7");
        MyTeamActivity home = open(MyTeamActivity.class, waitForStart(MyTeamActivity.class));
        click(home, "actionbar_right_text");
        click(open(MeActivity.class, waitForStart(MeActivity.class)), "rl_detail");
        // The profile page is built through a controller from the intent that started it, so it
        // can later be paused, stopped and brought back.
        ActivityController<PersonalInfoActivity> page = Robolectric.buildActivity(PersonalInfoActivity.class,
                waitForStart(PersonalInfoActivity.class)).setup();
        // The data binding is taken from the first child of the content view, so the test reads
        // the same bound text views the page fills in.
        ActivityPersonalInfoBinding shown = DataBindingUtil.getBinding(
                ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0));
        waitUntil("the profile", () -> "王医生".equals(shown.nameText.getText().toString()));
        assertEquals("男", shown.genderText.getText().toString());
        assertEquals("杭州第一医院", shown.hospitalText.getText().toString());

        click(page.get(), "rl_api_hospital");
        // The page is paused and stopped because the editor covers it; restart().resume() below is
        // the return that should reload the profile.
        page.pause().stop();
        RegisterPersonalInfoActivity edit = open(RegisterPersonalInfoActivity.class, waitForStart(RegisterPersonalInfoActivity.class));
        type(edit, "et_name", "欧阳明远");
        type(edit, "et_hospital", "浙江省人民医院");
        click(edit, "btn_right");
        // The test waits for the server row to change and for the editor to finish, so the profile
        // page returns only after the save.
        waitUntil("the edit saved", () -> "浙江省人民医院".equals(doctor.get("hospital").getAsString()) && edit.isFinishing());
        page.restart().resume();
        waitUntil("the edit shown", () -> "欧阳明远".equals(shown.nameText.getText().toString()));
        assertEquals("浙江省人民医院", shown.hospitalText.getText().toString());
    }

    /**
     * What the server pushes through JPush to the phone the doctor logged in from: a patient's reply shows in the open
     * conversation, a doctor's request to join in the open message centre; with the app in the background, a
     * patient's consult is posted as a notification.
     */
    @Test
    public void pushes_reachTheOpenScreens_andTheStatusBarInTheBackground() {
        int id = registeredDoctor("13800001008", "secret8");
        // Login is built through a controller so that it can be stopped later, along with the
        // other screens, to put the app in the background.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        logIn(login.get(), "13800001008", "secret8");
        waitForStart(MyTeamActivity.class);
        String team = String.valueOf(team(id, "康复之家"));
        PatientJobs.patientIn(Integer.parseInt(team), "李华", "13700004444");
        // The server's reply carries the new message's id, which keys the conversation opened
        // below.
        JsonObject consult = post("/patient/serviceMessagePost", "serviceid", team, "phone", "13700004444", "content", "最近血压偏高怎么办");
        TeamMessageContainer.TeamMessageBase m = new TeamMessageContainer.TeamMessageBase();
        m.serviceId = Integer.parseInt(team);
        m.messageId = consult.get("messageid").getAsInt();
        m.msgType = 1;
        ActivityController<MessageDisposeActivity> conversation = Robolectric.buildActivity(MessageDisposeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageDisposeActivity.class).putExtra("msg_type", m).putExtra("from_type", 1)).setup();
        View talk = conversation.get().getWindow().getDecorView();
        waitUntil("the conversation", () -> contains(talk, "最近血压偏高怎么办"));
        // Sending the earlier messageid makes this a reply within the same conversation instead of
        // a new consult.
        post("/patient/serviceMessagePost", "serviceid", team, "phone", "13700004444", "messageid", String.valueOf(m.messageId), "content", "好的，谢谢医生");
        waitUntil("the reply in the conversation", () -> contains(talk, "好的，谢谢医生"));

        ActivityController<MsgCenterActivity> centre = Robolectric.buildActivity(MsgCenterActivity.class).setup();
        int other = registeredDoctor("13900001008", "pass456");
        // A second doctor's own token makes the join request come from someone other than the
        // logged-in doctor.
        post("/doctor/serviceApplyToJoin", "access_token", store().issueToken(other, null), "serviceid", team, "reason", "想一起随访");
        waitUntil("the request in the message centre", () -> contains(centre.get().getWindow().getDecorView(), "申请加入康复之家"));

        // With all three screens stopped, no open screen is left, so the next consult has to
        // arrive as a notification.
        login.pause().stop();
        conversation.pause().stop();
        centre.pause().stop();
        post("/patient/serviceMessagePost", "serviceid", team, "phone", "13700004444", "content", "今天血压135/85");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected; its text joins the patient's name and the message
        // with a full-width colon.
        waitUntil("the notification", () -> shadowOf(nm).size() == 1);
        assertEquals("李华：今天血压135/85", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * Up to the new password screen: what it sends goes through DigestUtils.obfuscate, whose digest name and key are
     * hidden in the first commit, so the new password can't be sent from here.
     */
    @Test
    public void retrievePassword_pictureAndSmsCodesOpenTheNewPasswordScreen() {
        String phone = "13800001004";
        registeredDoctor(phone, "oldpass1");
        LoginActivity login = open(LoginActivity.class);
        click(login, "btn_forget_pwd");

        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, waitForStart(ForgotPasswordActivity.class));
        String picture = pictureCode(forgot);
        type(forgot, "ce_edit_account", phone);
        type(forgot, "ce_edit_img_code", picture);
        click(forgot, "tv_send_code");
        waitUntil("the SMS code", () -> store().smsCode(phone) != null);
        // The wrong code is whichever of 000000 and 111111 differs from the issued one; if the
        // store issued 000000, the test types 111111, so it is wrong in every case.
        type(forgot, "ce_edit_code", "000000".equals(store().smsCode(phone)) ? "111111" : "000000");
        click(forgot, "btn_right");
        waitUntil("the wrong code refused", () -> shown("验证码不正确"));
        assertFalse(startedYet(SettingForgotPwdActivity.class));

        type(forgot, "ce_edit_code", store().smsCode(phone));
        click(forgot, "btn_right");
        // The intent that opens the new-password screen has to carry the phone and the accepted
        // code, the code under the msm_code key.
        Intent next = waitForStart(SettingForgotPwdActivity.class);
        assertEquals(phone, next.getStringExtra("phone"));
        assertEquals(store().smsCode(phone), next.getStringExtra("msm_code"));
    }

    @Test
    public void reopenWithSavedAccount_logsInStraightToMyTeam() throws Exception {
        registeredDoctor("13800001005", "secret5");
        logIn(open(LoginActivity.class), "13800001005", "secret5");
        waitForStart(MyTeamActivity.class);

        // The saved account has to survive the new launch; the splash screen then goes straight to
        // the team screen, and the login screen never starts.
        freshProcess();
        open(SplashScreenActivity.class);
        waitForStart(MyTeamActivity.class);
        assertFalse(startedYet(LoginActivity.class));
    }

    @Test
    public void offline_splashShowsTheNetworkError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the connectivity check treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        open(SplashScreenActivity.class);

        String offline = message(11, 10001);
        waitUntil("the network error", () -> shown(offline));
        assertFalse(startedYet(LoginActivity.class));
    }

    /**
     * The server's replies announce a newer version: the dialog opens from the start, 以后再说 closes it for this
     * launch (a later reply opens none), 立即更新 opens the download address and ends the app.
     */
    @Test
    public void newerVersion_laterClosesTheDialog_updateOpensTheAddressAndExits() throws Exception {
        // The property holds a version and a download address separated by a comma, which the
        // server's replies announce; the finally block clears it so that later tests see no
        // update.
        System.setProperty("api.update", "3.3.0,https://download.example.com/kidney-3.3.0.apk");
        try {
            open(SplashScreenActivity.class);
            Intent announced = waitForStart(UpdateActivity.class);
            UpdateActivity dialog = open(UpdateActivity.class, announced);
            click(dialog, "update_id_cancel");
            assertTrue(dialog.isFinishing());
            // Any later request whose reply still announces the version; after 以后再说, no second
            // prompt may start in this launch.
            com.sellarel.base.api.DoctorApi.getInstance().createDefaultTask(); // a later reply
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(startedYet(UpdateActivity.class)); // not again in this launch

            UpdateActivity again = open(UpdateActivity.class, announced);
            // While catchExit is on, the app's exit throws Start.Exit instead of ending the JVM;
            // the finally block turns it off even when the assertion fails.
            Start.catchExit(true);
            try {
                click(again, "update_id_ok");
                fail("the app went on");
            } catch (Start.Exit exit) {
                // The exit is expected with status 0.
                assertEquals(0, exit.status);
            } finally {
                Start.catchExit(false);
            }
            // Started activities are taken off in order until the ACTION_VIEW one, which has to
            // open the announced address.
            Intent view;
            do {
                view = shadowOf(again).getNextStartedActivity();
            } while (!Intent.ACTION_VIEW.equals(view.getAction()));
            assertEquals("https://download.example.com/kidney-3.3.0.apk", view.getDataString());
            freshProcess(); // the app's process ended: the next one starts afresh
        } finally {
            System.clearProperty("api.update");
        }
    }

    /** An announcement with no download address: its button closes the prompt. */
    @Test
    public void announcementWithoutAnAddress_buttonClosesThePrompt() {
        // The prompt is launched directly from JSON whose only button has the event cancel, so the
        // OK button must close it without opening anything.
        UpdateActivity.launch(RuntimeEnvironment.getApplication(),
                "{\"title\":\"通知\",\"content\":\"今晚服务器维护\",\"buttons\":[{\"label\":\"知道了\",\"event\":\"cancel\"}]}");
        UpdateActivity dialog = open(UpdateActivity.class, waitForStart(UpdateActivity.class));
        click(dialog, "update_id_ok");
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void tokenReplacedByALoginElsewhere_logsOutToTheLoginScreen() throws Exception {
        int id = registeredDoctor("13800001006", "secret6");
        logIn(open(LoginActivity.class), "13800001006", "secret6");
        waitForStart(MyTeamActivity.class);

        // Issuing a new token for the same doctor makes the one the app saved no longer accepted
        // by the server.
        store().issueToken(id, null); // the same doctor logs in on another phone

        // The next launch sends the old token; the app has to send the doctor to login, flag the
        // session as kicked off and drop the saved account and password.
        freshProcess();
        open(SplashScreenActivity.class);
        waitForStart(LoginActivity.class);
        // the login screen shows R.string.login_other for this flag; it can't be opened here: its prefill of the
        // saved password goes through DigestUtils.deobfuscate (hidden key)
        assertTrue(AccountProxy.getLoginState().isKickedOff());
        assertTrue("the saved login cleared", LoginPreferences.getInstance().loadAccount() == null);
        assertEquals("the password kept in the clear", "", LoginPreferences.getInstance().getValue("login_unecode_password", ""));
    }

    /**
     * Depth-first search from v that checks each view before its children; it returns the first
     * view that is an instance of cls, or null when none is.
     */
    private static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }
}
