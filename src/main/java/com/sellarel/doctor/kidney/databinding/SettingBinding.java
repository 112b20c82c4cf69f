/*
 * Turns a twelve-slot layout, mostly rows with labels, icons and a button, into typed fields plus
 * a nested tool bar binding. Its own bindings set nothing on these views; a pass only clears the
 * dirty mask and then runs the tool bar's bindings. The constructor must finish mapping and
 * casting before invalidateAll, which reaches into the tool bar field. All mask reads and writes
 * go through this object's lock.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class SettingBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new IncludedLayouts(12);
        // One include, tool_bar_image, inside the root: its binding fills slot 1 of the 12.
        includedLayouts.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        viewsWithIds = new SparseIntArray();
        // Slot numbers here must agree with the casts in the constructor, for example the logout
        // id at slot 11 is read as the Button.
        viewsWithIds.put(R.id.ll_change_pwd, 2);
        viewsWithIds.put(R.id.ll_pd_type, 3);
        viewsWithIds.put(R.id.tv_pd_type_label, 4);
        viewsWithIds.put(R.id.iv_pd_type_next, 5);
        viewsWithIds.put(R.id.tv_pd_type_text, 6);
        viewsWithIds.put(R.id.ll_check_new, 7);
        viewsWithIds.put(R.id.tv_version, 8);
        viewsWithIds.put(R.id.iv_right, 9);
        viewsWithIds.put(R.id.ll_about_our, 10);
        viewsWithIds.put(R.id.logout, 11);
    }

    public final Button btnLogout;
    public final ImageView ivPdTypeNext;
    public final ImageView ivRight;
    public final RelativeLayout llAboutOur;
    public final RelativeLayout llChangePwd;
    public final RelativeLayout llCheckNew;
    public final RelativeLayout llPdType;
    private final LinearLayout rootLayout;
    public final ToolBarImageBinding toolBar;
    public final TextView tvPdTypeLabel;
    public final TextView tvPdTypeText;
    public final TextView tvVersion;
    private long mDirtyFlags;

    public SettingBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 1);
        // -1 sets all 64 bits, so hasPendingBindings would already be true; invalidateAll below
        // then sets 2.
        mDirtyFlags = -1L;
        // the layout's views, indexed as in viewsWithIds
        Object[] os = mapBindings(bindingComponent, view, 12, includedLayouts, viewsWithIds);
        this.ivPdTypeNext = (ImageView) os[5];
        this.ivRight = (ImageView) os[9];
        this.llAboutOur = (RelativeLayout) os[10];
        this.llChangePwd = (RelativeLayout) os[2];
        this.llCheckNew = (RelativeLayout) os[7];
        this.llPdType = (RelativeLayout) os[3];
        // The view mapped from the id logout is stored as btnLogout.
        this.btnLogout = (Button) os[11];
        this.rootLayout = (LinearLayout) os[0];
        this.rootLayout.setTag(null);
        this.toolBar = (ToolBarImageBinding) os[1];
        setContainedBinding(this.toolBar);
        this.tvPdTypeLabel = (TextView) os[4];
        this.tvPdTypeText = (TextView) os[6];
        this.tvVersion = (TextView) os[8];
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Called by the constructor and open to callers to force a full pass, for this layout and the
     * tool bar together.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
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

    private boolean onChangeToolBar(ToolBarImageBinding ToolBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot and reset share one lock, so a concurrent onChangeToolBar either lands
        // before and is cleared, or after and stays pending.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // runs the included tool bar's bindings
        executeBindingsOn(this.toolBar);

    }

    /**
     * Expects the root view tagged for activity_setting; anything else throws with the actual tag
     * in the message.
     */
    public static SettingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingBinding(bindingComponent, view);
    }
}
