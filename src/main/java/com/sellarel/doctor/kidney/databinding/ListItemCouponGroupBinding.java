/*
 * Exposes the group text view of the list_item_coupon_group row and keeps its LinearLayout root
 * private. The constructor maps the two-slot array, attaches the binding to the root and requests
 * a rebind. The static bind accepts only a root carrying this layout's tag.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ListItemCouponGroupBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * One id is registered, at slot 1; the root occupies slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final TextView tvGroup;

    private final LinearLayout rootLayout;

    /**
     * Starts at -1 and drops to 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tv_group, 1);
    }

    public ListItemCouponGroupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Array length 2: root plus tv_group.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout marker tag from the root once mapping is done.
        this.rootLayout.setTag(null);

        this.tvGroup = (TextView) bindings[1];

        setRootTag(root);
        // Schedules the first rebind, which only resets the dirty flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observable fields were declared to the base class, so this is always false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Reads and clears the flags in one locked step.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0x0L;
            return;
        }
    }

    public static ListItemCouponGroupBinding bind(View view, DataBindingComponent bindingComponent) {
        // A matching tag returns at once; any other tag, null included, drops through to the
        // exception below.
        if ("layout/list_item_coupon_group_0".equals(view.getTag())) {
            return new ListItemCouponGroupBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
    }

}
