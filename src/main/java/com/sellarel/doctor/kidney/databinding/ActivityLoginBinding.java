/*
 * Holds typed references to the login screen's views, looked up once from an inflated root. The
 * constructor runs mapBindings with the static id-to-slot table, casts each slot into a field and
 * attaches itself to the root. No data is bound, so the dirty flag only records that one pass is
 * owed, and executeBindings just clears it.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.CleanableEditText;

public class ActivityLoginBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot. Slots 1 to 13 come from here and slot 0 is the root, so the
     * array size 14 passed to mapBindings must stay one past the highest slot.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final LinearLayout logo;

    private final ScrollView mboundView0;

    public final CleanableEditText etPhone;

    public final CleanableEditText etPassword;

    public final LinearLayout input;

    public final TextView btnForgetPwd;

    public final TextView tvLogin;

    public final TextView btnRegister;

    public final ImageView ivLoginLogo;

    public final TextView tvCallKefu;

    public final RelativeLayout container;

    public final LinearLayout btnLogin;

    public final View logoTop;

    public final View logoBottom;

    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.logo, 2);
        sViewsWithIds.put(R.id.logo_top, 3);
        sViewsWithIds.put(R.id.iv_login_logo, 4);
        sViewsWithIds.put(R.id.logo_bottom, 5);
        sViewsWithIds.put(R.id.input, 6);
        // Field names differ from ids here: slot 7 becomes etPhone, and slot 10 (btn_login_text)
        // becomes tvLogin.
        sViewsWithIds.put(R.id.ce_edit_account, 7);
        sViewsWithIds.put(R.id.ce_edit_password, 8);
        sViewsWithIds.put(R.id.btn_login, 9);
        sViewsWithIds.put(R.id.btn_login_text, 10);
        sViewsWithIds.put(R.id.tv_call_kefu, 11);
        sViewsWithIds.put(R.id.btn_register, 12);
        sViewsWithIds.put(R.id.btn_forget_pwd, 13);
    }

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, which is why onFieldChange returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // A cast below throws ClassCastException if the layout changes that view's type, and an id
        // absent from the tree leaves its slot and field null.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btnForgetPwd = (TextView) bindings[13];
        this.btnLogin = (LinearLayout) bindings[9];
        this.tvLogin = (TextView) bindings[10];
        this.btnRegister = (TextView) bindings[12];
        this.etPhone = (CleanableEditText) bindings[7];
        this.etPassword = (CleanableEditText) bindings[8];
        this.container = (RelativeLayout) bindings[1];
        this.input = (LinearLayout) bindings[6];
        this.ivLoginLogo = (ImageView) bindings[4];
        this.logo = (LinearLayout) bindings[2];
        this.logoBottom = (View) bindings[5];
        this.logoTop = (View) bindings[3];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCallKefu = (TextView) bindings[11];
        setRootTag(root);
        // Replaces the initial -1 with 1 and schedules a rebind, so hasPendingBindings stays true
        // until executeBindings runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        // Reads and clears the flag under the lock; nothing is bound, so no view changes
        // afterwards.
        synchronized (this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // The constructor clears the root's plain tag, so a second bind on the same view falls
        // through to the exception.
        if ("layout/activity_login_0".equals(view.getTag())) {
            return new ActivityLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
