/*
 * Binds the editing screen for atrial fibrillation management: an included tool_bar_right_text
 * toolbar plus ten ImageViews found by id and exposed as arrow1 to arrow10. The constructor maps
 * the inflated tree into twelve slots, registers the toolbar as a child binding and invalidates
 * everything. Change notices from the toolbar set bit 0x1 in dirtyFlags through onFieldChange.
 * invalidateAll sets bit 0x2, and executeBindings clears both and forwards to the toolbar. The
 * arrows get no binding expressions and only give callers direct access to those views.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.BR;
import com.sellarel.doctor.kidney.R;

public class ActivityAtrialFibrillationManageEditBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Twelve slots: 0 is the root, 1 is the included toolbar, and 2 to 11 hold the ten arrow
        // views listed below.
        sIncludes = new IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[]{"tool_bar_right_text"}, new int[]{1}, new int[]{R.layout.tool_bar_right_text});
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its slot. For example, iv_atrial_arrow_10 lands in slot 11,
        // which the constructor casts into arrow10.
        sViewsWithIds.put(R.id.iv_atrial_arrow_1, 2);
        sViewsWithIds.put(R.id.iv_atrial_arrow_2, 3);
        sViewsWithIds.put(R.id.iv_atrial_arrow_3, 4);
        sViewsWithIds.put(R.id.iv_atrial_arrow_4, 5);
        sViewsWithIds.put(R.id.iv_atrial_arrow_5, 6);
        sViewsWithIds.put(R.id.iv_atrial_arrow_6, 7);
        sViewsWithIds.put(R.id.iv_atrial_arrow_7, 8);
        sViewsWithIds.put(R.id.iv_atrial_arrow_8, 9);
        sViewsWithIds.put(R.id.iv_atrial_arrow_9, 10);
        sViewsWithIds.put(R.id.iv_atrial_arrow_10, 11);
    }

    // views
    public final ImageView arrow1;
    /**
     * The fields are declared in name order, so arrow10 comes before arrow2, but the constructor
     * assigns them by slot number, not by declaration order.
     */
    public final ImageView arrow10;
    public final ImageView arrow2;
    public final ImageView arrow3;
    public final ImageView arrow4;
    public final ImageView arrow5;
    public final ImageView arrow6;
    public final ImageView arrow7;
    public final ImageView arrow8;
    public final ImageView arrow9;
    private final LinearLayout rootLayout;
    public final ToolBarRightTextBinding toolBarRightText;
    // runtime
    private long dirtyFlags = -1;

    public ActivityAtrialFibrillationManageEditBinding(DataBindingComponent bindingComponent, View root) {
        // One observable local field, the toolbar binding, handled as case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // The count 12 must match the slot numbers used in the static block, or the casts below
        // would read the wrong entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.arrow1 = (ImageView) bindings[2];
        this.arrow10 = (ImageView) bindings[11];
        this.arrow2 = (ImageView) bindings[3];
        this.arrow3 = (ImageView) bindings[4];
        this.arrow4 = (ImageView) bindings[5];
        this.arrow5 = (ImageView) bindings[6];
        this.arrow6 = (ImageView) bindings[7];
        this.arrow7 = (ImageView) bindings[8];
        this.arrow8 = (ImageView) bindings[9];
        this.arrow9 = (ImageView) bindings[10];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolBarRightText = (ToolBarRightTextBinding) bindings[1];
        setContainedBinding(this.toolBarRightText);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 clears the 0x1 toolbar bit as well, because the full rebind that
            // follows covers it.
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
        // A pending change inside the toolbar also counts, even when this binding's own flags are
        // zero.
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
        // Only BR._all marks this binding dirty; specific field ids from the toolbar return false
        // and request nothing.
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
        // The flags were cleared above but are not read, since no arrow view has a bound value;
        // only the toolbar binding is run.
        executeBindingsOn(toolBarRightText);
    }

    public static ActivityAtrialFibrillationManageEditBinding bind(View view, DataBindingComponent bindingComponent) {
        // This tag is the one the root of this layout carries; a view from any other layout throws
        // instead of being bound.
        if (!"layout/activity_atrial_fibrillation_manage_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAtrialFibrillationManageEditBinding(bindingComponent, view);
    }
}
