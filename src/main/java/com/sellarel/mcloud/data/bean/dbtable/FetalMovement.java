package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 胎动：有效胎动的时刻（距开始的秒数）、按键次数与起止时间，记录在 data 列里（convertByte 写入 JSON 的 UTF-8）。
 */
@DatabaseTable(tableName = "FetalMovement")
public class FetalMovement extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "data", dataType = DataType.BYTE_ARRAY)
    private byte[] data;

    @DatabaseField(columnName = "measure_duration")
    private Integer measureDuration;

    @DatabaseField(columnName = "avgFetal")
    private Integer avgFetal;

    private transient List<Integer> hmArray;
    private transient int hmClickCount;
    private transient long recordBeginTime;
    private transient long recordEndTime;
    private transient boolean parsed;
    private transient boolean forceParse;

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
}
