/*
 * Binds a LinearLayout root containing a FrameLayout and an included image tool bar held in
 * titleBar. Mapping puts the root in slot 0, the include in slot 1, and the FrameLayout with id
 * fragment in slot 2. Invalidation, pending checks and execution cover this binding's bits and
 * then the titleBar binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityPatientActiveBinding extends ViewDataBinding {

    /**
     * Three entries, matching the three slots mapped in the constructor.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);

    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout mboundView0;

    public final FrameLayout fragment;

    /**
     * Handled as local field 0 by onFieldChange, which routes it to onChangeToolBar.
     */
    public final ToolBarImageBinding titleBar;

    private long mDirtyFlags;

    static {
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment, 2);
    }

    public ActivityPatientActiveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // A missing fragment id leaves that field null, and a differently typed view makes its
        // cast throw.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fragment = (FrameLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 marks a full invalidation, keeping bit 1 free for tool bar changes.
            this.mDirtyFlags = 2;
        }
        this.titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Falls through to titleBar only when this binding has no pending bits.
        return this.titleBar.hasPendingBindings();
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
        // Field id 0 adds bit 1 and reports the change; other ids return false with no flag set.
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
        // Runs titleBar's pending bindings; this layout has no views of its own to update.
        executeBindingsOn(this.titleBar);
    }

    public static ActivityPatientActiveBinding bind(View view, DataBindingComponent bindingComponent) {
        // Requires the root's layout tag, which the constructor clears once it has bound the view.
        if ("layout/activity_patient_active_0".equals(view.getTag())) {
            return new ActivityPatientActiveBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
