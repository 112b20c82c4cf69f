/*
 * Checks what AppConfig.execute sends for a RequestBuilder and which TaskResult it returns,
 * against either the stub ApiServer or a throwaway HttpServer started on a free loopback port.
 * Before and after each test the stub is started and AppConfig.init is run, so every test begins
 * from the stub's base URL. The serve helper points AppConfig at the local server by setting
 * api.base.url and running init again, so serve must run before execute. Failures are checked as
 * numeric error codes on the result rather than as exceptions.
 */
package com.sellarel.framework.network;

import com.google.gson.JsonObject;
import com.sellarel.framework.api.VersionApi;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.stub.server.ApiServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The request layer: what AppConfig.execute sends for a RequestBuilder and the result callers read back. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    /**
     * Set only by serve; null when no local server is running, which the teardown checks before
     * stopping it.
     */
    private HttpServer local;

    @Before
    public void serverUp() {
        ApiServer.start();
        AppConfig.init();
    }

    @After
    public void localDown() {
        if (local != null) local.stop(0);
        // Restarted together with init so that the base URL replaced by serve is not used by the
        // next test.
        ApiServer.start();
        AppConfig.init();
    }

    private static JSONObject login(String target, String password) throws Exception {
        return new JSONObject().put("target", target).put("password", password);
    }

    @Test
    public void loginRepliesWithTheServersFieldsOrItsErrorCode() throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("phone", "13800000001");
        d.addProperty("password", "secret");
        d.addProperty("username", "李医生");
        // Logins are checked against this stored row, so the test sets the phone and password the
        // server will accept.
        ApiServer.get().store.table("doctors").insert(d);

        TaskResult ok = AppConfig.execute("/doctor/login", RequestBuilder.create().setBody(login("13800000001", "secret")));
        assertTrue(ok instanceof ApiResponse);
        assertEquals(0, ok.getErrorCode());
        JSONObject json = ((ApiResponse) ok).getJson();
        assertTrue(json.getString("access_token").length() > 0);
        assertEquals("李医生", json.getString("username"));

        TaskResult wrong = AppConfig.execute("/doctor/login", RequestBuilder.create().setBody(login("13800000001", "nope")));
        // Same account with a wrong password: the server's own code and message come back
        // unchanged as the result's error.
        assertEquals(40103, wrong.getErrorCode());
        assertEquals("密码错误", wrong.getErrorMessage());
    }

    /** The API host given as a base URL, with its scheme and a slash: the requests still go to that host. */
    @Test
    public void apiHostGivenAsABaseUrl_requestsStillReachIt() {
        try {
            // A scheme and a trailing slash must still resolve to the same host as the bare form.
            ApiClient.setApiHost("https://127.0.0.1/");
            Object reply = com.sellarel.doctor.team.TeamJobs.await(ApiClient.createService(VersionApi.class).fetchVersion());
            assertTrue(String.valueOf(reply), reply instanceof JsonObject);
        } finally {
            // Restored in finally so that a failed assertion does not leave later tests on the URL
            // form.
            ApiClient.setApiHost("127.0.0.1");
        }
    }

    /** A server of this test: records the body it is sent and answers with the given status and text. */
    private String serve(int status, String reply, long delayMs, AtomicReference<String> seen) throws Exception {
        // Port 0 lets the system choose a free port; binding to loopback keeps the server local.
        local = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        local.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = new byte[4096];
                // Reads until read returns -1 (or 0), so the whole request body is recorded before
                // the reply is sent.
                for (int n; (n = in.read(b)) > 0; ) body.write(b, 0, n);
            }
            // Recorded as "METHOD path body", e.g. "POST /doctor/taskList {...}", so one string
            // compare checks all three.
            if (seen != null) seen.set(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            try {
                // A delay longer than the request's read timeout makes the client give up before
                // the reply arrives.
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, out.length);
            // The client may have closed already after its timeout, so a failed write is ignored.
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            } catch (Exception ignored) {
            }
        });
        local.start();
        String url = "http://127.0.0.1:" + local.getAddress().getPort();
        System.setProperty("api.base.url", url);
        // Rerun after setting the property so that execute sends to this server.
        AppConfig.init();
        return url;
    }

    @Test
    public void sendsTheJsonBodyByPostToThePathOfTheBaseUrl() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        serve(200, "{\"code\":0,\"root\":[1,2]}", 0, seen);
        TaskResult r = AppConfig.execute("/doctor/taskList", RequestBuilder.create().setBody(new JSONObject().put("access_token", "t1")));
        assertEquals("POST /doctor/taskList {\"access_token\":\"t1\"}", seen.get());
        assertEquals(0, r.getErrorCode());
        assertEquals(2, ((ApiResponse) r).getJson().getJSONArray("root").length());
    }

    @Test
    public void failuresBecomeTheAppsNetworkErrorCodes() throws Exception {
        // Status 200 with a body that is not JSON gives 10005.
        serve(200, "<html>busy</html>", 0, null);
        assertEquals(10005, AppConfig.execute("/doctor/login", RequestBuilder.create()).getErrorCode());
        local.stop(0);

        serve(500, "oops", 0, null);
        // HTTP 500 gives 10006, the same code as a read timeout below.
        assertEquals(10006, AppConfig.execute("/doctor/login", RequestBuilder.create()).getErrorCode());
        local.stop(0);

        serve(200, "{\"code\":0}", 2000, null);
        TaskResult slow = AppConfig.execute("/doctor/login", RequestBuilder.create().setReadTimeout(300));
        assertEquals(10006, slow.getErrorCode());
        local.stop(0);
        local = null;

        int closed;
        // Binding and then closing frees a port on which nothing listens, so the connect is
        // refused and the result is 10001.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        System.setProperty("api.base.url", "http://127.0.0.1:" + closed);
        AppConfig.init();
        assertEquals(10001, AppConfig.execute("/doctor/login", RequestBuilder.create().setConnectTimeout(1000)).getErrorCode());
    }
}
