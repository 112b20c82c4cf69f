/*
 * Binds a LinearLayout root with a RecyclerView, an empty-state LinearLayout and an included tool
 * bar kept privately in mboundView1. The constructor maps root, include, list and empty view to
 * slots 0 through 3. No observed fields are declared, so onFieldChange returns false and only bit
 * 1 is ever set; invalidation, pending checks and execution still reach the included binding
 * directly.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityPatientNewUserBinding extends ViewDataBinding {

    /**
     * Four slots: root, include, rv_new_user and ll_empty_hint.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);

    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout mboundView0;

    /**
     * Read from ll_empty_hint in slot 3.
     */
    public final LinearLayout emptyView;

    /**
     * Read from rv_new_user in slot 2.
     */
    public final RecyclerView recyclerView;

    /**
     * Private, so callers cannot reach the tool bar's views through this binding.
     */
    private final ToolBarImgTextTextBinding mboundView1;

    private long mDirtyFlags;

    static {
        sIncludes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_new_user, 2);
        sViewsWithIds.put(R.id.ll_empty_hint, 3);
    }

    public ActivityPatientNewUserBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields, so the included tool bar is never routed through onFieldChange.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.emptyView = (LinearLayout) bindings[3];
        this.mboundView1 = (ToolBarImgTextTextBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only bit this binding uses; the tool bar is invalidated separately.
            this.mDirtyFlags = 1;
        }
        this.mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first under the lock; the tool bar is asked only when they are
        // zero.
        return this.mboundView1.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Brings mboundView1 up to date; no view of this layout itself is set.
        executeBindingsOn(this.mboundView1);
    }

    public static ActivityPatientNewUserBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_patient_new_user_0".equals(view.getTag())) {
            return new ActivityPatientNewUserBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
