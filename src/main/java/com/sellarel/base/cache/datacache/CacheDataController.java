/*
 * Wraps the static CacheDataRepository calls in RxJava Observables, so per-account cache rows are
 * read, written and deleted only when subscribed. Each method maps a single dummy value from
 * Observable.just(1) onto one repository call and emits that call's result. Overloads without
 * subType pass null, which the repository treats as no sub-type filter. Only the whole-CacheData
 * write applies the RxSchedulers transformer; every other method leaves threading to the
 * subscriber.
 */
package com.sellarel.base.cache.datacache;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.framework.util.RxSchedulers;
import com.sellarel.mcloud.data.bean.dbtable.CacheData;

import rx.Observable;
import rx.functions.Func1;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class CacheDataController {

    /**
     * 删除用户缓存
     */
    public static Observable<Boolean> deleteCache(final int accountId, final String type) {
        return deleteCache(accountId, type, null);
    }

    /**
     * 删除用户缓存
     */
    public static Observable<Boolean> deleteCache(final int accountId, final String type, final String subType) {

        // The delete runs inside map, so nothing is deleted until subscription, and every new
        // subscription deletes again.
        return Observable.just(1).map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return CacheDataRepository.deleteCache(accountId, type, subType);
            }
        });
    }

    /**
     * 写入用户缓存
     *
     * @param cacheData 字符串，按 UTF-8 编码存储
     */
    public static Observable<Boolean> writeCache(final int accountId, final String type, final
    String cacheData) {

        return writeCache(accountId, type, null, cacheData);
    }

    /**
     * 写入用户缓存
     *
     * @param cacheData 字符串，按 UTF-8 编码存储
     */
    public static Observable<Boolean> writeCache(final int accountId, final String type, final
    String subType, final String cacheData) {

        return Observable.just(1).map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                // The string is stored as UTF-8 bytes. An encoding failure is logged and the
                // stream emits false instead of an error.
                try {
                    return CacheDataRepository.writeCache(accountId, type, subType, cacheData
                            .getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return false;
            }
        });
    }

    /**
     * 读取用户缓存
     */
    public static Observable<CacheData> readCache(final int accountId, final String type) {

        return readCache(accountId, type, null);
    }

    /**
     * 读取用户缓存，取第一条
     */
    public static Observable<CacheData> readCache(final int accountId, final String type, final
    String subType) {

        return Observable.just(1).map(new Func1<Integer, CacheData>() {
            @Override
            public CacheData call(Integer integer) {
                return read(accountId, type, subType);
            }
        });
    }

    /**
     * Synchronous read behind the readCache Observables. It returns null when the repository gives
     * null or an empty list, and the Observables emit that null as their value.
     */
    public static CacheData read(int accountId, String type, String subType) {
        List<CacheData> cacheDatas = CacheDataRepository.readCache(accountId, type, subType);
        if (cacheDatas == null || cacheDatas.isEmpty()) {
            return null;
        }

        for (CacheData cacheData : cacheDatas) {
            cacheData.getString().trim();
        }

        // When several rows match, the first is returned. The repository query sets no ordering,
        // so which row comes first is not fixed by this code.
        return cacheDatas.get(0);
    }

    /**
     * 写入用户缓存
     */

    public static Observable<Boolean> writeCache(final CacheData cacheData) {
        return Observable.just(1)
                .map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        // A null cacheData reaches the repository, which returns false for it, so
                        // the stream emits false instead of failing.
                        return CacheDataRepository.writeCache(cacheData);
                    }
                })
                .compose(RxSchedulers.<Boolean>observableSchedulers());
    }
}
