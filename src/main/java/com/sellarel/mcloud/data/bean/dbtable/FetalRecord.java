/*
 * Base class for fetal recordings. It keeps the begin and end times plus the subtype's series as
 * UTF-8 JSON in one data byte column, while the duration and the average have their own columns.
 * convertByte serialises the fields and calls the subclass write; parseIfNeeded deserialises them
 * on first access and calls read. setBytes marks the data as unparsed, and setForceParse requests
 * one more parse. Setters call parseIfNeeded before assigning, so a later lazy parse does not
 * overwrite the new value. convertByte must run after any change for that change to reach data.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 胎心与胎动共有的部分：起止时间与各自的序列记录在 data 列里（convertByte 写入 JSON 的 UTF-8），读出后按需解析；
 * 测量时长与平均值各占一列。
 */
public abstract class FetalRecord extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "data", dataType = DataType.BYTE_ARRAY)
    private byte[] data;

    @DatabaseField(columnName = "measure_duration")
    Integer measureDuration;

    @DatabaseField(columnName = "avgFetal")
    Integer avgFetal;

    /**
     * These times are in milliseconds and have no columns of their own; they hold real values only
     * after parseIfNeeded or convertByte.
     */
    long recordBeginTime;
    long recordEndTime;
    private boolean parsed;
    private boolean forceParse;

    /** 写入本类型的序列 */
    abstract void write(JSONObject object) throws JSONException;

    /** 读出本类型的序列 */
    abstract void read(JSONObject object);

    static List<Integer> toList(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not numbers become 0 through optInt.
            list.add(array.optInt(i));
        }
        return list;
    }

    /** 把各字段写成 JSON 存入 data */
    public void convertByte() {
        JSONObject object = new JSONObject();
        try {
            object.put("begin", recordBeginTime);
            object.put("end", recordEndTime);
            write(object);
        } catch (JSONException e) {
            // A failure while building the JSON is rethrown unchecked, so callers of convertByte
            // need not handle JSONException.
            throw new IllegalStateException(e);
        }
        data = object.toString().getBytes(StandardCharsets.UTF_8);
        // The fields and data now agree, so the next accessor skips parsing.
        parsed = true;
    }

    void parseIfNeeded() {
        if (parsed && !forceParse) {
            return;
        }
        // The flags are set before parsing, so empty or malformed data is not retried on later
        // calls. In that case the fields keep their current values until setBytes or
        // setForceParse.
        parsed = true;
        forceParse = false;
        JSONObject object;
        try {
            object = data == null || data.length == 0 ? null : new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            object = null;
        }
        if (object == null) {
            return;
        }
        recordBeginTime = object.optLong("begin");
        recordEndTime = object.optLong("end");
        read(object);
    }

    /** 服务器记录的 value1_avg 与 value_duration（秒）；起于测量时间，随后写入 data */
    void readTimes(JSONObject o) {
        avgFetal = optInteger(o, "value1_avg");
        measureDuration = optInteger(o, "value_duration");
        Long start = getMeasureTime();
        // The measure time, taken as seconds, becomes milliseconds. A measure time of 1000 with a
        // 1200 s duration gives a begin of 1,000,000 and an end of 2,200,000. Missing values count
        // as 0.
        recordBeginTime = start == null ? 0 : start * 1000L;
        recordEndTime = recordBeginTime + (measureDuration == null ? 0 : measureDuration * 1000L);
        // Writes the times and the subtype's series into data, which is why subclasses fill their
        // series before calling readTimes.
        convertByte();
    }

    public void setForceParse(boolean forceParse) {
        this.forceParse = forceParse;
    }

    public byte[] getBytes() {
        return data;
    }

    public void setBytes(byte[] data) {
        this.data = data;
        // New bytes are parsed on the next accessor call.
        parsed = false;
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
