/*
 * Binds the intelligent cluster patient list layout, a RecyclerView, a send-group ImageView and an
 * included toolbar, by mapping them into a 4-slot array and casting each slot into a field. Dirty
 * state is two bits in mDirtyFlags: bit 1 from invalidateAll and bit 0 from a whole-object toolbar
 * change. Both are guarded by the object lock and cleared together when executeBindings runs the
 * toolbar's bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityIntelligentClusterPatientListBinding extends ViewDataBinding {

    /**
     * 4 slots: the root at 0, the toolbar include at 1, rv_list at 2 and iv_send_group at 3.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_list, 2);
        sViewsWithIds.put(R.id.iv_send_group, 3);
    }

    public final ToolBarImgTextTextBinding toolBar;
    public final ImageView ivSendGroup;
    public final RecyclerView rvList;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public ActivityIntelligentClusterPatientListBinding(DataBindingComponent bindingComponent, View view) {
        // One observable local field, index 0, which onFieldChange handles as the toolbar.
        super(bindingComponent, view, 1);
        final Object[] views = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.toolBar = (ToolBarImgTextTextBinding) views[1];
        // Registers the toolbar as a child binding so its rebind requests go through this one.
        setContainedBinding(this.toolBar);
        this.ivSendGroup = (ImageView) views[3];
        this.rootLayout = (LinearLayout) views[0];
        // Clears the layout marker tag that bind tested.
        this.rootLayout.setTag(null);
        this.rvList = (RecyclerView) views[2];
        setRootTag(view);
        // Starts with bit 1 set and a rebind scheduled.
        invalidateAll();
    }

    public static ActivityIntelligentClusterPatientListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this exact tag, or with none, throws instead of being bound.
        if (!"layout/activity_intelligent_cluster_patient_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityIntelligentClusterPatientListBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is bit 1, the full-invalidation flag. Bit 0 is reserved for toolbar changes.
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
        // Defers to the toolbar only when neither bit is set here.
        return false || this.toolBar.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Index 0 is the only field; other indexes request no rebind.
                return onChangeToolBar((ToolBarImgTextTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImgTextTextBinding toolBar, int fieldId) {
        // Only fieldId 0, the all-properties id, sets bit 0 and returns true.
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
            // Snapshot and reset happen in one locked step, so later changes wait for the next
            // pass.
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }
}
