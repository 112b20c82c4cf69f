package com.sellarel.cloud.measure.electrocardiogram1Channel.widget.patch;

/**
 * Supplies the heart-rate values the one-channel chart shows, by minute or by second, and hears
 * where its cursor stands.
 */
public interface ChartDataProvider {

    /** Unit of the indexes asked for. */
    enum RangeType {
        /**
         * getData's from and to count in this unit. setValue's index is always in seconds,
         * whatever unit is asked for.
         */
        TYPE_SECOND, TYPE_MINUTE
    }

    /**
     * @return the values from index from to index to (both included), or null when there are none
     */
    float[] getData(int from, int to, RangeType type);

    /**
     * The chart's cursor now stands at index (in seconds) on value.
     */
    void setValue(int index, float value);
}
