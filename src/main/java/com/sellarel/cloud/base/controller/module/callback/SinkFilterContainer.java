/*
 * Generic container type whose only content is the FilterType enum.
 */
package com.sellarel.cloud.base.controller.module.callback;

public interface SinkFilterContainer<T, S> {

    public enum FilterType {
        FILTER_TYPE_SINK_ALL,
        FILTER_TYPE_SINK_VISIABLE

    }

}
