/*
 * Gives typed access to a telephone-refuse form: an EditText for the remark and a send text inside
 * a root ScrollView. No data is bound, so the one scheduled pass only clears its dirty bit.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.view.View;

import com.sellarel.doctor.kidney.R;

public class FragmentTelRefuseBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_remark, 1);
        sViewsWithIds.put(R.id.tv_send, 2);
    }
    public final android.widget.EditText messageInput;
    private final android.widget.ScrollView rootScroll;
    public final android.widget.TextView tvSend;
    private long mDirtyFlags = -1L;

    public FragmentTelRefuseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: root, the remark input and the send text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.messageInput = (android.widget.EditText) bindings[1];
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        // Clears the tag used to find the root after capturing it.
        this.rootScroll.setTag(null);
        this.tvSend = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Marks the single initial pass as pending until executeBindings runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the constructor and invalidateAll set the bit, so this is true until the next
            // pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed objects, so this always reports that no rebind is needed.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the bit is the whole pass, and no view is written.
            mDirtyFlags = 0;
        }
    }
    public static FragmentTelRefuseBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with a different tag, or no tag, raises a RuntimeException instead of being
        // bound.
        if (!"layout/fragment_tel_refuse_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTelRefuseBinding(bindingComponent, view);
    }
}
