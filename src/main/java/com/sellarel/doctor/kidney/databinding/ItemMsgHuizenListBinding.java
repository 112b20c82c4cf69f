/*
 * Gives typed references to the twelve child views of a message list row plus its root, for
 * callers to fill by hand. No variables are bound, so onFieldChange ignores every change and
 * executeBindings only clears the dirty flags. The static table maps each view id to a slot in the
 * array that mapBindings returns.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemMsgHuizenListBinding extends ViewDataBinding  {


    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1 to 12 of the bindings array. Slot 0 is reserved for the root, which
     * is found by its tag.
     */
    private static final SparseIntArray sViewsWithIds;

    public final FrameLayout frameLayout;
    public final ImageView ivDoctor;
    public final ImageView ivUnread;
    private final LinearLayout llRoot;
    public final RelativeLayout rlReply;
    public final TextView tvContent;
    public final TextView tvCreateTime;
    public final TextView tvDoctorName;
    public final TextView tvPatientName;
    public final TextView tvReplyName;
    public final TextView tvReplyState;
    public final TextView tvReplyTime;
    public final View viewDiv3;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.framelayout, 1);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.iv_doctor, 2);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.iv_unread, 3);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_doctor_name, 4);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_create_time, 5);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_patient_name, 6);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_content, 7);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.rl_reply, 8);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_reply_name, 9);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_reply_time, 10);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.tv_reply_state, 11);
        sViewsWithIds.put(com.sellarel.doctor.kidney.R.id.view_div_3, 12);
    }
    private long mDirtyFlags = -1;

    public ItemMsgHuizenListBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument is 0 because this binding observes no objects.
        super(bindingComponent, root, 0);
        // 13 slots: the root plus the twelve ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        // Each child view is read from the slot its id was given in the static table; for example,
        // tvContent comes from slot 7 because R.id.tv_content maps to 7.
        this.frameLayout = (FrameLayout) bindings[1];
        this.ivDoctor = (ImageView) bindings[2];
        this.ivUnread = (ImageView) bindings[3];
        this.llRoot = (LinearLayout) bindings[0];
        // Only the root had a binding tag to clear; the children were found by id and keep their
        // own tags.
        this.llRoot.setTag(null);
        this.rlReply = (RelativeLayout) bindings[8];
        this.tvContent = (TextView) bindings[7];
        this.tvCreateTime = (TextView) bindings[5];
        this.tvDoctorName = (TextView) bindings[4];
        this.tvPatientName = (TextView) bindings[6];
        this.tvReplyName = (TextView) bindings[9];
        this.tvReplyState = (TextView) bindings[11];
        this.tvReplyTime = (TextView) bindings[10];
        this.viewDiv3 = (View) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // With no variables, 0x1 is the only bit. It keeps hasPendingBindings true until
                // the first executeBindings.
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
        // Nothing is registered, so there is never a change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only resets the flags; there are no expressions to evaluate.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemMsgHuizenListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag found if the root was not inflated from this
        // layout.
        if (!"layout/item_msg_huizen_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMsgHuizenListBinding(bindingComponent, view);
    }

}
