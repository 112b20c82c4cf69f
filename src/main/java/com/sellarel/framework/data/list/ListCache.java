/*
 * Keeps an in-memory list behind index-checked operations and leaves loading, per-item merging and
 * persistence to subclasses through read, addOrUpdate and flush. Indexed inserts and size run the
 * processCache hook over the whole list, but plain add, set and remove do not. Clearing flushes
 * first, so pending changes reach the persistent layer before the list is emptied.
 */
package com.sellarel.framework.data.list;

import com.sellarel.framework.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public abstract class ListCache<T> implements UpdatableCache<T> {

    private final List<T> sList = new ArrayList<T>();

    /**
     * Only the lower bound is checked here; an index at or past size is rejected by ArrayList.set.
     */
    public void set(int index, T e) {
        Preconditions.checkNotNull(sList, "sList");
        Preconditions.checkNotNegative(index, "index");
        Preconditions.checkNotNull(e, "item");

        sList.set(index, e);
    }

    public void add(T e) {
        Preconditions.checkNotNull(sList, "sList");
        Preconditions.checkNotNull(e, "item");

        sList.add(e);
    }

    public void add(int index, T e) {
        Preconditions.checkNotNull(sList, "sList");
        Preconditions.checkNotNull(e, "item");
        // The index may equal size, which appends; with 3 items, 3 is accepted and 4 is rejected.
        Preconditions.checkArgument(index >= 0 && index <= sList.size(), "index 必须在[0," + sList.size() + "]范围内");

        sList.add(index, e);
        processCache(sList);
    }

    public void addOrUpdate(List<T> list) {
        Preconditions.checkNotNull(sList, "sList");
        Preconditions.checkNotNull(list, "list");

        // Each element goes through the subclass's single-item addOrUpdate, so the merging rules
        // live there.
        for (T entity : list) {
            addOrUpdate(entity);
        }
    }

    public void addAll(List<T> list) {
        Preconditions.checkNotNull(sList, "sList");
        Preconditions.checkNotNull(list, "list");

        sList.addAll(list);
    }

    public void addAll(int index, List<T> list) {
        Preconditions.checkNotNull(sList, "sList");
        Preconditions.checkNotNull(list, "list");
        Preconditions.checkArgument(index >= 0 && index <= sList.size(), "index 必须在[0," + sList.size() + "]范围内");

        sList.addAll(index, list);
        processCache(sList);
    }

    /**
     * 清除数据
     */
    @Override
    public void clear() {
        Preconditions.checkNotNull(sList, "sList");
        // flush runs before the list is emptied, so the subclass can still see the items it
        // persists.
        flush();
        sList.clear();
    }

    public T get(int index) {
        Preconditions.checkNotNull(sList, "sList");
        Preconditions.checkArgument(index >= 0 && index < sList.size(), "index 必须在[0," + sList.size() + "]范围内");

        return sList.get(index);
    }

    public int indexOf(T e) {
        Preconditions.checkNotNull(sList, "sList");
        Preconditions.checkNotNull(e, "item");

        return sList.indexOf(e);
    }

    public void remove(int index) {
        Preconditions.checkNotNull(sList, "sList");
        Preconditions.checkArgument(index >= 0 && index < sList.size(), "index 必须在[0," + sList.size() + "]范围内");

        sList.remove(index);
    }

    public void remove(T e) {
        Preconditions.checkNotNull(sList, "sList");
        Preconditions.checkNotNull(e, "item");

        // This removes only the first element that is equal under equals, and does nothing when
        // none is.
        sList.remove(e);
    }

    public int size() {
        Preconditions.checkNotNull(sList, "sList");
        /** 在读取数据之前检查缓存是否合法 */
        processCache(sList);
        return sList.size();
    }

    public List<T> snapshot() {
        Preconditions.checkNotNull(sList, "sList");
        synchronized (sList) {
            // The copy is shallow: later changes to the cache's list do not reach it, but the
            // items are shared.
            return (List<T>) ((ArrayList<T>) sList).clone();
        }
    }

    /**
     * 列表数据处理操作，用于子类完成数据合法性验证等操作
     */
    @Deprecated
    protected void processCache(List<T> list) {

    }

    public abstract List<T> read();

}
