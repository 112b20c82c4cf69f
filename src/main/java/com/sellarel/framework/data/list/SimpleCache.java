package com.sellarel.framework.data.list;

/**
 * @描述 简单数据缓存
 */
public interface SimpleCache extends FlushableCache {

}
