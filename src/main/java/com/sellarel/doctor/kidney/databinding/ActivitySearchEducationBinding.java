/*
 * Wraps a LinearLayout root that holds an included tool bar with a right-side image and text, plus
 * a FrameLayout with id fragment. The constructor finds the views once, keeps the tool bar's child
 * binding, and calls invalidateAll to start a first pass. Pending state lives in mDirtyFlags:
 * invalidateAll and onChangeToolBar set bits, hasPendingBindings checks them and the child, and
 * executeBindings resets them before running the tool bar binding.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivitySearchEducationBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout fragment;
    public final ToolBarRightImgTextBinding toolBar;
    private final LinearLayout llRoot;
    private long mDirtyFlags = -1L;

    static {
        // Three slots: root at 0, the tool_bar_right_img_text include at 1, the fragment container
        // at 2.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"tool_bar_right_img_text"}, new int[]{1}, new int[]{R.layout.tool_bar_right_img_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment, 2);
    }

    public ActivitySearchEducationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The third argument to mapBindings must match the slot count above, or the array would be
        // too small for index 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fragment = (FrameLayout) bindings[2];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.toolBar = (ToolBarRightImgTextBinding) bindings[1];
        setContainedBinding(this.toolBar);
        setRootTag(root);
        // Must come after all fields are set, since invalidateAll calls toolBar.invalidateAll and
        // would fail on a null tool bar.
        invalidateAll();
    }

    public static ActivitySearchEducationBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_search_education_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchEducationBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting rather than OR-ing discards any earlier tool bar bit; 2 already stands for
            // rebinding everything.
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
                return onChangeToolBar((ToolBarRightImgTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarRightImgTextBinding ToolBar, int fieldId) {
        // Only field id 0, the library's catch-all property id, sets the tool bar bit and returns
        // true.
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
            // Swapping the flags out under the lock keeps a concurrent change from being cleared
            // without being seen.
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }
}
