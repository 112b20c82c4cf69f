/*
 * Binds the item_voice layout, giving public access to four views: a detail container, a voice
 * icon, a length text and a dot image. The constructor fills a five-slot array through
 * mapBindings, assigns each field from its slot and leaves the root private. A dirty flag records
 * whether a rebind is owed, and executeBindings only resets it.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ItemVoiceBinding extends ViewDataBinding { // NOSONAR

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot order follows registration: detail container 1, icon 2, length text 3, dot 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivDot;
    public final ImageView ivVoiceIcon;
    public final RelativeLayout rlVoiceDetail;
    public final TextView tvVoiceLength;
    private final RelativeLayout rootLayout;
    /**
     * Set to -1 so the binding counts as dirty before the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.rl_voice_detail, 1);
        sViewsWithIds.put(R.id.iv_voice_icon, 2);
        sViewsWithIds.put(R.id.tv_voice_length, 3);
        sViewsWithIds.put(R.id.iv_dot, 4);
    }

    public ItemVoiceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Size 5 is the root plus the four registered ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivDot = (ImageView) bindings[4];
        this.ivVoiceIcon = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout marker tag from the root after mapping.
        this.rootLayout.setTag(null);

        this.rlVoiceDetail = (RelativeLayout) bindings[1];
        this.tvVoiceLength = (TextView) bindings[3];

        setRootTag(root);
        // Requests the first rebind, which leaves hasPendingBindings true until it executes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Guarded by the same lock that executeBindings uses to read and reset the flag.
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables were registered, so any field id yields false and never causes a rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            // Takes a copy of the flags and zeroes the field in one locked step.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0x0L;
            return;
        }
    }

    public static ItemVoiceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is null or belongs to another layout; only layout/item_voice_0
        // matches.
        if (!"layout/item_voice_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new ItemVoiceBinding(bindingComponent, view);
    }

}
