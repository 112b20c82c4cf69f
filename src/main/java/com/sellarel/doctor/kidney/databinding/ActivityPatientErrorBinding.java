/*
 * Binds a LinearLayout root whose only tracked content is an included image tool bar. No views are
 * looked up by id, so the slot array holds just the root at slot 0 and the include at slot 1.
 * Calls to invalidate, check or execute handle this binding's dirty bits and then forward to the
 * tool bar binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityPatientErrorBinding extends ViewDataBinding {

    /**
     * Two slots: the root and the include.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(2);

    /**
     * Null because no view in this layout is addressed by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;

    public final ToolBarImageBinding toolBar;

    private long mDirtyFlags;

    static {
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
    }

    public ActivityPatientErrorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Size 2 must match sIncludes; the include's binding ends up at index 1.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full-invalidation bit, and bit 1 is reserved for tool bar changes.
            this.mDirtyFlags = 2;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock and only when this binding's own flags are zero.
        return this.toolBar.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImageBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToolBar(ToolBarImageBinding toolBarImageBinding, int fieldId) {
        // Any field id other than 0 is ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Executes the tool bar's pending bindings; nothing else in this layout is bound.
        executeBindingsOn(this.toolBar);
    }

    public static ActivityPatientErrorBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_patient_error_0".equals(view.getTag())) {
            return new ActivityPatientErrorBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
