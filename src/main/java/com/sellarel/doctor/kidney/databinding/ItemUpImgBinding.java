/*
 * Wraps the item_up_img layout, exposing its single image view and holding the LinearLayout root
 * privately. Views are located once through mapBindings, then the binding attaches to the root and
 * marks itself dirty. Later rebinds reset the dirty flag under the instance lock without touching
 * the image.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ItemUpImgBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The field name differs from the resource id: it holds the view registered as R.id.iv.
     */
    public final ImageView image;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // The iv id maps to slot 1, which fills the image field.
        sViewsWithIds.put(R.id.iv, 1);
    }

    public ItemUpImgBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Two slots: index 0 for the root and index 1 for the iv view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.image = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout marker tag once the views are mapped.
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Leaves the flag at 0x1 with a rebind requested, so hasPendingBindings is true until that
        // rebind runs.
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
        // Zero observable fields were declared to the base class, so no id matches and the result
        // is false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Zeroing under the lock is all a rebind does for this layout.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0x0L;
            return;
        }
    }

    public static ItemUpImgBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged exactly layout/item_up_img_0 passes; anything else, null included,
        // throws.
        if (!"layout/item_up_img_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ItemUpImgBinding(bindingComponent, view);
    }
}
