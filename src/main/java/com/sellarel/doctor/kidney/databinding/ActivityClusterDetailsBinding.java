/*
 * Binds the activity_cluster_details layout by mapping its root, an included tool_bar_image
 * toolbar, two rows, a name text, an edit button and a patient list onto final fields in the
 * constructor. The binding puts no data into these views and observes no fields. Its dirty flag
 * only marks a pending pass, and each pass runs the toolbar's pending bindings. The static tables
 * fix which slot each field reads.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ActivityClusterDetailsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Button btnEdit;
    public final LinearLayout llInput;
    public final LinearLayout llName;
    public final RecyclerView rvPatients;
    public final TextView tvName;
    private final LinearLayout rootLayout;
    private final ToolBarImageBinding toolBarBinding;
    /**
     * Starts nonzero at -1, so a pass reads as pending until executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    static {
        // Seven slots: slot 0 is the root, slot 1 is the toolbar, and slots 2 to 6 hold the input
        // row, name row, name text, edit button and patient list.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_input, 2);
        sViewsWithIds.put(R.id.ll_name, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.btn_edit, 5);
        sViewsWithIds.put(R.id.rv_patients, 6);
    }

    public ActivityClusterDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each cast below uses the slot from sViewsWithIds; btnEdit, for example, reads slot 5
        // because its id was put there.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnEdit = (Button) bindings[5];
        this.llInput = (LinearLayout) bindings[2];
        this.llName = (LinearLayout) bindings[3];
        this.toolBarBinding = (ToolBarImageBinding) bindings[1];
        // Assigned before invalidateAll at the end of the constructor, which calls into this
        // field.
        setContainedBinding(this.toolBarBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's plain tag means bind() on this view again sees null and throws.
        this.rootLayout.setTag(null);
        this.rvPatients = (RecyclerView) bindings[6];
        this.tvName = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Both this binding and the toolbar are marked, then a single pass is scheduled.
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
        // The toolbar decides the answer only when this binding's flag is zero.
        return this.toolBarBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 observable fields passed to the super constructor, nothing can arrive here to
        // dirty the binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Cleared under the lock so an invalidateAll arriving mid-pass still leaves a flag for
            // the next pass.
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBarBinding);
    }

    public static ActivityClusterDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the "layout/activity_cluster_details_0" tag is accepted; other tags throw below.
        if ("layout/activity_cluster_details_0".equals(view.getTag())) {
            return new ActivityClusterDetailsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
