/*
 * Binds the views of a layout that has an included toolbar layout and two LinearLayouts, and
 * exposes them as fields after one pass over the view tree. The constructor maps the views into a
 * four-slot array, links the toolbar's binding as a child, then marks everything dirty so a rebind
 * is scheduled. Dirty state is one long guarded by this object's lock: 0x2 means full invalidation
 * and 0x1 means the toolbar reported a change. Each rebind clears the flags and then runs the
 * toolbar's own pending bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class AddTeamSelectBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root and the toolbar layout is included into slot 1, for four slots in all
        // with the two ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_create, 2);
        sViewsWithIds.put(R.id.ll_join, 3);
    }

    public final LinearLayout llCreate;
    public final LinearLayout llJoin;
    public final ToolBarImageBinding toolBar;
    private final LinearLayout llRoot;

    private long mDirtyFlags = -1L;

    public AddTeamSelectBinding(DataBindingComponent bindingComponent, View view) {

        // The last argument, 1, reserves one observed local field: the toolbar binding at local id
        // 0.
        super(bindingComponent, view, 1);
        Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.llCreate = (LinearLayout) bindings[2];
        this.llJoin = (LinearLayout) bindings[3];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.toolBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(toolBar);

        setRootTag(view);
        // This runs last so the scheduled rebind finds every field assigned, and the binding
        // starts out pending.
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
		executeBindingsOn(toolBar);
    }

    public static AddTeamSelectBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with no tag, or with any other tag, fails the equals check and throws; the
        // message shows the tag, for example "null".
        if (!"layout/activity_add_team_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddTeamSelectBinding(bindingComponent, view);
    }

}
