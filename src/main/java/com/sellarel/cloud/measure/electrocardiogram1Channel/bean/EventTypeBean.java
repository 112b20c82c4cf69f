/*
 * Holds one group of ECG events for a list, with its size, type flags, expanded state and entries,
 * and derives its display label from eventType and feelType.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.bean;

import com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgReporter;

import java.util.List;

public class EventTypeBean {

    public int dataSize;
    public int dataType;
    public int feelType;
    public int eventType;
    public boolean expand;
    public List<EcgReporter.TypeAndTime> dataList;

    /**
     * eventType takes precedence: both zero gives the all label, a nonzero eventType is passed to
     * EcgReporter.TypeAndTime.describeFeelFlags, and only a nonzero feelType on its own gives the
     * fixed 自感标记 label.
     */
    public String getName() {
        if (eventType == 0 && feelType == 0) {
            return "全部";
        }
        if (eventType != 0) {
            return EcgReporter.TypeAndTime.describeFeelFlags(eventType);
        }
        if (feelType != 0) {
            return "自感标记";
        }
        return "";
    }

    public int getSize() {
        return dataSize;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public int getDataType() {
        return dataType;
    }
}
