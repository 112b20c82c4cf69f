/*
 * Blood oxygen saturation and pulse rate from one spot measurement. They are read from the server
 * keys value1 and value2 into columns of the same names, and state 1 is the only normal state.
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
 * 血氧：血氧饱和度（%）与脉率。
 */
@DatabaseTable(tableName = "BloodOxygen")
public class BloodOxygen extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    /**
     * Android finds this public static field by name when unparceling; it reads back what
     * writeToParcel wrote.
     */
    public static final Creator<BloodOxygen> CREATOR = creator(BloodOxygen.class);

    @DatabaseField(columnName = "value1")
    private Integer oxygen;

    @DatabaseField(columnName = "value2")
    private Integer rate;

    public Integer getOxygen() {
        return oxygen;
    }

    public void setOxygen(Integer oxygen) {
        this.oxygen = oxygen;
    }

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    /** 服务器的血氧：value1 血氧、value2 脉率 */
    public static List<BloodOxygen> createBloodOxygenList(JSONArray array, Account account) throws JSONException {
        return parseList(array, account, BloodOxygen.class);
    }

    @Override
    protected void parseValues(JSONObject o) {
        // A missing or non-numeric value becomes null instead of failing the record.
        oxygen = optInteger(o, "value1");
        rate = optInteger(o, "value2");
    }

    /** 状态 1 为正常，2 为血氧饱和度下降，3 为低氧血症 */
    @Override
    protected boolean isNormalState(int state) {
        return state == 1;
    }
}
