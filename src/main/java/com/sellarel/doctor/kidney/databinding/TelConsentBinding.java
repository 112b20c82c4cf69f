/*
 * Binds a page made of an included toolbar layout, whose binding is a ToolBarRightImgTextBinding,
 * and a FrameLayout, under a LinearLayout root. Three slots are mapped, and the toolbar binding is
 * made a child and invalidated along with this one. Dirty bits 0x2 and 0x1 mean full invalidation
 * and a toolbar change, and each rebind clears them before running the toolbar's bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class TelConsentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include's layout id is tied to slot 1, and the constructor casts that slot to the
        // binding type for this layout.
        sIncludes.setIncludes(0, new String[]{"tool_bar_right_img_text"}, new int[]{1}, new int[]{R.layout.tool_bar_right_img_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment, 2);
    }
    private final LinearLayout llRoot;
    public final ToolBarRightImgTextBinding toolBar;
    public final FrameLayout fragment;
    private long mDirtyFlags = -1L;

    public TelConsentBinding(DataBindingComponent bindingComponent, View view) {

        // One observed local field, index 0, is reserved for the toolbar.
        super(bindingComponent, view, 1);
        Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.fragment = (FrameLayout) bindings[2];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.toolBar = (ToolBarRightImgTextBinding) bindings[1];
        setContainedBinding(toolBar);

        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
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
                // Casts the changed object to the toolbar binding type; local id 0 is the only
                // case handled.
                return onChangeToolBar((ToolBarRightImgTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarRightImgTextBinding object, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            // Reset under the lock, so work requested after this point leaves the flags nonzero
            // for another pass.
            mDirtyFlags = 0;
        }
		executeBindingsOn(toolBar);
    }

    public static TelConsentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries exactly this layout's tag; null fails as well.
        if (!"layout/activity_tel_consent_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TelConsentBinding(bindingComponent, view);
    }

}
