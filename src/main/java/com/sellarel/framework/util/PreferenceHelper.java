/*
 * Reads and writes strings, ints and booleans in the private preference file named by FILE,
 * fetched anew on each call. Writes use apply, so a value is readable at once while the disk write
 * finishes in the background. A missing key reads as null, 0 or false.
 */
package com.sellarel.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's default preference file.
 */
public final class PreferenceHelper {

    private static final String FILE = "sellarel_preferences";

    private PreferenceHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means any passed context, an activity included,
        // reaches the same file.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }
}
