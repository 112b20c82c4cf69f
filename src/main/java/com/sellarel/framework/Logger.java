/*
 * Writes the app's log lines through android.util.Log and picks the tag and level for the caller.
 * A null tag falls back to TAG, and a null message is written as the text "null". While debugLog
 * is false, log(), verbose and debug lines are dropped, but info, warn and error lines are always
 * written. The long-named methods only forward to the short ones.
 */
package com.sellarel.framework;

import android.util.Log;

/**
 * The app's log: each line goes to android.util.Log under its tag. The short names (d, e, i, v, w) and the long
 * ones (debug, error, info, verbose, warn) write the same levels.
 */
public final class Logger {

    public static final String TAG = "SellarelCloud";

    public static final String LOG_TAG = TAG;

    /** Tag of the lines written through {@link #log(String, String)} without a tag of their own. */
    public static String defaultTag = TAG;

    /** Turns on the development checks (Preconditions, StateChecks). */
    public static boolean enabled = false;

    /** Whether the debug lines are written; toggled from the developer screen. */
    public static boolean debugLog = true;

    private Logger() {
    }

    /**
     * Writes at debug level, as d() does; the tag passed in is used as it is, or TAG when it is
     * null.
     */
    public static void log(String tag, String msg) {
        if (debugLog) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (debugLog) {
            Log.v(tag(tag), String.valueOf(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (debugLog) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    /**
     * Every writer goes through here, so a null tag never reaches android.util.Log.
     */
    private static String tag(String tag) {
        return tag == null ? TAG : tag;
    }
}
