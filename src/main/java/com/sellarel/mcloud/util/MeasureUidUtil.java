/*
 * Every public UID method ends in createMeasureUid, which takes its digits from one shared
 * SecureRandom. The class also formats values to one decimal place, averages values while skipping
 * zeros, encodes samples as one byte each and gzips a byte array.
 */
package com.sellarel.mcloud.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * 测量UID：测量时间 yyyyMMddHHmmss 后接 6 位随机数字，时间可由 UID 读回（见 BaseMeasureData）。各测量页以不同的名字
 * 取 UID，背后都是 createMeasureUid(毫秒)。另有长时采样的编码与平均。
 */
public class MeasureUidUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** 以 timeMillis（毫秒；null 或 0，即页面未给出测量时间，为当前）为测量时间的新 UID */
    public static String createMeasureUid(Long timeMillis) {
        long time = timeMillis == null || timeMillis == 0 ? System.currentTimeMillis() : timeMillis;
        // The time is formatted in the device's default time zone. %06d pads the random part, so
        // 42 gives 000042 and every UID is 20 characters long.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(time))
                + String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
    }

    public static String createMeasureUid() {
        return createMeasureUid((Long) null);
    }

    public static String createMeasureUidAt(Long timeMillis) {
        return createMeasureUid(timeMillis);
    }

    public static String createUid(Long timeMillis) {
        return createMeasureUid(timeMillis);
    }

    public static String createUid() {
        return createMeasureUid();
    }

    /**
     * The long is boxed, so a 0 here also means the current time.
     */
    public static String create(long timeMillis) {
        return createMeasureUid(timeMillis);
    }

    public static String generateUid(Long timeMillis) {
        return createMeasureUid(timeMillis);
    }

    public static String generate() {
        return createMeasureUid();
    }

    public static String generateMeasureUID() {
        return createMeasureUid();
    }

    public static String newMeasureUID() {
        return createMeasureUid();
    }

    /** 文件名用的唯一串 */
    public static String getUid() {
        return createMeasureUid();
    }

    public static Long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** 保留一位小数 */
    public static String format(Float value) {
        // new BigDecimal(float) takes the float's exact binary value before rounding half up. For
        // example 2.25f gives 2.3, and null gives an empty string.
        return value == null ? "" : new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /** 非 0 值的平均；没有时为 0 */
    public static double average(List<Integer> values) {
        long sum = 0;
        int count = 0;
        if (values != null) {
            for (Integer v : values) {
                if (v != null && v != 0) {
                    sum += v;
                    count++;
                }
            }
        }
        // Example: [0, 80, null, 90] skips the 0 and the null and gives 170 / 2 = 85.0. The sum is
        // kept in a long, so a long list of large values does not overflow an int.
        return count == 0 ? 0 : sum * 1.0 / count;
    }

    /** 每个采样一字节（0~255） */
    public static byte[] encodeOxygen(List<Integer> samples) {
        byte[] bytes = new byte[samples == null ? 0 : samples.size()];
        for (int i = 0; i < bytes.length; i++) {
            Integer v = samples.get(i);
            // The value is clamped before the cast, so 300 becomes 255 and is stored as the signed
            // byte -1, -5 becomes 0, and a null sample becomes 0.
            bytes[i] = (byte) Math.max(0, Math.min(255, v == null ? 0 : v));
        }
        return bytes;
    }

    public static byte[] encodeRate(List<Integer> samples) {
        return encodeOxygen(samples);
    }

    public static byte[] oxygenToBytes(List<Integer> samples) {
        return encodeOxygen(samples);
    }

    public static byte[] rateToBytes(List<Integer> samples) {
        return encodeOxygen(samples);
    }

    /** gzip 压缩，上传前用 */
    public static byte[] encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
            // Closing the gzip stream writes its trailer into the buffer, and the buffer is read
            // only after that. Any IOException returns null.
            gzip.close();
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
