/*
 * Holds typed references to the main screen's views, found once under a CoordinatorLayout root: a
 * toolbar with three text views, a RecyclerView, several image views, and a set of linear layouts
 * and text views. The constructor fills a 26-slot array through mapBindings using the static id
 * table, then casts each slot into a public final field. With no data bound, invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear one dirty bit.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ActivityMainBinding extends ViewDataBinding {

    /**
     * Null because this layout has no included sub-layouts to bind.
     */
    private static final IncludedLayouts sIncludes = null;

    /**
     * Filled by the static block at class load, before any constructor can hand it to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags;

    public final TextView actionbarLeftText;

    public final TextView actionbarTitle;

    public final TextView actionbarRightText;

    public final Toolbar cloudToolbar;

    public final CollapsingToolbarLayout collapsingToolbarLayout;

    public final ImageView ivGuide;

    public final ImageView ivHot;

    public final LinearLayout llAll;

    public final LinearLayout llAuditing;

    public final LinearLayout llEmpty;

    public final LinearLayout llNew;

    public final LinearLayout llWait;

    private final CoordinatorLayout mboundView0;

    public final RelativeLayout rlRoundTeamIcon;

    public final ImageView roundIvTeamIcon;

    public final RecyclerView rvList;

    public final TextView tvAddTeam;

    public final TextView tvAll;

    public final TextView tvCreateTeam;

    public final TextView tvDes;

    public final TextView tvHint;

    public final TextView tvNew;

    public final TextView tvTeamName;

    public final TextView tvUploadProfile;

    public final TextView tvWait;

    public final View viewDeliver;

    static {
        // Slots run from 1 to 25 in the listed order; with the root in slot 0, that gives the
        // array size 26 used in the constructor.
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 1);
        sViewsWithIds.put(R.id.iv_guide, 2);
        sViewsWithIds.put(R.id.cloud_toolbar, 3);
        sViewsWithIds.put(R.id.actionbar_left_text, 4);
        // This key is a numeric literal rather than an R.id constant; the constructor casts slot 5
        // to TextView as actionbarTitle.
        sViewsWithIds.put(2131296297, 5);
        sViewsWithIds.put(R.id.actionbar_right_text, 6);
        sViewsWithIds.put(R.id.rv_list, 7);
        sViewsWithIds.put(R.id.ll_empty, 8);
        sViewsWithIds.put(R.id.tv_upload_profile, 9);
        sViewsWithIds.put(R.id.tv_create_team, 10);
        sViewsWithIds.put(R.id.tv_add_team, 11);
        sViewsWithIds.put(R.id.tv_hint, 12);
        sViewsWithIds.put(R.id.ll_auditing, 13);
        sViewsWithIds.put(R.id.rl_round_team_icon, 14);
        sViewsWithIds.put(R.id.round_iv_team_icon, 15);
        sViewsWithIds.put(R.id.iv_hot, 16);
        sViewsWithIds.put(R.id.tv_team_name, 17);
        sViewsWithIds.put(R.id.tv_des, 18);
        sViewsWithIds.put(R.id.view_deliver, 19);
        sViewsWithIds.put(R.id.ll_wait, 20);
        sViewsWithIds.put(R.id.tv_wait, 21);
        sViewsWithIds.put(R.id.ll_all, 22);
        sViewsWithIds.put(R.id.tv_all, 23);
        sViewsWithIds.put(R.id.ll_new, 24);
        sViewsWithIds.put(R.id.tv_new, 25);
    }

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        // No observable fields are registered, so onFieldChange has nothing to dispatch.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Ids missing from the tree leave their slots null, so the matching fields below are null
        // too; a view of another class makes its cast throw.
        Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.actionbarLeftText = (TextView) bindings[4];
        this.actionbarTitle = (TextView) bindings[5];
        this.actionbarRightText = (TextView) bindings[6];
        this.cloudToolbar = (Toolbar) bindings[3];
        this.collapsingToolbarLayout = (CollapsingToolbarLayout) bindings[1];
        this.ivGuide = (ImageView) bindings[2];
        this.ivHot = (ImageView) bindings[16];
        this.llAll = (LinearLayout) bindings[22];
        this.llAuditing = (LinearLayout) bindings[13];
        this.llEmpty = (LinearLayout) bindings[8];
        this.llNew = (LinearLayout) bindings[24];
        this.llWait = (LinearLayout) bindings[20];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // The root was found by its layout tag, and clearing that tag keeps bind from accepting
        // this view again.
        this.mboundView0.setTag(null);
        this.rlRoundTeamIcon = (RelativeLayout) bindings[14];
        this.roundIvTeamIcon = (ImageView) bindings[15];
        this.rvList = (RecyclerView) bindings[7];
        this.tvAddTeam = (TextView) bindings[11];
        this.tvAll = (TextView) bindings[23];
        this.tvCreateTeam = (TextView) bindings[10];
        this.tvDes = (TextView) bindings[18];
        this.tvHint = (TextView) bindings[12];
        this.tvNew = (TextView) bindings[25];
        this.tvTeamName = (TextView) bindings[17];
        this.tvUploadProfile = (TextView) bindings[9];
        this.tvWait = (TextView) bindings[21];
        this.viewDeliver = (View) bindings[19];
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Scheduling happens after the lock is released.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, including the -1 set before invalidateAll runs.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset happen together under the lock, so an invalidateAll after this point
        // leaves a fresh pending pass.
        synchronized (this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_main_0".equals(view.getTag())) {
            return new ActivityMainBinding(bindingComponent, view);
        }
        // Also reached for a null tag; the message shows whatever tag the view had.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
