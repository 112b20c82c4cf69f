/*
 * Drives the doctor app's team, drug, education, schedule and setting screens under Robolectric
 * against the server that ApiServer starts, then checks both what the screens show and the rows
 * the server's store holds. Each test opens screens with intents shaped as the app builds them,
 * then types and clicks through the statically imported TeamJobs helpers. It waits on conditions
 * rather than asserting at once, because the server's replies arrive asynchronously. Where a flow
 * crosses screens, the next screen's intent is taken from the shadow of the one that started it
 * and replies go back through receiveResult, so the order of those calls follows the app's own
 * navigation. The private helpers find shown views by id in layout order, read their texts, find
 * the dialog on top and pick rows of menus and dialogs.
 */
package com.sellarel.doctor.team;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.setting.SettingChangePregnantActivity;
import com.sellarel.cloud.share.ShareSendMailActivity;
import com.sellarel.doctor.bean.Doctor;
import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.bean.ServiceInfo;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.bean.TransferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.setting.DoctorAuthenticationActivity;
import com.sellarel.doctor.setting.MeActivity;
import com.sellarel.doctor.setting.SettingActivity;
import com.sellarel.doctor.team.bulletinboard.BulletinBoardActivity;
import com.sellarel.doctor.team.drug.AddUseDrugDetailActivity;
import com.sellarel.doctor.team.drug.AdjustUseDrugActivity;
import com.sellarel.doctor.team.drug.DrugDoseHelper;
import com.sellarel.doctor.team.drug.UseDrugActivity;
import com.sellarel.doctor.team.drug.api.DrugApi;
import com.sellarel.doctor.team.education.EducationActivity;
import com.sellarel.doctor.team.education.EducationDetailActivity;
import com.sellarel.doctor.team.education.SearchEducationActivity;
import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.doctor.team.food.FoodSearchActivity;
import com.sellarel.doctor.team.hemodialysis.HemodialysisRecipeActivity;
import com.sellarel.doctor.team.hemodialysis.HemodialysisRecipeHistoryActivity;
import com.sellarel.doctor.team.hemodialysis.d.HemodialysisRepository;
import com.sellarel.doctor.team.member.ApplyReasonActivity;
import com.sellarel.doctor.team.member.QRCodeActivity;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.doctor.team.member.SelectTeamExpertsActivity;
import com.sellarel.doctor.team.member.TeamCreateActivity;
import com.sellarel.doctor.team.member.TeamMemberActivity;
import com.sellarel.doctor.team.member.ui.fragment.serviceitem.TeamInfoEditActivity;
import com.sellarel.doctor.team.member.ui.activity.CouponPresentActivity;
import com.sellarel.doctor.team.member.ui.activity.FaceScheduleActivity;
import com.sellarel.doctor.team.member.ui.activity.ScheduleTableSettingActivity;
import com.sellarel.doctor.team.member.ui.activity.ServiceItemActivity;
import com.sellarel.doctor.team.member.ui.activity.ServiceSuspendActivity;
import com.sellarel.doctor.team.member.ui.activity.TeamIntroduceActivity;
import com.sellarel.doctor.team.member.ui.TeamSettingActivity;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.doctor.team.msg.MsgCenterActivity;
import com.sellarel.doctor.team.msg.TeamHomePageActivity;
import com.sellarel.doctor.team.patient.PatientJobs;
import com.sellarel.host.Start;
import com.sellarel.stub.server.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.sellarel.doctor.team.TeamJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The team jobs through the app's own screens against the API server stand-in: creating a team, applying to join a
 * team, presenting coupons, searching foods, collecting, searching and sharing articles, inviting a doctor by mail, the authentication's
 * certificate, setting a drug's plan, the weekly schedule, a service item's price,
 * the face-consult schedule, suspending the service, 我的二维码, the join verification, choosing an expert, the device manager,
 * the expected delivery date.
 * Where a screen checks a field, the empty or wrong input is tried first.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    /**
     * Runs once before the first test, so every test in the class shares one server; each test
     * therefore creates its own teams and rows instead of relying on fixed ids.
     */
    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /**
     * Id of the doctor logged in for the current test; assertions look up store rows by it, so it
     * must be set before any screen is opened.
     */
    private int doctorId;

    @Before
    public void logIn() {
        // Runs before each test, so every screen and every await or post call finds a logged-in
        // account whose access token it can use.
        doctorId = loggedInDoctor();
    }

    @Test
    public void applyToJoinATeam_storesTheReason() {
        // A second doctor owns the team, so the logged-in doctor applies as an outsider; the empty
        // JsonObject inserts a doctor row with no fields set.
        int other = store().table("doctors").insert(new JsonObject());
        // team returns the new team's service id, which the apply screen reads from the service_id
        // extra.
        int serviceId = team(other, "透析随访工作室");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyReasonActivity.class);
        intent.putExtra("service_id", serviceId);
        ApplyReasonActivity screen = open(ApplyReasonActivity.class, intent);

        type(screen, "et_reason", "我是肾内科医生，希望加入");
        click(screen, "tv_next");
        // The store is polled because the screen posts asynchronously; exactly one row for this
        // team shows the application was sent once, not repeated.
        waitUntil("the application to be stored", () -> store().table("teamApplies").where("serviceid", serviceId).size() == 1);
        // The stored applicant must be the logged-in doctor, not the team's owner.
        assertEquals(doctorId, store().table("teamApplies").first("serviceid", serviceId).get("doctorid").getAsInt());
    }

    /** 我 from the team screen, then its settings: logging out ends the token on the server. */
    @Test
    public void meFromMyTeam_settingsLogOut() {
        MyTeamActivity home = open(MyTeamActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyTeamActivity.class));
        // The action bar's right text on the team screen leads to 我; the started intent's class is
        // checked before it is opened.
        click(home, "actionbar_right_text");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MeActivity.class.getName(), next.getComponent().getClassName());
        MeActivity me = open(MeActivity.class, next);
        click(me, "rl_setting");
        SettingActivity setting = open(SettingActivity.class, shadowOf(me).getNextStartedActivity());

        // The token is read before logging out, so the check afterwards asks the server about the
        // token that was actually in use.
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        click(setting, "logout");
        // Integer.valueOf boxes the expected state so equals simply returns false while the store
        // still reports no state for the token, and polling goes on.
        waitUntil("the server to end the token", () -> Integer.valueOf(40001).equals(store().tokenState(token)));
    }

    /** 上传资质 submitted, under review: the team screen shows the review instead of the upload when it comes back. */
    @Test
    public void uploadProfile_teamScreenShowsTheReviewOnReturn() {
        // Built with an ActivityController rather than open, so the test can drive the team
        // screen's lifecycle: stopped while the upload screen is in front and restarted
        // afterwards.
        org.robolectric.android.controller.ActivityController<MyTeamActivity> home = org.robolectric.Robolectric
                .buildActivity(MyTeamActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyTeamActivity.class)).setup();
        // The upload entry appears only once the screen has loaded the doctor's state, so the test
        // waits before clicking it.
        waitUntil("the upload offered", () -> view(home.get(), "tv_upload_profile").isShown());
        click(home.get(), "tv_upload_profile");
        com.sellarel.doctor.setting.DoctorAuthenticationActivity upload = open(com.sellarel.doctor.setting.DoctorAuthenticationActivity.class,
                shadowOf(home.get()).getNextStartedActivity());
        // Stopping the team screen before submitting makes the later restart the point where it
        // must notice the new review state.
        home.pause().stop();
        type(upload, "cet_auth_qualification", "110330000012345");
        type(upload, "cet_auth_id", "11010519491231002X");
        click(upload, "tv_ada_commit");
        // The upload screen finishing is the sign that the server accepted the submission.
        waitUntil("the submission", upload::isFinishing);

        // Coming back runs onRestart and onResume; the assertions then need the review block shown
        // and the upload entry hidden.
        home.restart().resume();
        waitUntil("the review shown", () -> view(home.get(), "ll_auditing").isShown());
        assertTrue(!view(home.get(), "tv_upload_profile").isShown());
    }

    @Test
    public void presentCoupons_refusesNoneThenSends() {
        int serviceId = team(doctorId, "肾病管理工作室");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponPresentActivity.class);
        // syncId 21 is the value the stored gift is later found by.
        intent.putExtra("key:syncId", 21);
        intent.putExtra("key:serviceId", serviceId);
        CouponPresentActivity screen = open(CouponPresentActivity.class, intent);

        // Sending before any coupon is chosen must be refused with the count toast, checked at
        // once since the toast needs no server reply.
        click(screen, "toolbar_right");
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.coupon_send_count_large_than_0)));

        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) view(screen, "rv_coupons");
        // The server offers two coupons; waiting for both rows makes sure the adapter is filled
        // before a row is tapped.
        waitUntil("the coupons to show", () -> list.getChildCount() == 2);
        list.getChildAt(0).performClick(); // the row is the coupon's rl_root
        click(screen, "toolbar_right");
        // One gift row for syncid 21 shows the chosen coupon was sent once.
        waitUntil("the coupon to be given", () -> store().table("couponGifts").where("syncid", 21).size() == 1);
    }

    @Test
    public void searchFoods_showsTheFoundOnes() {
        FoodSearchActivity screen = open(FoodSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), FoodSearchActivity.class));
        android.widget.EditText input = (android.widget.EditText) view(screen, "ce_search_food");
        input.setText("米");
        // onEditorAction with IME_ACTION_DONE runs the search as the keyboard's done key would; a
        // search for 米 yields exactly one row.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) view(screen, "rv_food_list");
        waitUntil("the foods to show", () -> list.getChildCount() == 1);

        // A word with no match must switch the screen to the empty hint instead of leaving the
        // previous row in view.
        input.setText("巧克力");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        waitUntil("the empty hint", () -> view(screen, "ll_food_empty_hint").getVisibility() == View.VISIBLE);
    }

    /** A category's foods pulled down from the top: the list is loaded again and the refresh ends. */
    @Test
    public void foodList_pulledDownRefreshesAndEnds() {
        android.app.Activity screen = open(com.sellarel.doctor.team.food.FoodListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                com.sellarel.doctor.team.food.FoodListActivity.class).putExtra("categoryId", 1).putExtra("categoryName", "谷薯类"));
        // The pull-to-refresh container; its second child holds the rows counted here, two for
        // category 1.
        com.handmark.pulltorefresh.library.PullToRefreshBase<?> pull = (com.handmark.pulltorefresh.library.PullToRefreshBase<?>) view(screen, "prrv_food_list");
        waitUntil("the foods to show", () -> ((android.view.ViewGroup) pull.getChildAt(1)).getChildCount() == 2);
        // Window coordinates of the container, so the synthetic finger lands inside it, 10 px
        // right of and below its top-left corner.
        int[] at = new int[2];
        pull.getLocationInWindow(at);
        long down = android.os.SystemClock.uptimeMillis();
        // One step is 20 dp in pixels; at density 2 that is 40 px, so ten steps move the finger
        // 400 px, which is 200 dp at any density.
        float step = screen.getResources().getDisplayMetrics().density * 20;
        for (int i = 0; i <= 10; i++) { // a finger down at the list's top, dragged down 200dp, let go
            // i = 0 gives ACTION_DOWN, i = 10 ACTION_UP and 1 to 9 ACTION_MOVE; event times grow
            // by 10 ms a step, so the gesture lasts 100 ms.
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(down, down + i * 10, action, at[0] + 10, at[1] + 10 + step * i, 0);
            // Dispatching through the root view lets the normal touch path choose which view
            // intercepts the drag, as it would for a real finger.
            pull.getRootView().dispatchTouchEvent(e);
            // Each obtained MotionEvent goes back to the pool once dispatched.
            e.recycle();
        }
        // Checked right after the UP event with no waiting, so the refresh must already have
        // started when the gesture ended.
        assertTrue(pull.isRefreshing());
        waitUntil("the refresh to end", () -> !pull.isRefreshing());
        // The reload must replace the rows, not append to them: still two after the refresh.
        assertEquals(2, ((android.view.ViewGroup) pull.getChildAt(1)).getChildCount());
    }

    @Test
    public void collectAnArticle_thenRemoveIt() {
        int serviceId = team(doctorId, "宣教工作室");
        // The article is built from JSON with Gson so its fields take the server's names;
        // about:blank gives the page an empty document to load.
        Article article = new com.google.gson.Gson().fromJson("{\"articleid\":1,\"title\":\"慢性肾病的饮食原则\",\"url\":\"about:blank\"}", Article.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EducationDetailActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("serviceid", serviceId);
        intent.putExtra("key:from", 1);
        EducationDetailActivity screen = open(EducationDetailActivity.class, intent);

        // tv_education_action toggles: the first click collects the article.
        click(screen, "tv_education_action");
        waitUntil("the collect to be stored", () -> store().table("collects").where("doctorid", doctorId).size() == 1);
        android.widget.TextView action = (android.widget.TextView) view(screen, "tv_education_action");
        // Waiting for the label to become R.string.team_uncollect makes sure the second click hits
        // the remove action rather than collecting a second time.
        waitUntil("the screen to offer removing it", () -> screen.getString(R.string.team_uncollect).contentEquals(action.getText()));
        click(screen, "tv_education_action");
        // Zero rows for the doctor means the removal reached the server.
        waitUntil("the collect to be removed", () -> store().table("collects").where("doctorid", doctorId).size() == 0);
    }

    /** The education search runs on the keyboard's action key: the articles whose titles hold the word. */
    @Test
    public void searchEducation_onTheKeyboardsKey_showsTheFoundArticles() {
        int serviceId = team(doctorId, "宣教工作室");
        SearchEducationActivity screen = open(SearchEducationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchEducationActivity.class).putExtra("serviceid", serviceId));
        type(screen, "et_search", "饮食");
        // Start.enter fires the field's keyboard action, which starts the search for the typed
        // word.
        Start.enter((android.widget.TextView) view(screen, "et_search"));

        // getRefreshableView returns the RecyclerView inside the pull-to-refresh wrapper, whose
        // rows are counted.
        android.support.v7.widget.RecyclerView rows = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) view(screen, "rlv")).getRefreshableView();
        waitUntil("the articles found", () -> rows.getChildCount() == 2);
        // One of the two found articles must carry this title.
        assertNotNull(Start.withText(rows, "低盐饮食怎么吃"));
    }

    /** An article's 分享 is offered on WeChat and Moments from the server's share; this phone has no WeChat, as it says. */
    @Test
    public void shareAnArticle_offeredOnWeChatWhichIsNotInstalled() {
        Article article = new com.google.gson.Gson().fromJson("{\"articleid\":1,\"title\":\"慢性肾病的饮食原则\",\"url\":\"about:blank\"}", Article.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EducationDetailActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("key:from", 1);
        EducationDetailActivity screen = open(EducationDetailActivity.class, intent);

        // The share action first loads the share from the server, then shows its choices; 朋友圈
        // appearing marks that dialog as open.
        click(screen, "tv_education_share");
        waitUntil("the share's choices", () -> dialogShows("朋友圈") != null);
        // Picking WeChat friends on a device without WeChat must lead to the client-missing tip
        // dialog.
        Start.click(dialogShows("微信好友"));
        waitUntil("WeChat's tip", () -> dialogShows("微信客户端无效") != null);
    }

    /** 邀请医生 by mail, from 我: a bad address is refused, then the invitation goes to the two typed. */
    @Test
    public void inviteADoctorByMail_refusesABadAddressThenSendsToTwo() {
        MeActivity me = open(MeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeActivity.class));
        view(me, "rl_invite").performClick(); // MeDetailsFragment hides the row for every doctor: no finger reaches it
        waitUntil("the share's choices", () -> dialogShows("邮件") != null);
        Start.click(dialogShows("邮件"));
        ShareSendMailActivity mail = open(ShareSendMailActivity.class, shadowOf(me).getNextStartedActivity());
        // The mail title is filled from the logged-in doctor's name before anything is typed.
        assertEquals("李医生邀请您加入医生助手", ((android.widget.TextView) view(mail, "tv_mail_title")).getText().toString());

        // The second address has no domain, so the whole list must be refused.
        type(mail, "edit_receiver", "lin.jing@hospital.example,wang");
        click(mail, "tv_send");
        // The refusal is a dialog, checked at once after the click.
        assertNotNull(dialogShows("地址不正确"));
        // Letting that time pass closes the tip, so it no longer sits over the mail screen when
        // sending again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the tip closes after 2 s
        // Both addresses are now valid; the stored row must hold the comma-separated list exactly
        // as typed.
        type(mail, "edit_receiver", "lin.jing@hospital.example,wang.li@hospital.example");
        click(mail, "tv_send");
        waitUntil("the mail to be sent", () -> store().table("mails").where("doctorid", doctorId).size() == 1);
        JsonObject sent = store().table("mails").first("doctorid", doctorId);
        assertEquals("lin.jing@hospital.example,wang.li@hospital.example", sent.get("address").getAsString());
        // The invitation body links to the invite page for this doctor's id; the whole row is
        // printed if the check fails.
        assertTrue(sent.toString(), sent.get("body").getAsString().contains("/page/invite/" + doctorId));
    }

    /** 上传资质: a certificate picked from the album is uploaded and shown; submitted with the numbers, the server keeps it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void authentication_certificateFromTheAlbumUploadedShownAndSubmitted() throws Exception {
        Start.device(); // a phone: its external storage mounted
        // Storage permissions are granted beforehand, so picking from the album starts the picker
        // directly, unlike the team-creation test, which answers the permission request itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DoctorAuthenticationActivity screen = open(DoctorAuthenticationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoctorAuthenticationActivity.class));
        // The slot must hold a placeholder image before anything is picked.
        assertNotNull("the slot's placeholder", ((android.widget.ImageView) view(screen, "iv_ada_qualification_2")).getDrawable());
        click(screen, "iv_ada_qualification_2");
        Start.click(dialogShows("从相册选择"));
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        // The album is asked for with ACTION_GET_CONTENT; its request intent is kept so the reply
        // can be routed back to it.
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());

        // A 60x40 PNG written into the app's files directory; native graphics mode makes compress
        // write real image bytes that the screen can decode and show.
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "certificate.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the album's reply carrying the file's Uri, as the system picker would.
        shadowOf(screen).receiveResult(album.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        android.widget.ImageView shown = (android.widget.ImageView) view(screen, "iv_ada_certificate_1_value");
        // The certificate view is shown only after the upload returns, so both visibility and a
        // drawable are awaited.
        waitUntil("the certificate shown", () -> shown.isShown() && shown.getDrawable() != null);
        JsonObject file = store().table("files").first("doctorid", doctorId);
        // The server keeps the file for this doctor, marked stored, under a name ending in
        // -certificate-1.png.
        assertTrue(file.toString(), file.get("stored").getAsBoolean() && file.get("filename").getAsString().endsWith("-certificate-1.png"));

        type(screen, "cet_auth_qualification", "110330000123456");
        type(screen, "cet_auth_id", "330106198506011230");
        click(screen, "tv_ada_commit");
        waitUntil("the application to be stored", () -> store().table("authApplies").where("doctorid", doctorId).size() == 1);
        // The attachment lists three slots separated by commas; with only the first filled it
        // reads as the stored path followed by ",null,null".
        assertEquals(file.get("path").getAsString() + ",null,null", store().table("authApplies").first("doctorid", doctorId).get("attachment").getAsString());
    }

    /**
     * 创建工作室: 下一步 asks for the team's picture first; the album opens on the first tap once the user allows the
     * storage permission, and picked and cropped, the team is created; the team screen shows that picture, stored as a file.
     */
    @Test
    public void createTeam_pictureRequiredThenCreatedAndShown() throws Exception {
        Start.device();
        TeamCreateActivity screen = open(TeamCreateActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeamCreateActivity.class));
        // The plan text is filled from the server; waiting for it means the screen has finished
        // loading before its checks run.
        waitUntil("the plans", () -> ((android.widget.TextView) view(screen, "tv_scheme")).length() > 0);
        click(screen, "tv_right");
        // 下一步 with no picture chosen must stop at the missing-picture toast.
        assertTrue(ShadowToast.showedToast("尚未上传工作室头像"));

        // Before a picture is chosen the icon still shows its placeholder drawable.
        assertNotNull("the picture's placeholder", ((android.widget.ImageView) view(screen, "iv_team_icon")).getDrawable());
        click(screen, "ll_team_icon");
        Start.click(dialogShows("从相册选择"));
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent; // the system's dialog: the user allows
        // The permission names the screen asked for are read back, so exactly those are granted.
        String[] names = ask.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // Replies with an int array of zeros, which is PERMISSION_GRANTED for each name, so the
        // screen's permission callback sees every permission allowed.
        shadowOf(screen).receiveResult(ask, android.app.Activity.RESULT_OK, new Intent().putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        // peek leaves the album intent queued, so the next line can still take it and reply to it.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(screen).peekNextStartedActivityForResult().intent.getAction());
        android.net.Uri picture = android.net.Uri.fromFile(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "team.png"));
        // The album answers with a file Uri; the screen then starts its crop step, whose request
        // is the next one queued.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().setData(picture));
        // The crop step answers with a 320x320 bitmap in the data extra, which becomes the team's
        // picture.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(320, 320, android.graphics.Bitmap.Config.ARGB_8888)));
        type(screen, "et_team_name", "康复之家");
        click(screen, "rl_scheme");
        // The plan picked from the dialog is stored as monitor 2, checked below.
        Start.click(dialogShows("透析随访"));
        type(screen, "et_team_info", "肾病患者的随访与咨询");
        Thread.sleep(1000); // 下一步 takes one click a second (RxView's throttle, on the wall clock)
        click(screen, "tv_right");
        // Exactly one team with this doctor as admin shows the team was created once.
        waitUntil("the team to be stored", () -> store().table("teams").where("adminid", doctorId).size() == 1);
        JsonObject team = store().table("teams").first("adminid", doctorId);
        assertEquals("康复之家", team.get("title").getAsString());
        assertEquals(2, team.get("monitor").getAsInt());
        // The avatar is stored as a URL on the server's /file/ path, showing the picture was
        // uploaded before the team was created.
        assertTrue(team.toString(), team.get("avatar").getAsString().startsWith(ApiServer.get().baseUrl() + "/file/"));
        android.widget.ImageView icon = (android.widget.ImageView) view(open(MyTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTeamActivity.class)), "round_iv_team_icon");
        // A BitmapDrawable on the team screen shows the picture was fetched and decoded, not left
        // as a placeholder.
        waitUntil("the team's picture", () -> icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    /** The view showing the text in the dialog on top, or null. */
    private static View dialogShows(String text) {
        // ShadowDialog keeps the latest dialog shown; a dismissed one counts as none, so callers
        // can wait for either null or a view.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Searches the dialog's whole decor view, so the text may sit in a title, message, button
        // or custom row.
        return dialog == null || !dialog.isShowing() ? null : Start.withText(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void drugPlan_needsAPlanThenReturnsTheDrug() {
        // A Medicine with only a name and specification carries no plan, which is the case the
        // save must refuse.
        Medicine drug = new Medicine();
        drug.medicineName = "硝苯地平缓释片";
        drug.specification = "10mg*30片";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddUseDrugDetailActivity.class);
        intent.putExtra("MedicineRecordBean", drug);
        intent.putExtra(TransferBean.transferTag, TransferBean.newInstance());
        AddUseDrugDetailActivity screen = open(AddUseDrugDetailActivity.class, intent);

        click(screen, "toolbar_right");
        // Saving without a plan is refused with the empty-plan toast, checked at once.
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.medication_add_plan_empty)));
    }

    /**
     * A drug prescribed today, taken once a day, and one stopped a month ago read in order on the prescribing screen as
     * started: 每天1次,每次1粒, no 未开始. Sent again unchanged, each is kept once; then 硝苯地平缓释片, picked from the
     * catalogue (its drug 1, as the other patient's drug is record 1) and adjusted to 剩余60, is added for this
     * patient, and the other patient's drug stays as it was.
     */
    @Test
    public void prescribedDrug_readsItsDose() {
        // Today, formatted by the app's DateUtil, is the start date of the two current drugs.
        String today = com.sellarel.framework.util.DateUtil.format(com.sellarel.framework.util.DateUtil.NOW);
        // Each row is syncid, name, start and stop: patients 72 and 71 each get a drug started
        // today with stop 0000-00-00, and patient 71 also gets one that ran from two months ago
        // until one month ago.
        for (String[] d : new String[][]{{"72", "二甲双胍片", today, "0000-00-00"}, {"71", "缬沙坦胶囊", today, "0000-00-00"},
                {"71", "骨化三醇胶丸", java.time.LocalDate.now().minusMonths(2).toString(), java.time.LocalDate.now().minusMonths(1).toString()}}) {
            // The (Object[]) cast spreads the four strings over the four %s in order; every drug
            // takes one 粒 once a day, at setting time 800.
            store().table("medicines").insert(com.google.gson.JsonParser.parseString(String.format("{\"syncid\":%s,\"medicinename\":\"%s\","
                    + "\"unit\":\"粒\",\"freq\":1,\"setting\":[{\"week\":-1,\"time\":800,\"num\":1}],\"starttime\":\"%s\",\"stoptime\":\"%s\"}", (Object[]) d)).getAsJsonObject());
        }
        TransferBean consult = TransferBean.newInstance(); // as the consult's 用药 fills it: the patient in messageId
        // The access token travels in the transfer's content field.
        consult.content = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        consult.messageId = 71;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UseDrugActivity.class).putExtra(TransferBean.transferTag, consult);
        UseDrugActivity screen = open(UseDrugActivity.class, intent);
        // Patient 71's two drugs both read one 粒 once a day; patient 72's drug must not appear on
        // this screen.
        waitUntil("the drugs' plans", () -> texts(screen, R.id.tv_drug_plan).equals(java.util.Arrays.asList("每天1次,每次1粒", "每天1次,每次1粒")));
        // An empty 未开始 label on both rows means neither drug is shown as not yet started.
        assertEquals(java.util.Arrays.asList("", ""), texts(screen, R.id.tv_not_start));
        click(screen, "tv_send");
        waitUntil("the unchanged send", screen::isFinishing);
        // Still two rows for patient 71 after the unchanged send: drugs already stored are not
        // inserted again.
        assertEquals(2, store().table("medicines").where("syncid", 71).size());

        // Reopened with the same intent, so the screen loads the same patient.
        UseDrugActivity again = open(UseDrugActivity.class, intent);
        waitUntil("the drugs", () -> texts(again, R.id.tv_drug_plan).size() == 2);
        // The catalogue's first 降压药 entry for patient 71, fetched as the picker list would show
        // it; its id is a catalogue id, not a record id.
        Medicine picked = ((java.util.List<Medicine>) await(DrugApi.listCategoryDrugs(consult.content, 0, 71, "降压药"))).get(0);
        picked.unit = "片"; // its plan, as 用药计划 sets it
        picked.frequency = 1;
        // buildDoseTimes gives the dose times for once a day; its single dose is then raised to 2.
        picked.settings = DrugDoseHelper.buildDoseTimes("每天1次");
        picked.settings.get(0).num = 2;
        click(again, "ll_laud_add_drug");
        // The add button starts the picker; its reply carries the prepared drug, as if the doctor
        // had picked it.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().putExtra("MedicineRecordBean", picked));
        ((View) view(again, "tv_drug_name").getParent()).performClick();
        // Tapping the first drug row opens the adjust screen; its intent is kept so the adjusted
        // result can be routed back.
        Intent toAdjust = shadowOf(again).getNextStartedActivity();
        AdjustUseDrugActivity adjust = open(AdjustUseDrugActivity.class, toAdjust);
        // The adjust screen offers 删除 for the row it opened.
        assertEquals("删除", ((android.widget.TextView) view(adjust, "tv_del")).getText().toString());
        // 60 left becomes the remaining stock, stored as restnum.
        type(adjust, "et_faud_left_drug", "60");
        click(adjust, "toolbar_right");
        // The adjust screen's own result intent is handed back to the prescribing screen, as
        // returning from it would.
        shadowOf(again).receiveResult(toAdjust, android.app.Activity.RESULT_OK, shadowOf(adjust).getResultIntent());
        click(again, "tv_send");
        waitUntil("the send", again::isFinishing);
        // Now three rows for patient 71: the two kept ones and the added drug.
        assertEquals(3, store().table("medicines").where("syncid", 71).size());
        assertEquals(60, store().table("medicines").first("medicinename", "硝苯地平缓释片").get("restnum").getAsInt());
        // Patient 72's drug is untouched by the send for patient 71.
        assertEquals("二甲双胍片", store().table("medicines").first("syncid", 72).get("medicinename").getAsString());
    }

    /** 添加用药's catalogue: a finger taps the tab 降糖药, marked chosen, and picks its drug, the catalogue's third. */
    @Test
    public void drugCatalogue_thirdDrugPickedFromItsTab() {
        TransferBean transfer = TransferBean.newInstance();
        transfer.content = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        com.sellarel.doctor.team.drug.AddUseDrugActivity screen = open(com.sellarel.doctor.team.drug.AddUseDrugActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.sellarel.doctor.team.drug.AddUseDrugActivity.class).putExtra(TransferBean.transferTag, transfer));
        // Tabs arrive from the server; the test waits until the 降糖药 tab exists before using it.
        waitUntil("the tabs", () -> Start.withText(view(screen, "indicator"), "降糖药") != null);
        View tab = Start.withText(view(screen, "indicator"), "降糖药");
        // Start.reachable checks that a finger tap would land on this view rather than on
        // something covering it.
        assertTrue(Start.reachable(tab, "降糖药"));
        Start.click(tab);
        // A chosen tab is drawn in a different colour from an unchosen one; comparing with the 降压药
        // tab tells them apart without fixing any colour values.
        assertTrue(((android.widget.TextView) tab).getCurrentTextColor()
                != ((android.widget.TextView) Start.withText(view(screen, "indicator"), "降压药")).getCurrentTextColor());
        waitUntil("its drug", () -> Start.withText(view(screen, "viewpager"), "二甲双胍片") != null);
        View drug = Start.withText(view(screen, "viewpager"), "二甲双胍片");
        assertTrue(Start.reachable(drug, "二甲双胍片"));
        Start.click(drug);
        // Picking the drug starts the next screen with the drug serialized under
        // MedicineRecordBean.
        assertEquals("二甲双胍片", ((Medicine) shadowOf(screen).getNextStartedActivity().getSerializableExtra("MedicineRecordBean")).medicineName);
    }

    /**
     * The weekly schedule of a new team (none yet): Monday morning set to 门诊 and Wednesday afternoon to 住院 (病房)
     * with a remark; the schedule screen reads them back from the server, and its 设置 shows the remark again, which an
     * unchanged save keeps.
     */
    @Test
    public void weeklySchedule_twoSlotsSetAndShown() {
        int serviceId = team(doctorId, "日程工作室");
        // await blocks until the API call returns the team as the server answers it; the screen
        // reads it under TeamReferBean.TAG.
        TeamReferBean bean = (TeamReferBean) await(TeamServiceApi.getTeamRefer(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), serviceId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleTableSettingActivity.class);
        intent.putExtra(TeamReferBean.TAG, bean);
        ScheduleTableSettingActivity screen = open(ScheduleTableSettingActivity.class, intent);

        // Each pair is a slot's row and the option in the dialog that row opens: Monday morning to
        // outpatient, Wednesday afternoon to inpatient.
        for (String[] slot : new String[][]{{"ll_mon_morning", "tv_outpatient_department"}, {"ll_wed_noon", "tv_inpatient_department"}}) {
            click(screen, slot[0]);
            // The option's id is looked up by name at run time and found in the latest dialog.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(
                    screen.getResources().getIdentifier(slot[1], "id", screen.getPackageName())).performClick();
        }
        type(screen, "et_schedule_remark", "周三下午查房");
        click(screen, "tvOption");
        // The store's team gains schedule2 only once saved; its two entries are the two slots set.
        waitUntil("the schedule to be stored", () -> store().table("teams").get(serviceId).has("schedule2"));
        JsonObject team = store().table("teams").get(serviceId);
        assertEquals(2, team.getAsJsonArray("schedule2").size());
        assertEquals("周三下午查房", team.get("schedule2_remark").getAsString());

        intent = new Intent(RuntimeEnvironment.getApplication(), com.sellarel.doctor.team.member.ui.activity.ScheduleTableActivity.class);
        intent.putExtra(TeamReferBean.TAG, bean);
        android.app.Activity table = open(com.sellarel.doctor.team.member.ui.activity.ScheduleTableActivity.class, intent);
        // The table reads the schedule back from the server: Monday morning shows 门诊, Wednesday
        // afternoon 病房, and unset slots stay empty.
        waitUntil("the schedule to show", () -> "门诊".contentEquals(((android.widget.TextView) view(table, "tv_schedule_mon_morning")).getText()));
        assertEquals("病房", ((android.widget.TextView) view(table, "tv_schedule_wed_noon")).getText().toString());
        assertEquals("", ((android.widget.TextView) view(table, "tv_schedule_tue_morning")).getText().toString());

        // The top-right text opens the setting screen again for the same team.
        click(table, "tv_top_right_text");
        ScheduleTableSettingActivity again = open(ScheduleTableSettingActivity.class, shadowOf(table).getNextStartedActivity());
        waitUntil("the remark shown again", () -> "周三下午查房".contentEquals(((android.widget.TextView) view(again, "et_schedule_remark")).getText()));
        click(again, "tvOption");
        waitUntil("the unchanged save", again::isFinishing);
        // The unchanged save must keep the remark rather than clear it.
        assertEquals("周三下午查房", store().table("teams").get(serviceId).get("schedule2_remark").getAsString());
    }

    /**
     * The admin opens 图文咨询 from the team's management page, switches it on and saves it (an empty price first):
     * the server keeps it open at that price, and the page, come back to, shows it in its service grid.
     */
    @Test
    public void serviceItem_pricedFromTheManagementPage() {
        int serviceId = team(doctorId, "服务工作室");
        org.robolectric.android.controller.ActivityController<TeamIntroduceActivity> page = org.robolectric.Robolectric.buildActivity(
                TeamIntroduceActivity.class, teamIntent(TeamIntroduceActivity.class, serviceId)).setup();
        // Tile 0 of the management grid opens 图文咨询.
        ServiceItemActivity screen = serviceItem(page.get(), 0);

        // rb switches the item on; saving it with an empty price must be refused by a toast.
        click(screen, "rb");
        type(screen, "et_price", "");
        click(screen, "btn_save");
        assertTrue(ShadowToast.showedToast("价格不能为空"));
        type(screen, "et_price", "30");
        click(screen, "btn_save");
        // The screen closes only after the server has answered the save.
        waitUntil("the screen to close on the server's reply", screen::isFinishing);
        JsonObject consult = store().table("teams").get(serviceId).getAsJsonObject("items").getAsJsonObject("consult");
        // The stored item is open, marked Y, and its price is kept as the string 30.
        assertEquals("Y", consult.get("isopen").getAsString());
        assertEquals("30", consult.get("price").getAsString());

        // Running the page through stop and restart makes it load the grid again from the server.
        page.pause().stop().restart().start().resume();
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) view(page.get(), "rlv_service");
        // The first tile's price label must now show 30.
        waitUntil("the price in the grid", () -> "30".contentEquals(((android.widget.TextView) grid.getChildAt(0).findViewById(R.id.tv_price)).getText()));
    }

    /** The service item that the management page's N-th tile opens, its page shown once the server has answered. */
    private static ServiceItemActivity serviceItem(TeamIntroduceActivity page, int tile) {
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) view(page, "rlv_service");
        // The grid has three tiles once loaded; waiting for all three keeps the tile index
        // pointing at the intended item.
        waitUntil("the service grid", () -> grid.getChildCount() == 3);
        grid.getChildAt(tile).performClick();
        ServiceItemActivity screen = open(ServiceItemActivity.class, shadowOf(page).getNextStartedActivity());
        // rb exists only once the item's page has been built from the server's answer.
        waitUntil("the item's page", () -> screen.findViewById(R.id.rb) != null);
        return screen;
    }

    /** 面诊预约 of a new team, opened from its management page and switched on (rb). */
    private ServiceItemActivity faceItemSwitchedOn() {
        org.robolectric.android.controller.ActivityController<TeamIntroduceActivity> page = org.robolectric.Robolectric.buildActivity(
                TeamIntroduceActivity.class, teamIntent(TeamIntroduceActivity.class, team(doctorId, "面诊工作室"))).setup();
        // Tile 2 of the grid is 面诊预约.
        ServiceItemActivity screen = serviceItem(page.get(), 2);
        // Switched on here, so callers start from an item that has already been changed.
        click(screen, "rb");
        return screen;
    }

    /** A finger can't reach the page beneath a dialog: while 是否保存修改 asks, on leaving 面诊预约 switched on, its 保存 is refused. */
    @Test
    public void faceItemLeftUnsaved_pageBeneathTheDialogRefusesTheClick() {
        ServiceItemActivity screen = faceItemSwitchedOn();
        type(screen, "et_face_doctor", "王医生");
        // With a change left unsaved, going back asks whether to save; the test leaves that dialog
        // open.
        click(screen, "btn_back");
        assertNotNull(dialogShows("是否保存修改"));
        // reachable fails because the dialog's window lies above the page.
        assertFalse(Start.reachable(view(screen, "btn_save"), "btn_save"));
    }

    /** 面诊预约, closed when opened, switched on: a finger's tap on 自动接受 then turns it on. */
    @Test
    public void faceItemSwitchedOn_autoAcceptTapped() {
        ServiceItemActivity screen = faceItemSwitchedOn();
        // Start.touch presses at the button's centre, as fractions 0.5 and 0.5 of its size,
        // instead of calling performClick, so the view's own touch handling runs.
        Start.touch(view(screen, "rb_auto_accept"), 0.5f, 0.5f);
        // Idling the main looper runs the click the touch posted before the checked state is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((android.widget.CompoundButton) view(screen, "rb_auto_accept")).isChecked());
    }

    /** The admin edits the team's introduction from its members page: a short one is refused, a longer one shown. */
    @Test
    public void introduction_tooShortThenSavedAndShown() {
        int serviceId = team(doctorId, "介绍工作室");
        org.robolectric.android.controller.ActivityController<TeamMemberActivity> page = org.robolectric.Robolectric.buildActivity(
                TeamMemberActivity.class, teamIntent(TeamMemberActivity.class, serviceId)).setup();
        android.widget.TextView intro = (android.widget.TextView) view(page.get(), "tv_team_recommend");
        // A new team's introduction reads as its name followed by 简介.
        waitUntil("the team to load", () -> "介绍工作室简介".contentEquals(intro.getText()));
        click(page.get(), "rl_team_recommend");
        TeamInfoEditActivity screen = open(TeamInfoEditActivity.class, shadowOf(page.get()).getNextStartedActivity());

        // One character is under the minimum of ten, so the save is refused.
        type(screen, "et_input", "短");
        click(screen, "btn_right");
        assertTrue(ShadowToast.showedToast("工作室介绍最少10字"));
        // Sixteen characters pass the minimum.
        type(screen, "et_input", "专注肾病患者的随访与健康咨询服务");
        click(screen, "btn_right");
        waitUntil("the screen to close on the server's reply", screen::isFinishing);
        // Restarting the members page makes it reload the team, now with the new introduction.
        page.pause().stop().restart().start().resume();
        waitUntil("the new introduction", () -> "专注肾病患者的随访与健康咨询服务".contentEquals(intro.getText()));
    }

    /** Two notices published on the board (an empty one refused first) are listed newest first, with their time. */
    @Test
    public void bulletins_twoPublishedAndListed() {
        TeamReferBean team = new TeamReferBean();
        team.serviceId = team(doctorId, "公告工作室");
        BulletinBoardActivity board = open(BulletinBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BulletinBoardActivity.class).putExtra(TeamReferBean.TAG, team));
        click(board, "b_commit");
        // Publishing with nothing typed must be refused with a toast.
        assertTrue(ShadowToast.showedToast("发表内容不能为空"));

        // Published oldest first; each waits until listed, so the second post cannot overtake the
        // first.
        for (String notice : new String[]{"本周六上午义诊", "春节期间门诊时间调整"}) {
            type(board, "et_content", notice);
            click(board, "b_commit");
            waitUntil("the notice to be listed", () -> texts(board, R.id.tv_text).contains(notice));
        }
        // The newest notice is listed first.
        assertEquals(java.util.Arrays.asList("春节期间门诊时间调整", "本周六上午义诊"), texts(board, R.id.tv_text));
        // The first notice's time reads as yyyy-MM-dd HH:mm.
        assertTrue(texts(board, R.id.tv_time).get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    /** 转载: a picture copied to the clipboard (no text) is not pasted into the link field, and the screen stays. */
    @Test
    public void reprint_pictureOnTheClipboardIsNotPasted() {
        com.sellarel.doctor.team.bulletinboard.ReprintActivity screen = open(com.sellarel.doctor.team.bulletinboard.ReprintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.sellarel.doctor.team.bulletinboard.ReprintActivity.class));
        ((android.content.ClipboardManager) screen.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                android.content.ClipData.newRawUri("图片", android.net.Uri.parse("content://media/external/images/media/1")));
        // A clip holding only a Uri has no text, so clicking the paste field must leave it empty.
        click(screen, "paste_edit");
        assertEquals("", ((android.widget.TextView) view(screen, "paste_edit")).getText().toString());
        // The screen stays open after the failed paste.
        assertFalse(screen.isFinishing());
    }

    /** The shown views with that id (the rows of a list), in the order they are shown. */
    /** An intent for a team's screen, carrying the team as the server answers it. */
    private static Intent teamIntent(Class<?> screen, int serviceId) {
        // await returns the team as the server answers it, so the intent carries current server
        // data.
        TeamReferBean team = (TeamReferBean) await(TeamServiceApi.getTeamRefer(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), serviceId));
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(TeamReferBean.TAG, team);
    }

    /**
     * Finds the views with the given id that are shown, in the order they sit in the layout tree.
     */
    private static java.util.List<View> views(android.app.Activity a, int id) {
        java.util.List<View> out = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> next = new java.util.ArrayDeque<>();
        // The walk starts from the window's decor view, so views in dialogs, which have their own
        // windows, are not searched.
        next.add(a.getWindow().getDecorView());
        while (!next.isEmpty()) {
            View v = next.removeFirst();
            // isShown also needs every ancestor visible, so views in a hidden panel or list are
            // skipped.
            if (v.getId() == id && v.isShown()) out.add(v);
            if (v instanceof android.view.ViewGroup) {
                // Children are pushed to the front from last to first, so the first child comes
                // out next: for decor with children A and B, where A holds a1, the order is decor,
                // A, a1, B.
                for (int i = ((android.view.ViewGroup) v).getChildCount() - 1; i >= 0; i--) next.addFirst(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return out;
    }

    private static java.util.List<String> texts(android.app.Activity a, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Each found view is cast to TextView; an id on another kind of view throws
        // ClassCastException.
        for (View v : views(a, id)) out.add(((android.widget.TextView) v).getText().toString());
        return out;
    }

    /** Two doctors ask to join: the admin agrees to one in the message centre (he joins the team) and refuses the other. */
    @Test
    public void joinRequests_agreedJoinsRefusedDoesNot() {
        int serviceId = team(doctorId, "加入工作室");
        int[] applicants = new int[2];
        for (int i = 0; i < 2; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("username", i == 0 ? "林静" : "周强");
            // Each applicant is a new doctor row whose id is kept to check the team's members
            // later.
            applicants[i] = store().table("doctors").insert(d);
            // Each applies with a token issued for its own id, as that doctor's app would.
            post("/doctor/serviceApplyToJoin", "access_token", store().issueToken(applicants[i], null), "serviceid", String.valueOf(serviceId), "reason", "想加入");
        }
        MsgCenterActivity centre = open(MsgCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), MsgCenterActivity.class));
        // Two agree buttons mean both requests are listed and still unanswered.
        waitUntil("the two requests to answer", () -> views(centre, R.id.btn_agree).size() == 2);
        // Listed newest first: the second applicant's request comes first.
        assertEquals(java.util.Arrays.asList("周强申请加入加入工作室：想加入", "林静申请加入加入工作室：想加入"), texts(centre, R.id.tv_msg_content));

        // Index 1 is the first applicant's request; agreeing asks for confirmation, answered with
        // the positive button.
        views(centre, R.id.btn_agree).get(1).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("林静 agreed", () -> texts(centre, R.id.btn_already_agree).contains("已同意"));
        // Index 0 is still the second applicant's row, since views keeps only shown buttons.
        views(centre, R.id.btn_not_agree).get(0).performClick();
        waitUntil("周强 refused", () -> texts(centre, R.id.btn_already_agree).contains("已拒绝"));
        com.google.gson.JsonArray doctors = store().table("teams").get(serviceId).getAsJsonArray("doctorids");
        // Agreeing adds the first applicant to the team's doctorids; refusing leaves the second
        // out.
        assertTrue(doctors.contains(new com.google.gson.JsonPrimitive(applicants[0])));
        assertTrue(!doctors.contains(new com.google.gson.JsonPrimitive(applicants[1])));
    }

    /** 全部宣教 offers the tags in its picker; keeping only 饮食 stores the team's choice and lists 饮食's articles. */
    @Test
    public void allEducation_tagChosenAndItsArticlesListed() {
        int serviceId = team(doctorId, "宣教标签工作室");
        EducationActivity screen = allEducationTags(serviceId);

        // Taps tags 3, 2 and 1 in that order, so only the first tag, 饮食, stays chosen, as the
        // stored tags confirm.
        for (int i = 3; i > 0; i--) views(screen, R.id.tv_text).get(i).performClick();
        click(screen, "tv_complete");
        waitUntil("the team's tags to be stored", () -> store().table("teams").get(serviceId).has("tags"));
        // tags is stored as a JSON array holding only 饮食.
        assertEquals("[\"饮食\"]", store().table("teams").get(serviceId).get("tags").toString());
        // The list then holds 饮食's two articles in this order.
        waitUntil("饮食's articles", () -> texts(screen, R.id.tv_title).equals(java.util.Arrays.asList("慢性肾病的饮食原则", "低盐饮食怎么吃")));
    }

    /** The team's 全部宣教 with its tag panel open, the tags offered. */
    private EducationActivity allEducationTags(int serviceId) {
        EducationActivity screen = open(EducationActivity.class, new Intent(RuntimeEnvironment.getApplication(), EducationActivity.class)
                .putExtra("token", AccountProxy.getInstance().getCurrentAccount().getAccessToken()).putExtra("serviceid", serviceId).putExtra("key:from", 1));
        // The first load's progress dialog must be gone before clicks can reach the screen.
        waitUntil("the first load's progress to close", () -> com.sellarel.host.Start.dialogOver(screen) == null);
        click(screen, "rb_all_education");
        // After switching to all education, the pull arrow opens the tag panel.
        click(screen, "iv_pull");
        // The panel offers the four tags in this order.
        waitUntil("the tags offered", () -> texts(screen, R.id.tv_text).equals(java.util.Arrays.asList("饮食", "用药", "透析", "运动")));
        return screen;
    }

    /** The tag panel opened a second time: only its first tag is drawn fixed, the others keep their box and text colour. */
    @Test
    public void allEducation_tagPanelReopened_onlyTheFirstTagFixed() {
        EducationActivity screen = allEducationTags(team(doctorId, "宣教标签工作室"));
        // Text colour of an unfixed tag at the first opening, the reference for the reopened
        // panel.
        int plain = ((android.widget.TextView) views(screen, R.id.tv_text).get(1)).getCurrentTextColor();
        click(screen, "iv_close");
        click(screen, "iv_pull");
        waitUntil("the tags offered again", () -> texts(screen, R.id.tv_text).equals(java.util.Arrays.asList("饮食", "用药", "透析", "运动")));
        // Tags 1 to 3 must keep that colour and a state-list background after the panel is closed
        // and opened again.
        for (View tag : views(screen, R.id.tv_text).subList(1, 4)) {
            assertEquals(plain, ((android.widget.TextView) tag).getCurrentTextColor());
            assertTrue(tag.getBackground() instanceof android.graphics.drawable.StateListDrawable);
        }
    }

    /**
     * A patient whose join request says he is on both dialyses consults: the consult's more menu offers 腹透 and 血透;
     * the haemodialysis recipe filled in from there is sent for him and shown again when opened from the consult; a
     * question table sent from there shows in the consult on return, starting no other conversation.
     */
    @Test
    public void dialysisRecipes_fromAConsult() {
        int serviceId = team(doctorId, "透析咨询工作室");
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        // The patient's join request declares both dialyses, hd and pd, and returns the message id
        // the doctor answers.
        String request = post("/patient/serviceJoinApply", "serviceid", String.valueOf(serviceId), "phone", "13900008301",
                "nickname", "李华", "dialysis", "hd,pd").get("messageid").getAsString();
        // isaccepted 1 accepts the patient into the team.
        post("/doctor/handleApply", "access_token", token, "messageid", request, "isaccepted", "1");
        // The patient's question opens the consult.
        post("/patient/serviceMessagePost", "serviceid", String.valueOf(serviceId), "phone", "13900008301", "content", "透析后乏力怎么办");
        // The first message of the team's list is the consult opened below; its syncId keys the
        // stored recipe and the message count.
        TeamMessageContainer.TeamMessageBase consult = ((TeamMessageContainer.MessageListResult) await(
                TeamMessageApi.getMessageContainer(token, serviceId, 1, 0, 0, 0))).messages.get(0);
        // Built with a controller so the consult can be stopped and resumed around the
        // question-table send.
        org.robolectric.android.controller.ActivityController<MessageDisposeActivity> page = org.robolectric.Robolectric.buildActivity(MessageDisposeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageDisposeActivity.class).putExtra("msg_type", consult).putExtra("from_type", 1)).setup();
        MessageDisposeActivity screen = page.get();
        // The more button is shown only once the consult has loaded.
        waitUntil("the consult to load", () -> screen.findViewById(R.id.iv_fn_more) != null && screen.findViewById(R.id.iv_fn_more).isShown());
        click(screen, "iv_fn_more");
        // The more menu offers both dialyses, as the join request declared.
        assertTrue(texts(screen, R.id.tv_name).containsAll(java.util.Arrays.asList("腹透", "血透")));

        // menu clicks the 血透 entry and returns the intent it started.
        HemodialysisRecipeActivity recipe = open(HemodialysisRecipeActivity.class, menu(screen, "血透"));
        threeTimesAWeek(recipe);
        type(recipe, "et_time_normal", "4");
        type(recipe, "et_weight_normal", "60.5");
        click(recipe, "tv_submit");
        waitUntil("the screen to close on the server's reply", recipe::isFinishing);
        // The recipe is stored against the consult's syncId, with the frequency text picked.
        assertEquals("每周3次", store().table("hdRecipes").first("syncid", consult.syncId).get("frequence").getAsString());

        HemodialysisRecipeActivity again = open(HemodialysisRecipeActivity.class, menu(screen, "血透"));
        // Opened again from the consult, the recipe shows the weight that was sent.
        waitUntil("the recipe shown again", () -> "60.5".contentEquals(((android.widget.TextView) view(again, "et_weight_normal")).getText()));

        com.sellarel.doctor.team.drug.QuestionTableActivity tables = open(com.sellarel.doctor.team.drug.QuestionTableActivity.class, menu(screen, "问卷"));
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) view(tables, "rv_question_table");
        // Two question tables are offered; the first is opened.
        waitUntil("the tables to show", () -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        com.sellarel.doctor.team.drug.QuestionTableDetailActivity detail = open(com.sellarel.doctor.team.drug.QuestionTableDetailActivity.class,
                shadowOf(tables).getNextStartedActivity());
        // The consult is stopped while the detail screen sends, as when it lies behind another
        // screen.
        page.pause().stop();
        click(detail, "tv_send_question_table_detail");
        waitUntil("the send to be answered", detail::isFinishing);
        page.restart().start().resume();
        // Back on the consult, the sent table shows in its replies under the table's title.
        waitUntil("the consult to show the table", () -> texts(screen, R.id.tv_replay_msg).contains("问诊表：肾病随访问诊表"));
        // Still one message for the patient: the table went into the same conversation.
        assertEquals(1, store().table("messages").where("syncid", consult.syncId).size());
    }

    /** Two haemodialysis recipes saved for a patient are listed in his recipe history (血透 → 处方历史) with today's date. */
    @Test
    public void hemodialysisRecipeHistory_listsTheSavedWithTheirDate() {
        int serviceId = team(doctorId, "透析工作室");
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        // Two saves of a recipe for patient 31 in this team, with dry weights 60 and 61.
        await(HemodialysisRepository.updateRecipe(token, 0, 31, serviceId, "{\"dry_weight\":\"60\"}"));
        await(HemodialysisRepository.updateRecipe(token, 0, 31, serviceId, "{\"dry_weight\":\"61\"}"));
        HemodialysisRecipeActivity recipe = open(HemodialysisRecipeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HemodialysisRecipeActivity.class).putExtra("syncId", 31).putExtra("serviceId", serviceId));
        click(recipe, "rl_history");
        HemodialysisRecipeHistoryActivity history = open(HemodialysisRecipeHistoryActivity.class, shadowOf(recipe).getNextStartedActivity());
        // Today's date as yyyy-MM-dd, the form the history rows use.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // Both saves are listed, each dated today.
        waitUntil("the two recipes dated today", () -> texts(history, R.id.tv_time).equals(java.util.Arrays.asList(today, today)));
    }

    /** A haemodialysis blood flow with a decimal (120.5) sent: the screen asks for a right value instead of crashing. */
    @Test
    public void hemodialysisRecipe_bloodFlowWithADecimalRefused() {
        HemodialysisRecipeActivity recipe = open(HemodialysisRecipeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HemodialysisRecipeActivity.class).putExtra("syncId", 31).putExtra("serviceId", team(doctorId, "透析工作室")));
        threeTimesAWeek(recipe);
        type(recipe, "et_weight_normal", "60");
        // Blood flow must be a whole number; 120.5 is refused.
        type(recipe, "et_vascular_blood", "120.5");
        click(recipe, "tv_submit");
        click(recipe, "tv_submit");
        assertTrue(ShadowToast.showedToast("请输入正确的数值"));
        // The screen stays open after the refusal, with nothing sent.
        assertFalse(recipe.isFinishing());
    }

    /** Picks 每周3次, the third row of the recipe's 透析频率 dialog. */
    private static void threeTimesAWeek(HemodialysisRecipeActivity recipe) {
        click(recipe, "rl_frequency_normal");
        // The frequency dialog is the last one shown; its list's row at position 2, id 2, is the
        // third, 每周3次.
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        ((android.widget.ListView) shadowOf((android.app.AlertDialog) dialogs.get(dialogs.size() - 1)).getView()).performItemClick(null, 2, 2);
    }

    /** Clicks the entry of the consult's more menu showing that text; returns what it opens. */
    private static Intent menu(android.app.Activity consult, String entry) {
        for (View name : views(consult, R.id.tv_name)) {
            // Every shown tv_name with the text has its parent row clicked, the row around the
            // label.
            if (entry.contentEquals(((android.widget.TextView) name).getText())) ((View) name.getParent()).performClick();
        }
        // getNextStartedActivity takes the intent the click started, or null if it started none.
        return shadowOf(consult).getNextStartedActivity();
    }

    /** A patient's face consult the doctor accepted shows on its day with the patient's name. */
    @Test
    public void faceSchedule_showsTheAcceptedBooking() {
        int serviceId = team(doctorId, "面诊工作室");
        // patientIn puts the patient into the team under that phone, which the next post uses.
        PatientJobs.patientIn(serviceId, "钱患者", "13900007101");
        // msgtype 9 with a date and duration posts the booking; its message id is kept for the
        // doctor's reply.
        int id = post("/patient/serviceMessagePost", "serviceid", String.valueOf(serviceId), "phone", "13900007101",
                "msgtype", "9", "content", "预约面诊", "date", "2030-03-06", "duration", "1").get("messageid").getAsInt();
        // The doctor's reply to that booking is what makes it an accepted face consult.
        await(com.sellarel.doctor.team.api.TeamMessageApi.sendTeamMessageBasic(
                AccountProxy.getInstance().getCurrentAccount().getAccessToken(), id, "同意面诊", null, false));
        TeamReferBean team = new TeamReferBean();
        team.serviceId = serviceId;
        FaceScheduleActivity screen = open(FaceScheduleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaceScheduleActivity.class).putExtra("service_info", team));

        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) view(screen, "schedules");
        // Two rows: the day first, then the patient under it.
        waitUntil("the day and its patient", () -> rows.getChildCount() == 2);
        assertEquals("钱患者", ((android.widget.TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());
    }

    /** The admin suspends the service with a notice in the team's 设置; the notice screen shows it and reopens the service. */
    @Test
    public void suspendedService_noticeShownThenReopened() {
        int serviceId = team(doctorId, "暂停工作室");
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        // The settings screen gets both the service info and the team, each as the server answers
        // it.
        TeamSettingActivity setting = open(TeamSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeamSettingActivity.class)
                .putExtra(ServiceInfo.TAG, (ServiceInfo) await(TeamServiceApi.getServiceInfo(token, serviceId)))
                .putExtra(TeamReferBean.TAG, (TeamReferBean) await(TeamServiceApi.getTeamRefer(token, serviceId))));
        // The suspend switch asks for a notice in a dialog's et_content field.
        click(setting, "rb_suspend");
        ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("外出学习，暂停一周");
        Start.click(dialogShows("确定"));
        // rb_suspend becomes selected only once the server has answered.
        waitUntil("the switch on at the server's reply", () -> view(setting, "rb_suspend").isSelected());
        // The team is fetched again, so the notice screen receives the notice just saved.
        TeamReferBean team = (TeamReferBean) await(TeamServiceApi.getTeamRefer(token, serviceId));
        ServiceSuspendActivity screen = open(ServiceSuspendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceSuspendActivity.class).putExtra(TeamReferBean.TAG, team));
        assertEquals("外出学习，暂停一周", ((android.widget.TextView) view(screen, "tv_text")).getText().toString());

        click(screen, "b_reopen");
        waitUntil("the screen to close on the server's reply", screen::isFinishing);
        // Reopening stores suspend as N.
        assertEquals("N", store().table("teams").get(serviceId).get("suspend").getAsString());
    }

    /** 我的二维码 from the team home page's more button: the doctor's account and QR code as the server answers them. */
    @Test
    public void myQrCode_fromTheTeamHomePage() {
        // The doctor's row gains a title and department, which the QR screen joins with " | ".
        store().table("doctors").get(doctorId).addProperty("title", "主治医师");
        store().table("doctors").get(doctorId).addProperty("department", "肾内科");
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        TeamReferBean team = (TeamReferBean) await(TeamServiceApi.getTeamRefer(token, team(doctorId, "二维码工作室")));
        TeamHomePageActivity home = open(TeamHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeamHomePageActivity.class).putExtra(TeamReferBean.TAG, team));
        click(home, "btn_right");
        QRCodeActivity screen = open(QRCodeActivity.class, shadowOf(home).getNextStartedActivity());
        // The account part is filled from the server's answer, so the test waits for it.
        waitUntil("the account", () -> "主治医师 | 肾内科".contentEquals(((android.widget.TextView) view(screen, "tv_doctor_part")).getText()));
        assertEquals("李医生", ((android.widget.TextView) view(screen, "tv_doctor_name")).getText().toString());
        // The QR code image arrives after the account, so it is awaited separately.
        waitUntil("the QR code", () -> ((android.widget.ImageView) view(screen, "iv_qrcode")).getDrawable() != null);
    }

    /** The admin turns the join verification on in the team's settings: the settings opened again show it on. */
    @Test
    public void joinVerification_switchedOnAndShown() {
        int serviceId = team(doctorId, "验证工作室");
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        TeamReferBean team = (TeamReferBean) await(TeamServiceApi.getTeamRefer(token, serviceId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamSettingActivity.class)
                .putExtra(ServiceInfo.TAG, (ServiceInfo) await(TeamServiceApi.getServiceInfo(token, serviceId))).putExtra(TeamReferBean.TAG, team);
        TeamSettingActivity screen = open(TeamSettingActivity.class, intent);
        android.widget.CompoundButton verify = (android.widget.CompoundButton) view(screen, "rb_verify");
        // A new team starts with verification off.
        assertTrue(!verify.isChecked());

        click(screen, "rb_verify");
        // The store's team gains join_verification only once the switch is saved.
        waitUntil("the setting to be stored", () -> store().table("teams").get(serviceId).has("join_verification"));
        // The ServiceInfo extra is replaced with the server's new answer; the old extra still held
        // the state from before the switch.
        intent.putExtra(ServiceInfo.TAG, (ServiceInfo) await(TeamServiceApi.getServiceInfo(token, serviceId)));
        TeamSettingActivity again = open(TeamSettingActivity.class, intent);
        assertTrue(((android.widget.CompoundButton) view(again, "rb_verify")).isChecked());
    }

    /** A doctor registered with a name is found by it and chosen as the expert. */
    @Test
    public void chooseExpert_foundByName() {
        JsonObject d = new JsonObject();
        d.addProperty("phone", "13900007001");
        d.addProperty("username", "诸葛明远");
        // A doctor with a phone and a name, the one the search must find.
        store().table("doctors").insert(d);
        SelectTeamExpertsActivity screen = open(SelectTeamExpertsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectTeamExpertsActivity.class));
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) view(screen, "rlv_doctor");

        // Searching for the name's first two characters must list that doctor as the only row.
        type(screen, "et_search", "诸葛");
        waitUntil("the doctor to show", () -> rows.getChildCount() == 1
                && "诸葛明远".contentEquals(((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.tv_doctor_name)).getText()));
        // Selecting the doctor finishes the screen at once, with the doctor in the result intent.
        rows.getChildAt(0).findViewById(R.id.tv_reason_select).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("诸葛明远", ((Doctor) shadowOf(screen).getResultIntent().getSerializableExtra(Doctor.TAG)).name);
    }

    /** 预产期: the picker turned to a date three months ahead, confirmed and saved; the page opened again shows it. */
    @Test
    public void deliveryDate_chosenSavedAndShownOnReopening() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingChangePregnantActivity.class);
        SettingChangePregnantActivity screen = open(SettingChangePregnantActivity.class, intent);
        click(screen, "linear_pregnant");
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.Calendar ahead = java.util.Calendar.getInstance();
        // Calendar and DatePicker both count months from 0, so the three fields pass over
        // unchanged; three months ahead of today is the chosen day.
        ahead.add(java.util.Calendar.MONTH, 3);
        ((android.widget.DatePicker) picker.findViewById(R.id.data)).updateDate(ahead.get(java.util.Calendar.YEAR),
                ahead.get(java.util.Calendar.MONTH), ahead.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The label shows the chosen day as yyyy-MM-dd.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(ahead.getTime());
        waitUntil("the date chosen", () -> day.contentEquals(((android.widget.TextView) view(screen, "tv_pregnant")).getText()));
        click(screen, "imagebtn_ok");
        // The screen closes only after the server has answered the save.
        waitUntil("the screen to close on the server's reply", screen::isFinishing);
        // The doctor's row keeps the chosen day in prebornday.
        assertEquals(day, store().table("doctors").get(doctorId).get("prebornday").getAsString());
        // Reopening with the same intent must show the saved day.
        assertEquals(day, ((android.widget.TextView) view(open(SettingChangePregnantActivity.class, intent), "tv_pregnant")).getText().toString());
    }

    /** The device manager's confirm keeps the doctor's measuring modules on the server and closes. */
    @Test
    public void deviceManager_confirmKeepsTheModules() throws Exception {
        int doctorId = com.sellarel.cloud.measure.MeasureJobs.signIn(); // on Wi-Fi, with the measure service, as a phone
        com.sellarel.cloud.setting.SettingManagerDeviceActivity screen = open(com.sellarel.cloud.setting.SettingManagerDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.sellarel.cloud.setting.SettingManagerDeviceActivity.class));

        click(screen, "imagebtn_ok");
        waitUntil("the screen to close on the server's reply", screen::isFinishing);
        // This doctorId is the one returned by MeasureJobs.signIn, not the field, so the module
        // row is looked up for the doctor signed in there.
        assertTrue(store().table("appModules").first("doctorid", doctorId).getAsJsonArray("modules").size() > 0);
    }
}
