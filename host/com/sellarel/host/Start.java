package com.sellarel.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sellarel.mcloud.background.MMeasureService;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Deque;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host: runs the program as Android does, under Robolectric. Starts the API server stand-in, creates the
 * application from the manifest, launches the launcher activity, then takes the steps of -Dsteps, separated by ';':
 * open:CLASS[?key=value&...] | type:ID=TEXT | click:ID[#N] | back | wait:MS | print | save:FILE.png
 * Activities the app starts are followed; after the last step it prints the screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Deque<Activity> stack = new ArrayDeque<>();
    private String lastToast;

    @BeforeClass
    public static void server() {
        // before the application is created: it reads the API base URL in onCreate
        System.out.println("API server stand-in at " + com.sellarel.stub.server.ApiServer.start());
    }

    /**
     * What Android gives the app and Robolectric does not by itself: a connected Wi-Fi network, and the measure
     * service that the application starts and binds (created here, its binder handed to the app's connection).
     */
    static void device() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent measure = new Intent(app, MMeasureService.class);
        IBinder binder = Robolectric.buildService(MMeasureService.class, measure).create().get().onBind(measure);
        shadowOf(Looper.getMainLooper()).idle();
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(measure.getComponent(), binder);
        }
    }

    @Test
    public void run() throws Exception {
        device();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch == null) { System.out.println("The manifest names no launcher activity."); return; }
        try {
            open(launch);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher activity " + launch.getComponent().getClassName() + " is not yet in the build.");
            return;
        }
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
                case "open": {
                    String[] parts = arg.split("\\?", 2);
                    Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(parts[0]));
                    if (parts.length > 1) for (String kv : parts[1].split("&")) {
                        String[] p = kv.split("=", 2);
                        intent.putExtra(p[0], p.length > 1 ? p[1] : "");
                    }
                    open(intent);
                    break;
                }
                case "type": {
                    String[] p = arg.split("=", 2);
                    ((TextView) view(p[0])).setText(p.length > 1 ? p[1] : "");
                    break;
                }
                case "click": view(arg).performClick(); break;
                case "back": top().onBackPressed(); break;
                case "wait": waitFor(Long.parseLong(arg)); break;
                case "print": print(); break;
                case "save": save(arg); break;
                case "device": Devices.plugIn(arg); break;
                default: System.out.println("unknown step: " + step);
            }
            settle();
        }
        print();
        save("target/screen.png");
    }

    private void open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(Robolectric.buildActivity(cls, intent).setup().get());
        settle();
    }

    /** Runs the main looper, follows the activities started and drops those finished. */
    private void settle() throws ClassNotFoundException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && !stack.isEmpty()) next = shadowOf(stack.peek()).getNextStartedActivity();
            while (!stack.isEmpty() && stack.peek().isFinishing()) stack.pop();
            if (next == null || next.getComponent() == null) return;
            open(next);
        }
    }

    private void waitFor(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            settle();
        }
    }

    private Activity top() {
        return stack.peek();
    }

    /** The view with that id; ID#N the N-th of the views with that id (rows of a list, tiles of a grid). */
    private View view(String id) {
        Activity a = top();
        if (id.contains("#")) {
            int res = a.getResources().getIdentifier(id.substring(0, id.indexOf('#')), "id", a.getPackageName());
            List<View> found = new ArrayList<>();
            collect(a.getWindow().getDecorView(), res, found);
            int n = Integer.parseInt(id.substring(id.indexOf('#') + 1));
            if (res == 0 || n < 1 || n > found.size()) throw new IllegalArgumentException("no view " + id + " on " + a.getClass().getName());
            return found.get(n - 1);
        }
        int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = res == 0 || dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView().findViewById(res);
        if (v == null && res != 0) v = a.getWindow().getDecorView().findViewById(res);
        if (v == null) throw new IllegalArgumentException("no view with id " + id + " on " + a.getClass().getName());
        return v;
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
    }

    private void print() {
        Activity a = top();
        System.out.println("== " + (a == null ? "no activity" : a.getClass().getName()));
        if (a != null) print(a.getWindow().getDecorView(), a);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (a != null && dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView(), a);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("-- toast: " + toast);
        lastToast = toast;
    }

    private void print(View v, Activity a) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = "";
            try {
                if (v.getId() > 0) id = a.getResources().getResourceEntryName(v.getId()) + ": ";
            } catch (RuntimeException e) {
                // an id made at run time has no name
            }
            System.out.println("  " + id + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), a);
    }

    private void save(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
