/*
 * Reads and writes strings, ints and booleans in one private SharedPreferences file. The file is
 * named by preferenceName. Each call opens the file afresh, and each put commits synchronously.
 */
package com.sellarel.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils
{
    /**
     * Public and mutable. Changing it points every later read and write at a different preferences
     * file.
     */
    public static String preferenceName = "mcloud_preference";

    /**
     * 存储当前String字符串 key-value
     * 
     * @Title: putString
     * @param mContext
     * @param key
     * @param value
     * @return
     * @throws
     */
    public static boolean putString(Context mContext, String key, String value)
    {
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences sp = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // commit() writes synchronously and returns whether the write succeeded, so it blocks the
        // calling thread.
        return edit.commit();
    }

    /**
     * 根据关键字读取SharedPreference值
     * 
     * @param act
     * @param key
     * @return
     */
    public static String getString(Context act, String key)
    {
        // Returns null when the key is absent.
        return getStringOrDefault(act, key, null);
    }

    /**
     * 根据关键字读取SharedPreference值 , 若没有则使用默认值
     * 
     * @Title: getStringOrDefault
     * @param mContext
     * @param key
     * @param defaultValue
     * @return
     * @throws
     */
    public static String getStringOrDefault(Context mContext, String key, String defaultValue)
    {
        SharedPreferences sp = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * 存储当前的int值 key-value
     */

    public static boolean putInt(Context mContext, String key, int value)
    {
        SharedPreferences sp = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        // Storing under an existing key replaces its value, whatever type it had before.
        return edit.commit();
    }

    public static int getIntOrDefault(Context mContext, String key, int defaultValue)
    {
        SharedPreferences sp = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException when the key holds a value of another type,
        // such as a string.
        return sp.getInt(key, defaultValue);
    }

    public static boolean putBoolean(Context mContext, String key, boolean value)
    {
        SharedPreferences sp = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        // The returned boolean is the commit result, not the stored value.
        return edit.commit();

    }

    public static boolean getBooleanOrDefault(Context mContext, String key, boolean defaultValue)
    {
        SharedPreferences sp = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // The default is returned only when the key is absent.
        return sp.getBoolean(key, defaultValue);
    }
}
