/*
 * Holds the views of an edit screen: an included toolbar layout, a hint TextView and an EditText
 * under a LinearLayout root. The constructor maps four slots, links the toolbar binding as a
 * child, then invalidates both itself and the toolbar. Pending work is tracked in one long: 0x2
 * for full invalidation and 0x1 when the toolbar signals a change through onFieldChange.
 * executeBindings clears the long and forwards to the toolbar.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class TeamInfoEditBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_hint, 2);
        sViewsWithIds.put(R.id.et_input, 3);
    }

    public final ToolBarImgTextTextBinding toolBar;
    private final LinearLayout llRoot;
    public final EditText etInput;
    public final TextView tvHint;
    private long mDirtyFlags = -1L;

    public TeamInfoEditBinding(DataBindingComponent bindingComponent, View view) {

        super(bindingComponent, view, 1);
        Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.etInput = (EditText) bindings[3];
        this.llRoot = (LinearLayout) bindings[0];
        // The root's string tag is cleared after mapping, and setRootTag below then attaches this
        // binding to the root.
        this.llRoot.setTag(null);
        this.toolBar = (ToolBarImgTextTextBinding) bindings[1];
        // Links the included toolbar binding to this one as its container.
        setContainedBinding(toolBar);
        this.tvHint = (TextView) bindings[2];

        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The toolbar is invalidated too, so the first rebind, or a forced one, refreshes both
        // layouts.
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
                return onChangeToolBar((ToolBarImgTextTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImgTextTextBinding object, int fieldId) {
        // Any other fieldId is ignored and returns false, leaving the flags untouched.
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

    public static TeamInfoEditBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry exactly this layout's tag; otherwise a RuntimeException reports the
        // tag it found.
        if (!"layout/activity_team_info_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TeamInfoEditBinding(bindingComponent, view);
    }

}
