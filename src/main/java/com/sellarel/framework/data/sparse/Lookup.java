package com.sellarel.framework.data.sparse;

/**
 * @描述 查询表
 */
public interface Lookup<T> {

    /**
     * 查询当前位置上的T
     *
     * @param category 类别
     * @param value    数值
     */
    T lookup(int category, int value);

}
