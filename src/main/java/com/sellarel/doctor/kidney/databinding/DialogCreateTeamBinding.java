/*
 * Exposes the views of the dialog layout named in bind: content panel, message text, a button and
 * a close image button. The constructor fills a five-slot array from the hierarchy, casts the
 * slots to fields and invalidates. No variables are bound, so executeBindings only resets the
 * dirty mask that hasPendingBindings reads.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class DialogCreateTeamBinding extends ViewDataBinding {

    /**
     * Starts as all bits set; invalidateAll in the constructor sets it to 1.
     */
    private long mDirtyFlags = -1;
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 4 come from these ids, and slot 0 is the root.
        viewsWithIds.put(R.id.rl_dialog_content, 1);
        viewsWithIds.put(R.id.dialog_text, 2);
        viewsWithIds.put(R.id.b_goto_auth, 3);
        viewsWithIds.put(R.id.ib_dialog_close, 4);
    }
    public final Button gotoAuthButton;
    public final ImageButton closeButton;
    public final TextView dialogText;
    private final RelativeLayout rootLayout;
    public final RelativeLayout dialogContent;

    public DialogCreateTeamBinding(DataBindingComponent component, View view) {
        // No local fields are observed.
        super(component, view, 0);
        Object[] object = mapBindings(component, view, 5, includedLayouts, viewsWithIds);
        gotoAuthButton = (Button) object[3];
        dialogText = (TextView) object[2];
        closeButton = (ImageButton) object[4];
        rootLayout = (RelativeLayout) object[0];
        // The root's tag is cleared after mapping.
        rootLayout.setTag(null);
        dialogContent = (RelativeLayout) object[1];
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Sets the mask to 1 under the lock, then asks for a rebind, which ends in executeBindings
     * clearing it.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask inside one lock keeps a concurrent invalidateAll from being
        // lost between the read and the reset.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static DialogCreateTeamBinding bind(View view, DataBindingComponent component) {
        // Only a root carrying this layout's marker tag is accepted; any other tag throws.
        if (!"layout/dialog_create_team_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCreateTeamBinding(component, view);
    }
}
