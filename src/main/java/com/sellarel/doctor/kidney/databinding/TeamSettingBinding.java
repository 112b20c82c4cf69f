/*
 * Exposes a settings page's views as fields under a LinearLayout root: an included toolbar, three
 * RelativeLayout rows, a RadioButton, a TextView and two ImageView fields. Nine slots are mapped
 * in one pass, the toolbar binding becomes a child, and invalidateAll starts both dirty. One long,
 * guarded by this object, tracks the work: 0x2 for full invalidation and 0x1 for a toolbar change.
 * executeBindings clears the long and then runs the toolbar's pending bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class TeamSettingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The toolbar include takes slot 1 and the ids below fill slots 2 to 8, giving nine slots
        // with the root at 0.
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_suspend, 2);
        sViewsWithIds.put(R.id.rb_suspend, 3);
        sViewsWithIds.put(R.id.rl_patient_verify, 4);
        sViewsWithIds.put(R.id.rb_verify, 5);
        sViewsWithIds.put(R.id.rl_coupon, 6);
        sViewsWithIds.put(R.id.tv_coupon_open, 7);
        sViewsWithIds.put(R.id.iv_fti_open_arrow, 8);
    }

    public final ImageView ivFtiOpenArrow;
    public final ImageView ivSuspend;
    public final RadioButton rbVerify;
    public final RelativeLayout rlCoupon;
    public final RelativeLayout rlPatientVerify;
    public final RelativeLayout rlSuspend;
    public final ToolBarImageBinding toolBar;

    private final LinearLayout llRoot;
    private long mDirtyFlags = -1L;
    public final TextView tvCouponOpen;


    public TeamSettingBinding(DataBindingComponent bindingComponent, View view) {

        super(bindingComponent, view, 1);
        Object[] bindings = mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds);
        // Each field reads the slot its id was given in sViewsWithIds; for example, tv_coupon_open
        // at 7 becomes tvCouponOpen.
        this.ivFtiOpenArrow = (ImageView) bindings[8];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.ivSuspend = (ImageView) bindings[3];
        this.rbVerify = (RadioButton) bindings[5];
        this.rlCoupon = (RelativeLayout) bindings[6];
        this.rlPatientVerify = (RelativeLayout) bindings[4];
        this.rlSuspend = (RelativeLayout) bindings[2];
        this.toolBar = (ToolBarImageBinding) bindings[1];
        // Links the included toolbar binding to this one as a contained child.
        setContainedBinding(toolBar);
        this.tvCouponOpen = (TextView) bindings[7];

        setRootTag(view);
        // This is the last step, after every field is set, so the scheduled rebind finds all the
        // views.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImageBinding object, int fieldId) {
        // Only fieldId 0 sets the toolbar bit 0x1 and returns true; every other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
		executeBindingsOn(toolBar);
    }

    public static TeamSettingBinding bind(View view, DataBindingComponent bindingComponent) {
        // A mismatched or missing tag throws, and the message includes the tag that was found.
        if (!"layout/activity_team_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TeamSettingBinding(bindingComponent, view);
    }

}
