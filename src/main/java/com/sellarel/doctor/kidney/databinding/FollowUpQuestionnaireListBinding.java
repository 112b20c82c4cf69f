/*
 * Binds the follow-up questionnaire list screen to a FollowUpPlanBean and an included right-text
 * toolbar. Two local fields are observed, the toolbar at id 0 and the plan at id 1, and each feeds
 * bits into dirtyFlags: 0x1 for the toolbar, 0x2 for a new or wholly changed plan, 0x4 for a state
 * change and 0x8 for full invalidation. executeBindings reads the plan's state and, only when a
 * plan or invalidation bit is set, hides the text view in slot 1 for state 0 and shows it
 * otherwise. The toolbar is rebound on every pass.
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
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;

public class FollowUpQuestionnaireListBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = new IncludedLayouts(4);

    private static final SparseIntArray viewIdMap;

    static {
        // Here the toolbar include goes to slot 2, because slot 1 holds the text view bound to the
        // plan state. The list sits at slot 3.
        includes.setIncludes(0, new String[]{"tool_bar_right_text"}, new int[]{2},
                new int[]{R.layout.tool_bar_right_text});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.rv_follow_up_plan_detail, 3);
    }

    // views
    public final RecyclerView questionnaireList;
    public final ToolBarRightTextBinding toolBar;
    private final TextView emptyHintText;
    private final LinearLayout rootLayout;
    // variables
    private FollowUpPlanBean plan;

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarRightTextBinding) object, fieldId);
            case 1:
                return onChangePlan((FollowUpPlanBean) object, fieldId);
        }
        return false;
    }

    private long dirtyFlags = -1;

    public FollowUpQuestionnaireListBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyHintText = (TextView) bindings[1];
        // This view has no entry in viewIdMap, so mapBindings finds it through its binding tag.
        // Clearing that tag afterwards leaves the view untagged.
        this.emptyHintText.setTag(null);
        this.questionnaireList = (RecyclerView) bindings[3];
        this.toolBar = (ToolBarRightTextBinding) bindings[2];
        setContainedBinding(this.toolBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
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
     * Replaces the observed plan. updateRegistration moves the listener from the old bean to the
     * new one, bit 0x2 is set, observers of this binding are notified with property id 29, and a
     * rebind is requested.
     */
    public void setPlan(final FollowUpPlanBean Plan) {
        updateRegistration(1, Plan);
        this.plan = Plan;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    private boolean onChangeToolBar(final ToolBarRightTextBinding Binding, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * A change with field id 0 marks the whole plan (0x2), and field id 62 marks only the state
     * (0x4). Any other property of the bean returns false, so no rebind follows.
     */
    private boolean onChangePlan(final FollowUpPlanBean Plan, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 62) {
            // the plan's state property changed
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int state = 0x0;
        int stateGetVisibility = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final FollowUpPlanBean plan = this.plan;

        // Mask 0xe covers the plan bits 0x2 and 0x4 and the invalidation bit 0x8, but not the
        // toolbar bit 0x1. For example, after invalidateAll the flags are 0x8, and 0x8 & 0xe gives
        // 0x8, so the state is read. After a toolbar change alone the flags are 0x1, and the hint
        // keeps its visibility.
        if ((dirtyFlags & 0xeL) != 0) {

            // read plan.state
            state = android.databinding.DynamicUtil.safeUnbox(plan != null ? plan.getState() : null);

            // read plan.state == 0
            final boolean stateIsZero = state == 0;
            // The bits 0x20 and 0x10 only mark which branch of the state test was taken, in this
            // pass's local copy of the flags.
            if ((dirtyFlags & 0xeL) != 0) {
                if (stateIsZero) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // read plan.state == 0 ? GONE : VISIBLE
            stateGetVisibility = stateIsZero ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // With a null plan, safeUnbox turns the missing state into 0, so the view becomes
            // GONE. A state of 2 makes it VISIBLE.
            this.emptyHintText.setVisibility(stateGetVisibility);
        }
        executeBindingsOn(toolBar);
    }

    public static FollowUpQuestionnaireListBinding bind(final View view, final DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        // The root must carry this layout's marker. Otherwise a RuntimeException shows the tag
        // that was found instead.
        if (!"layout/activity_follow_up_questionnaire_list_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new FollowUpQuestionnaireListBinding(bindingComponent, view);
    }
}
