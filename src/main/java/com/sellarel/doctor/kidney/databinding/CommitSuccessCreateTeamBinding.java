/*
 * Binds the screen shown after creating a team. It holds two text views and the binding of an
 * included toolbar, all taken from one mapped index array in the constructor. invalidateAll marks
 * both this binding and the toolbar dirty. Each rebind pass only forwards to the toolbar, since
 * the layout declares no variables. A change reported by the toolbar sets bit 0x1, and
 * hasPendingBindings looks at both bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class CommitSuccessCreateTeamBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: the root at 0, the toolbar included under it at 1, and tv_create and tv_add
        // at 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_create, 2);
        sViewsWithIds.put(R.id.tv_add, 3);
    }

    // views
    public final ToolBarImageBinding toolBar;
    public final TextView tvAdd;
    public final TextView tvCreate;

    /**
     * 0x1 means the toolbar changed and 0x2 means everything is invalid. Starting from -1 keeps
     * every bit set until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout rootLayout;

    public CommitSuccessCreateTeamBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.toolBar = (ToolBarImageBinding) bindings[1];
        // Registers the toolbar as a child binding, so its rebinds run from this binding's
        // executeBindings.
        setContainedBinding(this.toolBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvAdd = (TextView) bindings[3];
        this.tvCreate = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the 0x2 bit, then cascades the invalidation into the toolbar before scheduling a
     * rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work inside the toolbar binding also makes this return true.
     */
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

    /**
     * No variable ids exist for this layout; every call is accepted and nothing is stored.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImageBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 marks bit 0x1 and returns true. Other ids return false and leave the flags
     * unchanged.
     */
    private boolean onChangeToolBar(ToolBarImageBinding toolBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The dirty flags are read and zeroed together under the lock so no update is lost between the
     * two steps. The toolbar does the remaining work.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }

    /**
     * Only a root tagged with this layout's string is accepted; otherwise a RuntimeException is
     * thrown.
     */
    public static CommitSuccessCreateTeamBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_commit_success_create_team_0".equals(view.getTag())) {
            return new CommitSuccessCreateTeamBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
