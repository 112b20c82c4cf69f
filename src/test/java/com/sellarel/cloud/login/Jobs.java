package com.sellarel.cloud.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.sellarel.LoginPreferences;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.login.controller.WelcomeController;
import com.sellarel.cloud.measure.MeasureServiceConnector;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.sellarel.doctor.team.TeamJobs.*;
import static org.robolectric.Shadows.shadowOf;

/** What the account job tests share besides TeamJobs' helpers: a fresh process, started activities, shown texts. */
public final class Jobs {

    /**
     * Only static helpers; never instantiated.
     */
    private Jobs() {
    }

    /** A doctor registered on the server, with the password the app sends (the one typed). */
    static int registeredDoctor(String phone, String password) {
        // The password is stored as typed, so a login test types the same string and the server
        // must accept it unchanged.
        JsonObject d = new JsonObject();
        d.addProperty("phone", phone);
        d.addProperty("password", password);
        d.addProperty("username", "王医生");
        return store().table("doctors").insert(d);
    }

    /**
     * As after the process starts again: the account, welcome, login preference and measure service connector
     * singletons hold nothing yet, the update prompt not closed (the
     * application's preferences stay; a test's new application starts with none).
     */
    public static void freshProcess() throws Exception {
        // Looked up by name and built through its no-argument constructor made accessible. The new
        // instance replaces the one earlier tests logged in with.
        Constructor<?> controller = Class.forName("com.sellarel.cloud.base.account.AccountController")
                .getDeclaredConstructor();
        controller.setAccessible(true);
        setStatic(AccountProxy.class, "controller", controller.newInstance());
        AccountProxy.getLoginState().reset();
        // Both the flag and the instance are replaced, so the welcome controller starts as on a
        // first launch.
        setStatic(WelcomeController.class, "initialized", false);
        setStatic(WelcomeController.class, "instance", new WelcomeController());
        setStatic(LoginPreferences.class, "instance", null);
        setStatic(MeasureServiceConnector.class, "instance", null);
        // False, so this test can run the version check and its update prompt again.
        com.sellarel.CloudApplication.HAS_CHECKED_VERSION = false;
        // Intents started by earlier tests must not satisfy waitForStart or shown in this one.
        forgetStarted();
    }

    /**
     * Sets a static field by name, private ones included. A renamed field fails only at run time,
     * with NoSuchFieldException.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Every activity the app started (drained from Robolectric's list), and those not yet taken by waitForStart. */
    private static final List<Intent> started = new ArrayList<>();
    /**
     * Both lists are static and outlive a test, so freshProcess and forgetStarted must clear them.
     */
    private static final List<Intent> pending = new ArrayList<>();

    private static void drainStarted() {
        Intent next;
        // getNextStartedActivity removes the intent from Robolectric's queue. Every reader must go
        // through here, or intents are lost to both lists.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next);
            pending.add(next);
        }
    }

    /** Waits until the app starts the activity and returns the intent it was started with. */
    static Intent waitForStart(Class<? extends Activity> cls) {
        // An array so the lambda can set it. Each pass overwrites it, so the last matching pending
        // intent wins.
        final Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName() + " to start", () -> {
            drainStarted();
            for (Intent i : pending) {
                // Intents without a component never match.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Only this intent leaves pending, so a second start of the same activity stays for the
        // next wait. started keeps it for shown.
        pending.remove(found[0]);
        return found[0];
    }

    /** Whether the app has started the activity (since the test began) without it being taken yet. */
    static boolean startedYet(Class<? extends Activity> cls) {
        drainStarted();
        for (Intent i : pending) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return true;
        }
        return false;
    }

    /** Forgets what the earlier tests started. */
    static void forgetStarted() {
        drainStarted();
        started.clear();
        pending.clear();
    }

    /** Opens the activity the way the app starts it. */
    static <T extends Activity> T open(Class<T> cls) {
        // setup() runs create, start, postCreate, resume and visible in that order.
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Waits until the screen shows its picture code (the app has its verifyid) and returns the code it shows. */
    static String pictureCode(Activity a) {
        ImageView picture = (ImageView) view(a, "iv_send_img_code");
        waitUntil("the picture code", () -> picture.getDrawable() != null);
        // Read from the store, not from the picture. It is the code this screen shows only if no
        // other request asked for one since.
        return store().lastImageCode();
    }

    /** Whether the text is on a shown dialog, a shown toast, or handed to an activity the app started. */
    static boolean shown(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && contains(d.getWindow().getDecorView(), text)) return true;
        }
        // showedToast matches toasts made with text. Toasts with their own view are searched
        // through that view below.
        if (ShadowToast.showedToast(text)) return true;
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && contains(t.getView(), text)) return true;
        }
        drainStarted();
        // Walks started, not pending, so extras of intents already taken by waitForStart still
        // count. Each extra is compared through String.valueOf.
        for (Intent i : started) {
            Bundle extras = i.getExtras();
            if (extras == null) continue;
            for (String k : extras.keySet()) {
                if (String.valueOf(extras.get(k)).contains(text)) return true;
            }
        }
        return false;
    }

    /**
     * Depth first over the whole tree. Visibility is not checked, so hidden text views count too.
     */
    static boolean contains(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (contains(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Types the phone and password on the login screen and logs in. */
    static void logIn(LoginActivity login, String phone, String password) {
        type(login, "ce_edit_account", phone);
        type(login, "ce_edit_password", password);
        click(login, "btn_login");
    }
}
