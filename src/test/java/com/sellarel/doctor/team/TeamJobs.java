package com.sellarel.doctor.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.host.Start;
import com.sellarel.stub.server.ApiServer;
import com.sellarel.stub.server.Store;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the team job tests share: a logged-in doctor and a team on the API server stand-in, screens, waiting. */
public final class TeamJobs {

    /**
     * Static helpers only, never instantiated.
     */
    private TeamJobs() {
    }

    public static Store store() {
        // Rows written here stay for as long as the running server lives, and they are shared by
        // every test of the class.
        return ApiServer.get().store;
    }

    /** A doctor the server knows, whose token the app holds as the current account; returns the doctor's id. */
    public static int loggedInDoctor() {
        try {
            com.sellarel.cloud.login.Jobs.freshProcess(); // each test a new launch: no account refresh left running
        } catch (Exception e) {
            // Any failure to reset becomes an AssertionError, so it fails the test instead of
            // being declared.
            throw new AssertionError(e);
        }
        // the app's network layer reads the server's address once per sandbox: point it at the stand-in again,
        // in case a test class without the server made it first
        ApiServer.start();
        com.sellarel.framework.network.AppConfig.init();
        JsonObject d = new JsonObject();
        // The four random digits fall in 1000 to 9999, so each login gets a different phone. For
        // example, 0.5 gives 5500, which makes "13900005500".
        d.addProperty("phone", "1390000" + (int) (Math.random() * 9000 + 1000));
        d.addProperty("username", "李医生");
        int id = store().table("doctors").insert(d);
        // The current account is changed in place instead of logging in through the screens. Its
        // id, phone and token must agree with the doctors row.
        Account a = AccountProxy.getInstance().getCurrentAccount();
        a.setId(id);
        a.setPhone(d.get("phone").getAsString()); // as its login sets it: a profile save sends the account's phone
        a.setAccessToken(store().issueToken(id, null));
        return id;
    }

    /** A team whose admin (and only doctor) is doctorId; returns its serviceid. */
    public static int team(int doctorId, String title) {
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("description", title + "简介");
        t.addProperty("adminid", doctorId);
        JsonArray ids = new JsonArray();
        ids.add(doctorId);
        t.add("doctorids", ids);
        return store().table("teams").insert(t);
    }

    /**
     * What another user's phone sends the server (a patient's request under /patient/): the form fields, each name
     * followed by its value; returns the reply.
     */
    public static JsonObject post(String path, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            // The fields must come in name and value pairs. An odd count fails on the missing
            // value.
            for (int i = 0; i < fields.length; i += 2) {
                if (form.length() > 0) form.append('&');
                // Both the name and the value are encoded as UTF-8 form text, so Chinese values
                // and spaces pass intact. A space becomes "+".
                form.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            return com.google.gson.JsonParser.parseString(com.sellarel.host.Start.send(path, form.toString())).getAsJsonObject();
        } catch (IOException e) {
            // The path is carried in the message so a failed call shows which request it was.
            throw new AssertionError(path, e);
        }
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, so its views are
        // laid out and its first requests have started.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static View view(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        // An unknown id name resolves to 0, and it fails the same way as a view that is absent
        // from the window.
        View v = id == 0 ? null : a.getWindow().getDecorView().findViewById(id);
        if (v == null) fail("no view " + idName + " on " + a.getClass().getSimpleName());
        return v;
    }

    public static void type(Activity a, String idName, String text) {
        ((TextView) view(a, idName)).setText(text);
    }

    /** A finger's tap: the view must show with room to be tapped, not beneath a dialog (Start.reachable). */
    public static void click(Activity a, String idName) {
        shadowOf(Looper.getMainLooper()).idle(); // the page laid out
        View v = view(a, idName);
        if (!Start.reachable(v, idName)) fail("can't tap " + idName + " on " + a.getClass().getSimpleName() + " (the line above says why)");
        v.performClick();
        // Idling again runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Subscribes and waits (running the main looper) for the first value; an error is returned as the throwable. */
    public static Object await(rx.Observable<?> call) {
        // One-element arrays let the anonymous subscriber set values that the waiting loop reads.
        final Object[] got = new Object[1];
        final boolean[] done = new boolean[1];
        call.subscribe(new rx.Subscriber<Object>() {
            public void onCompleted() {
                // A call that completes without a value returns null.
                done[0] = true;
            }

            public void onError(Throwable e) {
                // An error is returned rather than thrown, so callers test it with instanceof
                // Throwable.
                got[0] = e;
                done[0] = true;
            }

            public void onNext(Object o) {
                got[0] = o;
                done[0] = true;
            }
        });
        waitUntil("the reply", () -> done[0]);
        return got[0];
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        // 15 seconds of wall clock for the whole wait.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass idles the main looper, so results that background threads posted get
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
            AssertionError notYet = null;
            try {
                if (condition.getAsBoolean()) return;
            } catch (AssertionError e) {
                notYet = e; // a view the page has not shown yet
            }
            if (System.currentTimeMillis() > end) {
                // On timeout, a missing view's own failure message is reported rather than the
                // general timeout.
                if (notYet != null) throw notYet;
                fail("timed out waiting for " + what);
            }
            try {
                // Pausing 20 ms between checks gives the background threads time to run.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
