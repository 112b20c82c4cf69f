/*
 * Groups objects into in-memory lists by key: put appends to a key's list, creating it on first
 * use, remove drops an object, and snapshot flattens every list into a new one. Each method locks
 * the instance.
 */
package com.sellarel.base.cache;

import com.sellarel.framework.data.bean.BaseIdDatabaseObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects with ids kept in memory in lists by key.
 */
public abstract class AbstractBaseIdDBObjectMapCache<K, T extends BaseIdDatabaseObject> {

    /**
     * Insertion-ordered, so snapshot yields the groups in the order their keys were first put. A
     * list emptied by remove stays in the map.
     */
    private final Map<K, List<T>> lists = new LinkedHashMap<>();

    public synchronized void put(K key, T item) {
        List<T> list = lists.get(key);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(key, list);
        }
        list.add(item);
    }

    public synchronized void remove(K key, T item) {
        List<T> list = lists.get(key);
        if (list != null) {
            // List.remove drops only the first equal element, so an object put twice under a key
            // stays once.
            list.remove(item);
        }
    }

    /** A copy of every object, of all keys. */
    public synchronized List<T> snapshot() {
        List<T> all = new ArrayList<>();
        for (List<T> list : lists.values()) {
            all.addAll(list);
        }
        return all;
    }
}
