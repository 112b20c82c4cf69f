/*
 * Base ListView adapter that reads its rows from an AbstractPagingListCache supplied after
 * construction. Count, items, ids and view types all come from that cache. Without a cache the
 * count is 0 and entries are null. getView asks the subclass for a view of the entry's type, then
 * binds the entry through the ItemViewHolder stored as the view's tag. As an Observer, update
 * triggers notifyDataSetChanged.
 */
package com.sellarel.cloud.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellarel.base.cache.AbstractPagingListCache;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.BaseIdDatabaseObject;
import com.sellarel.framework.data.sequence.Navigable;

import java.util.Observable;
import java.util.Observer;

/**
 * 分页缓存器适配器.
 *
 * @param <P>    供分页使用的排序路标
 * @param <T>    要适配的目标实体
 * @param <Ctrl> 适配器的数据结果集所使用的缓存
 */
public abstract class PagingListCacheAdapter<T extends BaseIdDatabaseObject, P extends Navigable<P>, Ctrl extends AbstractPagingListCache<T, P>>
        extends
        BaseAdapter implements Observer {

    protected Ctrl cache;
    protected Context context;


    public PagingListCacheAdapter(Context context) {
        this.context = context;
    }


    public void setCache(Ctrl cache) {
        this.cache = cache;
    }

    @Override
    public int getCount() {
        return !hasCache() ? 0 : cache.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    public T getEntry(int position) {
        return !hasCache() ? null : cache.get(position);
    }

    @Override
    public long getItemId(int i) {
        // There is no null check here, so a null entry would fail when getId is called on it.
        return getEntry(i).getId();
    }

    private boolean hasCache() {
        if (cache != null)
            return true;
        Logger.d(getClass().getSimpleName(), "-->cache is null");
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // A new view is created on every call; convertView is never reused.
        int viewType = getItemViewType(position);
        View view = createView(viewType, position);
        T entity = getEntry(position);
        bindView(view, entity);
        return view;

    }


    @Override
    public int getItemViewType(int position) {
        if (cache != null) {
            T entity = cache.get(position);
            if (entity != null) {
                return viewTypeOf(entity);
            }
        }
        // With no cache or a null entry, this falls back to BaseAdapter's default type, 0.
        return super.getItemViewType(position);
    }

    public abstract View createView(int viewType, int position);


    /**
     * 用于绑定数据.
     *
     * @param view 其 tag 须为 ItemViewHolder
     * @param data 要绑定的数据
     */
    public void bindView(View view, Object data) {
        // createView must set an ItemViewHolder as the view's tag, or this cast fails.
        ItemViewHolder vh = (ItemViewHolder) view.getTag();
        vh.bind(data);
    }

    public abstract int viewTypeOf(T entity);

    @Override
    public void update(Observable observable, Object data) {
        notifyDataSetChanged();
    }
}
