/*
 * Renders a FollowUpPlanBean into a plan row: the title text, plus an indicator background, three
 * text colours and a status label that all depend on the state. A state of 0 picks the theme
 * colour, dark text and the ongoing label; any other value picks gray and the finished label.
 * setFollowUpPlan and bean notifications set dirtyFlags bits. executeBindings snapshots and clears
 * those bits, then uses mask 11 for the state-derived values and mask 13 for the title, so only
 * the affected views are written.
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
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;

public class FollowUpPlanRecordsItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Slots 5 and 6 hold the plan item layout and the arrow, found by id. Slots 0 to 4 come from
     * tagged views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView arrowView;
    private FollowUpPlanBean followUpPlan;
    private long dirtyFlags;
    public final LinearLayout planItemLayout;
    private final View indicatorView;
    private final TextView titleView;
    private final TextView statusView;
    public final TextView detailView;
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.ll_item_follow_up_plan, 5);
        sViewsWithIds.put(R.id.iv_item_follow_up_plan_arrow, 6);
    }

    /**
     * Asks mapBindings for 7 slots, covering the highest index, 6. Only the views that receive
     * data have their tags cleared.
     */
    public FollowUpPlanRecordsItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.arrowView = (ImageView) bindings[6];
        this.planItemLayout = (LinearLayout) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.indicatorView = (View) bindings[1];
        this.indicatorView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.statusView = (TextView) bindings[4];
        this.statusView.setTag(null);
        this.detailView = (TextView) bindings[3];
        this.detailView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 3 (value 8) is in both mask 11 and mask 13, so a full invalidation refreshes every bound
     * view.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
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
     * Bit 0 is in both masks, so replacing the bean redraws both the state-dependent views and the
     * title.
     */
    public void setFollowUpPlan(FollowUpPlanBean followUpPlan2) {
        updateRegistration(0, followUpPlan2);
        this.followUpPlan = followUpPlan2;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public FollowUpPlanBean getFollowUpPlan() {
        return this.followUpPlan;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFollowUpPlan((FollowUpPlanBean) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field id 0 sets bit 0, id 62 sets bit 1 and id 66 sets bit 2; any other id returns false.
     * For example, an id 62 change leaves flags at 2, which passes mask 11 (2&11=2) but fails mask
     * 13 (2&13=0), so only the colours and the status label are redone.
     */
    private boolean onChangeFollowUpPlan(FollowUpPlanBean followUpPlan2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 62) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 66) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        int title2;
        long dirtyFlags2;
        Integer integer;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int colorFromResource = 0;
        int status1 = 0;
        int status = 0;
        String status2 = null;
        String title = null;
        // Despite its name, this local holds the whole bean, not its state.
        FollowUpPlanBean state = this.followUpPlan;
        // Bit 3 forces a full rebind; bits 1 and 2 follow changes of the state and the title.
        if ((dirtyFlags2 & 15) != 0) {
            boolean cond = false;
            if ((dirtyFlags2 & 11) != 0) {
                if (state != null) {
                    integer = state.getState();
                } else {
                    integer = null;
                }
                // safeUnbox turns a null Integer into 0, so a null bean or a null state counts as
                // the ongoing case.
                if (android.databinding.DynamicUtil.safeUnbox(integer) == 0) {
                    cond = true;
                }
                if ((dirtyFlags2 & 11) != 0) {
                    if (cond) {
                        dirtyFlags2 |= 32 | 128 | 512 | 2048 | 8192;
                    } else {
                        dirtyFlags2 |= 16 | 64 | 256 | 1024 | 4096;
                    }
                }
                if (cond) {
                    // Each colour is resolved from the resources of the view it will be applied
                    // to.
                    colorFromResource = getColorFromResource(this.indicatorView, R.color.theme_color);
                } else {
                    colorFromResource = getColorFromResource(this.indicatorView, R.color.gray);
                }
                if (cond) {
                    status1 = getColorFromResource(this.titleView, R.color.color_333333);
                } else {
                    status1 = getColorFromResource(this.titleView, R.color.gray);
                }
                if (cond) {
                    title2 = getColorFromResource(this.detailView, R.color.color_333333);
                } else {
                    title2 = getColorFromResource(this.detailView, R.color.gray);
                }
                if (cond) {
                    status2 = this.statusView.getResources().getString(R.string.follow_up_plan_ongoing);
                } else {
                    status2 = this.statusView.getResources().getString(R.string.follow_up_plan_finished);
                }
                if (cond) {
                    status = getColorFromResource(this.statusView, R.color.theme_color);
                } else {
                    status = getColorFromResource(this.statusView, R.color.gray);
                }
            } else {
                // Reached only when bit 2 is the only low bit set. The colour values stay 0 here
                // but are never applied, because the same mask 11 guards their writes below.
                title2 = 0;
                status = 0;
            }
            // For example, flags of 4 pass mask 13 (4&13=4) but fail mask 11 (4&11=0), so only the
            // title is read and written.
            if ((dirtyFlags2 & 13) != 0 && state != null) {
                title = state.getTitle();
            }
        } else {
            // Reached when none of the low four bits is set, such as a pass with flags already at
            // 0. Neither write block below runs then.
            colorFromResource = 0;
            status1 = 0;
            title2 = 0;
            status = 0;
            title = null;
            status2 = null;
        }
        if ((dirtyFlags2 & 11) != 0) {
            // The resolved colour int is wrapped as a drawable before it is used as the indicator
            // background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.indicatorView, android.databinding.adapters.Converters.convertColorToDrawable(colorFromResource));
            this.titleView.setTextColor(status1);
            this.statusView.setTextColor(status);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, status2);
            this.detailView.setTextColor(title2);
        }
        if ((dirtyFlags2 & 13) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    /**
     * Throws a RuntimeException with the actual tag unless the view carries this row's layout key.
     */
    public static FollowUpPlanRecordsItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/recycler_item_follow_up_plan_records_0".equals(view.getTag())) {
            return new FollowUpPlanRecordsItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
