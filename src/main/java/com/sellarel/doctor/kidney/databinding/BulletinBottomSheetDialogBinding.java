/*
 * Gives typed access to the fragment_bulletin_bottom_sheet_dialog layout: an EditText for content
 * and a TextView used as the commit control, both found once by mapBindings. No expressions are
 * bound, so the dirty-flag methods only record and clear a rebind request. bind rejects any root
 * whose tag names a different layout.
 */
package com.sellarel.doctor.kidney.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class BulletinBottomSheetDialogBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final EditText etContent;
    private final LinearLayout rootLayout;
    public final TextView tvCommit;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.et_content, 1);
        sViewsWithIds.put(R.id.tv_commit, 2);
    }

    public BulletinBottomSheetDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root LinearLayout at 0, et_content at 1 and tv_commit at 2, matching
        // the static table.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.etContent = (EditText) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag once mapping has read it; setRootTag then stores the binding on
        // the root.
        this.rootLayout.setTag(null);
        this.tvCommit = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the only flag used and schedules executeBindings, which just clears it again.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because super was given 0 observed fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static BulletinBottomSheetDialogBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with a null or different tag throws before the constructor maps anything.
        if (!"layout/fragment_bulletin_bottom_sheet_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BulletinBottomSheetDialogBinding(bindingComponent, view);
    }
}
