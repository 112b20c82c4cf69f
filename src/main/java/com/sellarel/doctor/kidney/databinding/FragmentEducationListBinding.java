/*
 * Binds the small layout fragment_education_list, whose LinearLayout root holds one
 * pull-to-refresh list exposed as prrvList. The constructor resolves a 2-slot array from the view
 * tree and clears the root's tag. It declares no observable fields and no binding expressions, so
 * the dirty flag only records whether invalidateAll has been called since the last pass.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.sellarel.doctor.kidney.R;

public class FragmentEducationListBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other layouts.
     */
    private static final IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    private long dirtyFlags = -1;
    public final PullToRefreshRecyclerView prrvList;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        VIEWS_WITH_IDS.put(R.id.prrv_list, 1);
    }

    public FragmentEducationListBinding(DataBindingComponent component, @NonNull View view) {
        // Zero observable local fields, which is why onFieldChange never has a case to handle.
        super(component, view, 0);
        // Slot 0 is the root LinearLayout and slot 1 the view with id prrv_list.
        Object[] bindings = mapBindings(component, view, 2, INCLUDES, VIEWS_WITH_IDS);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.prrvList = (PullToRefreshRecyclerView) bindings[1];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 1 marks the whole binding dirty; it is the only bit this binding uses.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentEducationListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for fragment_education_list; anything else throws.
        if ("layout/fragment_education_list_0".equals(view.getTag())) {
            return new FragmentEducationListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
