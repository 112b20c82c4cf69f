/*
 * Binds the activity_choose_cluster layout by mapping its root, an included tool_bar_image
 * toolbar, a search view, a cluster list and an empty-state text onto final fields in the
 * constructor. The binding sets no values of its own and observes no fields. Its flag only records
 * that a pass is due, and each pass just runs the toolbar's pending bindings. bind() accepts only
 * a view tagged for this layout.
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
import com.sellarel.widget.SearchView;

public class ActivityChooseClusterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final RecyclerView rvClusters;
    public final SearchView searchView;
    public final TextView tvEmptyHint;
    private final LinearLayout rootLayout;
    private final ToolBarImageBinding toolBarBinding;
    /**
     * Starts at -1, which is nonzero, so a pass counts as pending until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = -1;

    static {
        // Five slots: slot 0 is the root, slot 1 is the toolbar, and slots 2 to 4 hold the search
        // view, list and empty hint in the order of sViewsWithIds.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_view, 2);
        sViewsWithIds.put(R.id.rv_clusters, 3);
        sViewsWithIds.put(R.id.tv_empty_hint, 4);
    }

    public ActivityChooseClusterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot numbers, not the field order, decide each cast; searchView reads slot 2 even
        // though rvClusters is declared first.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.toolBarBinding = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBarBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's plain tag means a second bind() on this view sees null and throws.
        this.rootLayout.setTag(null);
        this.rvClusters = (RecyclerView) bindings[3];
        this.searchView = (SearchView) bindings[2];
        this.tvEmptyHint = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only bit this class sets; the toolbar is invalidated too, so both refresh
            // in the same pass.
            this.mDirtyFlags = 1;
        }
        this.toolBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flag is zero.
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
            // Clearing under the lock lets a later invalidateAll leave a fresh flag for the next
            // pass.
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBarBinding);
    }

    public static ActivityChooseClusterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than "layout/activity_choose_cluster_0" falls through to the exception.
        if ("layout/activity_choose_cluster_0".equals(view.getTag())) {
            return new ActivityChooseClusterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
