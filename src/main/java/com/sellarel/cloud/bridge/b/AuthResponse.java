/*
 * Holds an authorization reply as string params in the inherited map, plus a list of options. The
 * static populate method copies known keys from a reply JSONObject into an existing instance,
 * flattening the nested "data", "data.params" and "profile" objects into one level of keys.
 * Callers then read fields with getParam or the helpers, and toJson turns the options back into a
 * flat name-to-value object.
 */
package com.sellarel.cloud.bridge.b;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class AuthResponse extends ParamMap {

    /**
     * One entry of the reply's "options" array; any key that is absent or JSON null leaves its
     * field null.
     */
    public static class Option {
        public String title;
        public String value;
        public String name;

        /**
         * Reads each key only when it is present and non-null. Any exception, such as the
         * NullPointerException from a null argument, is printed, and the Option filled so far is
         * returned, so the result is never null.
         */
        public static Option parse(JSONObject jsonObject) {
            Option op = new Option();

            try {
                if (jsonObject.has("title") && !jsonObject.isNull("title")) {
                    op.title = jsonObject.getString("title");
                }

                if (jsonObject.has("name") && !jsonObject.isNull("name")) {
                    op.name = jsonObject.getString("name");
                }

                if (jsonObject.has("value") && !jsonObject.isNull("value")) {
                    op.value = jsonObject.getString("value");
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            return op;
        }
    }

    /**
     * Filled only by populate, which replaces its contents whenever the reply carries an "options"
     * array.
     */
    private List<Option> options = new ArrayList<Option>();

    public List<Option> getOptions() {
        return options;
    }

    public AuthResponse() {
        super();
    }

    /**
     * Seeds "partner_data" so that getPartnerData returns it before any reply is populated.
     */
    public AuthResponse(String partnerData) {
        super();
        setParam("partner_data", partnerData);
    }

    /**
     * True only when "open_code" maps to a non-empty string; populate stores null for it when the
     * reply lacks the key, so that case reads as false.
     */
    public boolean hasOpenCode() {
        return !TextUtils.isEmpty(getParam("open_code"));
    }

    public String getPartnerData() {
        return getParam("partner_data");
    }

    /**
     * Null arguments make this a no-op. Keys are written in order, and a JSONException stops the
     * walk where it occurs. For example, if "data" is a string rather than an object,
     * getJSONObject throws, so keys set before it stay, but profile and options are never read.
     */
    static public void populate(AuthResponse result, JSONObject jsonObject) {

        if (result == null || jsonObject == null)
            return;

        try {

            // The else branch stores an explicit null, so a reused instance loses any earlier
            // open_code, while containsKey("open_code") still returns true.
            if (jsonObject.has("open_code") && !jsonObject.isNull("open_code")) {
                result.setParam("open_code", jsonObject.getString("open_code"));
            } else {
                result.setParam("open_code", null);
            }

            if (jsonObject.has("access_token") && !jsonObject.isNull("access_token")) {
                result.setParam("access_token", jsonObject.getString("access_token"));
            }

            if (jsonObject.has("syncid") && !jsonObject.isNull("syncid")) {
                result.setParam("syncid", jsonObject.getString("syncid"));
            }

            if (jsonObject.has("newuser") && !jsonObject.isNull("newuser")) {
                result.setParam("newuser", jsonObject.getString("newuser"));
            }

            // Top-level "serial" is written first. A "serial" inside data.params, read later,
            // overwrites it.
            if (jsonObject.has("serial") && !jsonObject.isNull("serial")) {
                result.setParam("serial", jsonObject.getString("serial"));
            }

            if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (dataObject.has("requestid") && !dataObject.isNull("requestid")) {
                    result.setParam("requestid", dataObject.getString("requestid"));
                }

                if (dataObject.has("action") && !dataObject.isNull("action")) {
                    result.setParam("action", dataObject.getString("action"));
                }

                if (dataObject.has("params") && !dataObject.isNull("params")) {
                    JSONObject paramsObject = dataObject.getJSONObject("params");
                    if (paramsObject.has("module") && !paramsObject.isNull("module")) {
                        result.setParam("module", paramsObject.getString("module"));
                    }

                    if (paramsObject.has("client_id") && !paramsObject.isNull("client_id")) {
                        result.setParam("client_id", paramsObject.getString("client_id"));
                    }

                    if (paramsObject.has("serial") && !paramsObject.isNull("serial")) {
                        result.setParam("serial", paramsObject.getString("serial"));
                    }

                    if (paramsObject.has("signature") && !paramsObject.isNull("signature")) {
                        result.setParam("signature", paramsObject.getString("signature"));
                    }
                }
            }

            if (jsonObject.has("profile") && !jsonObject.isNull("profile")) {
                JSONObject profileObject = jsonObject.getJSONObject("profile");
                if (profileObject.has("nickname") && !profileObject.isNull("nickname")) {
                    result.setParam("nickname", profileObject.getString("nickname"));
                }

                if (profileObject.has("birthday") && !profileObject.isNull("birthday")) {
                    result.setParam("birthday", profileObject.getString("birthday"));
                }

                if (profileObject.has("gender") && !profileObject.isNull("gender")) {
                    result.setParam("gender", profileObject.getString("gender"));
                }

                if (profileObject.has("phone") && !profileObject.isNull("phone")) {
                    result.setParam("phone", profileObject.getString("phone"));
                }
            }

            // The old list is cleared only when the reply has "options"; without that key the
            // previous entries are kept.
            if (jsonObject.has("options") && !jsonObject.isNull("options")) {
                JSONArray array = jsonObject.getJSONArray("options");
                result.options.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject temp = array.getJSONObject(i);
                    result.options.add(Option.parse(temp));
                }
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Always returns a new empty map, so buildUrl adds no query pairs for this type.
     */
    @Override
    public LinkedHashMap<String, String> toOrderedMap() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        return linkedHashMap;
    }

    /**
     * Each option's name becomes a key for its value. Options sharing a name overwrite one
     * another, so the last one wins. A JSONException is printed per option, and the loop moves on
     * to the next option.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        for (int i = 0; i < options.size(); i++) {
            try {
                jsonObject.put(options.get(i).name, options.get(i).value);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return jsonObject;
    }
}
