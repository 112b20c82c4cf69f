package com.sellarel.base.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sellarel.cloud.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * A typed view of one preference file. Subclasses name the file ({@link #setupPreferenceName}, the app's default
 * preference file when they don't) and may give the context; the file is opened once and again by
 * {@link #obtainPreferenceImplInstance}. Values are written in batches from a map and read with the type of their
 * default value.
 */
public abstract class AbstractPreferenceWrapper {

    /**
     * Opened on first use and kept; a changed file name is only seen once
     * obtainPreferenceImplInstance runs again.
     */
    private SharedPreferences preferences;

    /** The preference file's name; null for the app's default preference file. */
    protected String setupPreferenceName() {
        return null;
    }

    protected Context setupContext() {
        return BaseApplication.getInstance();
    }

    /** (Re)opens the preference file, e.g. after what its name depends on changed. */
    protected SharedPreferences obtainPreferenceImplInstance() {
        Context context = setupContext();
        String name = setupPreferenceName();
        // MODE_PRIVATE: only this app can read the file.
        preferences = name == null ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return preferences;
    }

    private SharedPreferences preferences() {
        return preferences != null ? preferences : obtainPreferenceImplInstance();
    }

    protected HashMap<String, Object> obtainMap() {
        return new HashMap<>();
    }

    /** Writes every entry; a null value removes its key. */
    protected void saveToPreferences(Map<String, Object> values) {
        // Types other than Integer, Long, Boolean and Float, Double included, are written as their
        // text.
        SharedPreferences.Editor editor = preferences().edit();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            String k = e.getKey();
            if (v == null) {
                editor.remove(k);
            } else if (v instanceof Integer) {
                editor.putInt(k, (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(k, (Long) v);
            } else if (v instanceof Boolean) {
                editor.putBoolean(k, (Boolean) v);
            } else if (v instanceof Float) {
                editor.putFloat(k, (Float) v);
            } else {
                editor.putString(k, String.valueOf(v));
            }
        }
        // apply(): readers see the values at once, while the disk write happens in the background.
        editor.apply();
    }

    /** Removes the keys of the map. */
    protected void removeFromPreferences(Map<String, Object> keys) {
        SharedPreferences.Editor editor = preferences().edit();
        // Only the keys are used; the map's values are ignored.
        for (String k : keys.keySet()) {
            editor.remove(k);
        }
        editor.apply();
    }

    /** The stored value of the key, read as the type of the default; the default when none is stored. */
    @SuppressWarnings("unchecked")
    protected <T> T getFromPreferences(String key, T defValue) {
        SharedPreferences p = preferences();
        // Checked first, so a missing key gives the default without reading a typed value.
        if (!p.contains(key)) {
            return defValue;
        }
        Object v;
        // Read with the type it was written with: an Integer default on a key written as a Long
        // fails with a ClassCastException.
        if (defValue instanceof Integer) {
            v = p.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            v = p.getLong(key, (Long) defValue);
        } else if (defValue instanceof Boolean) {
            v = p.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            v = p.getFloat(key, (Float) defValue);
        } else {
            v = p.getString(key, (String) defValue);
        }
        return (T) v;
    }
}
