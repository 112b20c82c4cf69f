package com.sellarel.profile.base;

import com.sellarel.framework.network.ApiResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of a profile form, as the server sends it: its key (profile id), title, validator (range), whether it
 * is required, and its value. Items of a new section ("rule") are preceded by a {@link ProfileSectionItem}; items
 * not required are {@link ProfileOptionalItem}s.
 */
public class ProfileItem2 {

    /** A whole number item. */
    public static final int TYPE_INT = 4097;

    /** A decimal number item. */
    public static final int TYPE_FLOAT = 4098;

    /** A text item. */
    public static final int TYPE_TEXT = 4096;

    protected String key;

    protected String title;

    protected String range;

    protected String value;

    /**
     * Only "num:" validators change the type; everything else stays text.
     */
    protected int type = TYPE_TEXT;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    /** The validator, e.g. "num:1-200". */
    public String getRange() {
        // Never null: a missing validator reads as empty.
        return range == null ? "" : range;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    /** The items of a reply's "root" list, with a section item before each new section. */
    public static List<ProfileItem2> parse(ApiResponse response) {
        List<ProfileItem2> items = new ArrayList<>();
        JSONObject json = response == null ? null : response.getJson();
        JSONArray root = json == null ? null : json.optJSONArray("root");
        if (root == null) {
            return items;
        }
        String section = null;
        for (int i = 0; i < root.length(); i++) {
            JSONObject o = root.optJSONObject(i);
            if (o == null) {
                continue;
            }
            // A new section item is added only when the rule changes from the previous entry's.
            String rule = o.isNull("rule") ? null : o.optString("rule", null);
            if (rule != null && !rule.equals(section)) {
                section = rule;
                ProfileSectionItem header = new ProfileSectionItem();
                header.title = rule;
                items.add(header);
            }
            // Only required "N" makes an optional item; a missing or any other value makes a
            // required one.
            ProfileItem2 item = "N".equals(o.optString("required")) ? new ProfileOptionalItem() : new ProfileItem2();
            item.key = o.isNull("profileid") ? null : o.optString("profileid", null);
            // A null or missing title falls back to name.
            item.title = o.isNull("title") ? o.optString("name", null) : o.optString("title", null);
            item.range = o.isNull("validator") ? null : o.optString("validator", null);
            item.value = o.isNull("value") ? null : o.optString("value", null);
            if (item.range != null && item.range.startsWith("num:")) {
                // Example: "num:1-200" is TYPE_INT, "num:0.5-9.9" is TYPE_FLOAT.
                item.type = item.range.contains(".") ? TYPE_FLOAT : TYPE_INT;
            }
            items.add(item);
        }
        return items;
    }
}
