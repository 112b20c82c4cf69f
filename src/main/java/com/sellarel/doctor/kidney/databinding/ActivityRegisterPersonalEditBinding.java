/*
 * Wraps a layout made of a LinearLayout root, an included tool bar and a FrameLayout with id
 * fragment, exposing the container and the tool bar binding as public fields. Construction maps
 * the views by index, registers the tool bar as a child binding and invalidates everything.
 * Rebinding here does no view work of its own: executeBindings only clears mDirtyFlags and passes
 * the pass down to the tool bar, while hasPendingBindings reports pending work in either place.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityRegisterPersonalEditBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout fragment;
    public final ToolBarImgTextTextBinding toolBar;
    private final LinearLayout llRoot;
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root, slot 1 the include named tool_bar_img_text_text attached at slot 0,
        // slot 2 the fragment container.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment, 2);
    }

    public ActivityRegisterPersonalEditBinding(DataBindingComponent bindingComponent, View root) {
        // The initial mDirtyFlags of -1 has every bit set, so the binding counts as pending even
        // before the invalidateAll call below replaces it with 2.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fragment = (FrameLayout) bindings[2];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        // The include slot holds the child binding object rather than a view, hence the cast to
        // the binding type.
        this.toolBar = (ToolBarImgTextTextBinding) bindings[1];
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityRegisterPersonalEditBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_register_personal_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterPersonalEditBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        // Only field id 0, the library's catch-all property id, marks the tool bar dirty; any
        // other id returns false and schedules nothing.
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
            // dirtyFlags is captured and mDirtyFlags zeroed together, so hasPendingBindings
            // returns false until something sets a bit again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }
}
