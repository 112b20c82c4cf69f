/*
 * Holds a sparse array of lookups keyed by category, created on first access, for subclasses to
 * fill and query.
 */
package com.sellarel.framework.data.sparse;

import android.util.SparseArray;

public abstract class LookupCache<T> implements Lookup<T> {

    protected SparseArray<Lookup<T>> cache;

    public SparseArray<Lookup<T>> getCache() {
        if (null == cache) {
            this.cache = new SparseArray<Lookup<T>>();
        }
        return this.cache;
    }

}
