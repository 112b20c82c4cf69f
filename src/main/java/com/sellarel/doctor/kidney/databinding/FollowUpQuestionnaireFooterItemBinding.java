/*
 * Sets the backgrounds of a footer row's two buttons from a FollowUpItemBean's done value. When
 * getDone is 0, or the bean or the value is null, both buttons get one drawable; otherwise both
 * get the other. setFooter and bean notifications set dirtyFlags bits. executeBindings snapshots
 * and clears them and applies both backgrounds whenever any of the low three bits is set. Both
 * buttons are public fields whose tags are cleared after mapping.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpItemBean;

public class FollowUpQuestionnaireFooterItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * A null id map means every view here is located through its tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private FollowUpItemBean footer;
    private long dirtyFlags;
    public final TextView leftButton;
    private final RelativeLayout rootLayout;
    public final TextView rightButton;

    public FollowUpQuestionnaireFooterItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftButton = (TextView) bindings[1];
        this.leftButton.setTag(null);
        this.rightButton = (TextView) bindings[2];
        this.rightButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Value 4 falls inside mask 7, so both backgrounds are recomputed on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setFooter(FollowUpItemBean footer2) {
        updateRegistration(0, footer2);
        this.footer = footer2;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public FollowUpItemBean getFooter() {
        return this.footer;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFooter((FollowUpItemBean) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Id 0 sets bit 0 and id 38 sets bit 1. Both bits fall in mask 7, so either one resets both
     * backgrounds; other ids return false.
     */
    private boolean onChangeFooter(FollowUpItemBean followUpItemBean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != 38) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        Drawable background2;
        Drawable background1;
        Integer num;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Drawable drawable2 = null;
        FollowUpItemBean followUpItemBean = this.footer;
        if ((dirtyFlags2 & 7) != 0) {
            boolean cond = false;
            if (followUpItemBean != null) {
                num = followUpItemBean.getDone();
            } else {
                num = null;
            }
            // safeUnbox maps null to 0, so a missing bean or value takes the same branch as 0. For
            // example, getDone returning 2 makes cond false, and both buttons get the finished
            // drawable.
            if (android.databinding.DynamicUtil.safeUnbox(num) == 0) {
                cond = true;
            }
            if ((dirtyFlags2 & 7) != 0) {
                if (cond) {
                    dirtyFlags2 |= 16 | 64;
                } else {
                    dirtyFlags2 |= 8 | 32;
                }
            }
            if (cond) {
                // Each drawable is loaded from the resources of the button it is set on.
                background2 = getDrawableFromResource(this.rightButton, R.drawable.shape_follow_plan_create_bg);
            } else {
                background2 = getDrawableFromResource(this.rightButton, R.drawable.shape_follow_plan_finished_bg);
            }
            if (cond) {
                drawable2 = getDrawableFromResource(this.leftButton, R.drawable.shape_follow_plan_create_bg);
            } else {
                drawable2 = getDrawableFromResource(this.leftButton, R.drawable.shape_follow_plan_finished_bg);
            }
            background1 = drawable2;
        } else {
            // These nulls are never applied, because the write block below uses the same mask 7.
            background2 = null;
            background1 = null;
        }
        if ((dirtyFlags2 & 7) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.leftButton, background1);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rightButton, background2);
        }
    }

    /**
     * Throws a RuntimeException with the actual tag unless the view carries this row's layout key.
     */
    public static FollowUpQuestionnaireFooterItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/recycler_item_follow_up_questionnaire_footer_0".equals(view.getTag())) {
            return new FollowUpQuestionnaireFooterItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
