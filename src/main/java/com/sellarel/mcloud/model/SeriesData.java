/*
 * Adds points keyed by a Date converted to epoch milliseconds. A null time throws
 * NullPointerException.
 */
package com.sellarel.mcloud.model;

import java.util.Date;

/**
 * 以时间（毫秒）为 x 的序列。
 */
public class SeriesData extends DataSeries {

    public SeriesData(String title) {
        super(title);
    }

    public void addAtTime(Date time, int value) {
        add(time.getTime(), value);
    }
}
