/*
 * Holds typed references to an icon and a name view in a row whose root is a LinearLayout. No
 * variables are bound, so the dirty flag only tracks whether the first pass has run. Callers set
 * the view contents directly.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemMsgMoreBinding extends ViewDataBinding  {


    private static final IncludedLayouts sIncludes = null;
    /**
     * R.id.iv_icon maps to slot 1 and R.id.tv_name to slot 2; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    public final ImageView ivIcon;
    private final LinearLayout llRoot;
    public final TextView tvName;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.iv_icon, 1);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_name, 2);
    }
    private long mDirtyFlags = -1;

    public ItemMsgMoreBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means there are no observed objects.
        super(bindingComponent, root, 0);
        // 3 slots: the root plus the two mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[1];
        this.llRoot = (LinearLayout) bindings[0];
        // Only the root is located by tag, so it is the only view whose tag is cleared.
        this.llRoot.setTag(null);
        this.tvName = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The single flag bit is cleared by the next executeBindings; until then,
                // hasPendingBindings returns true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered objects, every change is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the flag, which is all a pass does here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemMsgMoreBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view that carries any other tag, or none, with a RuntimeException.
        if (!"layout/item_msg_more_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMsgMoreBinding(bindingComponent, view);
    }

}
