/*
 * Holds typed references to the root and the fourteen id-bearing views of the
 * activity_apply_add_team layout, so callers can reach each widget without searching the view
 * tree. The constructor walks the inflated tree once through mapBindings, casts each array slot to
 * its field, attaches this binding to the root and marks it dirty. Dirty state is a single long
 * guarded by the instance lock: invalidateAll sets it, hasPendingBindings reads it, and
 * executeBindings clears it without pushing any value into a view. The static bind checks the
 * root's layout tag before it builds an instance.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ActivityApplyAddTeamBinding extends ViewDataBinding { // NOSONAR

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view resource id to its slot in the array mapBindings returns; slot 0 is the root,
     * so the ids here take slots 1 through 14.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageButton ibBack;
    public final ImageView ivHead;
    public final ImageView ivHot;
    public final RelativeLayout rlHead;
    public final RelativeLayout rlTeamRecommend;
    public final RecyclerView rlvTeamMember;
    public final TextView tvAddDoctor;
    public final TextView tvApply;
    public final TextView tvTeamAll;
    public final TextView tvTeamCreateTime;
    public final TextView tvTeamNo;
    public final TextView tvTeamRecommend;
    public final TextView tvTeamTitle;
    public final View viewDeliver;
    private final RelativeLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll lowers it to 0x1, and
     * executeBindings brings it to 0.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tv_apply, 1);
        sViewsWithIds.put(R.id.ib_back, 2);
        sViewsWithIds.put(R.id.rl_head, 3);
        sViewsWithIds.put(R.id.iv_head, 4);
        sViewsWithIds.put(R.id.iv_hot, 5);
        sViewsWithIds.put(R.id.tv_team_title, 6);
        sViewsWithIds.put(R.id.tv_team_all, 7);
        sViewsWithIds.put(R.id.rl_team_recommend, 8);
        sViewsWithIds.put(R.id.tv_team_recommend, 9);
        sViewsWithIds.put(R.id.view_deliver, 10);
        sViewsWithIds.put(R.id.tv_team_no, 11);
        sViewsWithIds.put(R.id.tv_add_doctor, 12);
        sViewsWithIds.put(R.id.rlv_team_member, 13);
        sViewsWithIds.put(R.id.tv_team_create_time, 14);
    }

    public ActivityApplyAddTeamBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class that this binding tracks no observable fields, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);

        // 15 is the array size: the root at index 0 plus the 14 ids registered above; each cast
        // below relies on the view at that id having the declared widget type.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.ibBack = (ImageButton) bindings[2];
        this.ivHead = (ImageView) bindings[4];
        this.ivHot = (ImageView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout marker string from the root's view tag once mapping has used it.
        this.rootLayout.setTag(null);

        this.rlHead = (RelativeLayout) bindings[3];
        this.rlTeamRecommend = (RelativeLayout) bindings[8];
        this.rlvTeamMember = (RecyclerView) bindings[13];
        this.tvAddDoctor = (TextView) bindings[12];
        this.tvApply = (TextView) bindings[1];

        this.tvTeamAll = (TextView) bindings[7];
        this.tvTeamCreateTime = (TextView) bindings[14];
        this.tvTeamNo = (TextView) bindings[11];
        this.tvTeamRecommend = (TextView) bindings[9];
        this.tvTeamTitle = (TextView) bindings[6];
        this.viewDeliver = (View) bindings[10];
        // Stores this binding on the root view so it can later be found from the view itself.
        setRootTag(root);
        // Sets the flag to 0x1 and schedules a rebind, so a new binding reports pending work until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The write happens under the instance lock so it cannot interleave with executeBindings
        // reading and clearing the same field.
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, means a rebind is still owed.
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
        // Reads and zeroes the flags in one locked step, so an invalidateAll that arrives
        // afterwards sets a fresh bit and is not lost; nothing after the lock updates a view.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

    }

    public static ActivityApplyAddTeamBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with a null tag or a tag from another layout fails this check; with a null tag
        // the exception message ends in the text null.
        if (!"layout/activity_apply_add_team_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ActivityApplyAddTeamBinding(bindingComponent, view);
    }

}
