/*
 * Binds the follow-up plan edit screen, whose layout includes a right-text toolbar as a nested
 * binding. mapBindings fills six slots with the root, the toolbar binding, the start-time row, the
 * arrow icon, the start-time text and the plan list, and the constructor casts each slot into a
 * field. The toolbar is observed as local field 0 and sets bit 0x1 when it reports a change, while
 * invalidateAll uses bit 0x2. hasPendingBindings answers false only when both this binding and the
 * toolbar are clear, and a rebind only forwards to the toolbar.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FollowUpPlanEditBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = new IncludedLayouts(6);

    private static final SparseIntArray viewIdMap;

    static {
        // The include is declared on slot 0, the root. Its binding lands in slot 1 as a
        // ToolBarRightTextBinding instead of a plain view, and the id-mapped views follow in slots
        // 2 to 5.
        includes.setIncludes(0, new String[]{"tool_bar_right_text"}, new int[]{1},
                new int[]{R.layout.tool_bar_right_text});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.rl_edit_start_time, 2);
        viewIdMap.put(R.id.iv_icon_arrow, 3);
        viewIdMap.put(R.id.tv_follow_up_plan_edit_start_time, 4);
        viewIdMap.put(R.id.rv_follow_plan_list_edit, 5);
    }

    // views
    public final ImageView arrowIcon;
    public final RecyclerView recyclerView;
    public final ToolBarRightTextBinding toolBar;
    public final TextView startTimeText;
    public final RelativeLayout startTimeLayout;
    private final LinearLayout rootLayout;

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarRightTextBinding) object, fieldId);
        }
        return false;
    }

    private long dirtyFlags = -1;

    public FollowUpPlanEditBinding(final DataBindingComponent bindingComponent, final View root) {
        // One observable local field is reserved, for the toolbar at id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIdMap);
        this.arrowIcon = (ImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.startTimeLayout = (RelativeLayout) bindings[2];
        this.recyclerView = (RecyclerView) bindings[5];
        this.toolBar = (ToolBarRightTextBinding) bindings[1];
        // Making the toolbar a child lets this binding drive its pending state and its rebinds.
        setContainedBinding(this.toolBar);
        this.startTimeText = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Without this call, a full refresh would leave the included toolbar's bindings untouched.
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only a report with field id 0 sets the dirty bit and returns true. Any other field id
     * returns false and requests nothing.
     */
    private boolean onChangeToolBar(final ToolBarRightTextBinding Binding, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so a change arriving mid-rebind sets bits
        // for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolBar);
    }

    public static FollowUpPlanEditBinding bind(final View view, final DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        // A view inflated from another layout carries a different tag. It raises a
        // RuntimeException naming that tag, for example null for an untagged view.
        if (!"layout/activity_follow_up_plan_edit_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new FollowUpPlanEditBinding(bindingComponent, view);
    }
}
