/*
 * Wraps a list screen: an included toolbar layout exposed as titleBar, a RecyclerView, and a
 * LinearLayout exposed as emptyView. Mapping fills four slots, the title bar becomes a child
 * binding, and invalidation starts both dirty. onFieldChange routes local field 0 to
 * onChangeToolBar, which sets bit 0x1; executeBindings clears all bits and then runs the title
 * bar's pending bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class TeamPatientNowMeasureBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_measures, 2);
        // ll_empty_hint lands in slot 3 and becomes emptyView, and rv_measures in slot 2 becomes
        // recyclerView.
        sViewsWithIds.put(R.id.ll_empty_hint, 3);
    }

    public final ToolBarImageBinding titleBar;

    public final LinearLayout emptyView;
    private final LinearLayout llRoot;
    public final RecyclerView recyclerView;
    private long mDirtyFlags = -1L;

    public TeamPatientNowMeasureBinding(DataBindingComponent bindingComponent, View view) {

        super(bindingComponent, view, 1);
        Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.emptyView = (LinearLayout) bindings[3];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);

        this.recyclerView = (RecyclerView) bindings[2];
        this.titleBar = (ToolBarImageBinding) bindings[1];
        // This follows the cast so the included binding exists when it is linked, and
        // invalidateAll below then reaches it.
        setContainedBinding(titleBar);


        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 replaces any bits instead of OR-ing them, so an earlier toolbar bit
            // 0x1 is dropped; the full rebind covers that change anyway.
            mDirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Called after this binding's lock is released, so the title bar is queried without
        // holding it.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImageBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
		executeBindingsOn(titleBar);
    }

    public static TeamPatientNowMeasureBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's exact tag string is accepted; any other tag
        // throws.
        if (!"layout/activity_team_patient_now_measure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TeamPatientNowMeasureBinding(bindingComponent, view);
    }

}
