/*
 * Binds the activity_cluster_name layout by mapping its root, an included tool_bar_image toolbar,
 * an input row and its EditText onto final fields in the constructor. The binding writes no values
 * and observes no fields. Its flag bit only records a pending pass, and each pass runs the
 * toolbar's bindings. bind() checks the root tag before building an instance.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityClusterNameBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etInput;
    public final LinearLayout llInput;
    private final LinearLayout rootLayout;
    private final ToolBarImageBinding toolBarBinding;
    /**
     * Nonzero from the start, so a pass reads as pending until executeBindings resets it.
     */
    private long mDirtyFlags = -1;

    static {
        // Four slots: slot 0 is the root, slot 1 is the toolbar, slot 2 the input row and slot 3
        // the EditText.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_input, 2);
        sViewsWithIds.put(R.id.et_input, 3);
    }

    public ActivityClusterNameBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array is indexed by slot; a slot whose view type differs from its cast throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.etInput = (EditText) bindings[3];
        this.llInput = (LinearLayout) bindings[2];
        this.toolBarBinding = (ToolBarImageBinding) bindings[1];
        // Must be assigned before the constructor's invalidateAll, which calls into the toolbar.
        setContainedBinding(this.toolBarBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        // With the plain tag cleared, a second bind() on this root sees null and throws.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.toolBarBinding.invalidateAll();
        // Follows the flag and toolbar invalidation so the scheduled pass refreshes both bindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.toolBarBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Reading and clearing under one lock keeps a concurrent invalidateAll from being
            // wiped.
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBarBinding);
    }

    public static ActivityClusterNameBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the "layout/activity_cluster_name_0" tag is accepted; null or any other tag throws
        // below.
        if ("layout/activity_cluster_name_0".equals(view.getTag())) {
            return new ActivityClusterNameBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
