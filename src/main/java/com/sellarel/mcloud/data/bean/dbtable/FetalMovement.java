/*
 * Holds a fetal movement count: the second offsets of counted movements and a button-press total.
 * write and read keep these in the JSON of the inherited data column, and each accessor loads them
 * lazily through parseIfNeeded. Server rows carry the offsets as Base64 of 4-byte big-endian
 * integers. parseValues decodes them with convertByteArray2IntegerList, and then readTimes fills
 * in the times and writes data.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import android.util.Base64;

import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.framework.data.bean.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 胎动：有效胎动的时刻（距开始的秒数）与按键次数，与起止时间同记在 data 列里（见 FetalRecord）。
 */
@DatabaseTable(tableName = "FetalMovement")
public class FetalMovement extends FetalRecord {

    private static final long serialVersionUID = 1L;

    public static final Creator<FetalMovement> CREATOR = creator(FetalMovement.class);

    private List<Integer> hmArray;
    private int hmClickCount;

    @Override
    void write(JSONObject object) throws JSONException {
        object.put("hm", hmArray == null ? new JSONArray() : new JSONArray(hmArray));
        object.put("click", hmClickCount);
    }

    @Override
    void read(JSONObject object) {
        hmArray = toList(object.optJSONArray("hm"));
        hmClickCount = object.optInt("click");
    }

    public List<Integer> getHmArray() {
        parseIfNeeded();
        return hmArray;
    }

    public void setHmArray(List<Integer> hmArray) {
        parseIfNeeded();
        this.hmArray = hmArray;
    }

    public int getHmClickCount() {
        parseIfNeeded();
        return hmClickCount;
    }

    public void setHmClickCount(int hmClickCount) {
        parseIfNeeded();
        this.hmClickCount = hmClickCount;
    }

    /** 各时刻（秒）依次写成 4 字节整数，高位在前 */
    public static byte[] convertIntegerList2ByteArray(List<Integer> values) {
        // A null list gives an empty array and null entries are written as 0, so [5, 300] becomes
        // 00 00 00 05 00 00 01 2C.
        ByteBuffer buffer = ByteBuffer.allocate(values == null ? 0 : values.size() * 4);
        for (int i = 0; values != null && i < values.size(); i++) {
            buffer.putInt(values.get(i) == null ? 0 : values.get(i));
        }
        return buffer.array();
    }

    static List<Integer> convertByteArray2IntegerList(byte[] bytes) {
        List<Integer> list = new ArrayList<Integer>();
        // Reverses convertIntegerList2ByteArray. Null input gives an empty list, and trailing
        // bytes short of 4 are dropped.
        ByteBuffer buffer = ByteBuffer.wrap(bytes == null ? new byte[0] : bytes);
        while (buffer.remaining() >= 4) {
            list.add(buffer.getInt());
        }
        return list;
    }

    /**
     * 服务器的胎动：value1 为有效胎动时刻的 Base64，value1_avg 每小时胎动数，value2 按键次数，value_duration 时长（秒）。
     */
    public static List<FetalMovement> createFetalMovementList(JSONArray array, Account account)
            throws JSONException {
        return parseList(array, account, FetalMovement.class);
    }

    @Override
    protected void parseValues(JSONObject o) {
        String moves = optString(o, "value1");
        // A missing value1 gives an empty list, not null.
        hmArray = moves == null ? new ArrayList<Integer>()
                : convertByteArray2IntegerList(Base64.decode(moves, Base64.DEFAULT));
        // A missing value2 gives 0 clicks through optInt.
        hmClickCount = o.optInt("value2");
        readTimes(o);
    }
}
