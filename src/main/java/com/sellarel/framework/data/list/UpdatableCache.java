/*
 * Adds a single-item add-or-update to the flushable cache contract.
 */
package com.sellarel.framework.data.list;

public interface UpdatableCache<T> extends FlushableCache<T> {

    /**
     * 更新数据项
     */
    void addOrUpdate(T t);

}
