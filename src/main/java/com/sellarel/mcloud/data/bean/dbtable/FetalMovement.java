package com.sellarel.mcloud.data.bean.dbtable;

import android.util.Base64;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.framework.data.bean.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 胎动：有效胎动的时刻（距开始的秒数）、按键次数与起止时间，记录在 data 列里（convertByte 写入 JSON 的 UTF-8）。
 */
@DatabaseTable(tableName = "FetalMovement")
public class FetalMovement extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    public static final Creator<FetalMovement> CREATOR = creator(FetalMovement.class);

    @DatabaseField(columnName = "data", dataType = DataType.BYTE_ARRAY)
    private byte[] data;

    @DatabaseField(columnName = "measure_duration")
    private Integer measureDuration;

    @DatabaseField(columnName = "avgFetal")
    private Integer avgFetal;

    private List<Integer> hmArray;
    private int hmClickCount;
    private long recordBeginTime;
    private long recordEndTime;
    private boolean parsed;
    private boolean forceParse;

    static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject parse(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return new JSONObject(new String(data, "UTF-8"));
        } catch (JSONException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    static List<Integer> toList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }

    public void convertByte() {
        JSONObject object = new JSONObject();
        try {
            object.put("hm", hmArray == null ? new JSONArray() : new JSONArray(hmArray));
            object.put("click", hmClickCount);
            object.put("begin", recordBeginTime);
            object.put("end", recordEndTime);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        data = utf8(object.toString());
        parsed = true;
    }

    private void parseIfNeeded() {
        if (parsed && !forceParse) {
            return;
        }
        parsed = true;
        forceParse = false;
        JSONObject object = parse(data);
        if (object == null) {
            return;
        }
        hmArray = toList(object.optJSONArray("hm"));
        hmClickCount = object.optInt("click");
        recordBeginTime = object.optLong("begin");
        recordEndTime = object.optLong("end");
    }

    public void setForceParse(boolean forceParse) {
        this.forceParse = forceParse;
    }

    public byte[] getBytes() {
        return data;
    }

    public void setBytes(byte[] data) {
        this.data = data;
        parsed = false;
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

    public long getRecordBeginTime() {
        parseIfNeeded();
        return recordBeginTime;
    }

    public void setRecordBeginTime(long recordBeginTime) {
        parseIfNeeded();
        this.recordBeginTime = recordBeginTime;
    }

    public long getRecordEndTime() {
        parseIfNeeded();
        return recordEndTime;
    }

    public void setRecordEndTime(long recordEndTime) {
        parseIfNeeded();
        this.recordEndTime = recordEndTime;
    }

    public Integer getMeasureDuration() {
        return measureDuration;
    }

    public void setMeasureDuration(Integer measureDuration) {
        this.measureDuration = measureDuration;
    }

    public Integer getAvgFetal() {
        return avgFetal;
    }

    public void setAvgFetal(Integer avgFetal) {
        this.avgFetal = avgFetal;
    }

    /** 各时刻（秒）依次写成 4 字节整数，高位在前 */
    public static byte[] convertIntegerList2ByteArray(List<Integer> values) {
        ByteBuffer buffer = ByteBuffer.allocate(values == null ? 0 : values.size() * 4);
        for (int i = 0; values != null && i < values.size(); i++) {
            buffer.putInt(values.get(i) == null ? 0 : values.get(i));
        }
        return buffer.array();
    }

    static List<Integer> convertByteArray2IntegerList(byte[] bytes) {
        List<Integer> list = new ArrayList<Integer>();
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
        hmArray = moves == null ? new ArrayList<Integer>()
                : convertByteArray2IntegerList(Base64.decode(moves, Base64.DEFAULT));
        hmClickCount = o.optInt("value2");
        avgFetal = optInteger(o, "value1_avg");
        measureDuration = optInteger(o, "value_duration");
        Long start = getMeasureTime();
        recordBeginTime = start == null ? 0 : start * 1000L;
        recordEndTime = recordBeginTime + (measureDuration == null ? 0 : measureDuration * 1000L);
        parsed = true;
        convertByte();
    }
}
