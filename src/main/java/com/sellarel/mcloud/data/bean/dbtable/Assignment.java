/*
 * Turns a server reply into Assignment objects via parse, accepting a JSONArray, a JSONObject with
 * a "list" array, or JSON text of either; anything unusable yields an empty list rather than an
 * error.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 档案的一项待填任务：任务ID、子类型与名称，服务器以 taskid/subtype/name 给出。
 */
public class Assignment {

    private int taskId;
    private String subType;
    private String name;

    /**
     * 由服务器回复的数据取任务列表：数据可以是数组、带 list 数组的对象或它们的 JSON 文本；其他时为空表。
     */
    public static List<Assignment> parse(Object data) {
        List<Assignment> result = new ArrayList<Assignment>();
        try {
            if (data instanceof String) {
                String text = ((String) data).trim();
                // Trimmed text starting with "[" is parsed as an array, anything else as an
                // object; a parse failure returns the empty list.
                data = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
            }
        } catch (JSONException e) {
            return result;
        }
        JSONArray array = null;
        if (data instanceof JSONArray) {
            array = (JSONArray) data;
        } else if (data instanceof JSONObject) {
            // An object without a "list" array, or any other input type, leaves array null and
            // returns empty.
            array = ((JSONObject) data).optJSONArray("list");
        }
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not objects are skipped.
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            Assignment assignment = new Assignment();
            // A missing or non-numeric taskid becomes 0.
            assignment.taskId = object.optInt("taskid");
            // isNull covers both missing keys and JSON null, giving null; any other value is kept
            // as a string.
            assignment.subType = object.isNull("subtype") ? null : object.optString("subtype", null);
            assignment.name = object.isNull("name") ? null : object.optString("name", null);
            result.add(assignment);
        }
        return result;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getSubType() {
        return subType;
    }

    public String getName() {
        return name;
    }
}
