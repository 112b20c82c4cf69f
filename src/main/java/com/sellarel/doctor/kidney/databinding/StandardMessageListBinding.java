/*
 * Wraps a three-slot layout with an EasyRecyclerView list under an included tool_bar_img_text_text
 * tool bar, exposing both as final fields. The constructor maps the views, links the tool bar as a
 * child and queues the first pass through invalidateAll; later tool bar field 0 changes mark the
 * lock-guarded mask, and executeBindings clears it and runs the tool bar's bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sellarel.doctor.kidney.R;

public class StandardMessageListBinding extends ViewDataBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new IncludedLayouts(3);
        // The tool bar include sits under the root (slot 0) and fills slot 1.
        includedLayouts.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        viewsWithIds = new SparseIntArray();
        // The list is the single listed id, in slot 2.
        viewsWithIds.put(R.id.rv_list, 2);
    }

    private final LinearLayout rootLayout;
    public final EasyRecyclerView rvList;
    public final ToolBarImgTextTextBinding toolBar;
    private long mDirtyFlags;

    public StandardMessageListBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 1);
        mDirtyFlags = -1L;
        // the layout's views, indexed as in viewsWithIds
        Object[] os = mapBindings(bindingComponent, view, 3, includedLayouts, viewsWithIds);
        this.rootLayout = (LinearLayout) os[0];
        this.rootLayout.setTag(null);
        this.rvList = (EasyRecyclerView) os[2];
        this.toolBar = (ToolBarImgTextTextBinding) os[1];
        setContainedBinding(this.toolBar);
        setRootTag(view);
        // Called last because it touches the tool bar field, which would still be null earlier.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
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
                // Field changes from the tool bar arrive with local id 0, the only one declared
                // through the 1 given to the superclass.
                return onChangeToolBar((ToolBarImgTextTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImgTextTextBinding ToolBar, int fieldId) {
        // Bit 1 is ORed in only for fieldId 0, so a mask of 2 becomes 3 and true is returned.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing in one locked block keeps a concurrent change from being wiped
        // without a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // runs the included tool bar's bindings
        executeBindingsOn(this.toolBar);

    }

    public static StandardMessageListBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check runs before construction, and a null tag fails it, since equals on the
        // literal returns false.
        if (!"layout/activity_standard_message_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StandardMessageListBinding(bindingComponent, view);
    }
}
