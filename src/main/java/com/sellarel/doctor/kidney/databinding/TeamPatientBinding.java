/*
 * Holds the views of a page with two image buttons, three TextViews and a FrameLayout container
 * under a LinearLayout root; no data is bound into them. Seven slots are filled by id in one
 * mapping pass. The binding observes no fields, so its flags only record invalidation.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class TeamPatientBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1, 4 and 5 are keyed by literal resource ids; the constructor casts them to
        // ImageButton, TextView and ImageButton respectively.
        sViewsWithIds.put(2131296287, 1);
        sViewsWithIds.put(R.id.tv_team_list, 2);
        sViewsWithIds.put(R.id.tv_team_cluster, 3);
        sViewsWithIds.put(2131296297, 4);
        sViewsWithIds.put(2131296290, 5);
        sViewsWithIds.put(R.id.fl_container, 6);
    }

    public final ImageButton btnBack;
    public final ImageButton btnRight;
    public final TextView tvRight;
    public final FrameLayout flContainer;
    private final LinearLayout llRoot;

    private long mDirtyFlags = -1L;
    public final TextView tvTeamCluster;
    public final TextView tvTeamList;

    public TeamPatientBinding(DataBindingComponent bindingComponent, View view) {

        super(bindingComponent, view, 0);
        // Each index read below matches the slot its id was given in sViewsWithIds; for example,
        // tv_team_list at 2 is read from bindings[2].
        Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.btnBack = (ImageButton) bindings[1];
        this.btnRight = (ImageButton) bindings[5];
        this.tvRight = (TextView) bindings[4];
        this.flContainer = (FrameLayout) bindings[6];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvTeamCluster = (TextView) bindings[3];
        this.tvTeamList = (TextView) bindings[2];

        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x1 and requesting a rebind marks the binding pending until executeBindings
            // clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Nothing is bound after the reset, so the pass only clears the pending state.
            mDirtyFlags = 0;
        }
    }

    public static TeamPatientBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag differs from this layout's tag, or that has no tag, throws here.
        if (!"layout/activity_team_patient_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TeamPatientBinding(bindingComponent, view);
    }

}
