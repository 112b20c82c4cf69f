/*
 * Exposes the icon image and the name text of the list_item_food_category row, with the
 * LinearLayout root kept private. The constructor resolves a three-slot array through mapBindings,
 * assigns both fields, attaches the binding and requests a rebind. The static bind builds an
 * instance only when the root's tag names this layout.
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

public class ListItemFoodCategoryBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * iv_icon takes slot 1 and tv_name slot 2; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final ImageView ivIcon;
    public final TextView tvName;
    private final LinearLayout rootLayout;
    /**
     * -1 counts as dirty until invalidateAll sets the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
    }

    public ListItemFoodCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Three slots: the root plus the two registered ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout marker from the root's tag once the views are mapped.
        this.rootLayout.setTag(null);

        this.tvName = (TextView) bindings[2];

        setRootTag(root);
        // Schedules the first rebind, so hasPendingBindings is true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the instance lock, as are every read and clear of this field.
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
        // No observable fields were declared to the base class, so the answer is always false.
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
            // The rebind only zeroes the flag; the icon and the name are not touched.
            this.mDirtyFlags = 0x0L;
            return;
        }
    }

    public static ListItemFoodCategoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // An exact match returns a new binding; any other tag, including null, reaches the
        // exception below.
        if ("layout/list_item_food_category_0".equals(view.getTag())) {
            return new ListItemFoodCategoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
    }
}
