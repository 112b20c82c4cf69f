/*
 * Binds the about screen: it keeps direct references to its views and to the binding of its
 * included toolbar layout. The constructor maps the inflated hierarchy into an index array, copies
 * the slots into fields, then calls invalidateAll so a first rebind pass is scheduled. No
 * variables are bound here, so each pass only forwards to the toolbar binding. Toolbar changes
 * reach onFieldChange and set a dirty bit.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class AboutOurBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The mapped array has five slots: 0 is the root, 1 is the toolbar included under the
        // root, and 2 to 4 are the views listed by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_version, 2);
        sViewsWithIds.put(R.id.rl_setting_introduce, 3);
        sViewsWithIds.put(R.id.rl_service_clause, 4);
    }

    // views
    public final RelativeLayout rlServiceClause;
    public final RelativeLayout rlSettingIntroduce;
    public final ToolBarImageBinding toolBar;
    public final TextView tvVersion;

    /**
     * Bit 0x1 marks a toolbar change and 0x2 a full invalidation. The initial -1 sets every bit
     * until the constructor's invalidateAll narrows it to 0x2. It is read and written only inside
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout rootLayout;

    public AboutOurBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlServiceClause = (RelativeLayout) bindings[4];
        this.rlSettingIntroduce = (RelativeLayout) bindings[3];
        this.toolBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBar);
        this.tvVersion = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Also invalidates the toolbar binding, so both this layout and the included one are redone on
     * the next rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    /**
     * This binding's flags are checked under the lock and the toolbar's afterwards, so pending
     * toolbar work also counts.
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
     * The layout declares no variables: any id is ignored and true is returned.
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
     * Only field id 0 sets bit 0x1 and returns true; any other field id is ignored.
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
     * The flags are swapped to 0 under the lock, so changes made during this pass set fresh bits
     * for the next one. The snapshot is then unused, because all work is delegated to the toolbar.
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
     * A view whose tag differs from the expected string, including a null tag, makes this throw a
     * RuntimeException that shows that tag.
     */
    public static AboutOurBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_about_our_0".equals(view.getTag())) {
            return new AboutOurBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
