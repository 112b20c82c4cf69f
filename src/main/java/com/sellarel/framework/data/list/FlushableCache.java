/*
 * Contract for caches that can drop their contents or persist them.
 */
package com.sellarel.framework.data.list;

public interface FlushableCache<T> {
    /**
     * 清理数据
     */
    void clear();

    /**
     * 更新当前缓存到持久层
     */
    void flush();
}
