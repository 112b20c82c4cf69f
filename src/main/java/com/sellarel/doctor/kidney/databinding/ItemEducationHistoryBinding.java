/*
 * Exposes the views of an education history row: a LinearLayout root and the TextView found by id
 * tv_text. No variables are bound. invalidateAll sets flag bit 1 and requests a rebind, and
 * executeBindings only resets the flags to 0. Callers fill tvText directly, and the binding's pass
 * never overwrites it.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemEducationHistoryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1;
    public final TextView tvText;

    static {
        // tv_text is found by id and goes to slot 1; slot 0 is always the root.
        sViewsWithIds.put(R.id.tv_text, 1);
    }

    public ItemEducationHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: slot 0 for the root and slot 1 for tv_text.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root carries a binding tag to clear; tvText was found by id.
        this.mboundView0.setTag(null);
        this.tvText = (TextView) bindings[1];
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

    public static ItemEducationHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker string; any other tag throws with
        // that tag in the message.
        if ("layout/item_education_history_0".equals(view.getTag())) {
            return new ItemEducationHistoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
