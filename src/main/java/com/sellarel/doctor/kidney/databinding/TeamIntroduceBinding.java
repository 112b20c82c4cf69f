/*
 * Exposes a page made of an included toolbar layout and a FrameLayout container under a
 * LinearLayout root. A three-slot mapping pass fills the fields, the toolbar binding is made a
 * child, and invalidateAll starts the binding dirty. The flags long shares its lock with
 * onChangeToolBar, which sets 0x1, and with executeBindings, which resets it before running the
 * toolbar's bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class TeamIntroduceBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: the root at 0, the toolbar include at 1 and the container at 2; the same
        // count is passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_container, 2);
    }

    public final FrameLayout flContainer;
    public final ToolBarImageBinding toolBar;
    private final LinearLayout llRoot;
    /**
     * -1L sets every bit, so the binding counts as pending even before invalidateAll replaces the
     * value with 0x2.
     */
    private long mDirtyFlags = -1L;


    public TeamIntroduceBinding(DataBindingComponent bindingComponent, View view) {

        super(bindingComponent, view, 1);
        Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.flContainer = (FrameLayout) bindings[2];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.toolBar = (ToolBarImageBinding) bindings[1];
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
        // The binding is idle only when neither its own flags nor the toolbar report work.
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

    private boolean onChangeToolBar(ToolBarImageBinding object, int fieldId) {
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
            mDirtyFlags = 0;
        }
		// This runs after the flags are cleared, so a toolbar update is processed in the same
		// pass.
		executeBindingsOn(toolBar);
    }

    public static TeamIntroduceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag differs from this layout's tag; a null tag also fails.
        if (!"layout/activity_team_introduce_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TeamIntroduceBinding(bindingComponent, view);
    }

}
