/*
 * Binds the atrial fibrillation management screen, whose root LinearLayout holds one included
 * tool_bar_right_text toolbar and no other views found by id. The constructor maps the inflated
 * tree into a two-slot array, registers the toolbar as a contained child binding, and then marks
 * everything dirty. A change reported by the toolbar arrives through onFieldChange, sets a bit in
 * dirtyFlags and makes hasPendingBindings return true. executeBindings then clears the flags and
 * runs the toolbar's bindings, so the child is refreshed whenever this binding is.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.BR;
import com.sellarel.doctor.kidney.R;

public class ActivityAtrialFibrillationManageBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Two slots: slot 0 is the root view and slot 1 receives the included toolbar binding,
        // because the include sits directly under the root (parent index 0).
        sIncludes = new IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[]{"tool_bar_right_text"}, new int[]{1}, new int[]{R.layout.tool_bar_right_text});
        sViewsWithIds = null;
    }

    // views
    private final LinearLayout rootLayout;
    public final ToolBarRightTextBinding toolBarRightText;
    // runtime
    private long dirtyFlags = -1;

    public ActivityAtrialFibrillationManageBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 declares one observable local field, the slot numbered 0 that onFieldChange
        // switches on.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolBarRightText = (ToolBarRightTextBinding) bindings[1];
        // Makes this binding the toolbar's container, which is how the toolbar's change notices
        // reach onFieldChange.
        setContainedBinding(this.toolBarRightText);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This plain assignment also replaces the -1 set by the field initializer and any 0x1
            // left by a toolbar change; the child is invalidated separately on the next line.
            dirtyFlags = 0x2L;
        }
        toolBarRightText.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolBarRightText.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBarRightText((ToolBarRightTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBarRightText(ToolBarRightTextBinding toolBarRightText, int fieldId) {
        // Only a whole-object change counts. For example, flags of 0x2 become 0x3 after a BR._all
        // notice, while any other field id returns false and leaves the flags unchanged.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // No view of this layout reads the flags, so the only work here is running the toolbar's
        // pending bindings.
        executeBindingsOn(toolBarRightText);
    }

    public static ActivityAtrialFibrillationManageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag after inflation; any other view throws rather
        // than being mapped into the wrong slots.
        if (!"layout/activity_atrial_fibrillation_manage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAtrialFibrillationManageBinding(bindingComponent, view);
    }
}
