/*
 * Gives typed access to the views of a team-member layout: a header image, title and
 * recommendation texts, a time row with two texts, a divider and two RecyclerViews. No data object
 * is bound, so the dirty flags only record whether the one initial pass has run, and that pass
 * writes nothing.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class FragmentTeamMemberBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_head, 1);
        sViewsWithIds.put(R.id.tv_team_title, 2);
        sViewsWithIds.put(R.id.tv_team_recommend, 3);
        sViewsWithIds.put(R.id.view_deliver, 4);
        sViewsWithIds.put(R.id.ll_time, 5);
        sViewsWithIds.put(R.id.tv_face_time, 6);
        sViewsWithIds.put(R.id.tv_face_doctor, 7);
        sViewsWithIds.put(R.id.rlv_time, 8);
        sViewsWithIds.put(R.id.rlv_team_member, 9);
    }
    public final android.widget.ImageView headImage;
    private final android.support.design.widget.CoordinatorLayout rootLayout;
    private long mDirtyFlags = -1L;

    public FragmentTeamMemberBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable objects are tracked, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        // Ten slots: slot 0 is the root, and slots 1 to 9 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.headImage = (android.widget.ImageView) bindings[1];
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // The root was found by its tag, which is cleared once the view is captured.
        this.rootLayout.setTag(null);
        this.faceDoctorText = (android.widget.TextView) bindings[7];
        this.faceTimeText = (android.widget.TextView) bindings[6];
        this.timeLayout = (android.widget.LinearLayout) bindings[5];
        this.teamMemberRecycler = (android.support.v7.widget.RecyclerView) bindings[9];
        this.teamRecommendText = (android.widget.TextView) bindings[3];
        this.teamTitleText = (android.widget.TextView) bindings[2];
        this.timeRecycler = (android.support.v7.widget.RecyclerView) bindings[8];
        this.deliverView = (android.view.View) bindings[4];
        setRootTag(root);
        // Sets the single bit so a first pass is scheduled, and hasPendingBindings reports true
        // until that pass runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the constructor and invalidateAll set bits, so this stays true just until the
            // next executeBindings.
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
        synchronized(this) {
            // Clearing the bits under the lock is the pass's only effect; no view is updated here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public final android.widget.TextView faceDoctorText;
    public final android.widget.TextView faceTimeText;
    public final android.widget.LinearLayout timeLayout;
    public final android.support.v7.widget.RecyclerView teamMemberRecycler;
    public final android.widget.TextView teamRecommendText;
    public final android.widget.TextView teamTitleText;
    public final android.support.v7.widget.RecyclerView timeRecycler;
    public final android.view.View deliverView;
    public static FragmentTeamMemberBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root whose tag is not this layout's tag is rejected with a RuntimeException,
        // including a view with no tag.
        if (!"layout/fragment_team_member_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTeamMemberBinding(bindingComponent, view);
    }
}
