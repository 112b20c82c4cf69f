/*
 * Long-valued position in a sequence, clamped to the range 0 to Long.MAX_VALUE - 1 when it steps.
 * Navigation runs from larger to smaller values: next steps down and previous steps up. The static
 * helpers turn an open window bound into Long.MAX_VALUE or 0.
 */
package com.sellarel.framework.data.sequence;

/**
 * 默认序列索引，采用long型作为Key的基本类型。
 */

public class SequenceIndex implements Navigable<SequenceIndex> {

    private Long value;

    /**
     * Leaves value null, so getValue and comparisons throw NullPointerException on unboxing until
     * a value is given.
     */
    public SequenceIndex() {
    }

    public SequenceIndex(long value) {
        this.value = value;
    }

    /**
     * 遵循从小到大排序
     *
     * @return 大于0,this>that; 等于0,this==that; 小于0, this<that
     */
    public int compareValue(SequenceIndex anotherSequenceIndex) {
        // A null argument returns 1, so a present index sorts after a missing one.
        return anotherSequenceIndex == null ? 1 : this.value
                .compareTo(anotherSequenceIndex.value);
    }

    public long getValue() {
        return value;
    }

    public static long maxValue() {
        return Long.MAX_VALUE;
    }

    public static long minValue() {
        return 0;
    }

    public static long upperValue(Window2<SequenceIndex> window) {
        return window == null || window.getUpper() == null ? maxValue()
                : window.getUpper().getValue();
    }

    public static long lowerValue(Window2<SequenceIndex> window) {
        return window == null || window.getLower() == null ? minValue()
                : window.getLower().getValue();
    }

    @Override
    public int compareTo(SequenceIndex another) {
        return compareValue(another);
    }

    @Override
    public SequenceIndex next() {
        // next moves to the smaller value: 5 gives 4, and 0 stays 0.
        return predecessor();
    }

    @Override
    public SequenceIndex previous() {
        return successor();
    }

    /**
     * 获得后一个（更大的）索引，不超过Long.MAX_VALUE - 1
     */
    public SequenceIndex successor() {
        // Example: 41 gives 42, and Long.MAX_VALUE - 1 stays Long.MAX_VALUE - 1.
        return new SequenceIndex(Math.min(Long.MAX_VALUE - 1, value + 1));
    }

    /**
     * 获得前一个（更小的）索引，不小于0
     */
    public SequenceIndex predecessor() {
        return new SequenceIndex(Math.max(0, value - 1));
    }
}
