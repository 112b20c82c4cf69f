/*
 * A long-running blood oxygen recording kept as two byte arrays, one for oxygen and one for pulse
 * rate. Each array holds one unsigned sample per period seconds, and 0 marks a sample with no
 * valid value. All statistics skip zeros: the minimum and maximum look only at non-zero samples,
 * and the valid count behind getScopeRate covers samples 1 to 255. A sample's time is measureTime
 * plus its index times period; getMinimumInfo uses this to place the lowest reading and takes the
 * pulse rate at the same index. Server records carry both arrays as Base64 text.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import android.util.Base64;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.framework.data.bean.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 长时血氧：每 period 秒一个采样，血氧与脉率各一字节（无符号），0 表示该时刻无有效值。
 */
@DatabaseTable(tableName = "BloodOxygenLong")
public class BloodOxygenLong extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    public static final Creator<BloodOxygenLong> CREATOR = creator(BloodOxygenLong.class);

    @DatabaseField(columnName = "oxygenAverage")
    private Integer oxygenAverage;

    @DatabaseField(columnName = "rateAverage")
    private Integer rateAverage;

    /**
     * Raw samples, one byte each. They are read as b & 0xFF so that values above 127 are not
     * negative.
     */
    @DatabaseField(columnName = "oxyl64", dataType = DataType.BYTE_ARRAY)
    private byte[] oxyl;

    @DatabaseField(columnName = "ratel64", dataType = DataType.BYTE_ARRAY)
    private byte[] ratel;

    /** 采样间隔，秒 */
    @DatabaseField(columnName = "period")
    private int period = 1;

    public Integer getOxygenAverage() {
        return oxygenAverage;
    }

    public void setOxygenAverage(Integer oxygenAverage) {
        this.oxygenAverage = oxygenAverage;
    }

    public Integer getRateAverage() {
        return rateAverage;
    }

    public void setRateAverage(Integer rateAverage) {
        this.rateAverage = rateAverage;
    }

    public byte[] getOxyl() {
        return oxyl;
    }

    public void setOxyl(byte[] oxyl) {
        this.oxyl = oxyl;
    }

    public byte[] getRatel() {
        return ratel;
    }

    public void setRatel(byte[] ratel) {
        this.ratel = ratel;
    }

    public int getPeriodSec() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    private static List<Integer> toList(byte[] bytes) {
        List<Integer> list = new ArrayList<Integer>();
        if (bytes != null) {
            for (byte b : bytes) {
                // A byte of -56 becomes 200 instead of staying negative.
                list.add(b & 0xFF);
            }
        }
        return list;
    }

    public List<Integer> getOxygenLongList() {
        return toList(oxyl);
    }

    public List<Integer> getRateLongList() {
        return toList(ratel);
    }

    /** 有效（非 0）采样中的最小/最大值，无有效采样时为 0 */
    private static int extreme(byte[] bytes, boolean max) {
        int result = 0;
        boolean found = false;
        if (bytes != null) {
            for (byte b : bytes) {
                int v = b & 0xFF;
                // Zero samples are gaps, so they neither lower the minimum nor get counted.
                if (v == 0) {
                    continue;
                }
                // The first valid sample always seeds the result. For example, samples 0, 97, 92
                // give a min of 92 and a max of 97, and all zeros give 0.
                if (!found || (max ? v > result : v < result)) {
                    result = v;
                    found = true;
                }
            }
        }
        return result;
    }

    public int getOxygenMin() {
        return extreme(oxyl, false);
    }

    public int getOxygenMax() {
        return extreme(oxyl, true);
    }

    public int getRateMin() {
        return extreme(ratel, false);
    }

    public int getRateMax() {
        return extreme(ratel, true);
    }

    /** 血氧在 [min, max) 内的采样数 */
    private int countInScope(double min, double max) {
        int count = 0;
        if (oxyl != null) {
            for (byte b : oxyl) {
                int v = b & 0xFF;
                // min is inclusive and max is exclusive. Zero samples are counted only when min is
                // 0 or below.
                if (v >= min && v < max) {
                    count++;
                }
            }
        }
        return count;
    }

    /** 血氧在 [min, max) 内的总时长，毫秒 */
    public long getDuration(double min, double max) {
        // The cast to long before multiplying avoids int overflow. For example, 30 samples in
        // range with period 2 give 60000 ms.
        return countInScope(min, max) * (long) period * 1000L;
    }

    /**
     * 血氧在 [min, max) 内的采样占有效采样的比例。scale 为 null 时返回 0~1 的比例；给出 scale 时返回百分数，
     * 保留 scale 位小数。
     */
    public double getScopeRate(double min, double max, Integer scale) {
        // The range 1 to 256 takes every non-zero byte, so this is the number of valid samples.
        int valid = countInScope(1, 256);
        // With no valid samples the result is 0 instead of a division by zero; 45 in range out of
        // 90 valid gives 0.5.
        double rate = valid == 0 ? 0 : countInScope(min, max) * 1.0 / valid;
        if (scale == null) {
            return rate;
        }
        // With scale 1, a rate of 0.5 becomes 50.0 and 1/3 becomes 33.3.
        return new BigDecimal(rate * 100).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 最低血氧出现的时刻（秒）、血氧与当时的脉率，键为 time、oxygen、rate；无有效采样时为 null。
     */
    public HashMap<String, Object> getMinimumInfo() {
        if (oxyl == null) {
            return null;
        }
        int index = -1;
        int min = 0;
        for (int i = 0; i < oxyl.length; i++) {
            int v = oxyl[i] & 0xFF;
            // Strict less-than keeps the earliest index when the minimum repeats.
            if (v != 0 && (index < 0 || v < min)) {
                min = v;
                index = i;
            }
        }
        if (index < 0) {
            return null;
        }
        HashMap<String, Object> info = new HashMap<String, Object>();
        // Without a measurement time, time is just the offset in seconds from 0. For example,
        // start 1000, index 5 and period 2 give 1010.
        long start = getMeasureTime() == null ? 0 : getMeasureTime();
        info.put("time", Long.valueOf(start + index * (long) period));
        info.put("oxygen", min);
        // The rate sample at the same index, or 0 when the rate array is missing or shorter.
        info.put("rate", ratel != null && index < ratel.length ? ratel[index] & 0xFF : 0);
        return info;
    }

    /**
     * 服务器的长时血氧：value1、value2 为血氧与脉率采样的 Base64，value1_avg、value2_avg 为其平均，value_period 为采样间隔。
     */
    public static List<BloodOxygenLong> createBloodOxygenList(JSONArray array, Account account)
            throws JSONException {
        return parseList(array, account, BloodOxygenLong.class);
    }

    @Override
    protected void parseValues(JSONObject o) {
        String oxygen = optString(o, "value1");
        String rate = optString(o, "value2");
        // A missing value leaves its array null rather than empty.
        oxyl = oxygen == null ? null : Base64.decode(oxygen, Base64.DEFAULT);
        ratel = rate == null ? null : Base64.decode(rate, Base64.DEFAULT);
        oxygenAverage = optInteger(o, "value1_avg");
        rateAverage = optInteger(o, "value2_avg");
        Integer p = optInteger(o, "value_period");
        // A value_period of 5 keeps 5, while a missing value, 0 or -1 gives 1.
        period = p == null || p <= 0 ? 1 : p;
    }

    /** 状态 1 为正常，2 为血氧饱和度下降，3 为低氧血症 */
    @Override
    protected boolean isNormalState(int state) {
        return state == 1;
    }
}
