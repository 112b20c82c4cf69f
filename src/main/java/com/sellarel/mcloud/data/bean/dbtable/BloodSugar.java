/*
 * A blood glucose value in mmol/L with the time-of-day slot it was taken in, read from the server
 * keys value1 and value_period. The slot maps to one of eight string resources. Values outside the
 * meter's range are flagged as exceptional, and only state 4 counts as normal.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * 血糖（mmol/L）与测量时段。
 */
@DatabaseTable(tableName = "BloodSugar")
public class BloodSugar extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    public static final Creator<BloodSugar> CREATOR = creator(BloodSugar.class);

    /** 血糖仪可测的范围，之外为 LO/HI 异常值 */
    public static final float SUGAR_MIN = 1.1f;
    public static final float SUGAR_MAX = 33.3f;

    /** 测量时段：0 凌晨 1 早餐前 2 早餐后 3 午餐前 4 午餐后 5 晚餐前 6 晚餐后 7 睡前 */
    private static final int[] STATE_NAMES = {R.string.bs_state_before_dawn,
            R.string.bs_state_before_breakfast, R.string.bs_state_after_breakfast,
            R.string.bs_state_before_lunch, R.string.bs_state_after_lunch,
            R.string.bs_state_before_dinner, R.string.bs_state_after_dinner,
            R.string.bs_state_before_sleep};

    @DatabaseField(columnName = "value1")
    private Float sugar;

    @DatabaseField(columnName = "measureState")
    private Integer measureState;

    public Float getSugar() {
        return sugar;
    }

    public void setSugar(Float sugar) {
        this.sugar = sugar;
    }

    public Integer getMeasureState() {
        return measureState;
    }

    public void setMeasureState(Integer measureState) {
        this.measureState = measureState;
    }

    /** 测量时段的文字资源 */
    public int getMeasureStateDisplay() {
        int state = measureState == null ? 0 : measureState;
        // A null, negative or out-of-range slot falls back to index 0, so slot 9 shows the first
        // label.
        return STATE_NAMES[state >= 0 && state < STATE_NAMES.length ? state : 0];
    }

    /** 一位小数，如 5.6 */
    public String getSugarDisplay() {
        // Locale.US keeps the decimal separator a dot. A null value prints "0.0", and 5.66 prints
        // "5.7".
        return String.format(Locale.US, "%.1f", sugar == null ? 0f : sugar);
    }

    /** 超出血糖仪可测范围 */
    public boolean isExceptionValue() {
        // A missing value also counts as exceptional. The bounds themselves, 1.1 and 33.3, are
        // inside the range.
        return sugar == null || sugar < SUGAR_MIN || sugar > SUGAR_MAX;
    }

    /** 服务器的血糖：value1 血糖、value_period 测量时段 */
    public static List<BloodSugar> createBloodSugarList(JSONArray array, Account account) throws JSONException {
        return parseList(array, account, BloodSugar.class);
    }

    @Override
    protected void parseValues(JSONObject o) {
        Double s = optDouble(o, "value1");
        sugar = s == null ? null : s.floatValue();
        // The slot comes from the server key value_period, not from a separate state key.
        measureState = optInteger(o, "value_period");
    }

    /** 状态 1~3 偏低，4 正常，5~7 偏高 */
    @Override
    protected boolean isNormalState(int state) {
        return state == 4;
    }
}
