/*
 * Holds the series of one chart in insertion order, with every access synchronized on the set. The
 * same series may be added twice, and removeSeries drops only its first occurrence.
 */
package com.sellarel.mcloud.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张图上的各条序列。
 */
public class DataSet {

    private final List<DataSeries> series = new ArrayList<DataSeries>();

    public synchronized void addSeries(DataSeries s) {
        series.add(s);
    }

    public synchronized void removeSeries(DataSeries s) {
        series.remove(s);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count - 1.
     */
    public synchronized DataSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
