/*
 * Paged list adapter that shows weight records held in a WeightCache. A null entry gets view type
 * 0, for which createView builds nothing. A record gets type 1, inflated from list_item_record
 * with a WeightViewHolder stored as its tag. On each cache update it first logs the cached ids in
 * debug builds. It then publishes whether the cache is empty under a fixed property name, and only
 * after that lets the base class refresh.
 */
package com.sellarel.cloud.measure.weight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sellarel.cloud.base.PagingListCacheAdapter;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.weight.cache.WeightCache;
import com.sellarel.cloud.measure.weight.view.WeightViewHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;

import java.util.List;
import java.util.Observable;

/**
 * 用于「体重仪」模块的ListView的适配器。<br/>
 */
public class WeightAdapter extends PagingListCacheAdapter<WeightEntity, SequenceIndex, WeightCache> {

    public WeightAdapter(Context context) {
        super(context);
    }

    @Override
    public int viewTypeOf(WeightEntity weight) {
        // The type is chosen by a null check alone: a null entry gives 0 and any record gives 1.
        return weight == null ? 0 : 1;
    }

    @Override
    public View createView(int viewType, int position) {
        View view = null;

        switch (viewType) {
        case 1:
            view = LayoutInflater.from(context).inflate(R.layout.list_item_record, null);
            view.setTag(new WeightViewHolder(view, context));
            break;
        // For type 0, and for any other type, the method returns null.
        default:
            break;
        }

        return view;
    }

    @Override
    public void update(Observable observable, Object data) {

        if (AppConfig.debugEnabled) {
            // The log line holds the cache size followed by each cached id and a comma, so a cache
            // of ids 3 and 5 logs size 2 and then 3,5,.
            StringBuilder stringBuilder = new StringBuilder();
            if (cache != null) {
                stringBuilder.append("总大小：" + cache.size() + ">>>");
                List<WeightEntity> list = cache.snapshot();
                for (WeightEntity entity : list) {
                    stringBuilder.append(entity.getId());
                    stringBuilder.append(",");
                }
            }
            Logger.log(getClass().getSimpleName(), "内存分析：检测中变量：（update）" + stringBuilder.toString());
        }
        // 判断当前是否有缓存数据，如果有则隐藏空View，否则就显示
        boolean isEmpty = cache == null || cache.size() <= 0;
        // isEmpty is true when no cache is attached or when it holds zero entries. The old value
        // is passed as null.
        PropertyCenter.getInstance().firePropertyChange(
                "property_refresh_home_history_empty_view_weight", null, isEmpty);
        super.update(observable, data);
    }

    @Override
    public int getViewTypeCount() {
        // Adds the two types that viewTypeOf returns, 0 and 1, to the count the base class
        // reports.
        return super.getViewTypeCount() + 2;
    }

}
