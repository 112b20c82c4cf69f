/*
 * Gives typed access to a LinearLayout screen holding four CleanableEditText inputs, an ImageView,
 * two TextViews and an included tool bar with its own binding. Views are located once in the
 * constructor through mapBindings and stored in final fields. Rebinding is driven by mDirtyFlags:
 * invalidateAll and onChangeToolBar set bits, hasPendingBindings reports them together with the
 * tool bar's state, and executeBindings resets them under the lock and forwards the pass to the
 * tool bar binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.CleanableEditText;

public class ActivityRegisterBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final CleanableEditText etAccount;
    public final CleanableEditText etCode;
    public final CleanableEditText etImgCode;
    public final CleanableEditText etPassword;
    public final ImageView ivSendImgCode;
    public final ToolBarImgTextTextBinding toolBar;
    public final TextView tvLogin;
    public final TextView tvSendCode;
    private final LinearLayout llRoot;
    private long mDirtyFlags = -1L;

    static {
        // Nine slots: 0 is the root, 1 the tool bar include, and 2 to 8 the views registered by id
        // below; this count must equal the 9 passed to mapBindings.
        sIncludes = new IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ce_edit_account, 2);
        sViewsWithIds.put(R.id.ce_edit_img_code, 3);
        sViewsWithIds.put(R.id.iv_send_img_code, 4);
        sViewsWithIds.put(R.id.tv_send_code, 5);
        sViewsWithIds.put(R.id.ce_edit_code, 6);
        sViewsWithIds.put(R.id.ce_edit_password, 7);
        sViewsWithIds.put(R.id.tv_login, 8);
    }

    public ActivityRegisterBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; local field 0 is the tool bar binding,
        // which is why onFieldChange handles only case 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.etAccount = (CleanableEditText) bindings[2];
        this.etCode = (CleanableEditText) bindings[6];
        this.etImgCode = (CleanableEditText) bindings[3];
        this.etPassword = (CleanableEditText) bindings[7];
        this.ivSendImgCode = (ImageView) bindings[4];
        this.llRoot = (LinearLayout) bindings[0];
        // After this the root's plain tag is no longer the layout string, so passing the same root
        // to bind again would throw.
        this.llRoot.setTag(null);
        this.toolBar = (ToolBarImgTextTextBinding) bindings[1];
        // Registering the tool bar as a contained binding lets this binding drive it;
        // executeBindings later runs the tool bar's work through executeBindingsOn.
        setContainedBinding(this.toolBar);
        this.tvLogin = (TextView) bindings[8];
        this.tvSendCode = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with no tag also fails here, because equals on the literal returns false for null
        // and the message then reads "null".
        if (!"layout/activity_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        this.toolBar.invalidateAll();
        // requestRebind schedules executeBindings instead of running it at once, so several
        // invalidations before the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the lock so bits set from another thread by onChangeToolBar are seen; the
            // tool bar is asked afterwards, so pending work in the child also counts as pending
            // here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolBar.hasPendingBindings()) {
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
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and resetting in one lock means a change arriving during the pass sets fresh
            // bits that the next pass picks up instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }
}
