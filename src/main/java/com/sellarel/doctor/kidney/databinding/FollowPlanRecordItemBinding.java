/*
 * Binds a FollowUpSearchBean to a list row, writing the bean's title into the name text view and
 * exposing the second text view to callers. Setting the bean, or a change the bean reports, sets
 * bits of dirtyFlags under the instance lock and requests a rebind. executeBindings then takes and
 * clears those bits and writes the title whenever any of the low three bits is set. bind accepts
 * only a view tagged with this row's layout key.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpSearchBean;

public class FollowPlanRecordItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Puts the use text view's id at slot 2 of the array mapBindings returns, so that view is
     * found by id and not by tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private FollowUpSearchBean followUpPlan;
    private long dirtyFlags;
    private final TextView nameView;
    private final RelativeLayout rootLayout;
    public final TextView useView;

    static {
        sViewsWithIds.put(R.id.tv_item_follow_plan_use, 2);
    }

    /**
     * The super argument of 1 matches the one observable slot, slot 0, that setFollowPlan
     * registers. Tags are cleared on the root and name views after mapping, but the use view keeps
     * its tag.
     */
    public FollowPlanRecordItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.useView = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with bit 2 (value 4), which falls inside the mask 7 tested by
     * executeBindings, so the next pass rewrites the name even when no bean is set.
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

    /**
     * updateRegistration at slot 0 moves change listening to the new bean, so later onFieldChange
     * calls for slot 0 come from this bean.
     */
    public void setFollowPlan(FollowUpSearchBean followPlan) {
        updateRegistration(0, followPlan);
        this.followUpPlan = followPlan;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public FollowUpSearchBean getFollowPlan() {
        return this.followUpPlan;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFollowPlan((FollowUpSearchBean) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field id 0 sets bit 0 and field id 66 sets bit 1. Any other id returns false, so no rebind
     * is requested.
     */
    private boolean onChangeFollowPlan(FollowUpSearchBean followUpSearchBean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != 66) {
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
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FollowUpSearchBean followPlan = this.followUpPlan;
        String plan = null;
        // With a null bean, plan stays null and the name view's text is set to null.
        if ((dirtyFlags2 & 7) != 0 && followPlan != null) {
            plan = followPlan.getTitle();
        }
        if ((dirtyFlags2 & 7) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, plan);
        }
    }

    /**
     * Throws a RuntimeException naming the tag when the view's tag differs from the expected key,
     * and a null tag also fails.
     */
    public static FollowPlanRecordItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/recycler_item_follow_plan_record_0".equals(view.getTag())) {
            return new FollowPlanRecordItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
