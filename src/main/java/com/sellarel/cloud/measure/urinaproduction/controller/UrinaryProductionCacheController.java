/*
 * Paging controller for stored urine-volume records. Its cache is a UrinaryProductionCache bound
 * to the current account. Records are ordered for paging by a SequenceIndex built from their
 * measure time. Each page load is a PagingLoader for the "up" data type, carrying the access token
 * and two packed source values read from the cache. readProductions reads a time range straight
 * from that cache.
 */
package com.sellarel.cloud.measure.urinaproduction.controller;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.cloud.base.controller.PagingLoader;
import com.sellarel.cloud.base.task.BaseControllerDataTask;
import com.sellarel.cloud.measure.urinaproduction.cache.UrinaryProductionCache;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BasePagingContent;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.data.sequence.Navigable;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.UrinaryProduction;

import java.util.List;

public class UrinaryProductionCacheController extends PagingController {

    @Override
    protected Navigable getMarker(BasePagingContent content) {
        // The paging base class only sees BasePagingContent, so the content is cast back to
        // UrinaryProduction to get its sort key.
        return toSequenceIndex((UrinaryProduction) content);
    }

    @Override
    protected FlushableCache createData() {
        return createCache();
    }

    protected SequenceIndex toSequenceIndex(UrinaryProduction item) {
        // Measure time must not be null, or longValue throws. For example, a measure time of 1500
        // gives a SequenceIndex of 1500.
        long sortValue = item.getMeasureTime().longValue();
        return new SequenceIndex(sortValue);
    }

    @Override
    protected BaseControllerDataTask<UrinaryProduction> createTask(Object... objects) {
        // objects must have at least two elements. Index 1 is the optional Integer load mode, and when
        // it is null, null is passed on to the loader.
        Integer loadMode = null;
        // A value at index 1 that is not an Integer fails the cast.
        if (objects[1] != null) {
            loadMode = (Integer) objects[1];
        }
        Account account = AccountProxy.getInstance().getCurrentAccount();
        // With no signed-in account, the loader receives a null token.
        String accessToken = account != null ? account.getAccessToken() : null;
        // getData is always the UrinaryProductionCache from createCache, which makes the cast
        // hold. The two packed values are read under the fixed keys 1001 and 1201.
        String UPSourcePacked = ((UrinaryProductionCache) getData()).getSourcePacked(1001);
        String UPSourcePackedB = ((UrinaryProductionCache) getData()).getSourcePacked(1201);
        return new PagingLoader<UrinaryProduction>(null, accessToken, this, "up", UPSourcePacked, UPSourcePackedB, null, null, loadMode);
    }

    protected UrinaryProductionCache createCache() {
        UrinaryProductionCache cache = new UrinaryProductionCache();
        // The account is fixed when the cache is created. A later account change relies on the
        // base class's onAccountChanged.
        cache.setAccountAttached(AccountProxy.getInstance().getCurrentAccount());

        return cache;
    }

    @Override
    protected void onAccountChanged(Account account) {
        super.onAccountChanged(account);
    }

    /**
     * 读取当前日期之间的尿量数据
     * 
     * @param startTime
     * @param endTime
     * @return
     */
    public List<UrinaryProduction> readProductions(long startTime, long endTime) {
        // Reads from the local cache only and starts no load.
        return ((UrinaryProductionCache) getData()).read(startTime, endTime);
    }

}
