/*
 * Runs a login request through BaseAsyncTask against the in-process ApiServer under Robolectric.
 * It checks which thread runs the request, which thread hears the result, and in what order
 * progress and callback events arrive. One TaskRequest appends show, dismiss and progress entries
 * to a shared event list, and the callbacks append their own entries to the same list, so the
 * tests can assert on positions. Before each test the server is started and one doctor account is
 * inserted, so a login with "pw" succeeds and any other password is refused. Results reach the
 * main looper, so every wait must keep idling that looper.
 */
package com.sellarel.framework.task;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.network.AppConfig;
import com.sellarel.framework.network.RequestBuilder;
import com.sellarel.stub.server.ApiServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task layer: the request runs off the main thread, the progress shows while it runs, the callback hears it. */
@RunWith(RobolectricTestRunner.class)
public class BaseAsyncTaskTest {

    /**
     * An instance field, so JUnit gives each test method a fresh, empty list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Only the first task of the first test is given this progress object, so the refused login
     * adds no show or dismiss entries after index 1.
     */
    private final TaskRequest progress = new TaskRequest() {
        @Override
        public void showProgress() {
            events.add("show");
        }

        @Override
        public void dismissProgress() {
            events.add("dismiss");
        }

        @Override
        public void updateProgress(Integer p) {
            events.add("progress " + p);
        }
    };

    /**
     * The inserted doctor's phone is the same "target" that LoginTask sends, so the password alone
     * decides whether the login succeeds.
     */
    @Before
    public void server() {
        ApiServer.start();
        AppConfig.init();
        JsonObject d = new JsonObject();
        d.addProperty("phone", "13900000002");
        d.addProperty("password", "pw");
        ApiServer.get().store.table("doctors").insert(d);
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, about five seconds in all. Each round idles the
     * main looper so that callbacks posted to it actually run; without the idle the latch would
     * never reach zero.
     */
    private static void waitFor(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 500 && latch.getCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("callback not called", 0, latch.getCount());
    }

    /**
     * Records its running thread and signals started once executeRequest is entered. When hold is
     * set it blocks on release, which lets a test cancel while the request is still in flight.
     */
    private final class LoginTask extends BaseAsyncTask {
        final String password;
        Thread ranOn;
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        boolean hold;

        LoginTask(int id, String password) {
            super(id);
            this.password = password;
        }

        @Override
        protected TaskResult executeRequest(Void... params) {
            ranOn = Thread.currentThread();
            started.countDown();
            try {
                // The await result is ignored: after five seconds the request goes ahead even if
                // release was never counted down.
                if (hold) release.await(5, TimeUnit.SECONDS);
                return AppConfig.execute("/doctor/login", RequestBuilder.create()
                        .setBody(new JSONObject().put("target", "13900000002").put("password", password)));
            } catch (Exception e) {
                // JSONObject.put can throw a checked exception, and executeRequest declares none,
                // so any failure is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void runsOffTheMainThreadAndHandsTheResultToTheCallbackOnIt() throws Exception {
        final CountDownLatch okDone = new CountDownLatch(1);
        final CountDownLatch wrongDone = new CountDownLatch(1);
        final TaskResult[] results = new TaskResult[2];
        final Thread[] callbackThreads = new Thread[2];
        final int[] ids = new int[2];
        TaskCallback2 callback = new TaskCallback2() {
            @Override
            public void onPostExecute(int taskId, TaskResult result) {
                // Task ids 7 and 8 are mapped to slots 0 and 1, so each task's id, result and
                // thread can be checked separately.
                int i = taskId == 7 ? 0 : 1;
                ids[i] = taskId;
                results[i] = result;
                callbackThreads[i] = Thread.currentThread();
                events.add("result " + taskId + " " + result.getErrorCode());
                (i == 0 ? okDone : wrongDone).countDown();
            }
        };
        LoginTask ok = new LoginTask(7, "pw");
        ok.setProgress(progress);
        ok.setTaskCallback(callback);
        // The first task is waited for before the second one starts, which keeps the event order
        // fixed: show, dismiss, "result 7 0", then the second task's result at index 3.
        ok.execute();
        waitFor(okDone);
        LoginTask wrong = new LoginTask(8, "bad");
        wrong.setTaskCallback(callback);
        wrong.execute();
        waitFor(wrongDone);

        assertNotSame(Looper.getMainLooper().getThread(), ok.ranOn);
        assertSame(Looper.getMainLooper().getThread(), callbackThreads[0]);
        assertEquals(0, results[0].getErrorCode());
        assertTrue(((ApiResponse) results[0]).getJson().has("access_token"));
        assertEquals(8, ids[1]);
        // The refused login's error code is checked exactly as the server returns it.
        assertEquals(40103, results[1].getErrorCode());
        // The progress is shown from the start until the result is handed over.
        assertEquals("show", events.get(0));
        assertEquals("dismiss", events.get(1));
        assertEquals("result 7 0", events.get(2));
    }

    @Test
    public void aCancelledTaskTellsItsCallbackAndClosesItsProgress() throws Exception {
        final CountDownLatch cancelled = new CountDownLatch(1);
        LoginTask task = new LoginTask(3, "pw");
        task.hold = true;
        task.setProgress(progress);
        task.setTaskCallback(new TaskCallback2() {
            @Override
            public void onPostExecute(int taskId, TaskResult result) {
                events.add("result");
            }

            @Override
            public void onCancelled(int taskId) {
                events.add("cancelled " + taskId);
                cancelled.countDown();
            }
        });
        task.execute();
        // Waiting for started ensures the cancel hits a request that is already running, not one
        // that has yet to start.
        assertTrue(task.started.await(5, TimeUnit.SECONDS));
        // cancel(false) is called while the request is blocked, and release then lets the request
        // finish. The test expects onCancelled to be called and onPostExecute never to be called.
        task.cancel(false);
        task.release.countDown();
        waitFor(cancelled);
        assertEquals("show", events.get(0));
        // Only show has a fixed position; dismiss and the cancel entry are checked just for
        // presence.
        assertTrue(events.contains("dismiss"));
        assertTrue(events.contains("cancelled 3"));
        assertTrue(!events.contains("result"));
    }
}
