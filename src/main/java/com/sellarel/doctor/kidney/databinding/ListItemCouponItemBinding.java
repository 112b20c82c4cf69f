/*
 * Binds the list_item_coupon_item row, exposing its name and end-time text views and keeping the
 * LinearLayout root private. The constructor fills a three-slot array through mapBindings, assigns
 * the two fields, attaches the binding and marks it dirty. Rebinds clear the dirty flag under the
 * instance lock and set no text.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ListItemCouponItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * tv_name takes slot 1 and tv_end_time slot 2, which is the reverse of the order in which the
     * fields are declared.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final TextView tvEndTime;
    public final TextView tvName;

    private final LinearLayout rootLayout;

    /**
     * -1 marks every bit dirty until invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_end_time, 2);
    }

    public ListItemCouponItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Three slots: the root plus the two registered ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout marker from the root's tag after mapping.
        this.rootLayout.setTag(null);

        // Slot 2 is tv_end_time, as registered in the static block.
        this.tvEndTime = (TextView) bindings[2];
        this.tvName = (TextView) bindings[1];

        setRootTag(root);
        // Requests a rebind and leaves the flag at 0x1 until it runs.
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
        // With no observables registered, every field id returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Zeroing the flag is the whole rebind; the name and end-time texts are left
            // unchanged.
            this.mDirtyFlags = 0x0L;
            return;
        }
    }

    public static ListItemCouponItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the exact tag layout/list_item_coupon_item_0 builds a binding; otherwise the
        // RuntimeException below reports the tag found.
        if ("layout/list_item_coupon_item_0".equals(view.getTag())) {
            return new ListItemCouponItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
    }
}
