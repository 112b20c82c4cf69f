/*
 * Binds the fragment_hemodialysis_recipe_history layout's RecyclerView and LinearLayout to fields.
 * It has no includes and observes nothing, so its dirty flag only records whether invalidateAll
 * has asked for a pass since the last executeBindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.doctor.kidney.R;

public class HemodialysisRecipeHistoryBinding extends ViewDataBinding {

    /**
     * Null: no included layouts are mapped.
     */
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is the root, slot 1 the RecyclerView rc_history and slot 2 ll_empty_hint; the
        // array size 3 passed to mapBindings must exceed the highest slot.
        sViewsWithIds.put(R.id.rc_history, 1);
        sViewsWithIds.put(R.id.ll_empty_hint, 2);
    }

    private long mDirtyFlags = -1;

    public final LinearLayout llEmptyHint;

    private final RelativeLayout rootLayout;

    public final RecyclerView rcHistory;

    public HemodialysisRecipeHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, so onFieldChange never has a case to handle.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.llEmptyHint = (LinearLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the layout tag means bind would reject this root afterwards.
        this.rootLayout.setTag(null);
        this.rcHistory = (RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag bit this binding uses.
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
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are reset under the lock; no view is updated from data, so a pass only clears
            // pending state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static HemodialysisRecipeHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or other tag throws.
        if (!"layout/fragment_hemodialysis_recipe_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HemodialysisRecipeHistoryBinding(bindingComponent, view);
    }
}
