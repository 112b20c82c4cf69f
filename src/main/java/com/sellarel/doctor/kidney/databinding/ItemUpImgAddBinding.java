/*
 * Exposes the add text view of the item_up_img_add layout and keeps its LinearLayout root private.
 * The constructor resolves both views from a two-slot mapping array, ties the binding to the root
 * and requests an initial rebind. That rebind only resets the dirty flag, and the static bind
 * refuses roots whose tag names another layout.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemUpImgAddBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Registers tv_add at slot 1, the only view besides the root that the binding keeps.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView tvAdd;
    private final LinearLayout rootLayout;
    /**
     * All bits set at first; invalidateAll in the constructor replaces this with 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tv_add, 1);
    }

    public ItemUpImgAddBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Array length 2 equals one root slot plus one id slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the layout marker tag from the root after mapping.
        this.rootLayout.setTag(null);

        this.tvAdd = (TextView) bindings[1];

        setRootTag(root);
        // Marks the binding dirty and schedules executeBindings rather than running it
        // immediately.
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
        // With no observable fields registered, every field id returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // The lock makes the read-and-clear atomic against invalidateAll on another thread.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0x0L;
            return;
        }
    }

    public static ItemUpImgAddBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or a tag naming another item layout throws before any binding is created.
        if (!"layout/item_up_img_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ItemUpImgAddBinding(bindingComponent, view);
    }
}
