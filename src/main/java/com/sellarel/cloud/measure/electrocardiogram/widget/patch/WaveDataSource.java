package com.sellarel.cloud.measure.electrocardiogram.widget.patch;

/**
 * Supplies waveform sample values for the chart.
 */
public interface WaveDataSource {

    /**
     * @param start      开始位置
     * @param end        结束位置
     * @param timeSclale 时间刻度
     */
    public float[] getSamples(int start, int end, TimeScale timeSclale);

    /**
     * Unit in which the start and end positions are expressed.
     */
    public static enum TimeScale {
        TYPE_SECOND, TYPE_MINUTE
    }

    /**
     * @param sampleIndex 样本索引
     * @deprecated 推荐使用<code>getSamples(int start, int end, TimeScale timeSclale)</code>
     */
    @Deprecated
    void setSample(int sampleIndex, float value);

}
