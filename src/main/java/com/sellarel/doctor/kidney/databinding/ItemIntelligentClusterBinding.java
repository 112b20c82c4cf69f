/*
 * Gives typed access to an intelligent cluster card: a LinearLayout root with a "more" row, a
 * title divider, an inner item area holding a label, a detail image and a RecyclerView. All eight
 * inner views are found by id and fill slots 1 to 8 of a nine-slot array. No data is bound.
 * invalidateAll sets flag bit 1 and requests a rebind, and executeBindings only clears the flags.
 * Callers set text, visibility and list adapters themselves through the public fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemIntelligentClusterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout intelClusterItem;
    public final LinearLayout llMore;
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    public final RelativeLayout rlIntelCluster;
    public final RecyclerView rvList;
    public final ImageView showDetail;
    public final View titleDivider;
    public final TextView tvLabel;
    public final TextView tvMore;

    static {
        // Slot numbers follow this order, ll_more 1 through rv_list 8, and each constructor cast
        // reads the slot given here. Adding a view means giving it a new slot and raising the
        // array size passed to mapBindings.
        sViewsWithIds.put(R.id.ll_more, 1);
        sViewsWithIds.put(R.id.tv_more, 2);
        sViewsWithIds.put(R.id.title_divider, 3);
        sViewsWithIds.put(R.id.intel_cluster_item, 4);
        sViewsWithIds.put(R.id.rl_intel_cluster, 5);
        sViewsWithIds.put(R.id.tv_label, 6);
        sViewsWithIds.put(R.id.show_detail, 7);
        sViewsWithIds.put(R.id.rv_list, 8);
    }

    public ItemIntelligentClusterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 9 is eight id-mapped views plus the root at slot 0.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.intelClusterItem = (LinearLayout) bindings[4];
        this.llMore = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root carries a binding tag to clear; the other eight views were found by id and
        // keep their tags.
        this.mboundView0.setTag(null);
        this.rlIntelCluster = (RelativeLayout) bindings[5];
        this.rvList = (RecyclerView) bindings[8];
        this.showDetail = (ImageView) bindings[7];
        // titleDivider is typed as a plain View, so any view kind at that id passes the cast.
        this.titleDivider = (View) bindings[3];
        this.tvLabel = (TextView) bindings[6];
        this.tvMore = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ItemIntelligentClusterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker string; anything else, null
        // included, throws.
        if ("layout/item_intelligent_cluster_0".equals(view.getTag())) {
            return new ItemIntelligentClusterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
