/*
 * Wraps a layout whose root is a single TextView, exposed as tvTag, and binds no data into it.
 * invalidateAll sets flag bit 1 and requests a rebind. executeBindings only clears the flags, so
 * the text is left to whoever sets it through tvTag.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ItemDynamicTagBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;
    public final TextView tvTag;

    public ItemDynamicTagBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The one-slot array holds the root at slot 0, so the layout root itself must be a
        // TextView for this cast to succeed.
        this.tvTag = (TextView) ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0];
        // Clears the binding tag left on the view for mapping before setRootTag stores this
        // binding there.
        this.tvTag.setTag(null);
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

    public static ItemDynamicTagBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker string; anything else, null
        // included, throws.
        if ("layout/item_dynamic_tag_0".equals(view.getTag())) {
            return new ItemDynamicTagBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
