/*
 * Maps a ten-slot layout, with allow and not-allow rows, a radio button, hint texts, a button and
 * an included tool bar, into typed fields. The constructor walks the tree once with mapBindings,
 * casts each slot, registers the tool bar as a child binding and schedules the first pass via
 * invalidateAll. Afterwards the methods share only a dirty mask under this object's lock, and a
 * binding pass runs nothing but the tool bar's bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class SlinicSettingBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new IncludedLayouts(10);
        // IncludedLayouts and mapBindings both use 10 slots: root 0, tool bar 1, and the eight ids
        // listed below at 2 to 9.
        includedLayouts.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ll_allow, 2);
        viewsWithIds.put(R.id.tv_open, 3);
        viewsWithIds.put(R.id.tv_open_hint, 4);
        // The id rb lands in slot 5 and is cast to the RadioButton field rbAllow.
        viewsWithIds.put(R.id.rb, 5);
        viewsWithIds.put(R.id.ll_not_allow, 6);
        viewsWithIds.put(R.id.iv_not_allow, 7);
        // Slot 8 comes from the id tv_not_all_hint and becomes tvNotAllowHint.
        viewsWithIds.put(R.id.tv_not_all_hint, 8);
        viewsWithIds.put(R.id.btn_go, 9);
    }

    public final Button btnGo;
    public final ImageView ivNotAllow;
    public final LinearLayout llAllow;
    public final LinearLayout llNotAllow;
    private final LinearLayout rootLayout;
    public final RadioButton rbAllow;
    public final ToolBarImageBinding toolBar;
    public final TextView tvNotAllowHint;
    public final TextView tvOpen;
    public final TextView tvOpenHint;
    private long mDirtyFlags;

    public SlinicSettingBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 1);
        // Every bit starts set; the invalidateAll call ending the constructor replaces this with
        // 2.
        mDirtyFlags = -1L;
        // the layout's views, indexed as in viewsWithIds
        Object[] os = mapBindings(bindingComponent, view, 10, includedLayouts, viewsWithIds);
        this.btnGo = (Button) os[9];
        this.ivNotAllow = (ImageView) os[7];
        this.llAllow = (LinearLayout) os[2];
        this.llNotAllow = (LinearLayout) os[6];
        this.rootLayout = (LinearLayout) os[0];
        this.rootLayout.setTag(null);
        this.rbAllow = (RadioButton) os[5];
        this.toolBar = (ToolBarImageBinding) os[1];
        setContainedBinding(this.toolBar);
        this.tvNotAllowHint = (TextView) os[8];
        this.tvOpen = (TextView) os[3];
        this.tvOpenHint = (TextView) os[4];
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Example: after a tool bar change the mask is 1; this resets it to 2 and schedules a rebind.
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
        // Even with this mask at 0, pending work in the tool bar keeps this true.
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // runs the included tool bar's bindings
        executeBindingsOn(this.toolBar);

    }

    /**
     * Only a view tagged for activity_slinic_setting gets past the check; any other tag throws
     * RuntimeException.
     */
    public static SlinicSettingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_slinic_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SlinicSettingBinding(bindingComponent, view);
    }
}
