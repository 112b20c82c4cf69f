/*
 * Static reflection helpers for OAuthParamBase subclasses. They walk the public fields, including
 * inherited ones, that carry ParamField, either to build a JSONObject keyed by each annotation's
 * key or to run the isReady check. Errors from reading a field are printed, and that field is
 * skipped.
 */
package com.sellarel.cloud.bridge.oauth;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.cloud.bridge.a.ParamField;

import java.lang.reflect.Field;

import org.json.JSONObject;

class OAthUtils {

    private static final StringBuffer LETTER_SEQUENCE = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

    /**
     * Current time in whole seconds as a string. Integer division truncates, so 1234567
     * milliseconds becomes "1234".
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static JSONObject sign(String signKey, JSONObject jsonObject) {
        return jsonObject;
    }

    public static <T extends OAuthParamBase> JSONObject toJSONObject(T t) {
        return toJSONObject(t, true);
    }

    /**
     * Returns null for a null argument, and also when no public field carries ParamField, because
     * the object is created only at the first annotated field. Null values are skipped, and others
     * are stored through toString.
     */
    public static <T extends OAuthParamBase> JSONObject toJSONObject(T t, boolean useNullStrategy) {
        if (t == null)
            return null;

        JSONObject jsonObject = null;
        Class clazz = t.getClass();
        // getFields returns only public fields, inherited ones included, so annotated non-public
        // fields are never read.
        Field[] fields = clazz.getFields();
        for (Field f : fields) {
            ParamField pf = f.getAnnotation(ParamField.class);
            if (pf == null)
                continue;

            if (jsonObject == null)
                jsonObject = new JSONObject();

            try {
                Object value = f.get(t);
                if (value != null) {
                    jsonObject.put(pf.key(), value.toString());
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return jsonObject;
    }

    /**
     * Walks the same annotated public fields as toJSONObject and returns false at the first field
     * that meets the check below. An exception while reading a field is printed, and that field
     * does not block the result.
     */
    public static <T extends OAuthParamBase> boolean isReady(T t) {
        Class clazz = t.getClass();
        Field[] fields = clazz.getFields();
        for (Field f : fields) {
            ParamField pf = f.getAnnotation(ParamField.class);
            if (pf == null)
                continue;

            try {
                Object value = f.get(t);
                if (value != null) {

                    boolean required = pf.required();
                    String filedName = pf.key();

                    if (!required && TextUtils.isEmpty(filedName)) {
                        return false;
                    }
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return true;
    }
}
