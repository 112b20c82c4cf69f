/*
 * Binds the karte layout, the ll_add_record row, the fragment FrameLayout and an included image
 * toolbar, into typed fields from a 4-slot array. The toolbar is handled as local field 0. Its
 * whole-object changes set bit 0 of mDirtyFlags, invalidateAll sets bit 1, and executeBindings
 * clears both under the object lock before running the toolbar's bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityKarteBinding extends ViewDataBinding {

    /**
     * 4 slots: the root at 0, the toolbar include at 1, ll_add_record at 2 and fragment at 3.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_add_record, 2);
        sViewsWithIds.put(R.id.fragment, 3);
    }

    public final FrameLayout fragment;
    public final LinearLayout llAddRecord;
    private final LinearLayout rootLayout;
    public final ToolBarImageBinding toolBar;
    private long mDirtyFlags = -1;

    public ActivityKarteBinding(DataBindingComponent bindingComponent, View view) {
        // One local observable field, which onFieldChange handles as the toolbar.
        super(bindingComponent, view, 1);
        final Object[] views = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.fragment = (FrameLayout) views[3];
        this.llAddRecord = (LinearLayout) views[2];
        this.rootLayout = (LinearLayout) views[0];
        this.rootLayout.setTag(null);
        this.toolBar = (ToolBarImageBinding) views[1];
        // Makes this binding the toolbar's container, so the toolbar's rebind requests route
        // through it.
        setContainedBinding(this.toolBar);
        setRootTag(view);
        // Sets bit 1 and schedules the first pass.
        invalidateAll();
    }

    public static ActivityKarteBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from any other layout, or with no tag, throws instead of being cast.
        if (!"layout/activity_karte_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityKarteBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the full-invalidation flag, distinct from bit 0, which is used for toolbar
            // changes.
            mDirtyFlags = 2;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Defers to the toolbar only when both bits here are clear.
        return false || this.toolBar.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImageBinding toolBar, int fieldId) {
        // fieldId 0 is the all-properties id. A change to a single toolbar property returns false
        // and triggers no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Both bits are reset at once, so a single pass covers any mix of invalidation and
            // toolbar change.
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }
}
