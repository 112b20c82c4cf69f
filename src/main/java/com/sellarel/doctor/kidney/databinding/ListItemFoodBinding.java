/*
 * Binds the list_item_food row, exposing an image view and two text views for the name and the
 * remark while keeping the LinearLayout root private. The constructor maps a four-slot array once,
 * assigns the fields, attaches the binding to the root and marks it dirty. The dirty flag moves
 * between invalidateAll, hasPendingBindings and executeBindings under the instance lock, and no
 * rebind changes the views.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ListItemFoodBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots follow registration order: iv_image 1, tv_name 2, tv_remark 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivImage;
    public final TextView tvName;
    public final TextView tvRemark;
    private final LinearLayout rootLayout;
    /**
     * Starts with all bits set; the constructor's invalidateAll leaves it at 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.iv_image, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_remark, 3);
    }

    public ListItemFoodBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Four slots: the root at index 0 and the three ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivImage = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout marker tag from the root after mapping.
        this.rootLayout.setTag(null);

        this.tvName = (TextView) bindings[2];
        this.tvRemark = (TextView) bindings[3];

        setRootTag(root);
        // Marks the row dirty and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock keeps this write from racing the read-and-clear in executeBindings.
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
        // Zero observable fields were registered, so every id returns false.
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
            // Only resets the flag; the image, name and remark keep whatever the caller set.
            this.mDirtyFlags = 0x0L;
            return;
        }
    }

    public static ListItemFoodBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or a tag from another layout throws before any binding is built.
        if (!"layout/list_item_food_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ListItemFoodBinding(bindingComponent, view);
    }
}
