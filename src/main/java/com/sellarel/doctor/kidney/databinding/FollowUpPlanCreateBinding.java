/*
 * Binds the follow-up plan creation screen. The constructor pulls the toolbar view, the plan list
 * and the custom-plan text view out of the inflated tree into public fields, then tags the root so
 * the binding can be looked up again. Nothing is observed, so the dirty flags only record that a
 * rebind is pending, and executeBindings just clears them. bind wraps an already inflated view and
 * rejects any view whose tag is not this layout's marker.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FollowUpPlanCreateBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap;

    static {

        // Each id maps to its slot in the array from mapBindings. Slot 0 is the root, so the ids
        // take slots 1 to 3 and the array needs 4 entries.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tool_bar, 1);
        viewIdMap.put(R.id.rv_follow_plan_list, 2);
        viewIdMap.put(R.id.tv_custom_follow_plan_create, 3);
    }

    // views
    private final LinearLayout rootLayout;
    public final View toolbar;
    public final RecyclerView rvFollowUpPlan;
    public final TextView tvCustomFollowPlanCreate;

    /**
     * There are no observed fields and so no local field id to dispatch on, which means every
     * change report is refused.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * All bits are set at first, so the binding counts as pending. The constructor's call to
     * invalidateAll then narrows the word to the single bit 0x1.
     */
    private long dirtyFlags = -1;

    public FollowUpPlanCreateBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvFollowUpPlan = (RecyclerView) bindings[2];
        this.toolbar = (View) bindings[1];
        this.tvCustomFollowPlanCreate = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is the only bit this binding uses. Any nonzero value keeps hasPendingBindings
            // true until executeBindings resets the word.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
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
    }

    public static FollowUpPlanCreateBinding bind(final View view, final DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        if (!"layout/activity_follow_up_plan_create_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new FollowUpPlanCreateBinding(bindingComponent, view);
    }
}
