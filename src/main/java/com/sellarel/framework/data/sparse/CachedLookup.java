package com.sellarel.framework.data.sparse;

/**
 * This dispatches each category to a Lookup kept in the cache and keyed by category.
 */
public class CachedLookup extends LookupCache {

    @Override
    public Object lookup(int category, int value) {
        return lookupInteger(category, value);
    }

    protected CachedLookup() {
    }

    private boolean hasEntry(int category) {
        return getCache().indexOfKey(category) >= 0;
    }

    /** 类别尚未缓存时先交给 accepts 处理 */
    public Integer lookupInteger(int category, int value) {
        // accepts may fill in the entry for an unseen category. This base version does not, so get
        // returns null and the cast call throws NullPointerException.
        if (!hasEntry(category)) {
            accepts(category);
        }
        return (Integer) ((Lookup) getCache().get(category)).lookup(category, value);
    }

    /** The resource id a value of a category maps to; 0 when it maps to none. */
    public int getResourceId(int category, int value) {
        Integer id = lookupInteger(category, value);
        return id == null ? 0 : id;
    }

    protected boolean accepts(int category) {
        return false;
    }

}
