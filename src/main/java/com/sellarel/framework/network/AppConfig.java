package com.sellarel.framework.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sellarel.framework.exception.FrameworkException;
import com.sellarel.framework.task.TaskResult;

import org.json.JSONObject;

import java.util.Locale;

/**
 * The API's settings and its one way of sending a request. The base URL is the setting
 * {@code api.base.url} (default http://127.0.0.1:8080), read at {@link #init}. {@link #execute} sends what a
 * {@link RequestBuilder} describes to a path of it and returns the reply; each JSON reply is also handed to the
 * handler given at init (which looks for version fields in it).
 */
public final class AppConfig {

    private static volatile String baseUrl;

    private static Context context;

    private static String version;

    private static Handler handler;

    private AppConfig() {
    }

    /**
     * Only the application context is kept, so no activity outlives its screen through this static
     * field.
     */
    public static synchronized void init(Context context, String version, Handler handler) {
        AppConfig.context = context == null ? null : context.getApplicationContext();
        AppConfig.version = version;
        AppConfig.handler = handler;
        init();
    }

    /** (Re)reads the base URL setting; when it changed, the API clients are built again on the new one. */
    public static void init() {
        String url = System.getProperty("api.base.url", "http://127.0.0.1:8080");
        if (baseUrl != null && !baseUrl.equals(url)) {
            ApiClient.reset();
        }
        baseUrl = url;
    }

    public static synchronized void release() {
        handler = null;
        context = null;
    }

    public static String getVersion() {
        return version;
    }

    public static String getBaseUrl() {
        if (baseUrl == null) {
            init();
        }
        return baseUrl;
    }

    /**
     * Without values the query is returned untouched, so a '%' in a plain path is never read as a
     * format specifier. Locale.US keeps digits ASCII whatever the device language.
     */
    public static String format(String query, Object... values) {
        if (values == null || values.length == 0) {
            return query;
        }
        return String.format(Locale.US, query, values);
    }

    /** A page of the API's site: the base URL followed by the formatted path. */
    public static String formatUrl(String path, Object... values) {
        return getBaseUrl() + format(path, values);
    }

    /**
     * Sends the request on the calling thread (callers run it on a worker thread) and returns the reply: an
     * {@link ApiResponse} whose code is the server's "code" (0 = success), or a network error code.
     */
    public static TaskResult execute(String path, RequestBuilder builder) {
        TaskResult result;
        try {
            Object reply = new JsonRequestExecutor(getBaseUrl()).execute(path, builder);
            result = (TaskResult) reply;
        } catch (FrameworkException e) {
            result = new TaskResult(10002, e.getMessage());
        }
        if (result instanceof ApiResponse) {
            JSONObject json = ((ApiResponse) result).getJson();
            // A local copy, so a release() on another thread cannot null the handler between the
            // check and the send.
            Handler h = handler;
            if (json != null && h != null) {
                Message message = h.obtainMessage();
                message.obj = json;
                // The handler deals with the reply later, on its own thread; this call does not
                // wait for it.
                h.sendMessage(message);
            }
        }
        return result;
    }
}
