/*
 * Wraps an activity layout whose root holds an included tool bar layout and a FrameLayout, giving
 * typed access to both after one tree walk in the constructor. The included part has its own
 * binding, which this one registers as a child, invalidates along with itself and runs from
 * executeBindings. Dirty state lives in mDirtyFlags under this object's lock: the child's change
 * notices OR in 1, and invalidateAll assigns 2.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityAlinicMsgBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = new IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds;

    static {
        // Index 0, the root, contains an include tagged tool_bar_image; its binding goes to slot 1
        // of the three-slot array, while the FrameLayout found by id takes slot 2.
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment, 2);
    }

    public final FrameLayout fragment;
    public final ToolBarImageBinding toolBarImage;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public ActivityAlinicMsgBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, id 0, which onFieldChange routes to
        // onChangeToolBar.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fragment = (FrameLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolBarImage = (ToolBarImageBinding) bindings[1];
        // Registering the child lets its changes reach onFieldChange and lets this binding drive
        // the child's rebinds.
        setContainedBinding(this.toolBarImage);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.toolBarImage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBarImage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImageBinding ToolBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // The OR keeps the 2 set by invalidateAll, so flags 2 become 3, and returning true
                // lets the caller request a rebind.
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBarImage);
    }

    public static ActivityAlinicMsgBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_alinic_msg_0".equals(view.getTag())) {
            return new ActivityAlinicMsgBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
