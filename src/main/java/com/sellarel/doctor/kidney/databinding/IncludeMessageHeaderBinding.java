/*
 * Exposes eight views of a message header layout as public fields, filled once in the constructor
 * by id. No data is bound: the only state is a dirty flag that invalidateAll sets to 1,
 * hasPendingBindings tests, and executeBindings swaps to 0 under this object's lock. bind accepts
 * only a view tagged for this layout and throws otherwise.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.view.RoundedImageView;

public class IncludeMessageHeaderBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Some ids differ from their fields: iv_medical_record_content feeds the TextView
     * medicalRecordContent, iv_right_arrow feeds rightArrow, and v_header_shadow feeds
     * headerShadow.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RoundedImageView ivIcon;
    public final LinearLayout medicalRecordContainer;
    public final TextView medicalRecordContent;
    public final ImageView rightArrow;
    public final RelativeLayout rlHead;
    public final TextView tvLastReplyTime;
    public final TextView tvName;
    public final View headerShadow;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.rl_head, 1);
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_last_reply_time, 4);
        sViewsWithIds.put(R.id.ll_medical_record_container, 5);
        sViewsWithIds.put(R.id.iv_medical_record_content, 6);
        sViewsWithIds.put(R.id.iv_right_arrow, 7);
        sViewsWithIds.put(R.id.v_header_shadow, 8);
    }

    public IncludeMessageHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root at 0 and the eight mapped views at 1 to 8; ivIcon is cast to
        // RoundedImageView, so the layout must use that class at iv_icon.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivIcon = (RoundedImageView) bindings[2];
        this.medicalRecordContent = (TextView) bindings[6];
        this.rightArrow = (ImageView) bindings[7];
        this.medicalRecordContainer = (LinearLayout) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlHead = (RelativeLayout) bindings[1];
        this.tvLastReplyTime = (TextView) bindings[4];
        this.tvName = (TextView) bindings[3];
        this.headerShadow = (View) bindings[8];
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
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        // Copying and zeroing under one lock means an invalidateAll racing with this pass sets the
        // flag again and is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static IncludeMessageHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with no tag fails too, since equals(null) is false, and the exception message
        // then shows null.
        if ("layout/include_message_header_0".equals(view.getTag())) {
            return new IncludeMessageHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
