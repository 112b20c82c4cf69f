/*
 * Opens the measure screens under Robolectric the way the app reaches them (a measuring page built
 * from a proxy, a partner's deep link, a detection centre tile, a team's patient list) and checks
 * their views, the intents they start and the rows in the ApiServer store. Each test seeds that
 * store and the cache before it opens a screen. Most tests begin with signIn(). The private
 * helpers chain screens together: next() builds whatever the previous screen started last,
 * device() feeds reports into a measuring page, and clickCentreTile() taps a tile of the centre's
 * grid.
 */
package com.sellarel.cloud.measure;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellarel.base.cache.datacache.CacheDataController;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.comp.detect.CentreDetectionActivity;
import com.sellarel.cloud.comp.detect.adapter.DevicePagerAdapter;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.bloodoxygenlong.proxy.BloodOxygenMeasureProxy;
import com.sellarel.cloud.measure.bloodpressure.BloodPressureTypeSelectActivity;
import com.sellarel.cloud.measure.buy.BuyEntranceActivity;
import com.sellarel.cloud.setting.SettingManagerDeviceActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.team.patient.TeamPatientActivity;
import com.sellarel.doctor.team.patient.TeamPatientNowMeasureActivity;
import com.sellarel.framework.network.AppConfig;
import com.sellarel.host.Devices;
import com.sellarel.mcloud.data.bean.java.RRParams;
import com.sellarel.mcloud.util.MeasureUidUtil;
import com.sellarel.stub.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sellarel.cloud.measure.MeasureJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The measure screens around the measuring flows, each opened the way the program opens it: long
 * blood oxygen (connect, measure, its record's detail and chart), the help page of a flow, the
 * detection centre, the blood pressure cuff choice, the patients being monitored now, the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureScreensJobsTest {

    /**
     * Casts the found view to TextView, so an id that names another kind of view throws
     * ClassCastException, and an id the screen lacks throws NullPointerException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The activity the screen started last, built from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call for the
        // same screen yields the start after this one, or null.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The new screen is built from the exact intent that was started, so its extras reach it
        // as the app sent them; setup() carries it through create, start and resume.
        T screen = Robolectric.buildActivity(type, started).setup().get();
        idle();
        return screen;
    }

    /**
     * A device report in the shape the measure pages read (512: connection code in arg1; 514: arg1 the kind,
     * arg2 the status, the text), handed to the activity as the measure service's messages are.
     */
    private static void device(MeasureActivity screen, int what, int arg1, int arg2, String text) {
        // The Message has no target handler; it carries what, arg1, arg2 and the text as obj, and
        // goes straight to onMessageReceived rather than through a queue.
        screen.onMessageReceived(Message.obtain(null, what, arg1, arg2, text));
        idle();
    }

    /**
     * Ends on the wall clock rather than the looper's clock, calling idle() about every 20 ms so
     * posted work keeps running while real time passes.
     */
    private static void waitMillis(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(20);
        }
    }

    @Test
    public void longOxygenIsMeasuredSavedAndShownWithItsChart() throws Exception {
        int doctorId = signIn();
        MeasureActivity screen = open(new BloodOxygenMeasureProxy(DeviceType2.OXYL));
        // Code 100 carries 1012 in arg2, the same value the 512 report then carries in arg1.
        screen.onMessageReceived(Message.obtain(null, 100, 0, 1012)); // the service: oximeter connected
        device(screen, 512, 1012, 0, null);
        assertTrue(screen.findViewById(R.id.oxygen_connect_start_btn).isEnabled());
        click(screen, R.id.oxygen_connect_start_btn);

        // One sample as "oxygen;rate": 97 and 72 must show in the two value views.
        device(screen, 514, 2, 0, "97;72");
        assertEquals("97", text(screen, R.id.oxygen_measure_value_oxygenTV));
        assertEquals("72", text(screen, R.id.oxygen_measure_value_rateTV));
        // Polls until the page's measureData field, read by name through pageField, is set by the
        // first sample.
        await("the first sample to make the record", () -> pageField(screen, "measureData") != null);
        device(screen, 514, 2, 0, "95;70");
        // The following sample is expected to be the first entry of oxygenSamples.
        await("the next sample", () -> ((java.util.List<?>) pageField(screen, "oxygenSamples")).size() == 1);
        // The complete button stays disabled until the measurement has run for 30 s.
        assertFalse("complete waits 30 s", screen.findViewById(R.id.oxygen_measure_complete).isEnabled());
        // the measurement began more than 30 s ago
        java.lang.reflect.Field start = com.sellarel.cloud.measure.bloodoxygenlong.BloodOxygenLongMeasureFragment.class
                .getDeclaredField("startTime");
        // Backdates the fragment's private startTime by 31000 ms, one second past the 30 s gate,
        // so the test need not wait; the field is set on the fragment held in measure_container.
        start.setAccessible(true);
        start.set(screen.getSupportFragmentManager().findFragmentById(R.id.measure_container),
                System.currentTimeMillis() - 31000);
        // The enabled state is asserted only after another sample arrives, not right after
        // startTime is changed.
        device(screen, 514, 2, 0, "95;70");
        assertTrue(screen.findViewById(R.id.oxygen_measure_complete).isEnabled());
        click(screen, R.id.oxygen_measure_complete);
        // Completing ends the measuring page, and the detail screen is the next activity it
        // started.
        assertTrue(screen.isFinishing());

        // The samples sent were 97;72, 95;70 and 95;70; the detail shows its average with a %
        // suffix and the rate with bpm.
        MeasureDataActivity detail = next(screen, MeasureDataActivity.class);
        assertEquals("96%", text(detail, R.id.tv_measure_detection_average));
        assertEquals("71bpm", text(detail, R.id.tv_measure_detection_rate));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The record's time must begin with today's date in the device's local zone, formatted as
        // yyyy-MM-dd.
        assertTrue(text(detail, R.id.tv_measure_detection_time), text(detail, R.id.tv_measure_detection_time).startsWith(today));
        assertTrue(text(detail, R.id.tv_between95_99), text(detail, R.id.tv_between95_99).contains("95%-99%"));
        // The ratio chart container must hold exactly one child view.
        assertTrue("the ratio chart", ((android.view.ViewGroup) detail.findViewById(R.id.oxygen_ratio)).getChildCount() == 1);

        // the records list: this one, sent to the server, and an earlier one the server holds
        JsonObject earlier = new JsonObject();
        // A record a day older (86400000 ms is 24 hours), inserted straight into the records table
        // so only the server has it.
        earlier.addProperty("type", "oxyl");
        earlier.addProperty("doctorid", doctorId);
        earlier.addProperty("syncid", 7);
        earlier.addProperty("deleted", false);
        earlier.addProperty("serial", 1);
        earlier.addProperty("measureuid", MeasureUidUtil.createUid(System.currentTimeMillis() - 86400000L));
        // Two periods of samples as Base64 bytes: oxygen 98 and 96, rate 75 and 77; the averages
        // stored below match them, (98+96)/2 = 97 and (75+77)/2 = 76.
        earlier.addProperty("value1", Base64.encodeToString(new byte[]{98, 96}, Base64.NO_WRAP));
        earlier.addProperty("value2", Base64.encodeToString(new byte[]{75, 77}, Base64.NO_WRAP));
        earlier.addProperty("value1_avg", 97);
        earlier.addProperty("value2_avg", 76);
        earlier.addProperty("value_period", 2);
        // The value insert returns is written back onto the same object as its recordid.
        earlier.addProperty("recordid", ApiServer.get().store.table("records").insert(earlier));
        click(detail, R.id.more_data_container);
        // Waits until the list shows at least two rows; the next lines then require exactly two,
        // with two oxyl rows held by the server, so the new record was sent and not duplicated.
        MeasureDataActivity records = openDataCentre(shadowOf(detail).getNextStartedActivity(), c -> rows(c) >= 2);
        assertEquals(2, rows(records));
        assertEquals(2, ApiServer.get().store.table("records").where("type", "oxyl").size());
    }

    /** A partner app's link, started as Android starts it: the activity the manifest registers for it. */
    private static Activity openLink(String link) {
        // Resolves the link against the manifest, then makes the intent explicit for the resolved
        // component; the activity built is always ThirdCenterActivity, and the resolution only
        // proves that something is registered.
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link));
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull("an activity is registered for " + link, target);
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return Robolectric.buildActivity(com.sellarel.cloud.bridge.ThirdCenterActivity.class, view).setup().get();
    }

    @Test
    public void partnerLinkOpensTheNamedModulesPageForTheBoundAccountOrEndsWithAnError() throws Exception {
        int doctorId = signIn();
        JsonObject binding = new JsonObject();
        // The bound user is client_id and serial joined by a slash, matching the link that
        // linkedMeasure sends with serial 1001.
        binding.addProperty("user", "hospital01/1001");
        binding.addProperty("doctorid", doctorId);
        ApiServer.get().store.table("openBindings").insert(binding);
        MeasureActivity screen = Robolectric.buildActivity(MeasureActivity.class, linkedMeasure("1001", "oxy")).setup().get();
        idle();
        // Module oxy in the link selects the OXY device, and the contact person is the signed-in
        // doctor bound to that user.
        assertEquals(DeviceType2.OXY, screen.getMeasureProxy().getModule().getDevice());
        assertEquals(doctorId, (int) screen.getContactPerson().getContactPersonID());
        assertEquals("测量医生", screen.getContactPerson().getDisplayName()); // the page's title

        // a module the app does not measure: the link ends with the code's error result
        Activity unknown = openLink("mCloud://authorize?client_id=hospital01&module=ecg&serial=1001&signature=5d41402a");
        await("the link's result", unknown::isFinishing);
        String result = shadowOf(unknown).getResultIntent().getDataString();
        // For client_id hospital01 the result's scheme is mchospital01, its host fail, and its
        // code 2001.
        assertTrue(result, result.startsWith("mchospital01://fail?code=2001&"));
    }

    /**
     * A second partner link while a measuring page is open: the page, single top, takes the new flow for the
     * partner's user's account, and the ear thermometer on the jack measures and is saved.
     */
    @Test
    public void secondPartnerLinkOnAnOpenMeasuringPageMeasuresItsModule() throws Exception {
        int doctorId = signIn();
        JsonObject binding = new JsonObject();
        binding.addProperty("user", "hospital01/1002");
        binding.addProperty("doctorid", doctorId);
        ApiServer.get().store.table("openBindings").insert(binding);
        // The simulated thermometer is set before any page opens, so the reading it gives is 36.8,
        // which the sent record is then checked to contain.
        Devices.earThermometer(36.8);
        // newIntent delivers the et link to the activity already created for oxy, so a single
        // instance has to switch flows.
        MeasureActivity screen = Robolectric.buildActivity(MeasureActivity.class, linkedMeasure("1002", "oxy")).setup()
                .newIntent(linkedMeasure("1002", "et")).get();
        // Waits for the page's connectState field to reach 4 before pressing start.
        await("the thermometer ready", () -> screen.connectState == 4);
        screen.findViewById(R.id.audio_connect_startBtn).performClick();
        await("the result page", () -> screen.findViewById(R.id.et_result_temperatureTV) != null);
        screen.findViewById(R.id.measure_bottom_completeLL).performClick();
        // Waits for an et record of this doctor to reach the server.
        JsonObject sent = awaitRecord(doctorId, "et");
        assertNotNull("the record reached the server", sent);
        assertTrue(sent.toString(), sent.toString().contains("36.8"));
    }

    /** The partner's user's link for the module, opened as Android opens it; the measuring page it starts. */
    private static Intent linkedMeasure(String serial, String module) throws Exception {
        // The link activity may start the measuring page either from itself or from the
        // application context, so both shadows are polled.
        Activity link = openLink("mCloud://authorize?client_id=hospital01&module=" + module + "&serial=" + serial + "&signature=5d41402a");
        // A one-slot array lets the lambda hand back the intent it found; if the application's
        // queue has one, the link's queue is left untouched by the || short-circuit.
        Intent[] started = new Intent[1];
        await("the measuring page", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (started[0] = shadowOf(link).getNextStartedActivity()) != null);
        assertEquals(MeasureActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /**
     * A partner's user bound to no account, the app signed out: the link asks for a phone to bind and sends it a code;
     * the phone's new account fills in its profile, and the password typed there then logs it in.
     */
    @Test
    public void partnerLinkOfAnUnboundUserBindsAPhoneAndFillsInItsProfile() throws Exception {
        // No signIn here, so the link arrives while the app is signed out.
        phone();
        Activity link = openLink("mCloud://authorize?client_id=hospital01&module=bp&serial=2002&signature=5d41402a&phone=13800003333");
        Intent[] bind = new Intent[1];
        await("the binding screen", () -> (bind[0] = shadowOf(link).getNextStartedActivity()) != null);
        Activity screen = Robolectric.buildActivity(com.sellarel.cloud.bridge.ThirdBindActivity.class, bind[0]).setup().get();
        // The phone given in the link is filled into the account field.
        assertEquals("13800003333", text(screen, R.id.ce_edit_account));
        screen.findViewById(R.id.button_send_code).performClick();
        await("the code sent", () -> ApiServer.get().store.smsCode("13800003333") != null);

        ((TextView) screen.findViewById(R.id.edit_code)).setText(ApiServer.get().store.smsCode("13800003333"));
        screen.findViewById(R.id.button_register).performClick();
        Intent[] perfect = new Intent[1];
        await("the profile page", () -> (perfect[0] = shadowOf(screen).getNextStartedActivity()) != null);
        Activity profile = Robolectric.buildActivity(com.sellarel.cloud.bridge.ThirdPerfectActivity.class, perfect[0]).setup().get();
        ((TextView) profile.findViewById(R.id.ce_edit_nickname)).setText("李四");
        ((TextView) profile.findViewById(R.id.edit_birthday)).setText("1985-06-01");
        profile.findViewById(R.id.radio_male).performClick();
        ((TextView) profile.findViewById(R.id.ce_edit_password)).setText("pass123");
        ((TextView) profile.findViewById(R.id.ce_edit_password_again)).setText("pass123");
        profile.findViewById(R.id.btn_next).performClick();
        // The profile counts as saved once the doctors row for this phone has a birthday.
        await("the profile saved", () -> ApiServer.get().store.table("doctors").first("phone", "13800003333").has("birthday"));
        // Logging in with the password typed on the profile page must yield an access token.
        assertTrue(com.sellarel.doctor.team.TeamJobs.post("/doctor/login", "target", "13800003333", "password", "pass123")
                .has("access_token"));
    }

    @Test
    public void guideOpensTheFlowsHelpPage() throws Exception {
        signIn();
        MeasureActivity screen = open(new BloodOxygenMeasureProxy(DeviceType2.OXYL));
        click(screen, R.id.tv_user_guide);
        MeasureGuideActivity guide = next(screen, MeasureGuideActivity.class);
        // The help page is a WebView added as the first child of the content view.
        WebView page = (WebView) ((android.view.ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        // For the OXYL flow the help page lies under the base URL at
        // /wx-page/help/oxyl/index.html.
        assertEquals(AppConfig.getBaseUrl() + "/wx-page/help/oxyl/index.html", shadowOf(page).getLastLoadedUrl());
    }

    /** Opens the detection centre for the doctor and clicks the tile of this module (null: the add tile). */
    private static Activity clickCentreTile(DeviceType2 device) throws Exception {
        CentreDetectionActivity centre = Robolectric.buildActivity(CentreDetectionActivity.class).setup().get();
        idle();
        GridView grid = (GridView) centre.findViewById(R.id.equipment_girdView);
        ListAdapter tiles = grid.getAdapter();
        List<DeviceType2> shown = new ArrayList<>();
        for (int i = 0; i < tiles.getCount(); i++) {
            // Each tile's adapter item is taken to be a BaseModule, whose device identifies the
            // tile.
            shown.add(((BaseModule<?>) tiles.getItem(i)).getDevice());
        }
        // public modules that may measure others: not the ECG
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(DeviceType2.BP, DeviceType2.OXY, DeviceType2.ET)));
        assertFalse(shown.toString(), shown.contains(DeviceType2.ECG));
        // A null device, or one not among the tiles, falls through to the tile whose name equals
        // the action_add string.
        int at = device == null ? -1 : shown.indexOf(device);
        if (at < 0) {
            for (int i = 0; i < tiles.getCount() && at < 0; i++) {
                if (RuntimeEnvironment.getApplication().getString(R.string.action_add)
                        .equals(((BaseModule<?>) tiles.getItem(i)).getName())) {
                    at = i;
                }
            }
        }
        // the fast-click guard remembers the last tap of an earlier test (another app run) by the looper's clock
        java.lang.reflect.Field lastTap = com.sellarel.framework.util.TouchUtil.class.getDeclaredField("lastClickTime");
        // lastClickTime is static, so setting it on a null instance resets it for the whole
        // process and the tap below is not dropped as too fast.
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        // getView builds a fresh row for that tile, and the click goes to its equipment_icon,
        // where the handler sits.
        tiles.getView(at, null, grid).findViewById(R.id.equipment_icon).performClick();
        idle();
        return centre;
    }

    @Test
    public void detectionCentreOpensTheCuffChoiceBeforeTheFirstBloodPressure() throws Exception {
        signIn();
        Activity centre = clickCentreTile(DeviceType2.BP);
        // With no cuff type kept, the centre finishes and opens the choice, showing the hint.
        assertTrue(centre.isFinishing());
        BloodPressureTypeSelectActivity choice = next(centre, BloodPressureTypeSelectActivity.class);
        assertEquals(View.VISIBLE, choice.findViewById(R.id.tv_hint).getVisibility());
    }

    @Test
    public void cuffChoiceIsKeptAndLeadsIntoTheBloodPressureMeasure() throws Exception {
        int doctorId = signIn();
        BloodPressureTypeSelectActivity choice = next(clickCentreTile(DeviceType2.BP), BloodPressureTypeSelectActivity.class);
        choice.findViewById(R.id.iv_wrist).performClick();
        // Polls in 50 ms slices, at most 5000 ms, for the choice screen to finish.
        long end = System.currentTimeMillis() + 5000;
        while (!choice.isFinishing() && System.currentTimeMillis() < end) {
            waitMillis(50);
        }
        // Tapping the wrist keeps "0" under value_type for this doctor.
        assertEquals("0", CacheDataController.read(doctorId, "value_type", null).getString());
        Intent measure = shadowOf(choice).getNextStartedActivity();
        assertEquals(MeasureActivity.class.getName(), measure.getComponent().getClassName());
        MeasureActivity screen = Robolectric.buildActivity(MeasureActivity.class, measure).setup().get();
        idle();
        // The flow opened from the choice is the measuring one, keyed "measure".
        assertEquals("measure", screen.getMeasureProxy().getExtra("key_measuretype", ""));
        assertNotNull("the blood pressure flow's first page", screen.findViewById(R.id.bp_show_history));
    }

    @Test
    public void shopOpensFromTheDeviceSettingsOfTheCentre() throws Exception {
        signIn();
        Activity centre = clickCentreTile(null);
        SettingManagerDeviceActivity settings = next(centre, SettingManagerDeviceActivity.class);
        settings.findViewById(R.id.ll_buy_entrance).performClick();
        BuyEntranceActivity shop = next(settings, BuyEntranceActivity.class);
        // The shop is a WebView, the first child of the content view, loading /site/buy under the
        // base URL.
        WebView page = (WebView) ((android.view.ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppConfig.getBaseUrl() + "/site/buy", shadowOf(page).getLastLoadedUrl());
    }

    /** A patient of the service; monitoring: the ECG page the server gives while the patient's ECG is watched. */
    private static void member(int serviceId, String name, String monitoring, String ecgUrl) {
        // The patient row; isecging is "Y" or "N".
        JsonObject p = new JsonObject();
        p.addProperty("nickname", name);
        p.addProperty("isecging", monitoring);
        // ecg_data is added only when a page URL is given, carrying a duration, an events text and
        // the URL.
        if (ecgUrl != null) {
            JsonObject ecg = new JsonObject();
            ecg.addProperty("duration", "00:12:00");
            ecg.addProperty("events", "2次心律失常事件");
            ecg.addProperty("url", ecgUrl);
            p.add("ecg_data", ecg);
        }
        JsonObject m = new JsonObject();
        m.addProperty("serviceid", serviceId);
        // The membership links the service to the patient through the id the patients insert
        // returns, stored as syncid.
        m.addProperty("syncid", ApiServer.get().store.table("patients").insert(p));
        m.addProperty("state", "member");
        ApiServer.get().store.table("members").insert(m);
    }

    @Test
    public void patientsMonitoredNowListAndOpenTheirEcgPage() throws Exception {
        int doctorId = signIn();
        TeamReferBean team = new TeamReferBean();
        // Creates a team for the doctor and uses its service id for all three members.
        team.serviceId = com.sellarel.doctor.team.TeamJobs.team(doctorId, "心电工作室");
        String url = AppConfig.getBaseUrl() + "/web/ecg/7";
        member(team.serviceId, "王五", "Y", url);
        member(team.serviceId, "赵六", "Y", null);
        member(team.serviceId, "钱七", "N", null);
        Activity patients = Robolectric.buildActivity(TeamPatientActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TeamPatientActivity.class).putExtra(TeamReferBean.TAG, team)).setup().get();
        // Gives the team's patient page 1.5 s of real time to load before the now-measuring entry
        // is tapped.
        waitMillis(1500);
        patients.findViewById(R.id.rl_now_measure).performClick();
        TeamPatientNowMeasureActivity screen = next(patients, TeamPatientNowMeasureActivity.class);
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) screen.findViewById(R.id.rv_measures);
        // Only the two patients marked "Y" are listed; the "N" one is left out.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_empty_hint).getVisibility());
        // Without a measure and layout pass, the RecyclerView creates no child views to inspect.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        View shown = null;
        View starting = null;
        // Rows are matched by name, since their order on screen is not asserted.
        for (int i = 0; i < rows.getChildCount(); i++) {
            String name = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
            if ("王五".equals(name)) {
                shown = rows.getChildAt(i);
            } else {
                starting = rows.getChildAt(i);
            }
        }
        assertEquals("2次心律失常事件", ((TextView) shown.findViewById(R.id.tv_remark)).getText().toString());
        // The row without ecg_data opens nothing.
        starting.performClick(); // no ECG page yet: nothing opens
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        shown.performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("type_url"));
        // The web page gets the ECG URL and the team's service id in its params bundle.
        assertEquals(team.serviceId, web.getBundleExtra("type_params").getInt("SERVICE_ID"));
    }

    @Test
    public void bloodPressureTileSkipsTheCuffChoiceOnlyForAKeptArmOrWrist() throws Exception {
        int doctorId = signIn();
        // toBlocking().first() waits until the cache write has finished before the tile is tapped.
        CacheDataController.writeCache(doctorId, "value_type", "1").toBlocking().first();
        assertEquals(MeasureActivity.class.getName(),
                shadowOf(clickCentreTile(DeviceType2.BP)).getNextStartedActivity().getComponent().getClassName());
        // The old value is deleted before "2" is written; "1" goes straight to measuring, while
        // "2" still opens the cuff choice.
        CacheDataController.deleteCache(doctorId, "value_type").toBlocking().first();
        CacheDataController.writeCache(doctorId, "value_type", "2").toBlocking().first();
        assertEquals(BloodPressureTypeSelectActivity.class.getName(),
                shadowOf(clickCentreTile(DeviceType2.BP)).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void devicePagesHoldElevenTilesEach() {
        DevicePagerAdapter pages = new DevicePagerAdapter(
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get().getSupportFragmentManager(),
                RuntimeEnvironment.getApplication(), patient());
        // Pairs of module count and page count at eleven tiles per page: 0 gives 0, 1 and 11 give
        // 1, 12 gives 2, and 23 gives 3 because 23/11 = 2.09 rounds up.
        int[][] countsAndPages = {{0, 0}, {1, 1}, {11, 1}, {12, 2}, {23, 3}};
        for (int[] c : countsAndPages) {
            List<BaseModule<?>> modules = new ArrayList<>();
            for (int i = 0; i < c[0]; i++) {
                modules.add(BaseModule.obtainHolderIntance());
            }
            // The same adapter is reused, its modules replaced on each round.
            pages.setModules(modules);
            assertEquals(c[0] + " modules", c[1], pages.getCount());
        }
    }

    @Test
    public void rrParametersAreReadOnlyFromAWholeFrame() {
        // Big-endian frame of 36 bytes: 4 bytes of int 0, then eight floats (32 bytes) starting at
        // offset 4.
        byte[] frame = java.nio.ByteBuffer.allocate(36).putInt(0).putFloat(300).putFloat(72).putFloat(833).putFloat(1000)
                .putFloat(600).putFloat(1.67f).putFloat(50.5f).putFloat(6.06f).array();
        // QRSTimes is the first float, RRIntervalAvg the third and variationCoeff the eighth;
        // comparisons use a delta of 0, so each value must come back exactly as stored.
        RRParams rr = RRParams.read(frame, 4, 32);
        assertEquals(300f, rr.QRSTimes, 0);
        assertEquals(833f, rr.RRIntervalAvg, 0);
        assertEquals(6.06f, rr.variationCoeff, 0);
        // A length of 31 is one byte short of the eight floats, and offset 5 with length 32 would
        // need 37 bytes of a 36-byte array; both give null.
        assertEquals(null, RRParams.read(frame, 4, 31));
        assertEquals(null, RRParams.read(frame, 5, 32));
    }
}
