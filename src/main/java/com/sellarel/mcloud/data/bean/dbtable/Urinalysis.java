/*
 * Holds an 11-item urine test as JSON array text in valueJson, where each element gives an item
 * name, a level and a state. setValueJson builds that text from the device arrays in ITEM_NAMES
 * order. setValue and parseValues load it from database bytes or from the server. getShowItemList
 * reads it back in refShow order, adding Chinese names from refMappingName and display text from
 * display. Missing or malformed JSON reads as an empty array, so each item then shows level 0 with
 * state 1.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.framework.data.bean.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 尿常规 11 项。各项的等级与状态（1 正常，2 阳性）按 ITEM_NAMES 的顺序存于 valueJson（JSON 数组，每项 name/value/state）。
 */
@DatabaseTable(tableName = "Urinalysis")
public class Urinalysis extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    public static final Creator<Urinalysis> CREATOR = creator(Urinalysis.class);

    /** 试纸各项，即设备结果数组的顺序 */
    public static final String[] ITEM_NAMES = {"LEU", "NIT", "UBG", "PRO", "PH", "BLD", "SG", "KET", "BIL",
            "GLU", "VC"};

    /** 展示与说明页的顺序 */
    public static final String[] refShow = {"PRO", "GLU", "KET", "SG", "LEU", "BLD", "BIL", "UBG", "PH", "VC",
            "NIT"};

    /**
     * Both maps are filled once in the static block, from item code to Chinese name and from item
     * code to reference range text.
     */
    public static final Map<String, String> refMappingName = new HashMap<String, String>();
    public static final Map<String, String> refMappingValue = new HashMap<String, String>();

    static {
        String[][] table = {{"LEU", "白细胞", "阴性(-)"}, {"NIT", "亚硝酸盐", "阴性(-)"}, {"UBG", "尿胆原", "阴性(-)或弱阳性(±)"},
                {"PRO", "蛋白质", "阴性(-)"}, {"PH", "酸碱度", "5.0~7.0"}, {"BLD", "潜血", "阴性(-)"},
                {"SG", "比重", "1.015~1.025"}, {"KET", "酮体", "阴性(-)"}, {"BIL", "胆红素", "阴性(-)"},
                {"GLU", "葡萄糖", "阴性(-)"}, {"VC", "维生素C", "阴性(-)"}};
        // Each row holds the code, the Chinese name and the reference range, in that order.
        for (String[] row : table) {
            refMappingName.put(row[0], row[1]);
            refMappingValue.put(row[0], row[2]);
        }
    }

    /**
     * Indexed by level: 0 is "-", 1 is "±", and 2 through 5 are "+1" through "+4".
     */
    private static final String[] LEVELS = {"-", "±", "+1", "+2", "+3", "+4"};

    public static class FactorItem {
        public String name;
        public String cname;
        public int value;
        /** 1 正常，2 阳性 */
        public int state;
        public String display;
    }

    @DatabaseField(columnName = "valueJson")
    private String valueJson;

    @DatabaseField(columnName = "value1")
    private Integer value1;

    @DatabaseField(columnName = "value2")
    private Integer value2;

    @DatabaseField(columnName = "value3")
    private Integer value3;

    /**
     * @param values 设备给出的 11 项等级，按 ITEM_NAMES 的顺序
     * @param states 各项的状态
     */
    public void setValueJson(int[] values, int[] states) {
        JSONArray array = new JSONArray();
        try {
            // Stops at the shorter of the two lengths, so extra device values are dropped and a
            // short array writes fewer items.
            for (int i = 0; i < ITEM_NAMES.length && i < values.length; i++) {
                JSONObject item = new JSONObject();
                item.put("name", ITEM_NAMES[i]);
                item.put("value", values[i]);
                // A missing or short states array marks the item as normal (1).
                item.put("state", states != null && i < states.length ? states[i] : 1);
                array.put(item);
            }
        } catch (JSONException e) {
            // A failure while building the JSON is rethrown unchecked, so valueJson is not
            // replaced with partial text.
            throw new IllegalStateException(e);
        }
        valueJson = array.toString();
    }

    /** 由数据库读出的 valueJson（UTF-8） */
    public void setValue(byte[] bytes) {
        try {
            valueJson = bytes == null ? null : new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            valueJson = null;
        }
    }

    public JSONArray getValueJSONArray() {
        // Null, empty or malformed text gives an empty array, never null or an exception.
        if (valueJson == null || valueJson.isEmpty()) {
            return new JSONArray();
        }
        try {
            return new JSONArray(valueJson);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** 等级的文字：PH 与 SG 为数值，其余为 -、±、+1…… */
    static String display(String name, int value) {
        if ("PH".equals(name)) {
            // Levels step by 0.5 from 5.0, so level 3 gives "6.5".
            return String.format(Locale.US, "%.1f", 5.0 + 0.5 * value);
        }
        if ("SG".equals(name)) {
            // Levels step by 0.005 from 1.000, so level 4 gives "1.020".
            return String.format(Locale.US, "%.3f", 1.000 + 0.005 * value);
        }
        // A level outside the table, such as 7, shows as its number "7".
        return value >= 0 && value < LEVELS.length ? LEVELS[value] : String.valueOf(value);
    }

    /** 按 refShow 的顺序列出各项 */
    public List<FactorItem> getShowItemList() {
        JSONArray array = getValueJSONArray();
        List<FactorItem> list = new ArrayList<FactorItem>();
        for (String name : refShow) {
            FactorItem item = new FactorItem();
            item.name = name;
            item.cname = refMappingName.get(name);
            item.state = 1;
            // Scans the whole array, so if a name appears twice the last entry wins. A missing
            // name keeps value 0 and state 1, so a missing PH shows "5.0".
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null && name.equals(object.optString("name"))) {
                    item.value = object.optInt("value");
                    item.state = object.optInt("state", 1);
                }
            }
            item.display = display(name, item.value);
            list.add(item);
        }
        return list;
    }

    /** 整体结果 1 正常，2 有阳性项 */
    @Override
    protected boolean isNormalState(int state) {
        return state == 1;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (FactorItem item : getShowItemList()) {
            // Writes one line per item in refShow order, as name(code): display.
            sb.append(item.cname).append('(').append(item.name).append("): ").append(item.display).append('\n');
        }
        return sb.toString();
    }

    /** 服务器的尿常规：values 各项 */
    public static List<Urinalysis> createUrinalysisList(JSONArray array, Account account) throws JSONException {
        return parseList(array, account, Urinalysis.class);
    }

    @Override
    protected void parseValues(JSONObject o) {
        JSONArray values = o.optJSONArray("values");
        // Stores the server array as text. Without values, valueJson becomes null and every item
        // reads as level 0.
        valueJson = values == null ? null : values.toString();
    }
}
