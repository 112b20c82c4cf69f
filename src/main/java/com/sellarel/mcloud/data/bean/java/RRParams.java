/*
 * Reads the recorder's RR-interval analysis, eight big-endian floats in a 32-byte frame, into
 * named fields in frame order.
 */
package com.sellarel.mcloud.data.bean.java;

import java.nio.ByteBuffer;

/**
 * 记录仪给出的 RR 间期分析：QRS 数、心室率、RR 间期平均/最大/最小（毫秒）、最大最小比、标准差与变异系数。设备帧为
 * 依次 8 个 float，高位在前。
 */
public class RRParams {

    public static final int SIZE = 32;

    public float QRSTimes;
    public float ventricularRate;
    public float RRIntervalAvg;
    public float RRIntervalMax;
    public float RRIntervalMin;
    public float maxMinIndex;
    public float standDev;
    public float variationCoeff;

    public static RRParams read(byte[] data, int offset, int len) {
        // Returns null unless len and the array both cover 32 bytes from offset; any bytes after
        // the 32nd are not read.
        if (data == null || len < SIZE || data.length < offset + SIZE) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, SIZE);
        RRParams params = new RRParams();
        // Each getFloat advances four bytes, so reordering these lines would shift every value
        // into the wrong field.
        params.QRSTimes = buffer.getFloat();
        params.ventricularRate = buffer.getFloat();
        params.RRIntervalAvg = buffer.getFloat();
        params.RRIntervalMax = buffer.getFloat();
        params.RRIntervalMin = buffer.getFloat();
        params.maxMinIndex = buffer.getFloat();
        params.standDev = buffer.getFloat();
        params.variationCoeff = buffer.getFloat();
        return params;
    }
}
