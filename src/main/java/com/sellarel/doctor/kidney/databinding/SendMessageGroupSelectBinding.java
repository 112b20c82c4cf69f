/*
 * Holds the typed views of a layout with a list, a check box and an included
 * tool_bar_img_text_text tool bar, and drives only that tool bar's bindings. mapBindings fills a
 * 7-slot array in one walk of the tree; the constructor casts each slot, registers the tool bar as
 * a child binding and schedules the first pass through invalidateAll. The dirty mask under this
 * object's lock is the only state the methods share.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class SendMessageGroupSelectBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new IncludedLayouts(7);
        // Include index 0 is the root, so the tool bar's binding is stored in slot 1 of the 7.
        includedLayouts.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rv_list, 2);
        viewsWithIds.put(R.id.cb_check, 3);
        viewsWithIds.put(R.id.name, 4);
        viewsWithIds.put(R.id.tv_commit, 5);
        viewsWithIds.put(R.id.ll_empty_hint, 6);
    }

    public final CheckBox cbCheck;
    public final LinearLayout llEmptyHint;
    private final LinearLayout rootLayout;
    public final TextView tvName;
    public final RecyclerView rvList;
    public final ToolBarImgTextTextBinding toolBar;
    public final TextView tvCommit;
    private long mDirtyFlags;

    public SendMessageGroupSelectBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 1);
        // Starts with every bit set; invalidateAll at the end of the constructor replaces it with
        // 2.
        mDirtyFlags = -1L;
        // the layout's views, indexed as in viewsWithIds
        Object[] os = mapBindings(bindingComponent, view, 7, includedLayouts, viewsWithIds);
        this.cbCheck = (CheckBox) os[3];
        this.llEmptyHint = (LinearLayout) os[6];
        this.rootLayout = (LinearLayout) os[0];
        this.rootLayout.setTag(null);
        this.tvName = (TextView) os[4];
        this.rvList = (RecyclerView) os[2];
        this.toolBar = (ToolBarImgTextTextBinding) os[1];
        setContainedBinding(this.toolBar);
        this.tvCommit = (TextView) os[5];
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Sets the mask to 2 outright, so a pending tool bar bit is folded in, then invalidates the
     * tool bar outside the lock and schedules a rebind.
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
        // Checks this mask first and falls back to the tool bar, so either one with pending work
        // makes this true.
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
                return onChangeToolBar((ToolBarImgTextTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImgTextTextBinding ToolBar, int fieldId) {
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
        // Snapshot and clear happen together under the lock; a change after this point sets new
        // bits rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // runs the included tool bar's bindings
        executeBindingsOn(this.toolBar);

    }

    public static SendMessageGroupSelectBinding bind(View view, DataBindingComponent bindingComponent) {
        // Tags are compared with equals on the literal, so a null tag also throws here instead of
        // failing with a NullPointerException.
        if (!"layout/activity_send_message_group_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SendMessageGroupSelectBinding(bindingComponent, view);
    }
}
