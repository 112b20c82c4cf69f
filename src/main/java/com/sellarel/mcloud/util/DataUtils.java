package com.sellarel.mcloud.util;

import java.util.Date;

/**
 * 心电记录仪数据的转换。
 */
public class DataUtils {

    /** 记录仪的时间（自 1970 年起的秒，无符号） */
    public static Date toDate(long deviceSeconds) {
        return new Date((deviceSeconds & 0xffffffffL) * 1000L);
    }

    /** 十六进制，空格分隔；null 为 "null" */
    public static String formatBytes(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
