/*
 * Holds one ear temperature reading in degrees Celsius, stored in the value1 column of its own
 * ORMLite table. Server rows go through the shared parseList, and parseValues fills the
 * temperature from each object. A reading counts as normal only when its state is 1.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.framework.data.bean.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * 耳温（摄氏度）。
 */
@DatabaseTable(tableName = "EarTemperature")
public class EarTemperature extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    public static final Creator<EarTemperature> CREATOR = creator(EarTemperature.class);

    @DatabaseField(columnName = "value1")
    private Float temperature;

    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    /** 一位小数，如 36.5；无值时为空串 */
    public String getTemperatureDisplay() {
        // Locale.US keeps a dot as the decimal mark whatever the device language is, so 36.54
        // always shows as "36.5".
        return temperature == null ? "" : String.format(Locale.US, "%.1f", temperature);
    }

    /** 服务器的耳温：value1 温度 */
    public static List<EarTemperature> createEarTemperatureList(JSONArray array, Account account)
            throws JSONException {
        return parseList(array, account, EarTemperature.class);
    }

    @Override
    protected void parseValues(JSONObject o) {
        Double t = optDouble(o, "value1");
        // A missing value1 leaves the temperature null, and getTemperatureDisplay then returns the
        // empty string. A present value is narrowed from double to float.
        temperature = t == null ? null : t.floatValue();
    }

    /** 状态 1 为正常 */
    @Override
    protected boolean isNormalState(int state) {
        return state == 1;
    }
}
