/*
 * Shortcut entry with a name, url, subtype, title and image, filled either by Gson or by hand from
 * org.json objects. parseObject copies each key that is present and not JSON null, leaving the
 * rest null. parseList runs parseObject over an array and keeps only entries that have both a
 * non-empty name and a non-empty url.
 */
package com.sellarel.doctor.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortcutItem implements Serializable {
    @SerializedName("name")
    public String name;

    @SerializedName("url")
    public String url;

    @SerializedName("subtype")
    public String subtype;

    @SerializedName("title")
    public String title;

    @SerializedName("img")
    public String image;

    public static ShortcutItem parseObject(JSONObject obj) throws Exception {
        ShortcutItem result = new ShortcutItem();

        // Both checks are needed: a key holding JSON null passes has, and isNull keeps the field
        // null in that case.
        if (obj.has("name") && !obj.isNull("name")) {
            result.name = obj.getString("name");
        }

        if (obj.has("url") && !obj.isNull("url")) {
            result.url = obj.getString("url");
        }

        if (obj.has("subtype") && !obj.isNull("subtype")) {
            result.subtype = obj.getString("subtype");
        }

        if (obj.has("title") && !obj.isNull("title")) {
            result.title = obj.getString("title");
        }

        if (obj.has("img") && !obj.isNull("img")) {
            result.image = obj.getString("img");
        }

        return result;
    }

    public static List<ShortcutItem> parseList(JSONArray array) {
        List<ShortcutItem> result = new ArrayList<>();
        // Any exception, such as an element that is not an object, ends the loop, but the entries
        // kept so far are still returned.
        try {
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject o = array.getJSONObject(i);
                ShortcutItem shortcutItem = parseObject(o);
                // Drops any entry with an empty name or url. For example, {"name":"A"} with no url
                // is skipped.
                if (!TextUtils.isEmpty(shortcutItem.name) && !TextUtils.isEmpty(shortcutItem.url)) {
                    result.add(shortcutItem);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
