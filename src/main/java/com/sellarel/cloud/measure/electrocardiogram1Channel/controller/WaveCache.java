/*
 * Two-level cache of ECG chunks keyed by timeStamp: a strong least-recently-used map holding up to
 * 1000 chunks, and a soft-reference map that takes the chunks evicted from it. get looks in the
 * strong map first and falls back to the soft one, where the garbage collector may already have
 * cleared the chunk.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.controller;

import android.util.Log;

import com.sellarel.mcloud.background.ecg.data.EcgWave;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WaveCache {

    /**
     * Access order makes every get move its entry to the end, so reads change the map and are
     * synchronized as well. Adding a 1001st chunk moves the least recently used one into softCache
     * and drops it from this map.
     */
    private HashMap<Integer, EcgWave> memoryCache = new LinkedHashMap<Integer, EcgWave>(500, 0.75f, true) {

        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, EcgWave> eldest) {
            if (size() > 1000) {
                softCache.put(eldest.getKey(), new SoftReference<EcgWave>(eldest.getValue()));
                return true;
            } else {
                return false;
            }
        }

    };

    /**
     * A concurrent map, so soft lookups need no lock; in this class its entries leave only through
     * clear.
     */
    private ConcurrentHashMap<Integer, SoftReference<EcgWave>> softCache = new ConcurrentHashMap<Integer, SoftReference<EcgWave>>(500);

    public void clear() {
        Log.i("wave", "clear wave");
        synchronized (memoryCache) {
            memoryCache.clear();
            softCache.clear();
        }
    }

    /**
     * Null chunks are ignored, and a chunk whose timeStamp is already present replaces the older
     * one.
     */
    public void add(EcgWave chunk) {
        if (chunk != null) {
            synchronized (memoryCache) {
                memoryCache.put(chunk.timeStamp, chunk);
            }
            Log.i("wave", "add wave time =" + chunk.timeStamp + ",size=" + memoryCache.size());
        }
    }

    public EcgWave get(Integer waveIndex) {
        EcgWave wave = getFromMemory(waveIndex);
        Log.i("wave", "get first wave time =" + waveIndex + ",result =" + wave);
        if (wave == null) {
            wave = getFromSoft(waveIndex);
            Log.i("wave", "get second wave time =" + waveIndex + ",result =" + wave);
        }
        return wave;
    }

    private EcgWave getFromMemory(Integer waveIndex) {
        synchronized (memoryCache) {
            return memoryCache.get(waveIndex);
        }
    }

    private EcgWave getFromSoft(Integer waveIndex) {
        SoftReference<EcgWave> softWave = softCache.get(waveIndex);
        if (softWave != null) {
            // Returns null once the referent has been collected.
            return softWave.get();
        } else {
            return null;
        }
    }

}
