package com.sellarel.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sellarel.common.media.service.MediaPlayerService;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.background.MMeasureService;
import com.sellarel.stub.server.ApiServer;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Deque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host: runs the program as Android does, under Robolectric. Starts the API server stand-in, creates the
 * application from the manifest, launches the launcher activity, then takes the steps of -Dsteps, separated by ';':
 * open:CLASS[?key=value&...] | view:URI | type:ID=TEXT | enter:ID | click:ID[#N] | tap[:TEXT] | swipe[:ID] | pick:FILE |
 * back | wait:MS | post:PATH[?key=value&...] | print | save:FILE.png | device:KIND[=READING]
 * Activities the app starts are followed as a task: the one beneath is stopped and comes back with the results
 * handed to it; what no activity of the manifest takes is a screen outside the app, answered by pick: or back.
 * What an activity opened by view: hands back goes to the other app, and is printed.
 * After the last step it prints the screen and saves target/screen.png. The notifications the app posts and the
 * sounds it plays are printed as they come; the app's System.exit ends the run, which says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * The top of the task is the deque's first element; new screens are pushed at the front.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /**
     * The text of the latest toast printed, so the same toast is not printed again on each print.
     */
    private String lastToast;
    /** The access_token that the other person's phone (post:) was given at its last login. */
    private String token;

    /** An activity of the task, or (controller null) a screen outside the app that the app started. */
    private static class Screen {
        /**
         * Stays null for a screen outside the app; for an activity it is set after the screen is
         * pushed.
         */
        ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Screen caller;
        /**
         * The closed screens this one started for a result, handed back in the order they closed
         * when it comes back on top.
         */
        final List<Screen> results = new ArrayList<>();
        /**
         * stopped: the activity was stopped when a screen covered it. answered: a screen outside
         * the app has been given its answer.
         */
        boolean stopped, answered;
        int resultCode = Activity.RESULT_CANCELED;
        Intent resultData;

        Screen(Intent intent, int requestCode, Screen caller) {
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }

        /**
         * A screen outside the app counts as finishing once it is answered, so settle closes it
         * like a finished activity.
         */
        boolean finishing() {
            return controller == null ? answered : controller.get().isFinishing();
        }
    }

    @BeforeClass
    public static void server() {
        // before the application is created: it reads the API base URL in onCreate
        System.out.println("API server stand-in at " + ApiServer.start());
    }

    /**
     * What Android gives the app and Robolectric does not by itself: a touch screen (windows in touch mode), a
     * connected Wi-Fi network, mounted external storage, the measure service that the application starts and
     * binds (created here, its binder handed to the app's connection), and the media player service (see
     * {@link #mediaPlayer}).
     */
    public static void device() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Touch mode is set before any activity exists, so focus behaves as under a finger from
        // the first screen on.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        Intent measure = new Intent(app, MMeasureService.class);
        // The service is created and bound directly, with the same intent the application uses.
        IBinder binder = Robolectric.buildService(MMeasureService.class, measure).create().get().onBind(measure);
        // Runs the application's pending bindService calls, so their connections are recorded
        // before the binder is handed out.
        shadowOf(Looper.getMainLooper()).idle();
        // Every connection bound so far gets the measure service's binder and component.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(measure.getComponent(), binder);
        }
        mediaPlayer();
    }

    /** The raw sounds played, by name, in the order they were heard. */
    public static final List<String> sounds = new CopyOnWriteArrayList<>();
    /**
     * The data source of the latest sound printed, compared by identity.
     */
    private static DataSource heard;

    /**
     * The media player service that the measure pages bind, in its own process as the manifest has it: attached
     * here, created on a thread of its own (that process's main thread, where its player's events come while a
     * page's call waits in the service for them), its binder handed to each connection to it; and what a phone's
     * media player reads from each raw sound: its length, from the sound's own header. Each sound is printed as it
     * plays ({@code -- sound: NAME}).
     */
    public static void mediaPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent media = new Intent(app, MediaPlayerService.class);
        // Only built here; onCreate runs on the process thread below.
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class, media).get();
        // The thread is named after the process the manifest gives the service.
        HandlerThread process = new HandlerThread(app.getPackageManager().getServiceInfo(media.getComponent(), 0).processName);
        process.start();
        FutureTask<IBinder> created = new FutureTask<>(() -> {
            service.onCreate();
            return service.onBind(media);
        });
        new Handler(process.getLooper()).post(created);
        // Blocks until onCreate and onBind have run on that thread; a failure there comes out here
        // as ExecutionException.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(media, media.getComponent(), created.get());
        // a raw sound is read from the resource package at its offset, through a new descriptor each time
        DataSource.setFileDescriptorTransform((fd, offset) -> "resources@" + offset);
        // Cleared so that setting up again does not keep the sounds of an earlier run.
        sounds.clear();
        // Every field of R.raw is read as a sound. One that AudioSystem can't read throws and
        // stops the setup.
        for (Field raw : R.raw.class.getFields()) {
            try (AssetFileDescriptor afd = app.getResources().openRawResourceFd(raw.getInt(null));
                 AudioInputStream sound = AudioSystem.getAudioInputStream(new BufferedInputStream(afd.createInputStream()))) {
                // The length in ms is frames × 1000 / frame rate: 22050 frames at 44100 Hz gives
                // 500 ms.
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(
                        (int) (sound.getFrameLength() * 1000 / sound.getFormat().getFrameRate()), 0);
                // a millisecond in: the player's events come after the position it starts from; Robolectric's player
                // posts them again at each start and prepare, a sound is heard once for each time it is set to play
                info.scheduleEventAtOffset(1, (player, shadow) -> {
                    if (shadow.getDataSource() == heard) return;
                    heard = shadow.getDataSource();
                    sounds.add(raw.getName());
                    System.out.println("-- sound: " + raw.getName());
                });
                // The key is the resource's descriptor range; the transform above makes the
                // player's data source for the same offset match it.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()), info);
            }
        }
    }

    /** The steps, with the app's System.exit taken as {@link Exit}: the run then says that the app exited, and ends. */
    @Test
    public void run() throws Exception {
        // Exit is caught only while the steps run; finally restores the normal System.exit for
        // whatever follows.
        catchExit(true);
        try {
            steps();
        } catch (Exit e) {
            // The main looper's remaining work runs before the exit is reported.
            settle();
            System.out.println("-- the app exited: " + e.getMessage());
        } finally {
            catchExit(false);
        }
    }

    /** The app called System.exit, which {@link #catchExit} turns into this instead of ending the JVM. */
    public static final class Exit extends SecurityException {
        /**
         * The code the app passed to System.exit.
         */
        public final int status;

        Exit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    /** With on, System.exit throws {@link Exit} (the JVM goes on, its host can say so); without, it ends the JVM again. */
    public static void catchExit(boolean on) {
        // On newer Java versions setting a security manager throws UnsupportedOperationException
        // unless the JVM is started allowing it.
        System.setSecurityManager(!on ? null : new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
    }

    private void steps() throws Exception {
        // The application already exists here. Its services are bound and the media player is set
        // up before the first activity starts.
        device();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // A missing launcher, or a launcher class not built, ends the run quietly, without the
        // final print and screenshot.
        if (launch == null) { System.out.println("The manifest names no launcher activity."); return; }
        try {
            start(launch, -1, null);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher activity " + launch.getComponent().getClassName() + " is not yet in the build.");
            return;
        }
        settle();
        String steps = System.getProperty("steps", "");
        // Steps are split on every ';', so no step argument can contain one.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            // Only the first ':' separates kind and argument, so a URI keeps its own colons:
            // "view:geo:0,0" gives the argument "geo:0,0".
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
                case "open": {
                    // Extras are all strings and are not URL-decoded; a key without '=' gets "".
                    String[] parts = arg.split("\\?", 2);
                    Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(parts[0]));
                    if (parts.length > 1) for (String kv : parts[1].split("&")) {
                        String[] p = kv.split("=", 2);
                        intent.putExtra(p[0], p.length > 1 ? p[1] : "");
                    }
                    // Request code -1: no result is expected, and nothing is printed when it
                    // closes.
                    start(intent, -1, null);
                    break;
                }
                // Request code 0 with no caller: when it closes, its result is printed as going
                // back to the other app.
                case "view": start(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)), 0, null); break;
                case "type": {
                    String[] p = arg.split("=", 2);
                    View field = view(p[0]);
                    // Focus comes first, so focus listeners run as when a finger enters the field.
                    field.requestFocus();
                    ((TextView) field).setText(p.length > 1 ? p[1] : "");
                    break;
                }
                case "enter": enter((TextView) view(arg)); break;
                case "click": {
                    View v = view(arg);
                    // A view a finger can't reach is reported and left untouched; the run goes on.
                    if (reachable(v, arg)) click(v);
                    break;
                }
                // A bare tap touches the middle of the topmost window: the dialog, if one shows.
                case "tap": if (arg.isEmpty()) touch(windows().get(0), 0.5f, 0.5f); else tap(arg); break;
                // Goes from 80% to 20% of the width, right to left.
                case "swipe": touch(arg.isEmpty() ? windows().get(0) : view(arg), 0.8f, 0.2f); break;
                case "pick": pick(arg); break;
                // On a screen outside the app, back cancels it; otherwise the top activity handles
                // it as the back key.
                case "back": if (stack.peek().controller == null) answer(stack.peek(), null); else top().onBackPressed(); break;
                case "wait": waitFor(Long.parseLong(arg)); break;
                case "post": post(arg); break;
                case "print": print(); break;
                case "save": save(arg); break;
                case "device": Devices.plugIn(arg); break;
                default: System.out.println("unknown step: " + step);
            }
            // After every step the looper and the task settle before new notifications are
            // printed.
            settle();
            notifications();
        }
        print();
        save("target/screen.png");
    }

    /**
     * Starts an activity as Android does: resolved through the manifest, with its task flags and launch mode;
     * the activity beneath is paused and stopped. An intent that no activity of the app takes opens a screen
     * outside the app; the system's permission dialog among them is answered at once, its user allowing.
     */
    private void start(Intent intent, int requestCode, Screen caller) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Only activities whose filters take CATEGORY_DEFAULT match an implicit intent.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Only this package's activities are built; a match in another package is treated as a
        // screen outside the app.
        ActivityInfo info = resolved == null || !resolved.activityInfo.packageName.equals(app.getPackageName()) ? null : resolved.activityInfo;
        ComponentName component = intent.getComponent() != null ? intent.getComponent() : info == null ? null : new ComponentName(info.packageName, info.name);
        int flags = intent.getFlags();
        // Single top comes either from the intent's flag or from the manifest's launch mode.
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        Screen same = null;
        // The stack iterates from the top, so same is the topmost screen of that component.
        for (Screen s : stack) if (same == null && s.controller != null && s.controller.get().getComponentName().equals(component)) same = s;
        // NEW_TASK with CLEAR_TASK closes the whole task. CLEAR_TOP closes everything above the
        // same activity, and that activity too unless it is single top.
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.peek());
        } else if (same != null && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            while (stack.peek() != same) close(stack.peek());
            if (!singleTop) close(same);
        }
        // A single-top activity already on top gets onNewIntent instead of a new instance.
        if (same != null && same == stack.peek() && singleTop) {
            comeBack(same, intent);
            return;
        }
        Screen below = stack.peek();
        // Only a running activity is covered; neither a stopped one nor a screen outside the app
        // is paused again.
        boolean cover = below != null && below.controller != null && !below.stopped;
        // The one beneath is paused before the new one is created and stopped after it, in
        // Android's order.
        if (cover) below.controller.pause();
        Screen s = new Screen(intent, requestCode, caller);
        stack.push(s);
        if (component != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            // Built from a copy with the component set, so the intent kept on the screen stays as
            // the app sent it; setup takes it through to resumed.
            s.controller = Robolectric.buildActivity(cls, new Intent(intent).setComponent(component)).setup();
        } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // Every permission asked for is granted; the result array is all zeros, each one
            // PERMISSION_GRANTED.
            shadowOf(app).grantPermissions(names);
            answer(s, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        } else {
            System.out.println("-- outside the app: " + intent);
        }
        // A no-history activity is finished as soon as another covers it.
        if (cover && (below.intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0) {
            close(below); // left, a no-history activity is finished
        } else if (cover) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** A screen outside the app is done: RESULT_OK with data, or (data null) RESULT_CANCELED. */
    private static void answer(Screen s, Intent data) {
        // Any data, even an empty Intent, means RESULT_OK.
        s.resultCode = data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        s.resultData = data;
        s.answered = true;
    }

    /** The screen is gone (finished, or cleared by a task flag): destroyed, its result kept for its caller or printed for the other app. */
    private void close(Screen s) {
        stack.remove(s);
        if (s.controller != null) {
            // The result is read before close destroys the activity.
            s.resultCode = shadowOf(s.controller.get()).getResultCode();
            s.resultData = shadowOf(s.controller.get()).getResultIntent();
            s.controller.close();
        }
        // Only a screen started for a result hands one back. With a caller it waits there; without
        // one, its data string, or else its code, is printed.
        if (s.requestCode >= 0 && s.caller != null) s.caller.results.add(s);
        else if (s.requestCode >= 0) System.out.println("-- back to the other app: " + (s.resultData == null ? s.resultCode : s.resultData.getDataString()));
    }

    /** The activity is on top again: restarted, handed the new intent and the results for it, and resumed. */
    private void comeBack(Screen s, Intent newIntent) {
        // A screen outside the app has no lifecycle to restart.
        if (s.controller == null) return;
        if (s.stopped) s.controller.restart();
        if (newIntent != null) s.controller.newIntent(newIntent);
        // Results are handed over after onNewIntent and before resume, in the order the screens
        // closed, then dropped so each is given once.
        for (Screen r : s.results) shadowOf(s.controller.get()).receiveResult(r.intent, r.resultCode, r.resultData);
        s.results.clear();
        if (s.stopped) s.controller.resume();
        s.stopped = false;
    }

    /** Runs the main looper, follows the activities started and drops those finished. */
    private void settle() throws ClassNotFoundException {
        // At most 20 rounds, so an app that keeps starting activities can't hold the run forever.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric logs every activity started (with its request code), read through any activity, the latest
            // first: they are started in the order the app started them
            Deque<IntentForResult> started = new ArrayDeque<>();
            for (IntentForResult next; top() != null && (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) started.push(next);
            // Taken before closing, so what starts this round goes to the screen that was on top,
            // even if that screen finishes in the same round.
            Screen top = stack.peek();
            // Iterates over a copy, because close removes from the stack.
            for (Screen s : new ArrayList<>(stack)) if (s.finishing()) close(s);
            // New activities are started. Otherwise, if the top screen closed, the one now on top
            // comes back. Otherwise nothing changed and settling ends.
            if (!started.isEmpty()) for (IntentForResult next : started) start(next.intent, next.requestCode, top);
            else if (stack.peek() != top && !stack.isEmpty()) comeBack(stack.peek(), null);
            else return;
        }
    }

    /** The notifications the app posted, each printed once (its title and text) as the phone's status bar shows it. */
    private final List<Notification> notified = new ArrayList<>();

    private void notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // The list grows for the whole run; a notification already printed is skipped.
            if (notified.contains(n)) continue;
            notified.add(n);
            System.out.println("-- notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /** Lets the app run for ms: its network threads in real time, its clock and its main looper's delayed messages. */
    private void waitFor(long ms) throws Exception {
        // Runs in whole 50 ms steps: wait:120 runs three steps, 150 ms, and wait:0 does nothing.
        for (long waited = 0; waited < ms; waited += 50) {
            Thread.sleep(50);
            // The real sleep lets background threads run; the main looper's clock moves by the
            // same 50 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
    }

    /** The activity on top, or the one beneath a screen outside the app. */
    private Activity top() {
        // Iterates from the top, skipping screens outside the app to the activity beneath; null
        // when there is none.
        for (Screen s : stack) if (s.controller != null) return s.controller.get();
        return null;
    }

    /**
     * What a finger can tap: the view shown on the screen (scrolled to, as a finger scrolls its page) with at least
     * 2dp of width and of height, not beneath a dialog of its activity (a modal dialog takes every touch); else the
     * run says so.
     */
    public static boolean reachable(View v, String named) {
        // Only a dialog of the same activity blocks; a dialog shown by another activity does not.
        Dialog over = dialogOver(v.getContext());
        if (over != null && v.getRootView() != over.getWindow().getDecorView()) {
            System.out.println("-- can't tap " + named + ": beneath a dialog");
            return false;
        }
        // Scrolls at once, without animation, so the check below sees the view where the scroll
        // leaves it.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Rect shown = new Rect();
        // 2dp is 4 pixels each way at density 2.0.
        float twoDp = 2 * v.getResources().getDisplayMetrics().density;
        if (v.isShown() && v.getGlobalVisibleRect(shown) && shown.width() >= twoDp && shown.height() >= twoDp) return true;
        System.out.println("-- can't tap " + named + ": no size on the screen");
        return false;
    }

    /** The dialog on top of the activity of that context (a view's), if one shows. */
    public static Dialog dialogOver(Context context) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the latest dialog shown back, so the topmost showing dialog of that
        // activity wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && activity(shown.get(i).getContext()) == activity(context)) return shown.get(i);
        }
        return null;
    }

    /**
     * Unwraps ContextWrappers, such as a dialog's themed context, down to the activity; a context
     * with no activity beneath gives null.
     */
    private static Activity activity(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** A touch: the view takes focus where it can, else the focused field loses it; then the click. */
    public static void click(View v) {
        View focused = v.getRootView().findFocus();
        // A view that can't take focus leaves a focused text field unfocused, as a tap elsewhere
        // on a phone does.
        if (!(v.isFocusableInTouchMode() && v.requestFocus()) && focused instanceof TextView) focused.clearFocus();
        // Walks up from the view: the first clickable one gets the click, a row directly in an
        // AdapterView gets an item click at its position.
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.isClickable()) { at.performClick(); return; }
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        touch(v, .5f, .5f); // nothing of its own takes it: the finger's touch goes to what lies beneath
    }

    /**
     * A finger on the view, through its window as the screen's touches go: down at fromX of its width (halfway down
     * its height), moving to toX within a tenth of a second, up there; the same place is a tap, from right to left a
     * swipe to the next page.
     */
    public static void touch(View v, float fromX, float toX) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A tap is just down and up; a swipe adds nine moves in between.
        int steps = fromX == toX ? 1 : 10;
        for (int i = 0; i <= steps; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x goes by equal fractions of the width: 0.8 to 0.2 on a 1080-pixel view runs from
            // 864 to 216 in steps of 64.8.
            float x = at[0] + v.getWidth() * (fromX + (toX - fromX) * i / steps);
            // Event times spread over 100 ms in integer steps: 0, 10, … 100 for a swipe, 0 and 100
            // for a tap.
            MotionEvent e = MotionEvent.obtain(down, down + i * 100 / steps, action, x, y, 0);
            // Sent to the root with window coordinates, so the view tree routes it as a touch from
            // the screen.
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Presses the keyboard's action key on the field, as a phone's keyboard does through the connection the field
     * gives it: the field's action (search, go, done...) goes through TextView.onEditorAction, to its editor action
     * listener and, as Android passes it on, as KEYCODE_ENTER to its key listener; a field with no action on the key
     * (one of many lines) gets KEYCODE_ENTER itself.
     */
    public static void enter(TextView field) {
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection keyboard = field.onCreateInputConnection(info);
        // A field that asks for no enter action gets a plain ENTER key press, down and up.
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            keyboard.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            keyboard.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        } else {
            // A custom action label means the field's actionId; otherwise the action bits of
            // imeOptions, for example search or done.
            keyboard.performEditorAction(info.actionLabel != null ? info.actionId : info.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
    }

    /** The view with that id; ID#N the N-th of the views with that id (rows of a list, tiles of a grid). */
    private View view(String id) {
        Activity a = top();
        if (id.contains("#")) {
            // ID#N counts from 1, only over visible views of the activity's own window, in tree
            // order. An unknown id or an N out of range throws.
            int res = a.getResources().getIdentifier(id.substring(0, id.indexOf('#')), "id", a.getPackageName());
            List<View> found = new ArrayList<>();
            collect(a.getWindow().getDecorView(), res, found);
            int n = Integer.parseInt(id.substring(id.indexOf('#') + 1));
            if (res == 0 || n < 1 || n > found.size()) throw new IllegalArgumentException("no view " + id + " on " + a.getClass().getName());
            return found.get(n - 1);
        }
        // Without '#', the first match wins, searching the dialog on top first. An id the
        // resources don't know matches nothing.
        int res = a.getResources().getIdentifier(id, "id", a.getPackageName());
        for (View window : windows()) {
            View v = res == 0 ? null : window.findViewById(res);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view with id " + id + " on " + a.getClass().getName());
    }

    /** The windows a finger reaches: the dialog on top first, then the activity's. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        Dialog dialog = dialogOver(top());
        if (dialog != null) windows.add(dialog.getWindow().getDecorView());
        windows.add(top().getWindow().getDecorView());
        return windows;
    }

    /**
     * Taps the visible view showing that text (a row of a list, a dialog button, an option), in the dialog on top
     * first (the page beneath it a finger can't reach); a wheel (NumberPicker) that offers the text is turned to it,
     * as a finger does.
     */
    private void tap(String text) {
        for (View window : windows()) {
            // A match no panel hides wins. Only when there is none is a covered match taken.
            View v = withText(window, text, true); // one a panel laid over it doesn't hide, as a finger finds it
            if (v == null) v = withText(window, text);
            if (v instanceof NumberPicker) {
                NumberPicker wheel = (NumberPicker) v;
                // offered is not null here: withText returns a wheel only when it offers the text.
                // Passing true makes the wheel's change listener run, as under a finger.
                ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheel, "setValueInternal", ClassParameter.from(int.class,
                        offered(wheel, text)), ClassParameter.from(boolean.class, true));
                return;
            }
            if (v != null) {
                // A match a finger can't reach is reported, and no other window is searched.
                if (reachable(v, text)) click(v);
                return;
            }
        }
        throw new IllegalArgumentException("no view shows " + text + " on " + top().getClass().getName());
    }

    public static View withText(View v, String text) {
        return withText(v, text, false);
    }

    private static View withText(View v, String text, boolean uncovered) {
        // A view that is not VISIBLE hides its whole subtree. The search is depth first, and the
        // first match in tree order is returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The text must match exactly, case and spaces included.
        if ((v instanceof TextView && text.equals(((TextView) v).getText().toString())
                || v instanceof NumberPicker && offered((NumberPicker) v, text) != null) && !(uncovered && covered(v))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text, uncovered);
            if (found != null) return found;
        }
        return null;
    }

    /** Whether a view drawn after v (a panel laid over it, with a background or taking touches) hides v's middle. */
    private static boolean covered(View v) {
        Rect mine = new Rect(), other = new Rect();
        // A view with no visible part on the screen counts as not covered.
        if (!v.getGlobalVisibleRect(mine)) return false;
        for (View c = v; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
            ViewGroup parent = (ViewGroup) c.getParent();
            for (int i = parent.indexOfChild(c) + 1; i < parent.getChildCount(); i++) {
                // At each level up, only siblings drawn later count, and only those with a
                // background or taking clicks whose area holds v's centre.
                View o = parent.getChildAt(i);
                if (o.isShown() && (o.getBackground() != null || o.isClickable()) && o.getGlobalVisibleRect(other)
                        && other.contains(mine.centerX(), mine.centerY())) return true;
            }
        }
        return false;
    }

    /** The value of a wheel that offers that text: one of its displayed values, or a number in its range (a date's year). */
    private static Integer offered(NumberPicker wheel, String text) {
        if (wheel.getDisplayedValues() != null) {
            int i = Arrays.asList(wheel.getDisplayedValues()).indexOf(text);
            // Displayed values map to min plus index: with min 1 and the values Jan and Feb, "Feb"
            // gives 2.
            return i < 0 ? null : wheel.getMinValue() + i;
        }
        // At most nine digits, so parseInt can't overflow.
        if (!text.matches("\\d{1,9}")) return null;
        int n = Integer.parseInt(text);
        return n >= wheel.getMinValue() && n <= wheel.getMaxValue() ? n : null;
    }

    private static void collect(View v, int id, List<View> found) {
        // Skips hidden subtrees; matches are added in tree order, which is what ID#N counts by.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
    }

    /**
     * Answers the screen outside the app on top with FILE, as the phone's camera, picker or crop screen does: the
     * camera writes it to the output the app asked for; a picker (album, file chooser) hands back its Uri; a crop
     * asked for return-data hands back the picture itself, at the size asked for.
     */
    private void pick(String file) throws Exception {
        Screen s = stack.peek();
        // Only a screen outside the app on top can be answered with a file.
        if (s.controller != null) throw new IllegalStateException("no screen outside the app is open");
        byte[] picture = Files.readAllBytes(new File(file).toPath());
        Uri output = s.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = new Intent();
        // With an output the picture is written there and no Uri is handed back; without one, the
        // file's absolute Uri is handed back.
        if (output != null) {
            String path = output.getPath();
            // a MediaStore row's file is named in its DATA column
            try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(output, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                // A file Uri keeps its own path; a content Uri with a DATA row writes to the file
                // named there.
                if (row != null && row.moveToFirst()) path = row.getString(0);
            }
            new File(path).getParentFile().mkdirs();
            Files.write(new File(path).toPath(), picture);
        } else {
            data.setData(Uri.fromFile(new File(file).getAbsoluteFile()));
        }
        // The picture is scaled to outputX by outputY, each defaulting to the picture's own size.
        if (s.intent.getBooleanExtra("return-data", false)) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
            data.putExtra("data", Bitmap.createScaledBitmap(bitmap, s.intent.getIntExtra("outputX", bitmap.getWidth()),
                    s.intent.getIntExtra("outputY", bitmap.getHeight()), true));
        }
        // The data is never null here, so the answer is always RESULT_OK.
        answer(s, data);
    }

    /**
     * Sends a form to the API server stand-in as another person's phone does and prints the reply; the
     * access_token a login gives is sent with that phone's later requests.
     */
    private void post(String arg) throws Exception {
        String[] parts = arg.split("\\?", 2);
        // The token goes first, then the fields. Values are URL-encoded as UTF-8 and keys are sent
        // as given: "name=a b" goes as "name=a+b".
        StringBuilder form = new StringBuilder(token == null ? "" : "access_token=" + token);
        if (parts.length > 1) for (String kv : parts[1].split("&")) {
            String[] p = kv.split("=", 2);
            form.append(form.length() > 0 ? "&" : "").append(p[0]).append('=').append(URLEncoder.encode(p.length > 1 ? p[1] : "", "UTF-8"));
        }
        String reply = send(parts[0], form.toString());
        System.out.println("  " + reply);
        JsonElement json = JsonParser.parseString(reply);
        // Only a reply that is a JSON object with access_token replaces the token; any other reply
        // keeps it.
        if (json.isJsonObject() && json.getAsJsonObject().has("access_token")) token = json.getAsJsonObject().get("access_token").getAsString();
    }

    /** POSTs the form (URL-encoded fields) to path on the API server stand-in, as a phone does; returns the reply. */
    public static String send(String path, String form) throws IOException {
        // The path is appended to the base URL exactly as given.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.get().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // For a status of 400 and up the error body is read, so the reply is printed instead of an
        // IOException.
        return new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
    }

    private void print() {
        // A screen outside the app on top is printed first, then the activity beneath it.
        if (stack.peek() != null && stack.peek().controller == null) System.out.println("== outside the app: " + stack.peek().intent);
        Activity a = top();
        System.out.println("== " + (a == null ? "no activity" : a.getClass().getName()));
        if (a != null) print(a.getWindow().getDecorView(), a);
        Dialog dialog = a == null ? null : dialogOver(a);
        if (dialog != null) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView(), a);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // A toast is printed only when its text differs from the last one printed.
        if (toast != null && !toast.equals(lastToast)) System.out.println("-- toast: " + toast);
        lastToast = toast;
    }

    private void print(View v, Activity a) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = "";
            try {
                // Only positive ids are looked up by name.
                if (v.getId() > 0) id = a.getResources().getResourceEntryName(v.getId()) + ": ";
            } catch (RuntimeException e) {
                // an id made at run time has no name
            }
            System.out.println("  " + id + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), a);
    }

    private void save(String file) throws Exception {
        if (top() == null) return;
        View root = top().getWindow().getDecorView();
        // At least 1×1 pixel, so a page not laid out yet still makes a bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // the page, then the dialogs and popups shown over it, each where the window manager puts it, a dialog's dim beneath
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only the page itself and the windows shown for the top activity are drawn, in the
            // order the window manager lists them.
            if (window != root && !(window.isShown() && activity(window.getContext()) == top())) continue;
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) window.getLayoutParams();
            // The dim goes over everything drawn so far, before the dialog itself: dimAmount 0.6
            // lays 60% black over the page.
            if ((at.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb(at.dimAmount, 0, 0, 0));
            Rect frame = new Rect();
            // The window is placed by its gravity and offsets: a centred 600×400 dialog on a
            // 1080×1920 page lands at 240, 760.
            Gravity.apply(at.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), at.x, at.y, frame);
            canvas.translate(frame.left, frame.top);
            window.jumpDrawablesToCurrentState(); // as a phone shows it once a state's animation is over
            window.draw(canvas);
            // The canvas goes back to its origin for the next window.
            canvas.translate(-frame.left, -frame.top);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
