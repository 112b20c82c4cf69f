package com.sellarel.doctor.team.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.stub.server.ApiServer;
import com.sellarel.stub.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the message job tests share: a doctor logged in on the API server stand-in, screens, typing, waiting. */
final class MsgJobs {

    private MsgJobs() {
    }

    static Store store() {
        return ApiServer.get().store;
    }

    /** A doctor the server knows, whose token the app holds as the current account; returns the doctor's id. */
    static int loggedInDoctor() {
        // the app's network layer reads the server's address once per sandbox: point it at the stand-in again,
        // in case a test class without the server made it first
        ApiServer.start();
        com.sellarel.framework.network.AppConfig.init();
        JsonObject d = new JsonObject();
        d.addProperty("phone", "1380000" + (int) (Math.random() * 9000 + 1000));
        d.addProperty("username", "李医生");
        int id = store().table("doctors").insert(d);
        Account a = AccountProxy.getInstance().getCurrentAccount();
        a.setId(id);
        a.setAccessToken(store().issueToken(id, null));
        return id;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static View view(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = id == 0 ? null : a.getWindow().getDecorView().findViewById(id);
        if (v == null) fail("no view " + idName + " on " + a.getClass().getSimpleName());
        return v;
    }

    static void type(Activity a, String idName, String text) {
        ((TextView) view(a, idName)).setText(text);
    }

    static void click(Activity a, String idName) {
        view(a, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /** The doctor's replies (source 1) the server keeps for a message. */
    static int doctorReplies(int messageId, String text) {
        int n = 0;
        JsonArray replies = store().table("messages").get(messageId).getAsJsonArray("reply");
        for (JsonElement e : replies) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("source").getAsInt() == 1 && r.get("content").getAsString().contains(text)) n++;
        }
        return n;
    }
}
