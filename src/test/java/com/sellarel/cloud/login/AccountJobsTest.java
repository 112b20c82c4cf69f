package com.sellarel.cloud.login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.sellarel.LoginPreferences;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.login.presenter.SettingForgotPwdActivity;
import com.sellarel.doctor.team.MyTeamActivity;
import com.sellarel.host.Start;
import com.sellarel.mcloud.statuscode.CodeTableRegistry;
import com.sellarel.stub.server.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.sellarel.cloud.login.Jobs.*;
import static com.sellarel.doctor.team.TeamJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs, each through the app's own screens against the API server stand-in: the first start, login,
 * registration, password retrieval, auto-login, offline start and a token the server no longer accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void startServer() {
        // before the application is created, so the app's network layer reads the stand-in's address
        ApiServer.start();
    }

    @Before
    public void newProcess() throws Exception {
        freshProcess();
    }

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
        PagerAdapter pages = pager.getAdapter();
        assertTrue("welcome pages", pages.getCount() > 0);
        for (int i = 1; i < pages.getCount(); i++) {
            Start.touch(pager, 0.8f, 0.2f);
            shadowOf(Looper.getMainLooper()).idle(); // the next page laid out, as the screen's next frame
        }
        assertEquals(pages.getCount() - 1, pager.getCurrentItem());
        Start.touch(pager, 0.5f, 0.5f);

        waitForStart(LoginActivity.class);
    }

    @Test
    public void login_registeredPhone_opensMyTeam_wrongPasswordAndEmptyField_showTheirErrors() {
        registeredDoctor("13800001001", "secret1");
        LoginActivity login = open(LoginActivity.class);

        logIn(login, "13800001001", "wrong99");
        String wrongPassword = message(10, 40103);
        waitUntil("the wrong password message", () -> shown(wrongPassword));
        assertFalse(startedYet(MyTeamActivity.class));

        logIn(login, "", "secret1");
        assertTrue("the empty account message", shown(message(10, 10045)));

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
        String picture = pictureCode(register);
        type(register, "ce_edit_account", phone);
        type(register, "ce_edit_img_code", picture);
        click(register, "tv_send_code");
        waitUntil("the SMS code", () -> store().smsCode(phone) != null);
        type(register, "ce_edit_code", store().smsCode(phone));
        type(register, "ce_edit_password", "pass123");
        click(register, "btn_right");

        RegisterPersonalInfoActivity info = open(RegisterPersonalInfoActivity.class,
                waitForStart(RegisterPersonalInfoActivity.class));
        type(info, "et_name", "欧阳明华"); // 4 characters: StringUtils.getByteLength's charset is hidden, so it counts characters
        type(info, "tv_gender", "男");
        type(info, "tv_address", "浙江省杭州市");
        type(info, "et_hospital", "杭州第一医院");
        type(info, "et_keshi", "肾内科");
        type(info, "tv_zhicheng", "主治医师");
        click(info, "btn_right");

        waitForStart(SplashScreenActivity.class);
        JsonObject doctor = store().table("doctors").first("phone", phone);
        assertEquals("杭州第一医院", doctor.get("hospital").getAsString());
        assertEquals("pass123", doctor.get("password").getAsString());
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
        type(forgot, "ce_edit_code", "000000".equals(store().smsCode(phone)) ? "111111" : "000000");
        click(forgot, "btn_right");
        waitUntil("the wrong code refused", () -> shown("验证码不正确"));
        assertFalse(startedYet(SettingForgotPwdActivity.class));

        type(forgot, "ce_edit_code", store().smsCode(phone));
        click(forgot, "btn_right");
        Intent next = waitForStart(SettingForgotPwdActivity.class);
        assertEquals(phone, next.getStringExtra("phone"));
        assertEquals(store().smsCode(phone), next.getStringExtra("msm_code"));
    }

    @Test
    public void reopenWithSavedAccount_logsInStraightToMyTeam() throws Exception {
        registeredDoctor("13800001005", "secret5");
        logIn(open(LoginActivity.class), "13800001005", "secret5");
        waitForStart(MyTeamActivity.class);

        freshProcess();
        open(SplashScreenActivity.class);
        waitForStart(MyTeamActivity.class);
        assertFalse(startedYet(LoginActivity.class));
    }

    @Test
    public void offline_splashShowsTheNetworkError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        open(SplashScreenActivity.class);

        String offline = message(11, 10001);
        waitUntil("the network error", () -> shown(offline));
        assertFalse(startedYet(LoginActivity.class));
    }

    @Test
    public void tokenReplacedByALoginElsewhere_logsOutToTheLoginScreen() throws Exception {
        int id = registeredDoctor("13800001006", "secret6");
        logIn(open(LoginActivity.class), "13800001006", "secret6");
        waitForStart(MyTeamActivity.class);

        store().issueToken(id, null); // the same doctor logs in on another phone

        freshProcess();
        open(SplashScreenActivity.class);
        waitForStart(LoginActivity.class);
        // the login screen shows R.string.login_other for this flag; it can't be opened here: its prefill of the
        // saved password goes through DigestUtils.deobfuscate (hidden key)
        assertTrue(AccountProxy.getLoginState().isKickedOff());
        assertTrue("the saved login cleared", LoginPreferences.getInstance().loadAccount() == null);
    }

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
