package com.sellarel.cloud.measure;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.network.AppConfig;
import com.sellarel.host.Start;
import com.sellarel.mcloud.background.MMeasureService;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.util.MeasureUidUtil;
import com.sellarel.stub.server.ApiServer;
import com.sellarel.stub.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the measure job tests: server, measure service, Wi-Fi, a doctor signed in, a patient. */
public final class MeasureJobs {
    private MeasureJobs() {
    }

    /** The API server stand-in and the measure service running, a doctor signed in; returns the doctor's id. */
    public static int signIn() throws Exception {
        phone();
        Store store = ApiServer.get().store;
        JsonObject doctor = new JsonObject();
        doctor.addProperty("name", "测量医生");
        int doctorId = store.table("doctors").insert(doctor);
        Account account = AccountProxy.getInstance().getCurrentAccount();
        account.setId(doctorId);
        account.setRealName("测量医生"); // as the login reads the doctor's name
        account.setAccessToken(store.issueToken(doctorId, null));
        return doctorId;
    }

    /** The API server stand-in, the measure and media player services running, the phone on Wi-Fi; nobody signed in yet. */
    public static void phone() throws Exception {
        ApiServer.start();
        AppConfig.init(); // the application read the base URL before the server started
        // the measure service the application binds: Robolectric connected it before this test could
        // hand over the service's binder, so the connector is given its messenger here
        MMeasureService service = Robolectric.buildService(MMeasureService.class).create().get();
        java.lang.reflect.Field messenger = MeasureServiceConnector.class.getDeclaredField("serviceMessenger");
        messenger.setAccessible(true);
        messenger.set(MeasureServiceConnector.getInstance(), new android.os.Messenger(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), MMeasureService.class))));
        Start.mediaPlayer(); // the media player service the result pages bind, as the host has it
        // on wifi, as a phone in the clinic
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the double-tap guard remembers an earlier test's taps (another app run) by the looper's clock, which
        // starts again with each test
        java.lang.reflect.Field taps = com.sellarel.mcloud.util.ClickHelper.class.getDeclaredField("LAST_CLICKS");
        taps.setAccessible(true);
        ((java.util.Map<?, ?>) taps.get(null)).clear();
    }

    /** Patient 7 of service 1. */
    public static ContactPerson patient() {
        ContactPerson patient = new ContactPerson();
        patient.setContactPersonID(7);
        patient.setServiceId(1);
        patient.setNickname("王五");
        return patient;
    }

    /** Opens MeasureActivity for patient 7 the way MeasureActivity.start does. */
    public static MeasureActivity open(MeasureProxy<?> proxy) {
        proxy.setContactPerson(patient());
        return openForSelf(proxy);
    }

    /**
     * Opens MeasureActivity the way MeasureActivity.start does, for whom the proxy measures; with nobody chosen
     * (a partner's link, the fetal pages) the flow measures the doctor himself.
     */
    public static MeasureActivity openForSelf(MeasureProxy<?> proxy) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureActivity.class)
                .putExtra("key_measure_proxy", proxy);
        MeasureActivity screen = Robolectric.buildActivity(MeasureActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    /**
     * A record of this type the server holds for the doctor, of the patient syncId (0: the doctor's own), i + 1
     * hours old; the caller adds its values to the live row.
     */
    public static JsonObject serverRecord(String type, int doctorId, int syncId, int i) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        row.addProperty("doctorid", doctorId);
        row.addProperty("syncid", syncId);
        row.addProperty("deleted", false);
        row.addProperty("serial", i + 1);
        row.addProperty("measureuid", MeasureUidUtil.createUid(System.currentTimeMillis() - (i + 1) * 3600000L));
        row.addProperty("recordid", ApiServer.get().store.table("records").insert(row));
        return row;
    }

    /** Waits up to 15 s for the doctor's record of this type on the server; null if none came. */
    public static JsonObject awaitRecord(int doctorId, String type) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            for (JsonElement e : ApiServer.get().store.table("records").where("doctorid", doctorId)) {
                if (type == null || type.equals(e.getAsJsonObject().get("type").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
            SystemClock.sleep(20);
        }
        return null;
    }

    /**
     * Opens the data centre on the intent and shows it once ready holds: its lists' caches grow on the sync's
     * thread, so a layout before their adapters hear of it would meet a changed list.
     */
    public static MeasureDataActivity openDataCentre(Intent intent, Predicate<MeasureDataActivity> ready) {
        ActivityController<MeasureDataActivity> centre = Robolectric.buildActivity(MeasureDataActivity.class, intent)
                .create().start().postCreate(null).resume();
        long end = System.currentTimeMillis() + 15000;
        while (!ready.test(centre.get()) && System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(20);
        }
        return centre.visible().get();
    }

    /** The rows the data centre's record list holds. */
    public static int rows(MeasureDataActivity centre) {
        PullToRefreshListView list = (PullToRefreshListView) centre.findViewById(R.id.refreshListView);
        return list == null || list.getRefreshableView().getAdapter() == null ? 0 : list.getRefreshableView().getAdapter().getCount();
    }

    /** A field of the page on top of the flow. */
    public static Object pageField(MeasureActivity screen, String name) throws Exception {
        java.util.List<?> pages = screen.getSupportFragmentManager().getFragments();
        Object page = pages.get(pages.size() - 1);
        java.lang.reflect.Field f = page.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(page);
    }

    /** A condition a test waits for; reading it may throw. */
    public interface Check {
        boolean ok() throws Exception;
    }

    /** Runs the main looper, its clock moving on, until the check holds; fails after 20 s. */
    public static void await(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap (TeamJobs.click): the view must show with room to be tapped. */
    public static void click(Activity screen, int id) {
        com.sellarel.doctor.team.TeamJobs.click(screen, screen.getResources().getResourceEntryName(id));
    }

    /** The text of the view, which must show on the screen with room for all its lines. */
    public static String shownText(Activity screen, int id) {
        return shownText((TextView) screen.findViewById(id));
    }

    /** The text of the view, scrolled to as a finger scrolls its page, which must show with room for all its lines. */
    public static String shownText(TextView v) {
        idle();
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Rect shown = new Rect();
        Layout lines = v.getLayout();
        assertTrue(v.getResources().getResourceEntryName(v.getId()) + " shows no room for " + v.getText(), v.isShown()
                && v.getGlobalVisibleRect(shown) && lines != null && shown.height() >= lines.getHeight()
                && shown.width() >= Math.ceil(lines.getLineWidth(0)));
        return v.getText().toString();
    }
}
