/*
 * Blood pressure: systolic and diastolic values stored in mmHg as floats, plus heart rate, read
 * from the server keys value1 to value3. kPa values are computed on demand from the stored mmHg
 * values, and states 2 to 4 count as normal.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.framework.data.bean.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 血压：收缩压、舒张压（mmHg）与心率。
 */
@DatabaseTable(tableName = "BloodPressure")
public class BloodPressure extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    public static final Creator<BloodPressure> CREATOR = creator(BloodPressure.class);

    /** 1 mmHg 合多少 kPa */
    public static final double KPA_PER_MMHG = 0.133322;

    @DatabaseField(columnName = "value1")
    private Float high;

    @DatabaseField(columnName = "value2")
    private Float low;

    @DatabaseField(columnName = "value3")
    private Integer rate;

    /** 数据录入方式（测量或手动输入） */
    @DatabaseField(columnName = "valueType")
    private Integer valueType;

    public Float getHigh() {
        return high;
    }

    public void setHigh(Float high) {
        this.high = high;
    }

    public Float getLow() {
        return low;
    }

    public void setLow(Float low) {
        this.low = low;
    }

    public double getHighKPA() {
        // A missing value gives 0 rather than null.
        return high == null ? 0 : high * KPA_PER_MMHG;
    }

    public double getLowKPA() {
        return low == null ? 0 : low * KPA_PER_MMHG;
    }

    /** @param kpa true 时为 kPa，否则 mmHg */
    public String getPressureUnit(boolean kpa) {
        // Returns only the label. Values in the matching unit come from getHighKPA/getLowKPA or
        // getHigh/getLow.
        return kpa ? "kPa" : "mmHg";
    }

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public Integer getValueType() {
        return valueType;
    }

    public void setValueType(Integer valueType) {
        this.valueType = valueType;
    }

    /** 服务器的血压：value1 收缩压、value2 舒张压、value3 心率 */
    public static List<BloodPressure> createBloodPressureList(JSONArray array, Account account)
            throws JSONException {
        return parseList(array, account, BloodPressure.class);
    }

    @Override
    protected void parseValues(JSONObject o) {
        Double h = optDouble(o, "value1");
        Double l = optDouble(o, "value2");
        // Server numbers are read as double and narrowed to float, the column type; a missing or
        // non-numeric value gives null.
        high = h == null ? null : h.floatValue();
        low = l == null ? null : l.floatValue();
        rate = optInteger(o, "value3");
    }

    /** 状态 1 偏低，2 正常，3、4 正常高值，5~7 轻、中、重度 */
    @Override
    protected boolean isNormalState(int state) {
        return state >= 2 && state <= 4;
    }
}
