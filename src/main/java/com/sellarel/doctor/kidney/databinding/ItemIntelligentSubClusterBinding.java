/*
 * Gives typed access to a sub-cluster row: a LinearLayout root with a label and a count TextView,
 * both found by id. No variables are bound. invalidateAll sets flag bit 1 and requests a rebind,
 * and executeBindings only resets the flags. Label and count text are written by callers through
 * tvLabel and tvCount.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemIntelligentSubClusterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView tvCount;
    public final TextView tvLabel;
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    static {
        // tv_label goes to slot 1 and tv_count to slot 2, so tvCount reads slot 2 and tvLabel
        // reads slot 1 in the constructor.
        sViewsWithIds.put(R.id.tv_label, 1);
        sViewsWithIds.put(R.id.tv_count, 2);
    }

    public ItemIntelligentSubClusterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0 plus the two id-mapped text views.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root carries a binding tag to clear; the two text views were found by id.
        this.mboundView0.setTag(null);
        this.tvCount = (TextView) bindings[2];
        this.tvLabel = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ItemIntelligentSubClusterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker string; any other tag, null
        // included, throws.
        if ("layout/item_intelligent_sub_cluster_0".equals(view.getTag())) {
            return new ItemIntelligentSubClusterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
