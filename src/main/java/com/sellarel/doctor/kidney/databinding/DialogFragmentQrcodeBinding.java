/*
 * Exposes the three views of a dialog layout that shows an image: the content panel, the image and
 * a close image. The constructor maps a four-slot array, casts the slots and invalidates. Nothing
 * is bound from data, so the dirty mask is the only state and executeBindings just resets it.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellarel.doctor.kidney.R;

public class DialogFragmentQrcodeBinding extends ViewDataBinding {

    /**
     * All bits set at first; the constructor's invalidateAll leaves it at 1.
     */
    private long mDirtyFlags = -1;
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        // Ids fill slots 1 to 3; slot 0 holds the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rl_dialog_content, 1);
        viewsWithIds.put(R.id.iv_qrcode, 2);
        viewsWithIds.put(R.id.ibtn_dialog_close, 3);
    }
    /**
     * The close control is an ImageView here, not a button.
     */
    public final ImageView closeButton;
    public final ImageView qrCodeImage;
    public final RelativeLayout dialogContent;
    private final RelativeLayout rootLayout;

    public DialogFragmentQrcodeBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        Object[] object = mapBindings(component, view, 4, includedLayouts, viewsWithIds);
        closeButton = (ImageView) object[3];
        qrCodeImage = (ImageView) object[2];
        rootLayout = (RelativeLayout) object[0];
        // Drops the root's tag once mapping is done.
        rootLayout.setTag(null);
        dialogContent = (RelativeLayout) object[1];
        setRootTag(view);
        invalidateAll();
    }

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
        synchronized (this) {
            // Resetting the mask to 0 turns hasPendingBindings false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static DialogFragmentQrcodeBinding bind(View view, DataBindingComponent component) {
        // A mismatched or missing root tag throws before any view is mapped.
        if (!"layout/dialog_fragment_qrcode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogFragmentQrcodeBinding(component, view);
    }
}
