package com.sellarel.doctor.team.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.stub.server.ApiServer;
import com.sellarel.stub.server.Store;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the patients job tests share: a logged-in doctor, patients of a service on the stand-in, screens, waiting. */
final class PatientJobs {

    private PatientJobs() {
    }

    static Store store() {
        return ApiServer.get().store;
    }

    /** A doctor the server knows whose token the app holds; returns the doctor's id. */
    static int loggedInDoctor() {
        JsonObject d = new JsonObject();
        d.addProperty("name", "钱医生");
        int id = store().table("doctors").insert(d);
        Account a = AccountProxy.getInstance().getCurrentAccount();
        a.setId(id);
        a.setAccessToken(store().issueToken(id, null));
        return id;
    }

    /** A patient account in service serviceId; returns its syncid. */
    static int patientIn(int serviceId, String name, String phone) {
        JsonObject p = new JsonObject();
        p.addProperty("nickname", name);
        p.addProperty("phone", phone);
        p.addProperty("gender", "男");
        int syncId = store().table("patients").insert(p);
        JsonObject m = new JsonObject();
        m.addProperty("serviceid", serviceId);
        m.addProperty("syncid", syncId);
        m.addProperty("state", "member");
        m.addProperty("service_iscare", "N");
        m.addProperty("isnew", "Y");
        store().table("members").insert(m);
        return syncId;
    }

    static JsonArray ids(int... ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) a.add(id);
        return a;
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
}
