/*
 * Binds the activity_cluster_manager layout by mapping its root, an included tool_bar_image
 * toolbar, a cluster list and an empty-state row onto final fields in the constructor. The binding
 * sets no values and observes no fields. Its dirty flag marks a pending pass, and each pass runs
 * only the toolbar's pending bindings. bind() refuses any view not tagged for this layout.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityClusterManagerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout llEmptyHint;
    public final RecyclerView rvClusters;
    private final LinearLayout rootLayout;
    private final ToolBarImageBinding toolBarBinding;
    /**
     * The -1 start is nonzero, so hasPendingBindings is true before the first pass.
     */
    private long mDirtyFlags = -1;

    static {
        // Four slots: slot 0 is the root, slot 1 is the toolbar, slot 2 the cluster list and slot
        // 3 the empty-state row.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_clusters, 2);
        sViewsWithIds.put(R.id.ll_empty_hint, 3);
    }

    public ActivityClusterManagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // llEmptyHint reads slot 3 and rvClusters reads slot 2, as fixed by sViewsWithIds rather
        // than by declaration order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.llEmptyHint = (LinearLayout) bindings[3];
        this.toolBarBinding = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBarBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's plain tag makes a repeated bind() on this view see null and throw.
        this.rootLayout.setTag(null);
        this.rvClusters = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.toolBarBinding.invalidateAll();
        // Follows the toolbar invalidation, so the scheduled pass covers both bindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Consulted only once this binding's own flag is zero.
        return this.toolBarBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Cleared under the lock so an invalidateAll that arrives later is not lost.
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBarBinding);
    }

    public static ActivityClusterManagerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A tag other than "layout/activity_cluster_manager_0" falls through to the exception.
        if ("layout/activity_cluster_manager_0".equals(view.getTag())) {
            return new ActivityClusterManagerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
