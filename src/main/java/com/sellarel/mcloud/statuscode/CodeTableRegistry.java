/*
 * Creates status-code tables on demand and caches them under table keys 10 to 16. `accepts`
 * handles any key in that range and passes every other key to the parent lookup.
 */
package com.sellarel.mcloud.statuscode;

import com.sellarel.framework.data.sparse.CachedLookup;

/**
 * <p/>
 * 这是一个为了解决类Lookup各个子类的注册解析服务存在的。
 */
public class CodeTableRegistry extends CachedLookup {

    /**
     * Single shared registry, created by the first `getInstance` call. `StatusCodeTable.accepts`
     * reads its cache through this instance.
     */
    private static CachedLookup instance;

    public static CachedLookup getInstance() {

        if (instance == null) {
            instance = new CodeTableRegistry();
        }
        return instance;
    }

    @Override
    protected boolean accepts(int key) {
        // Each call with a known key builds a new table and puts it in the cache, replacing any
        // table already held under that key. For example, key 13 stores a fresh `MeasureCodeTable`
        // and returns true.
        switch (key) {
            case 10:
                getCache().put(key, new LoginCodeTable());
                break;
            case 11:
                getCache().put(key, new EmptyCodeTable());
                break;
            case 12:
                getCache().put(key, new GroupCodeTable());
                break;
            case 13:
                getCache().put(key, new MeasureCodeTable());
                break;
            case 14:
                getCache().put(key, new ReservedCodeTable());
                break;
            case 15:
                getCache().put(key, new SettingsCodeTable());
                break;
            case 16:
                getCache().put(key, new ContactCodeTable());
                break;
            // Keys outside 10 to 16 are neither built nor cached here.
            default:
                return super.accepts(key);
        }
        return true;
    }
}
