/*
 * Binds a three-slot layout holding one CleanableEditText under an included tool_bar_img_text_text
 * tool bar. The constructor maps and casts the views, registers the tool bar as a child and calls
 * invalidateAll; after that, hasPendingBindings, onFieldChange and executeBindings coordinate only
 * through the lock-guarded dirty mask, and a pass just runs the tool bar's bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.CleanableEditText;

public class SettingForgotPwdBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new IncludedLayouts(3);
        includedLayouts.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        viewsWithIds = new SparseIntArray();
        // The edit text is the only listed id, at slot 2.
        viewsWithIds.put(R.id.ce_edit_new_pwd, 2);
    }

    public final CleanableEditText ceEditNewPwd;
    private final LinearLayout rootLayout;
    public final ToolBarImgTextTextBinding toolBar;
    /**
     * Holds pending work bits: 1 for a tool bar change, 2 after invalidateAll; 0 once
     * executeBindings has run.
     */
    private long mDirtyFlags;

    public SettingForgotPwdBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 1);
        mDirtyFlags = -1L;
        // the layout's views, indexed as in viewsWithIds
        Object[] os = mapBindings(bindingComponent, view, 3, includedLayouts, viewsWithIds);
        this.ceEditNewPwd = (CleanableEditText) os[2];
        this.rootLayout = (LinearLayout) os[0];
        this.rootLayout.setTag(null);
        this.toolBar = (ToolBarImgTextTextBinding) os[1];
        setContainedBinding(this.toolBar);
        setRootTag(view);
        // Runs last, after every field is set, because it calls into the tool bar.
        invalidateAll();
    }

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
            // Reads the mask under the lock, but asks the tool bar only after releasing it.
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
        // Example: mask 0 and fieldId 0 gives mask 1 and true; fieldId 5 leaves the mask at 0 and
        // gives false.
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

    public static SettingForgotPwdBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal the literal exactly; a mismatch throws before any mapping happens.
        if (!"layout/activity_setting_forgot_pwd_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingForgotPwdBinding(bindingComponent, view);
    }
}
