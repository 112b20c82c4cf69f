/*
 * Wraps the fragment_cancel_face layout in typed fields: a ScrollView root holding a reason-select
 * TextView, a reason EditText and a send Button. The constructor maps them once and marks the
 * binding dirty. Because no expressions are bound, executeBindings only clears the flag that
 * invalidateAll set.
 */
package com.sellarel.doctor.kidney.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class CancelFaceFragmentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final Button btnSend;
    public final EditText etReason;
    private final ScrollView rootScroll;
    public final TextView tvReasonSelect;
    private long mDirtyFlags = -1L;

    static {
        // Slots start at 1 because mapBindings puts the root at 0.
        sViewsWithIds.put(R.id.tv_reason_select, 1);
        sViewsWithIds.put(R.id.et_reason, 2);
        sViewsWithIds.put(R.id.btn_send, 3);
    }

    public CancelFaceFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0, then tv_reason_select at 1, et_reason at 2 and btn_send at 3;
        // the casts below read the same indexes.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnSend = (Button) bindings[3];
        this.etReason = (EditText) bindings[2];
        this.rootScroll = (ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.tvReasonSelect = (TextView) bindings[1];
        setRootTag(root);
        // Runs last so every field is set before the first scheduled rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero flag counts as pending, including the initial -1 if invalidateAll has
            // not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps hasPendingBindings consistent with a concurrent
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }

    public static CancelFaceFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must match exactly; a null tag also throws.
        if (!"layout/fragment_cancel_face_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CancelFaceFragmentBinding(bindingComponent, view);
    }
}
