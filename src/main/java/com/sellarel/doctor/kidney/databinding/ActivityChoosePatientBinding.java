/*
 * Binds the activity_choose_patient layout by mapping its root, an included tool_bar_image
 * toolbar, a pull-to-refresh patient list, an empty-state text and an AssortView onto final fields
 * in the constructor. No data flows into these views from the binding. The dirty flag marks a
 * pending pass, and each pass only forwards to the toolbar binding. Callers fill the views
 * themselves through the public fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.sellarel.cloud.base.sort.AssortView;
import com.sellarel.doctor.kidney.R;

public class ActivityChoosePatientBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final AssortView assortPatient;
    public final PullToRefreshRecyclerView rlvPatient;
    public final TextView tvEmptyHint;
    private final LinearLayout rootLayout;
    private final ToolBarImageBinding toolBarBinding;
    /**
     * The nonzero start value means hasPendingBindings reports true until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    static {
        // Five slots: slot 0 is the root, slot 1 is the toolbar, slot 2 the list, slot 3 the empty
        // hint and slot 4 the AssortView.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlv_patient, 2);
        sViewsWithIds.put(R.id.tv_empty_hint, 3);
        sViewsWithIds.put(R.id.assort_patient, 4);
    }

    public ActivityChoosePatientBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each cast takes the slot fixed in sViewsWithIds; assortPatient reads slot 4 even though
        // it is assigned first.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.assortPatient = (AssortView) bindings[4];
        this.toolBarBinding = (ToolBarImageBinding) bindings[1];
        // Must run before invalidateAll at the end of the constructor, which calls into the
        // toolbar field.
        setContainedBinding(this.toolBarBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's plain tag makes a repeated bind() on this view see null and throw.
        this.rootLayout.setTag(null);
        this.rlvPatient = (PullToRefreshRecyclerView) bindings[2];
        this.tvEmptyHint = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the one bit this class uses and cascades the invalidation into the toolbar
            // before scheduling the pass.
            this.mDirtyFlags = 1;
        }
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
        return this.toolBarBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registered no observable fields, so this never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Reset under the lock so an invalidateAll racing with this pass still leaves the flag
            // set for another pass.
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBarBinding);
    }

    public static ActivityChoosePatientBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the "layout/activity_choose_patient_0" tag is accepted; anything else throws below.
        if ("layout/activity_choose_patient_0".equals(view.getTag())) {
            return new ActivityChoosePatientBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
