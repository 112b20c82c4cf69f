/*
 * Exposes an avatar, a red-dot image and name and time texts for a patient row whose root is a
 * RelativeLayout. No variables are bound, so executeBindings writes nothing and only clears the
 * pending flag. Callers set the views through the public fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemPatientNewUserBinding extends ViewDataBinding  {


    private static final IncludedLayouts sIncludes = null;
    /**
     * iv_avatar, iv_red_dot, tv_name and tv_time take slots 1 to 4 in that order; slot 0 is the
     * root.
     */
    private static final SparseIntArray sViewsWithIds;

    public final ImageView ivAvatar;
    public final ImageView ivRedDot;
    private final RelativeLayout rlRoot;
    public final TextView tvName;
    public final TextView tvTime;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.iv_avatar, 1);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.iv_red_dot, 2);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_name, 3);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_time, 4);
    }
    private long mDirtyFlags = -1;

    public ItemPatientNewUserBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means there are no observed objects.
        super(bindingComponent, root, 0);
        // 5 slots: the root plus the four mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivAvatar = (ImageView) bindings[1];
        this.ivRedDot = (ImageView) bindings[2];
        this.rlRoot = (RelativeLayout) bindings[0];
        // Only the root is located by tag, so only its tag is cleared.
        this.rlRoot.setTag(null);
        this.tvName = (TextView) bindings[3];
        this.tvTime = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // The single bit marks that the first pass has not run.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No object is registered, so every change is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only resets the flags.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemPatientNewUserBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root that was not inflated from this layout, including one with no tag, with
        // a RuntimeException.
        if (!"layout/item_patient_new_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPatientNewUserBinding(bindingComponent, view);
    }

}
