/*
 * Caches ECG slices by time in two tiers. Up to 600 slices sit in an access-ordered LinkedHashMap,
 * and each slice evicted past that limit moves into a map of soft references that the garbage
 * collector may clear. getSlice tries the hot map first and then the soft map. putSlice stores
 * under TimeUtils.unpackTime(time) shifted right by 2, while getSlice looks up the key exactly as
 * given.
 */
package com.sellarel.cloud.measure.electrocardiogram.cache;

import android.util.Log;

import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.mcloud.data.bean.java.EcgSlice;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WaveCache {

    private static final int CACHE_SIZE = 600;
    /**
     * The true flag orders entries by access, so the eldest entry removed after each put past 600
     * is the least recently used one.
     */
    private HashMap<Integer, EcgSlice> lruSlices = new LinkedHashMap<Integer, EcgSlice>(CACHE_SIZE, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, EcgSlice> entry) {
            if (size() > CACHE_SIZE) {
                softSlices.put(entry.getKey(), new SoftReference<EcgSlice>(entry.getValue()));
                return true;
            } else {
                return false;
            }
        }
    };

    private ConcurrentHashMap<Integer, SoftReference<EcgSlice>> softSlices =
            new ConcurrentHashMap<Integer, SoftReference<EcgSlice>>(CACHE_SIZE);

    public void clear() {
        // Both maps are cleared under the lruSlices lock that putSlice and getHotSlice also use.
        synchronized (lruSlices) {
            lruSlices.clear();
            softSlices.clear();
        }
    }

    public void putSlice(Integer time, EcgSlice slice) {
        if (time == null || slice == null) {
            return;
        }
        int calcTime = (int) (TimeUtils.unpackTime(time) >> 2);
        Log.v("WaveCache", "wave add time = [" + (calcTime / 250) + "]");
        synchronized (lruSlices) {
            lruSlices.put(calcTime, slice);
        }
    }

    public EcgSlice getSlice(Integer time) {
        EcgSlice slice = getHotSlice(time);
        if (slice == null) {
            slice = getSoftSlice(time);
        }
        return slice;
    }

    private EcgSlice getHotSlice(Integer time) {
        EcgSlice slice;
        synchronized (lruSlices) {
            slice = lruSlices.get(time);
            if (slice != null) {
                // Removing and re-adding the entry moves it to the most recent end.
                lruSlices.remove(time);
                lruSlices.put(time, slice);
            }
            return slice;
        }
    }

    /**
     * A cleared reference has its key removed and yields null; a slice found here is not moved
     * back into the hot map.
     */
    private EcgSlice getSoftSlice(Integer time) {
        SoftReference<EcgSlice> r = softSlices.get(time);
        if (r != null) {
            EcgSlice slice = r.get();
            if (slice == null) {
                softSlices.remove(time);
            }
            return slice;
        }
        return null;
    }
}
