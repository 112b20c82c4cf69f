/*
 * Holds a fetal heart rate recording: parallel lists of rates and of their second offsets from the
 * start, plus a sound file address. write and read move these in and out of the JSON kept in the
 * inherited data column. Each list and address accessor first calls parseIfNeeded, so the values
 * are loaded from data before being read or replaced; changes reach data only when convertByte
 * runs. Server rows arrive as Base64 of gzip-compressed 4-byte words, each holding a time offset
 * in the high 16 bits and a rate in the low 16. parseValues unpacks these words before readTimes
 * records the times and serialises everything.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import android.content.Context;
import android.util.Base64;

import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.framework.data.bean.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * 胎心：采样的胎心率与其时刻（距开始的秒数）与胎音文件地址，与起止时间同记在 data 列里（见 FetalRecord）。
 */
@DatabaseTable(tableName = "FetalHeart")
public class FetalHeart extends FetalRecord {

    private static final long serialVersionUID = 1L;

    public static final Creator<FetalHeart> CREATOR = creator(FetalHeart.class);

    private List<Integer> hrArray;
    private List<Integer> hrTimeArray;
    private String wavAddress;

    /** 把时刻与胎心率合成 (时刻 << 16) | 胎心率 的 4 字节整数序列 */
    public static byte[] packFetalList(List<Integer> times, List<Integer> rates) {
        // If either list is missing the result is null; lists of unequal length are cut to the
        // shorter one.
        if (times == null || rates == null) {
            return null;
        }
        int n = Math.min(times.size(), rates.size());
        ByteBuffer buffer = ByteBuffer.allocate(n * 4);
        for (int i = 0; i < n; i++) {
            // Only the low 16 bits of the rate are kept and the time fills the high 16, so times
            // above 65535 seconds do not fit. Time 30 with rate 140 gives (30 << 16) | 140 =
            // 1966220.
            buffer.putInt((times.get(i) << 16) | (rates.get(i) & 0xffff));
        }
        return buffer.array();
    }

    public List<Integer> getPackFetalHeartRate() {
        parseIfNeeded();
        List<Integer> list = new ArrayList<Integer>();
        // Uses the same word layout as packFetalList, built from the parsed lists. An empty list
        // is returned when either list is missing.
        if (hrArray != null && hrTimeArray != null) {
            int n = Math.min(hrArray.size(), hrTimeArray.size());
            for (int i = 0; i < n; i++) {
                list.add((hrTimeArray.get(i) << 16) | (hrArray.get(i) & 0xffff));
            }
        }
        return list;
    }

    @Override
    void write(JSONObject object) throws JSONException {
        // Missing lists are written as empty arrays and a missing address as an empty string, so a
        // later read gets empty lists and an empty address rather than null.
        object.put("hr", hrArray == null ? new JSONArray() : new JSONArray(hrArray));
        object.put("hrTime", hrTimeArray == null ? new JSONArray() : new JSONArray(hrTimeArray));
        object.put("wav", wavAddress == null ? "" : wavAddress);
    }

    @Override
    void read(JSONObject object) {
        hrArray = toList(object.optJSONArray("hr"));
        hrTimeArray = toList(object.optJSONArray("hrTime"));
        wavAddress = object.optString("wav", null);
    }

    public List<Integer> getHrArray() {
        parseIfNeeded();
        return hrArray;
    }

    public void setHrArray(List<Integer> hrArray) {
        parseIfNeeded();
        this.hrArray = hrArray;
    }

    public List<Integer> getHrTimeArray() {
        parseIfNeeded();
        return hrTimeArray;
    }

    public void setHrTimeArray(List<Integer> hrTimeArray) {
        parseIfNeeded();
        this.hrTimeArray = hrTimeArray;
    }

    /** 结束时间（毫秒），同时得出测量时长（秒） */
    @Override
    public void setRecordEndTime(long recordEndTime) {
        super.setRecordEndTime(recordEndTime);
        // The super call runs parseIfNeeded first, so recordBeginTime is already loaded. For
        // example, a begin of 1,000,000 ms and an end of 1,600,000 ms give 600 s.
        measureDuration = (int) ((recordEndTime - recordBeginTime) / 1000);
    }

    public String getWavAddress() {
        parseIfNeeded();
        return wavAddress;
    }

    public void setWavAddress(String wavAddress) {
        parseIfNeeded();
        this.wavAddress = wavAddress;
    }

    public String getAvgFetalDisplay(Context context) {
        // An average of null or 0 shows as "--".
        return avgFetal == null || avgFetal == 0 ? "--" : String.valueOf(avgFetal);
    }

    public int getRateMin() {
        int min = 0;
        List<Integer> rates = getHrArray();
        if (rates != null) {
            for (Integer rate : rates) {
                // Zero and negative rates are skipped as gaps, so [0, 140, 132] gives 132. With no
                // positive rate, or no list, the result is 0.
                if (rate != null && rate > 0 && (min == 0 || rate < min)) {
                    min = rate;
                }
            }
        }
        return min;
    }

    public int getRateMax() {
        int max = 0;
        List<Integer> rates = getHrArray();
        if (rates != null) {
            for (Integer rate : rates) {
                // Starts from 0, so a missing list or a list with no positive rate gives 0.
                if (rate != null && rate > max) {
                    max = rate;
                }
            }
        }
        return max;
    }

    @Override
    public String toString() {
        return "FetalHeart{uid=" + getMeasureUID() + ", duration=" + measureDuration + ", avg=" + avgFetal
                + ", samples=" + (hrArray == null ? 0 : hrArray.size()) + "}";
    }

    /** 胎心率的文字，如 "140"；0 为无值 */
    public String getValueDislay(Context context, int rate) {
        return rate <= 0 ? "--" : String.valueOf(rate);
    }

    /**
     * Reads the whole gzip stream into memory in 1 KB chunks. Data without a gzip header makes the
     * GZIPInputStream constructor throw an IOException.
     */
    private static byte[] gunzip(byte[] bytes) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * 服务器的胎心：value1 为 packFetalList 的 gzip 再 Base64，value1_avg 平均胎心率，value_duration 时长（秒）。
     */
    public static List<FetalHeart> createFetalHeartList(JSONArray array, Account account) throws JSONException {
        return parseList(array, account, FetalHeart.class);
    }

    @Override
    protected void parseValues(JSONObject o) throws JSONException {
        // New lists are made even when value1 is absent, so a parsed object has empty lists rather
        // than null.
        hrArray = new ArrayList<Integer>();
        hrTimeArray = new ArrayList<Integer>();
        String packed = optString(o, "value1");
        if (packed != null) {
            byte[] bytes;
            try {
                bytes = gunzip(Base64.decode(packed, Base64.DEFAULT));
            } catch (IOException e) {
                // A payload that does not gunzip is reported as JSONException, the one checked
                // exception this method declares.
                throw new JSONException("value1 is not a packed heart rate list: " + e.getMessage());
            }
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            while (buffer.remaining() >= 4) {
                int value = buffer.getInt();
                // The unsigned shift keeps times from 32768 to 65535 positive, and the rate is
                // taken as the unsigned low 16 bits. A trailing group of fewer than 4 bytes is
                // ignored.
                hrTimeArray.add(value >>> 16);
                hrArray.add(value & 0xffff);
            }
        }
        // This call must come after the lists are filled, because readTimes ends in convertByte,
        // which writes these lists into data.
        readTimes(o);
    }
}
