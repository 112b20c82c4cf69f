// Stand-in for com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter (EasyRecyclerView, not served): a
// RecyclerView adapter over a list of items, with header views before them and a "more" footer after them that
// calls its listener when it comes into view (load more) until a page adds nothing, and when it is tapped; item
// taps go to its listeners.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    private static final int TYPE_HEADER_BASE = -1000;
    private static final int TYPE_MORE = -2000;

    private final Context mContext;
    protected List<T> mObjects;
    private final List<ItemView> mHeaders = new ArrayList<>();
    private int mMoreRes;
    private OnMoreListener mMoreListener;
    private boolean mMoreEnabled;
    private boolean mLoading;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, T[] objects) {
        this(context, new ArrayList<>(Arrays.asList(objects)));
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public Context getContext() {
        return mContext;
    }

    public void addHeader(ItemView view) {
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    public void removeAllHeader() {
        mHeaders.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    public void setMore(int res, OnMoreListener listener) {
        mMoreRes = res;
        mMoreListener = listener;
        mMoreEnabled = true;
        notifyDataSetChanged();
    }

    public void setMore(int res, final OnLoadMoreListener listener) {
        setMore(res, new OnMoreListener() {
            @Override
            public void onMoreShow() {
                listener.onLoadMore();
            }

            @Override
            public void onMoreClick() {
            }
        });
    }

    /** The load asked for has come back with nothing more: the footer goes. */
    public void stopMore() {
        // Here the footer is simply removed, whereas the library can show a separate no-more view
        // in its place.
        mLoading = false;
        mMoreEnabled = false;
        notifyDataSetChanged();
    }

    public void pauseMore() {
        // Only the loading flag is cleared, so the footer stays and asks again the next time it is
        // bound, whereas the library's pauseMore shows an error view and stops loading on its own.
        mLoading = false;
    }

    public void resumeMore() {
        mLoading = false;
        mMoreEnabled = mMoreListener != null;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public void add(T object) {
        mObjects.add(object);
        dataAdded();
    }

    /** A page of items; an empty page is the end of the list: the "more" footer goes. */
    public void addAll(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            stopMore();
            return;
        }
        mObjects.addAll(collection);
        dataAdded();
    }

    public void addAll(T[] items) {
        addAll(items == null ? null : Arrays.asList(items));
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        dataAdded();
    }

    /** Puts object in place of the item at position (a data position, headers not counted). */
    public void update(T object, int position) {
        mObjects.set(position, object);
        // Only this position is redrawn, while add, remove, insert and clear below refresh the
        // whole list with notifyDataSetChanged instead of the library's finer-grained insert and
        // remove notices.
        notifyItemChanged(mHeaders.size() + position);
    }

    public void remove(T object) {
        mObjects.remove(object);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    /** New items came in: a load that was running has finished, so the footer may ask again. */
    private void dataAdded() {
        mLoading = false;
        if (mMoreListener != null) mMoreEnabled = true;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    /** The number of data items (headers and footer not counted). */
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public final int getItemCount() {
        return mHeaders.size() + mObjects.size() + (mMoreEnabled && mMoreRes != 0 ? 1 : 0);
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < mHeaders.size()) return TYPE_HEADER_BASE - position;
        int p = position - mHeaders.size();
        if (p >= mObjects.size()) return TYPE_MORE;
        return getViewType(p);
    }

    /** Headers and the "more" row take the whole row of a grid; items one cell. */
    public GridLayoutManager.SpanSizeLookup obtainGridSpanSizeLookUp(final int maxCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) <= TYPE_HEADER_BASE ? maxCount : 1;
            }
        };
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_MORE) {
            View v = mHeaders.get(TYPE_HEADER_BASE - viewType).onCreateView(parent);
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            return new StaticHolder(v);
        }
        if (viewType == TYPE_MORE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(mMoreRes, parent, false);
            v.setOnClickListener(x -> {
                if (mMoreListener != null) mMoreListener.onMoreClick();
            });
            return new StaticHolder(v);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition() - mHeaders.size();
            if (mItemClickListener != null && p >= 0) mItemClickListener.onItemClick(p);
        });
        holder.itemView.setOnLongClickListener(v -> {
            int p = holder.getAdapterPosition() - mHeaders.size();
            return mItemLongClickListener != null && p >= 0 && mItemLongClickListener.onItemLongClick(p);
        });
        return holder;
    }

    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type <= TYPE_HEADER_BASE && type > TYPE_MORE) {
            mHeaders.get(position).onBindView(holder.itemView);
        } else if (type == TYPE_MORE) {
            if (!mLoading && mMoreListener != null) {
                mLoading = true;
                final OnMoreListener l = mMoreListener;
                holder.itemView.post(l::onMoreShow);
            }
        } else {
            OnBindViewHolder(holder, position - mHeaders.size());
        }
    }

    private static final class StaticHolder extends BaseViewHolder<Object> {
        StaticHolder(View itemView) {
            super(itemView);
        }
    }
}
