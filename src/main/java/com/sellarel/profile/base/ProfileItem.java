package com.sellarel.profile.base;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One cell of a profile form, as the server's member profile list gives it (a reply's "root" list): the
 * question's key (profileid), title, validator, unit and value; a section ("rule") starts with a title cell.
 * The validator decides the cell: "switch" a yes/no switch (value "Y"/"N"), "sort:A|B|C" a choice among the
 * options, anything else ("num:1-200", "text", "date") an edit field.
 */
public class ProfileItem {

    /**
     * parseList only produces TITLE, SWITCH, SORT and EDIT.
     */
    public static final int TYPE_SORT_GROUP = 4094;
    public static final int TYPE_SORT_LIST = 4095;
    public static final int TYPE_SWITCH = 4097;
    public static final int TYPE_VALUE = 4098;
    public static final int TYPE_EDIT = 4099;
    public static final int TYPE_SORT = 4100;
    public static final int TYPE_SORT_OPTION = 4101;
    public static final int TYPE_TITLE = 4102;
    public static final int TYPE_SORT_VALUE = 4103;

    public String key;
    public String title;
    public String questionnaireId;
    public String validator;
    public String unit;
    public String value;
    public List<String> options = new ArrayList<>();
    /**
     * Cells whose validator is neither "switch" nor "sort:" stay edit fields.
     */
    private int viewType = TYPE_EDIT;

    public int getViewType() {
        return viewType;
    }

    /** The cells of a reply's "root" list (none when it has none), a title cell before each new section. */
    public static List<ProfileItem> parseList(JSONObject json) {
        List<ProfileItem> items = new ArrayList<>();
        JSONArray root = json == null ? null : json.optJSONArray("root");
        String section = null;
        // A missing root gives an empty list, and entries that are not objects are skipped.
        for (int i = 0; root != null && i < root.length(); i++) {
            JSONObject o = root.optJSONObject(i);
            if (o == null) {
                continue;
            }
            String rule = text(o, "rule");
            // A title cell is added only when the rule differs from the previous one. Consecutive
            // cells of one section share one title; a section that comes back later gets another.
            if (rule != null && !rule.equals(section)) {
                section = rule;
                ProfileItem header = new ProfileItem();
                header.title = rule;
                header.viewType = TYPE_TITLE;
                items.add(header);
            }
            ProfileItem item = new ProfileItem();
            item.key = text(o, "profileid");
            // title falls back to name, and questionnaireid falls back to id.
            item.title = text(o, "title") != null ? text(o, "title") : text(o, "name");
            item.questionnaireId = text(o, "questionnaireid") != null ? text(o, "questionnaireid") : text(o, "id");
            item.validator = text(o, "validator");
            item.unit = text(o, "unit");
            item.value = text(o, "value");
            if ("switch".equals(item.validator)) {
                item.viewType = TYPE_SWITCH;
            } else if (item.validator != null && item.validator.startsWith("sort:")) {
                item.viewType = TYPE_SORT;
                // Example: "sort:A|B|C" gives options A, B, C. The pipe is escaped because split
                // takes a regex.
                item.options.addAll(Arrays.asList(item.validator.substring(5).split("\\|")));
            }
            items.add(item);
        }
        return items;
    }

    private static String text(JSONObject o, String name) {
        // JSON null and a missing key both give null, not the text "null".
        return o.isNull(name) ? null : o.optString(name, null);
    }
}
