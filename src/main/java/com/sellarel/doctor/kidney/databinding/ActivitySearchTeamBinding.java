/*
 * Holds typed references to a LinearLayout screen with a SearchView, a content LinearLayout, a
 * RelativeLayout panel and a RecyclerView, plus an included tool bar. Unlike the other bindings in
 * this package it observes no local fields, so onFieldChange never marks anything dirty and
 * rebinds come only from invalidateAll. The constructor maps six slots, registers the tool bar as
 * a child binding and invalidates; executeBindings clears mDirtyFlags and passes the work to the
 * tool bar binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.SearchView;

public class ActivitySearchTeamBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout llContent;
    /**
     * Kept private, so callers reach the tool bar only through this binding's own methods.
     */
    private final ToolBarImageBinding toolBar;
    public final RelativeLayout rlNoTeam;
    public final RecyclerView rvTeam;
    public final SearchView svSearch;
    private final LinearLayout llRoot;
    private long mDirtyFlags = -1L;

    static {
        // Six slots: root at 0, tool bar include at 1, and the four id-mapped views at 2 to 5.
        sIncludes = new IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sv_search, 2);
        sViewsWithIds.put(R.id.ll_content, 3);
        sViewsWithIds.put(R.id.rl_no_team, 4);
        sViewsWithIds.put(R.id.rv_team, 5);
    }

    public ActivitySearchTeamBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 declares no observed local fields, so changes inside the tool bar binding do not
        // reach onFieldChange.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.llContent = (LinearLayout) bindings[3];
        this.toolBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBar);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.rlNoTeam = (RelativeLayout) bindings[4];
        this.rvTeam = (RecyclerView) bindings[5];
        this.svSearch = (SearchView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivitySearchTeamBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_search_team_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchTeamBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // With no observed fields there is no tool bar bit, so the full-rebind flag is bit 0x1
            // here rather than 0x2.
            mDirtyFlags = 1;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even without field observation the child's own pending work still makes this binding
        // report pending.
        if (this.toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The empty switch means every call falls through and returns false, so no change
        // notification requests a rebind.
        switch (localFieldId) {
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
        // The tool bar is still rebound on every pass, even though nothing here observes it.
        executeBindingsOn(this.toolBar);
    }
}
