/*
 * Gives typed access to a food detail row: a LinearLayout root holding three TextViews found by
 * id, tv_name, tv_value and tv_label. No data is bound. invalidateAll sets flag bit 1 and requests
 * a rebind, and executeBindings only resets the flags, so the text in the three views is set by
 * callers through the public fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemFoodDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    public final TextView tvLabel;
    public final TextView tvName;
    public final TextView tvValue;

    static {
        // Slots 1 to 3 follow the order here: tv_name to 1, tv_value to 2 and tv_label to 3. The
        // constructor casts by these numbers, so they have to stay in step.
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_value, 2);
        sViewsWithIds.put(R.id.tv_label, 3);
    }

    public ItemFoodDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // tvLabel is read from slot 3 even though it is declared first; the slot numbers above
        // decide which view each field gets.
        this.tvLabel = (TextView) bindings[3];
        this.tvName = (TextView) bindings[1];
        this.tvValue = (TextView) bindings[2];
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
        // The flags are cleared under the lock and nothing else happens, because this layout has
        // no bound expressions.
        synchronized (this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ItemFoodDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker string; any other tag, null
        // included, throws.
        if ("layout/item_food_detail_0".equals(view.getTag())) {
            return new ItemFoodDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
