/*
 * Binds the activity_cluster_create layout by mapping its root, an included tool_bar_image
 * toolbar, an input row and its EditText onto final fields in the constructor. The binding sets no
 * values and observes no fields. Its single flag bit just records a pending pass, and each pass
 * runs the toolbar's bindings. bind() checks the root's tag before building an instance.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityClusterCreateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etInput;
    public final LinearLayout llInput;
    private final LinearLayout rootLayout;
    private final ToolBarImageBinding toolBarBinding;
    /**
     * The initial -1 is nonzero, so work reads as pending before the constructor's invalidateAll
     * sets it to 1.
     */
    private long mDirtyFlags = -1;

    static {
        // Four slots: slot 0 is the root, slot 1 is the toolbar, slot 2 the input row and slot 3
        // its EditText.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_input, 2);
        sViewsWithIds.put(R.id.et_input, 3);
    }

    public ActivityClusterCreateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The returned array is indexed by slot; casting a slot to the wrong view type throws
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.etInput = (EditText) bindings[3];
        this.llInput = (LinearLayout) bindings[2];
        this.toolBarBinding = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBarBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        // With the plain tag cleared, calling bind() again on this root finds null and throws.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Invalidating the toolbar here makes the next pass refresh it along with this binding.
        this.toolBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked only once this binding's own flag is zero.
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
            // Clearing under the lock keeps a concurrent invalidateAll from being lost.
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBarBinding);
    }

    public static ActivityClusterCreateBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than "layout/activity_cluster_create_0", including null, leads to the
        // exception.
        if ("layout/activity_cluster_create_0".equals(view.getTag())) {
            return new ActivityClusterCreateBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
