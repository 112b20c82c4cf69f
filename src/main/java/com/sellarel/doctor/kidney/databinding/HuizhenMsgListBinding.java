/*
 * Binds the fragment_huizhen_msg_list layout's PullToRefreshRecyclerView and TextView to fields,
 * with no includes and no observed fields. invalidateAll sets the single dirty bit and requests a
 * pass, hasPendingBindings reports that bit, and executeBindings clears it.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.sellarel.doctor.kidney.R;

public class HuizhenMsgListBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The view with id fresh goes to slot 1 and becomes freshRefresh, and tv_hint goes to slot
        // 2; slot 0 is the root RelativeLayout.
        sViewsWithIds.put(R.id.fresh, 1);
        sViewsWithIds.put(R.id.tv_hint, 2);
    }

    private long mDirtyFlags = -1;

    public final PullToRefreshRecyclerView freshRefresh;

    private final RelativeLayout rootLayout;

    public final TextView tvHint;

    public HuizhenMsgListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots cover indices 0 to 2; a cast throws ClassCastException if a view's type differs
        // from the layout's.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.freshRefresh = (PullToRefreshRecyclerView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root tag is cleared after mapping, so bind would fail on this view afterwards.
        this.rootLayout.setTag(null);
        this.tvHint = (TextView) bindings[2];
        setRootTag(root);
        // Queues the first pass once every field is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so every change id returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock; nothing is bound from data here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static HuizhenMsgListBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_huizhen_msg_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HuizhenMsgListBinding(bindingComponent, view);
    }
}
