/*
 * Looks up the views of a page built around a collapsing toolbar, with a header, a list, two image
 * buttons and a plain view, and holds them as final fields; no data is bound into them. The layout
 * has no included layouts and no observed fields, so the dirty flag only records whether the whole
 * binding was invalidated. The constructor fills an eleven-slot array by view id, keeps the
 * widgets, then invalidates so that one empty rebind is scheduled.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sellarel.doctor.kidney.R;

public class TeamHomepageBinding extends ViewDataBinding {

    /**
     * This is null because the layout includes no other layouts, so mapBindings uses only the id
     * table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 1);
        sViewsWithIds.put(R.id.ll_team_head, 2);
        sViewsWithIds.put(R.id.iv_team, 3);
        sViewsWithIds.put(R.id.iv_hot, 4);
        sViewsWithIds.put(R.id.tv_team_name, 5);
        sViewsWithIds.put(R.id.cloud_toolbar, 6);
        sViewsWithIds.put(R.id.rv_list, 7);
        // Slots 8 and 10 are keyed by literal resource ids rather than R constants, and the
        // constructor casts both to ImageButton.
        sViewsWithIds.put(2131296287, 8);
        sViewsWithIds.put(R.id.top, 9);
        sViewsWithIds.put(2131296290, 10);
    }

    public final ImageButton btnBack;
    public final ImageButton btnMore;
    public final Toolbar toolbar;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final ImageView ivHot;
    public final ImageView ivTeam;
    public final LinearLayout llTeamHead;

    private final RelativeLayout rootLayout;
    public final EasyRecyclerView rvList;
    public final View viewTop;

    public final TextView tvTeamName;
    private long mDirtyFlags = -1L;

    public TeamHomepageBinding(DataBindingComponent bindingComponent, View view) {

        // Zero observed local fields, so there is no field for onFieldChange to track.
        super(bindingComponent, view, 0);
        Object[] bindings = mapBindings(bindingComponent, view, 11, sIncludes, sViewsWithIds);
        this.btnBack = (ImageButton) bindings[8];
        this.btnMore = (ImageButton) bindings[10];
        this.toolbar = (Toolbar) bindings[6];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
        this.ivHot = (ImageView) bindings[4];
        this.ivTeam = (ImageView) bindings[3];
        this.llTeamHead = (LinearLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvList = (EasyRecyclerView) bindings[7];
        this.viewTop = (View) bindings[9];
        this.tvTeamName = (TextView) bindings[5];

        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is used here; setting it and requesting a rebind makes
            // hasPendingBindings true until executeBindings runs.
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
        // Reading and zeroing the flags under one lock means an invalidateAll that lands after the
        // reset leaves a nonzero flag and another pass pending; nothing else is bound.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static TeamHomepageBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view not tagged exactly with this layout's tag string, including an untagged one,
        // throws.
        if (!"layout/activity_team_homepage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TeamHomepageBinding(bindingComponent, view);
    }

}
