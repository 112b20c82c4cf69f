/*
 * Binds a LinearLayout root with a FrameLayout container and an included image tool bar exposed as
 * toolBarImage. The constructor places the root in slot 0, the include in slot 1 and
 * fl_checklist_container in slot 2, then registers toolBarImage as a contained binding. Every
 * invalidation, pending check and execution first deals with this binding's two dirty bits, then
 * with the child binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityPatientChecklistContainerBinding extends ViewDataBinding {

    /**
     * Size 3 equals the count passed to mapBindings.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);

    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout mboundView0;

    public final FrameLayout flChecklistContainer;

    public final ToolBarImageBinding toolBarImage;

    private long mDirtyFlags;

    static {
        // One tool_bar_image include sits directly under the root at slot 1.
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_checklist_container, 2);
    }

    public ActivityPatientChecklistContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Throws ClassCastException if the container id ever points at a view that is not a
        // FrameLayout.
        this.flChecklistContainer = (FrameLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolBarImage = (ToolBarImageBinding) bindings[1];
        // Registers toolBarImage as contained by this binding.
        setContainedBinding(this.toolBarImage);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any earlier bits with 2, then makes toolBarImage owe its own pass.
            this.mDirtyFlags = 2;
        }
        this.toolBarImage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work when toolBarImage has some.
        return this.toolBarImage.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the only one declared, so every other id returns false.
                return onChangeToolBar((ToolBarImageBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToolBar(ToolBarImageBinding toolBarImageBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Records a child change as bit 1 without clearing bit 2.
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
        // Clears the flags, then executes toolBarImage's bindings in the same pass.
        executeBindingsOn(this.toolBarImage);
    }

    public static ActivityPatientChecklistContainerBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_patient_checklist_container_0".equals(view.getTag())) {
            return new ActivityPatientChecklistContainerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
