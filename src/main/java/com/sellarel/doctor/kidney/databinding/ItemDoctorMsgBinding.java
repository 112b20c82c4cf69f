/*
 * Gives typed access to a doctor message row: an icon, a title, the content, a time, a URL button
 * area, agree and not-agree buttons, and an already-agreed area. These are eleven views found by
 * id, plus the root. No data is bound, so filling the texts and showing or hiding the URL, agree
 * and already-agreed sections is left to code that holds the public fields. executeBindings only
 * clears the dirty flags.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemDoctorMsgBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_msg_icon, 1);
        sViewsWithIds.put(R.id.tv_msg_title, 2);
        sViewsWithIds.put(R.id.tv_msg_content, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
        sViewsWithIds.put(R.id.rl_url, 5);
        sViewsWithIds.put(R.id.btn_url, 6);
        sViewsWithIds.put(R.id.rl_agree, 7);
        sViewsWithIds.put(R.id.btn_not_agree, 8);
        sViewsWithIds.put(R.id.btn_agree, 9);
        sViewsWithIds.put(R.id.rl_already_agree, 10);
        // The ids map to slots 1 to 11 in this order, and the constructor reads each slot back by
        // the same number, so reordering entries here requires matching changes to the casts
        // below.
        sViewsWithIds.put(R.id.btn_already_agree, 11);
    }

    public final TextView btnAgree;
    public final TextView btnAlreadyAgree;
    public final TextView btnNotAgree;
    public final TextView btnUrl;
    public final ImageView ivMsgIcon;
    public final RelativeLayout rlAgree;
    public final RelativeLayout rlAlreadyAgree;
    public final RelativeLayout rlUrl;
    public final TextView tvTime;
    public final TextView tvMsgTitle;
    public final TextView tvMsgContent;
    private final LinearLayout llRoot;
    private long mDirtyFlags = -1L;

    public ItemDoctorMsgBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 12 is the eleven mapped ids plus the root in slot 0; a smaller count would make the
        // reads of higher slots such as bindings[11] fall outside the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnAgree = (TextView) bindings[9];
        this.btnAlreadyAgree = (TextView) bindings[11];
        this.btnNotAgree = (TextView) bindings[8];
        this.btnUrl = (TextView) bindings[6];
        this.ivMsgIcon = (ImageView) bindings[1];
        this.llRoot = (LinearLayout) bindings[0];
        // The root's layout-key tag is cleared so that setRootTag can mark the root with this
        // binding.
        this.llRoot.setTag(null);
        this.rlAgree = (RelativeLayout) bindings[7];
        this.rlAlreadyAgree = (RelativeLayout) bindings[10];
        this.rlUrl = (RelativeLayout) bindings[5];
        this.tvMsgContent = (TextView) bindings[3];
        this.tvMsgTitle = (TextView) bindings[2];
        this.tvTime = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single refresh bit; because no view depends on data, the scheduled pass changes
     * nothing on screen.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemDoctorMsgBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_doctor_msg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDoctorMsgBinding(bindingComponent, view);
    }
}
