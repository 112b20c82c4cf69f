/*
 * Binds the follow-up plan list screen and its included image-and-text toolbar, exposed as
 * actionbar. The constructor takes the empty-state layout, the add and history text views and the
 * plan list from a six-slot array built by mapBindings, with the toolbar binding in slot 1. Bit
 * 0x1 records a toolbar change and bit 0x2 a full invalidation. Neither bit selects any work in
 * executeBindings, which only rebinds the toolbar. bind checks the root's layout marker before
 * constructing.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FollowUpPlanListBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = new IncludedLayouts(6);

    private static final SparseIntArray viewIdMap;

    static {
        // Slot 1 receives the binding for the tool_bar_img_text_text layout included in the root
        // at slot 0. The ids then fill slots 2 to 5.
        includes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1},
                new int[]{R.layout.tool_bar_img_text_text});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.ll_empty_follow_up_plan, 2);
        viewIdMap.put(R.id.tv_follow_up_plan_add, 3);
        viewIdMap.put(R.id.tv_follow_up_plan_history, 4);
        viewIdMap.put(R.id.rv_follow_up_plan_list, 5);
    }

    // views
    public final LinearLayout emptyView;
    public final RecyclerView rvFollowUpPlan;
    public final ToolBarImgTextTextBinding actionbar;
    public final TextView tvFollowUpPlanAdd;
    public final TextView tvFollowUpPlanHistory;
    private final LinearLayout rootLayout;

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImgTextTextBinding) object, fieldId);
        }
        return false;
    }

    private long dirtyFlags = -1;

    public FollowUpPlanListBinding(final DataBindingComponent bindingComponent, final View root) {
        // A local field count of 1 covers the toolbar, which onFieldChange handles at id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIdMap);
        this.emptyView = (LinearLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvFollowUpPlan = (RecyclerView) bindings[5];
        this.actionbar = (ToolBarImgTextTextBinding) bindings[1];
        // The toolbar is registered as a child, so its bindings run through executeBindingsOn and
        // its pending state is seen here.
        setContainedBinding(this.actionbar);
        this.tvFollowUpPlanAdd = (TextView) bindings[3];
        this.tvFollowUpPlanHistory = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // The toolbar is invalidated too, so a full refresh reaches the included layout.
        actionbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A clear flag word is not enough. Pending work in the toolbar still makes this binding
        // report true.
        if (actionbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sets bit 0x1 and returns true only for field id 0. Any other id leaves the flags alone and
     * returns false.
     */
    private boolean onChangeToolBar(final ToolBarImgTextTextBinding Binding, final int fieldId) {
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(actionbar);
    }

    public static FollowUpPlanListBinding bind(final View view, final DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        // Any tag other than this layout's marker, including null, stops construction with a
        // RuntimeException.
        if (!"layout/activity_follow_up_plan_list_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new FollowUpPlanListBinding(bindingComponent, view);
    }
}
