/*
 * Gives typed access to one patient entry in a cluster: a RelativeLayout root holding a head
 * image, a star image and a name TextView, all three found by id. No data is bound. invalidateAll
 * sets flag bit 1 and requests a rebind, and executeBindings only resets the flags. The images and
 * name are set by callers through ivHead, ivStar and tvName.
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

public class ItemIntelligentClusterPatientBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivHead;
    public final ImageView ivStar;
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;
    public final TextView tvName;

    static {
        // iv_head goes to slot 1, iv_star to slot 2 and tv_name to slot 3. The constructor reads
        // these slots in the same numbering.
        sViewsWithIds.put(R.id.iv_head, 1);
        sViewsWithIds.put(R.id.iv_star, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
    }

    public ItemIntelligentClusterPatientBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0 and the three id-mapped views after it.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivHead = (ImageView) bindings[1];
        this.ivStar = (ImageView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the root was found by binding tag, so it is the only view whose tag is cleared.
        this.mboundView0.setTag(null);
        this.tvName = (TextView) bindings[3];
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

    public static ItemIntelligentClusterPatientBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker string; a null or different tag
        // throws with that tag in the message.
        if ("layout/item_intelligent_cluster_patient_0".equals(view.getTag())) {
            return new ItemIntelligentClusterPatientBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
