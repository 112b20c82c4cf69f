/*
 * Binds the tmp_layout view tree: a root LinearLayout and the TextView with id tv, exposed as a
 * public field. The layout has no variables or observed fields, so a rebind only clears the dirty
 * flags and changes no views.
 */
package com.sellarel.widget.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.widget.R;

public class TmpLayoutBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Maps the tv id to slot 1 of the bindings array; slot 0 holds the root.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv, 1);
    }
    public final TextView tv;
    
    private final LinearLayout mRoot;
    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true before the first bind.
     */
    private long mDirtyFlags = -1;


    public TmpLayoutBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds);
        this.mRoot = ((LinearLayout) bindings[0]);
        this.mRoot.setTag(null);
        this.tv = ((TextView) bindings[1]);
        setRootTag(view);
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
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock, and nothing follows because there is nothing
        // to bind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static TmpLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag string can be bound; any other tag throws.
        if (!"layout/tmp_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TmpLayoutBinding(bindingComponent, view);
    }
}
