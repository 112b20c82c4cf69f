/*
 * Finds a header container, a title text and a pull-to-refresh recycler list in a layout once,
 * when constructed, and keeps them as typed final fields. Nothing is bound to data, so a binding
 * pass only clears the flag that invalidateAll set. bind accepts only a root view tagged as this
 * layout's root, and the constructor then maps and caches the views.
 */
package com.sellarel.doctor.kidney.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.sellarel.doctor.kidney.R;

public class FragmentPatientActiveBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final PullToRefreshRecyclerView flush;
    public final LinearLayout llHead;
    private final LinearLayout mRoot;
    public final TextView title;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_head, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.flush, 3);
    }

    public FragmentPatientActiveBinding(final android.databinding.DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Four slots: the root at 0, then ll_head at 1, title at 2 and flush at 3; a mismatched
        // index or view type here fails at the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.flush = (PullToRefreshRecyclerView) bindings[3];
        this.llHead = (LinearLayout) bindings[1];
        (this.mRoot = (LinearLayout) bindings[0]).setTag((Object) null);
        this.title = (TextView) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value keeps hasPendingBindings true until executeBindings resets it to
            // 0.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static FragmentPatientActiveBinding bind(final View view, final android.databinding.DataBindingComponent bindingComponent) {
        // The tag comparison runs on the constant, so a view with a null tag reaches the exception
        // rather than a NullPointerException.
        if ("layout/fragment_patient_active_0".equals(view.getTag())) {
            return new FragmentPatientActiveBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
