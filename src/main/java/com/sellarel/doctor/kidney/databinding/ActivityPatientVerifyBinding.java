/*
 * Binds the patient verification screen: a root LinearLayout holding an included image toolbar in
 * slot 1 and a RecyclerView in slot 2, resolved once in the constructor from the static include
 * and id tables. No variables are bound, so the dirty flags only track pending refreshes, and each
 * rebind forwards to the toolbar's binding. The toolbar's change notices arrive through
 * onFieldChange with local id 0 and set bit 1, while invalidateAll sets bit 2.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityPatientVerifyBinding extends ViewDataBinding {
    /**
     * Three slots: the root at 0, the included toolbar at 1 and the RecyclerView at 2. The static
     * block ties the include inside slot 0 to slot 1.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RecyclerView recyclerView;
    public final ToolBarImageBinding toolBarImage;
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public ActivityPatientVerifyBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field, the toolbar binding, handled as case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.toolBarImage = (ToolBarImageBinding) bindings[1];
        // Registering the child routes its change notices back to this binding.
        setContainedBinding(this.toolBarImage);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        // Cascading keeps the toolbar in step, so hasPendingBindings reports true until both have
        // run.
        this.toolBarImage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolBarImage.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBarImage((ToolBarImageBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToolBarImage(ToolBarImageBinding ToolBarImage, int fieldId) {
        // Only field id 0, the whole-binding change notice, marks this binding dirty.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Running the child here means one pass on this binding also refreshes the toolbar.
        executeBindingsOn(this.toolBarImage);
    }

    public static ActivityPatientVerifyBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_patient_verify_0".equals(view.getTag())) {
            return new ActivityPatientVerifyBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        // The cast of slot 2 to RecyclerView relies on this entry.
        sViewsWithIds.put(R.id.rlv, 2);
    }
}
