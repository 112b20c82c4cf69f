/*
 * Maps integer values to results, filled by initValues during construction. A lookup falls back to
 * the entry at key -3 when the category is rejected or the value is missing.
 */
package com.sellarel.framework.data.sparse;

import android.util.SparseArray;

/**
 * 可变Lookup对象
 */
abstract class SparseLookup<T> implements Lookup<T> {

    protected SparseArray<T> values;

    public SparseLookup() {
        this.values = new SparseArray<T>();
        initValues();
    }

    /**
     * 进行格式的判断是否可以接受
     *
     * @return true 可接受
     */
    protected abstract boolean accepts(int category);

    /** 不可接受或没有对应值时，返回键 -3 上的默认值 */
    @Override
    public T lookup(int category, int value) {
        // With values {5: a}, an accepted category gives a for 5, and gives the entry at -3 for 6,
        // or null when -3 is absent.
        return accepts(category) && values.get(value) != null ? values.get(value) : values.get(-3);
    }

    protected abstract void initValues();

}
