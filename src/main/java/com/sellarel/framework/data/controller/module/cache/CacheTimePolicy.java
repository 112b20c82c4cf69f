package com.sellarel.framework.data.controller.module.cache;

import android.content.Context;

import com.sellarel.framework.util.NetworkUtils;

/**
 * How long loaded data stays fresh: 5 minutes on Wi-Fi, 30 minutes on a mobile network; without a network it
 * does not expire, as it could not be loaded again.
 */
public class CacheTimePolicy {

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    static final long WIFI_CACHE_TIME = 5 * 60 * 1000L;

    /**
     * 30 * 60 * 1000 = 1800000 ms.
     */
    static final long MOBILE_CACHE_TIME = 30 * 60 * 1000L;

    public long getCacheTime(Context context) {
        int type = NetworkUtils.getNetworkType(context);
        if (type == 0) {
            // Long.MAX_VALUE serves as the "never expires" marker that isExpired tests for.
            return Long.MAX_VALUE;
        }
        return type == 1 ? WIFI_CACHE_TIME : MOBILE_CACHE_TIME;
    }

    public boolean isExpired(Context context, long lastUpdate) {
        long cacheTime = getCacheTime(context);
        // The comparison is strict. On Wi-Fi, data loaded exactly 300000 ms ago is still fresh; at
        // 360000 ms it has expired.
        return cacheTime != Long.MAX_VALUE && System.currentTimeMillis() - lastUpdate > cacheTime;
    }
}
