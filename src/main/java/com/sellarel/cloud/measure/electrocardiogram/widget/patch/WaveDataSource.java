package com.sellarel.cloud.measure.electrocardiogram.widget.patch;

/**
 * Supplies waveform sample values for the chart.
 */
public interface WaveDataSource {

    /**
     * @param samples    数据
     * @param start      开始位置
     * @param timeSclale 时间刻度
     */
    public float[] getSamples(int samples, int start, TimeScale timeSclale);

    /**
     * Unit in which the start position and sample count are expressed.
     */
    public static enum TimeScale {
        TYPE_SECOND, TYPE_MINUTE
    }

    /**
     * @param sampleIndex 样本索引
     * @deprecated 推荐使用<code>getSamples(int samples, int start, TimeScale timeSclale)</code>
     */
    @Deprecated
    void setSample(int sampleIndex, float azm);

}
