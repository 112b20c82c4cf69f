/*
 * Holds one weight measurement and its body-composition indicators for the WeightEntity table. The
 * indicators live only as a JSON string in valueJson. setValues builds that string from parallel
 * value and status arrays, parseValues copies the server's values array into it, and setValue
 * loads it from raw UTF-8 bytes. factor, getShowFactorItemList and the getBodyFat, getBMI and
 * getHealthIndex accessors parse the string again on each call and look items up by name. Names
 * written and names read must therefore match FACTOR_NAMES. setProfile stores gender, age, height
 * and age group beside the measurement.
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
import java.util.List;

/**
 * 体重与体脂秤的各项指标。指标按 FACTOR_NAMES 的顺序存于 valueJson（JSON 数组，每项 name/value/state）。
 */
@DatabaseTable(tableName = "WeightEntity")
public class WeightEntity extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    public static final Creator<WeightEntity> CREATOR = creator(WeightEntity.class);

    /** 0~18 岁（18 即成人）的平均 BMI */
    public static final double[] manBMI = {13.4, 17.2, 16.3, 15.9, 15.6, 15.3, 15.3, 15.5, 15.7, 16.0,
            16.4, 16.9, 17.5, 18.2, 19.0, 19.8, 20.5, 21.1, 21.7};
    public static final double[] womanBMI = {13.3, 16.6, 16.0, 15.6, 15.4, 15.2, 15.3, 15.4, 15.7, 16.1,
            16.6, 17.2, 18.0, 18.8, 19.6, 20.2, 20.7, 21.0, 21.3};

    /** values 数组各位的指标 */
    public static final String[] FACTOR_NAMES = {"bodyFat", "muscle", "bodyWater", "BMI", "BMR",
            "boneMass", "visceralFat", "healthIndex"};
    /**
     * FACTOR_CNAMES and FACTOR_UNITS run parallel to FACTOR_NAMES, so index i in all three
     * describes one indicator; adding an indicator needs an entry in each.
     */
    private static final String[] FACTOR_CNAMES = {"体脂率", "肌肉量", "水分", "BMI", "基础代谢", "骨量",
            "内脏脂肪", "健康指数"};
    private static final String[] FACTOR_UNITS = {"%", "kg", "%", "", "kcal", "kg", "", ""};
    /** 状态 1 偏低 2 正常 3 偏高 */
    private static final String[] STATE_NAMES = {"", "偏低", "正常", "偏高"};
    /** 展示的顺序：BMI、体脂率、肌肉量、水分、内脏脂肪、骨量、基础代谢 */
    private static final int[] SHOW_ORDER = {3, 0, 1, 2, 6, 5, 4};

    /**
     * One indicator ready to show: name, cname and unit come from the static tables, value and
     * state from valueJson, and cstate is the label for state taken from STATE_NAMES.
     */
    public static class FactorItem {
        public String name;
        public String cname;
        public String unit;
        public Float value;
        public int state;
        public String cstate;
    }

    @DatabaseField(columnName = "weight")
    private Float weight;

    @DatabaseField(columnName = "valueJson")
    private String valueJson;

    /** 1 体脂秤测量，0 手动录入 */
    @DatabaseField(columnName = "weightMeasureType")
    private int weightMeasureType;

    @DatabaseField(columnName = "gender")
    private String gender;

    @DatabaseField(columnName = "age")
    private int age;

    @DatabaseField(columnName = "tall")
    private float tall;

    @DatabaseField(columnName = "ageGroup")
    private int group;

    @DatabaseField(columnName = "exactAge")
    private float exactAge;

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public void setWeightMeasureType(int weightMeasureType) {
        this.weightMeasureType = weightMeasureType;
    }

    public int getWeightMeasureType() {
        return weightMeasureType;
    }

    /**
     * @param gender   男/女
     * @param age      年龄（岁）
     * @param tall     身高 cm
     * @param group    0 成人 2 七岁以下 3 七至十七岁
     * @param exactAge 七岁以下为月龄，其余为岁
     */
    public void setProfile(String gender, int age, float tall, int group, float exactAge) {
        this.gender = gender;
        this.age = age;
        this.tall = tall;
        this.group = group;
        this.exactAge = exactAge;
    }

    public String getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public float getTall() {
        return tall;
    }

    /** 各指标的值与状态，按 FACTOR_NAMES 的顺序 */
    public void setValues(float[] values, int[] status) {
        JSONArray array = new JSONArray();
        try {
            // The loop stops at the shorter of FACTOR_NAMES and values, so extra values are
            // dropped and a short array writes fewer items. A null or short status array gives
            // state 0, whose label is empty.
            for (int i = 0; i < FACTOR_NAMES.length && i < values.length; i++) {
                JSONObject item = new JSONObject();
                item.put("name", FACTOR_NAMES[i]);
                item.put("value", (double) values[i]);
                item.put("state", status != null && i < status.length ? status[i] : 0);
                array.put(item);
            }
        } catch (JSONException e) {
            // JSONObject.put rejects NaN and infinite doubles with JSONException; this rethrows it
            // unchecked so callers need no handler.
            throw new IllegalStateException(e);
        }
        valueJson = array.toString();
    }

    /** 由数据库读出的 valueJson（UTF-8） */
    public void setValue(byte[] bytes) {
        try {
            // Null bytes clear valueJson instead of leaving the old string in place.
            valueJson = bytes == null ? null : new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so in practice this branch is not reached.
            valueJson = null;
        }
    }

    public String getValueJson() {
        return valueJson;
    }

    public JSONArray getArrayValues() {
        // Null, empty and malformed JSON all give an empty array, so callers never get null and
        // factor falls back to value 0.
        if (valueJson == null || valueJson.isEmpty()) {
            return new JSONArray();
        }
        try {
            return new JSONArray(valueJson);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Builds the item for FACTOR_NAMES[index] by scanning every entry of a freshly parsed array.
     * If several entries share the name, the last one wins; if none matches, value stays 0 and
     * state stays 0. For example, valueJson [{"name":"BMI","value":22.5,"state":2}] with index 3
     * gives value 22.5 and the label at STATE_NAMES[2].
     */
    private FactorItem factor(int index) {
        FactorItem item = new FactorItem();
        item.name = FACTOR_NAMES[index];
        item.cname = FACTOR_CNAMES[index];
        item.unit = FACTOR_UNITS[index];
        item.value = 0f;
        JSONArray array = getArrayValues();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null && item.name.equals(object.optString("name"))) {
                item.value = (float) object.optDouble("value", 0);
                item.state = object.optInt("state", 0);
            }
        }
        // States outside 0 to 3, such as the 4 and 5 listed on isNormalState, get an empty label
        // instead of indexing past the array.
        item.cstate = item.state >= 0 && item.state < STATE_NAMES.length ? STATE_NAMES[item.state] : "";
        return item;
    }

    /**
     * Each call parses valueJson once per shown indicator, seven times in all.
     */
    public List<FactorItem> getShowFactorItemList() {
        List<FactorItem> list = new ArrayList<FactorItem>();
        for (int index : SHOW_ORDER) {
            list.add(factor(index));
        }
        return list;
    }

    /**
     * Index 0 is bodyFat in FACTOR_NAMES, 3 is BMI and 7 is healthIndex. A missing item returns 0,
     * never null.
     */
    public Float getBodyFat() {
        return factor(0).value;
    }

    public Float getBMI() {
        return factor(3).value;
    }

    public Float getHealthIndex() {
        return factor(7).value;
    }

    /** 服务器的体重：value1 体重、values 各项指标 */
    public static List<WeightEntity> createWeightEntityList(JSONArray array, Account account)
            throws JSONException {
        return parseList(array, account, WeightEntity.class);
    }

    @Override
    protected void parseValues(JSONObject o) {
        // A null from optDouble leaves weight null instead of failing on unboxing.
        Double w = optDouble(o, "value1");
        weight = w == null ? null : w.floatValue();
        JSONArray values = o.optJSONArray("values");
        // The server's values array is stored as-is, so factor can read its items only if they
        // carry name, value and state keys. An absent array clears valueJson.
        valueJson = values == null ? null : values.toString();
    }

    /** 状态 1 偏瘦，2 正常，3 偏胖，4、5 肥胖 */
    @Override
    protected boolean isNormalState(int state) {
        // Only 2 returns true; every other state, 0 included, counts as not normal.
        return state == 2;
    }
}
