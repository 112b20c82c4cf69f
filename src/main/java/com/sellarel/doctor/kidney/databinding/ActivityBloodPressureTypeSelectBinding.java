/*
 * Binds the blood pressure type selection screen: an included tool_bar_image toolbar, wrist and
 * arm ImageViews, and a hint TextView. The constructor maps five slots, registers the toolbar as a
 * child binding and invalidates everything. A whole-object change from the toolbar sets bit 0x1 in
 * dirtyFlags through onFieldChange, and invalidateAll sets bit 0x2. executeBindings clears the
 * flags and runs the toolbar's bindings; the other three views get no bound values.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.BR;
import com.sellarel.doctor.kidney.R;

public class ActivityBloodPressureTypeSelectBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: 0 is the root, 1 is the toolbar include under the root, and 2 to 4 are
        // wrist, arm and hint in that order.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_wrist, 2);
        sViewsWithIds.put(R.id.iv_arm, 3);
        sViewsWithIds.put(R.id.tv_hint, 4);
    }

    // views
    public final ImageView arm;
    public final ImageView wrist;
    private final LinearLayout rootLayout;
    public final TextView hint;
    /**
     * Public, unlike the private toolbar field in the bank card binding, so callers can reach the
     * toolbar's own views through it.
     */
    public final ToolBarImageBinding toolBar;
    // runtime
    private long dirtyFlags = -1;

    public ActivityBloodPressureTypeSelectBinding(DataBindingComponent bindingComponent, View root) {
        // One observable local field, which is the toolbar at local id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Assigned by slot, not by name order: arm comes from slot 3 and wrist from slot 2,
        // matching the id table above.
        this.arm = (ImageView) bindings[3];
        this.wrist = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.hint = (TextView) bindings[4];
        this.toolBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidate bit; the toolbar is invalidated separately because its
            // flags are its own.
            dirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A toolbar with its own pending changes keeps this binding reported as pending.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbarImage((ToolBarImageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbarImage(ToolBarImageBinding toolbarImage, int fieldId) {
        // Only BR._all dirties this binding. For example, flags of 0 become 0x1; any other field
        // id returns false without a rebind.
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
        // Running the child is the only effect of a rebind, because no view of this layout reads
        // the flags.
        executeBindingsOn(toolBar);
    }

    public static ActivityBloodPressureTypeSelectBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag; any other view makes bind throw.
        if (!"layout/activity_blood_pressure_type_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBloodPressureTypeSelectBinding(bindingComponent, view);
    }
}
