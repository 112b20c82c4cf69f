/*
 * Binds the list_item_cluster_details row, exposing a container layout, a member icon and three
 * text views while keeping the root private. The constructor maps a six-slot array once and casts
 * each slot to its field, then attaches the binding and marks it dirty. The dirty flag passes from
 * invalidateAll to executeBindings under the instance lock, and executeBindings only zeroes it.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ListItemClusterDetailsBinding extends ViewDataBinding { // NOSONAR

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow registration: tv_top 1, container 2, member icon 3, name 4, info 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RelativeLayout container;
    public final ImageView ivIconMember;
    public final TextView tvInfo;
    public final TextView tvName;
    public final TextView tvTop;
    private final RelativeLayout rootLayout;
    /**
     * All bits set until invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tv_top, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.iv_icon_member, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tv_info, 5);
    }

    public ListItemClusterDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Six slots: the root at index 0 and the five registered ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.container = (RelativeLayout) bindings[2];
        this.ivIconMember = (ImageView) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout marker tag after mapping.
        this.rootLayout.setTag(null);

        this.tvInfo = (TextView) bindings[5];
        this.tvName = (TextView) bindings[4];
        this.tvTop = (TextView) bindings[1];

        setRootTag(root);
        // Makes hasPendingBindings return true until the scheduled rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the lock so that it pairs safely with the read-and-clear in
            // executeBindings.
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so every id gives false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Zeroing the flags is the only effect of a rebind; the five views keep their current
            // content.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0x0L;
            return;
        }
    }

    public static ListItemClusterDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for a null tag or any tag other than layout/list_item_cluster_details_0.
        if (!"layout/list_item_cluster_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ListItemClusterDetailsBinding(bindingComponent, view);
    }


}
