/*
 * Wraps a layout whose root is a single ImageView, exposed as ivIcon, and binds no data of its
 * own. invalidateAll sets the only flag bit (value 1) and requests a rebind. executeBindings just
 * resets the flags to 0, so hasPendingBindings returns false after the first pass.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

public class ItemDynamicEcgIconBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView ivIcon;
    private long mDirtyFlags = -1;

    public ItemDynamicEcgIconBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills a one-slot array whose slot 0 is the root view itself, so the root has
        // to be an ImageView for this cast to succeed.
        this.ivIcon = (ImageView) ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        // Clears the binding tag read during mapping; setRootTag then stores this binding on the
        // same view.
        this.ivIcon.setTag(null);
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

    public static ItemDynamicEcgIconBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker string; a null or different tag
        // throws a RuntimeException.
        if ("layout/item_dynamic_ecg_icon_0".equals(view.getTag())) {
            return new ItemDynamicEcgIconBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
