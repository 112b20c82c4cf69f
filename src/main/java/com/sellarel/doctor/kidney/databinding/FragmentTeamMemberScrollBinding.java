/*
 * Gives typed access to the views of a scrolling team-member screen. These are a back button, a
 * rounded header image, a hot marker, title and "all" texts, a recommendation row, an income row
 * with label, arrow and value, a number text, an add-doctor text and the member list. Nothing is
 * bound to data. The constructor captures every view and schedules one pass, and executeBindings
 * only clears the pending bit, so callers fill these views themselves.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ScrollView;

import com.sellarel.doctor.kidney.R;

public class FragmentTeamMemberScrollBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot from 1 to 15. Slot 0, the root ScrollView, is found by its tag
     * instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ib_back, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.iv_hot, 3);
        sViewsWithIds.put(R.id.tv_team_title, 4);
        sViewsWithIds.put(R.id.tv_team_all, 5);
        sViewsWithIds.put(R.id.rl_team_recommend, 6);
        sViewsWithIds.put(R.id.tv_team_recommend, 7);
        sViewsWithIds.put(R.id.view_deliver, 8);
        sViewsWithIds.put(R.id.ll_team_income, 9);
        sViewsWithIds.put(R.id.tv_team_income_label, 10);
        sViewsWithIds.put(R.id.tv_team_income_next, 11);
        sViewsWithIds.put(R.id.tv_team_income, 12);
        sViewsWithIds.put(R.id.tv_team_no, 13);
        sViewsWithIds.put(R.id.tv_add_doctor, 14);
        sViewsWithIds.put(R.id.rlv_team_member, 15);
    }
    /**
     * Typed as the project's RoundedImageView, so the layout must use that class in slot 2 or the
     * cast in the constructor fails.
     */
    public final com.sellarel.framework.view.RoundedImageView headImage;
    public final View deliverView;
    public final android.widget.ImageButton backButton;
    public final android.widget.ImageView hotImage;
    public final android.widget.LinearLayout teamIncomeLayout;
    public final android.widget.TextView addDoctorText;
    public final android.support.v7.widget.RecyclerView teamMemberRecycler;
    private final ScrollView rootScroll;
    public final android.widget.RelativeLayout teamRecommendLayout;
    private long mDirtyFlags = -1L;

    public FragmentTeamMemberScrollBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observer slots are reserved because this layout binds no expressions.
        super(bindingComponent, root, 0);
        // Sixteen slots, which is the highest mapped index plus one for the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.backButton = (android.widget.ImageButton) bindings[1];
        this.addDoctorText = (android.widget.TextView) bindings[14];
        this.headImage = (com.sellarel.framework.view.RoundedImageView) bindings[2];
        this.hotImage = (android.widget.ImageView) bindings[3];
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        // The root's lookup tag is cleared after capture, and it is the only view tagged here.
        this.rootScroll.setTag(null);
        this.teamAllText = (android.widget.TextView) bindings[5];
        this.deliverView = (android.view.View) bindings[8];
        this.teamIncomeLabel = (android.widget.TextView) bindings[10];
        this.teamIncomeNextImage = (android.widget.ImageView) bindings[11];
        this.teamIncomeText = (android.widget.TextView) bindings[12];
        this.teamNoText = (android.widget.TextView) bindings[13];
        this.teamIncomeLayout = (android.widget.LinearLayout) bindings[9];
        this.teamMemberRecycler = (android.support.v7.widget.RecyclerView) bindings[15];
        this.teamRecommendLayout = (android.widget.RelativeLayout) bindings[6];
        this.teamRecommendText = (android.widget.TextView) bindings[7];
        this.teamTitleText = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // Leaves bit 0x1 set so the first scheduled pass runs once.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Setting the single bit is all a refresh can mark, since no view depends on data.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true only between the constructor or invalidateAll and the next executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No object is observed, so no field change ever triggers a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clears the pending bit; with nothing bound, no view changes.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * These final fields are declared after the methods but are still assigned exactly once in the
     * constructor.
     */
    public final android.widget.TextView teamAllText;
    public final android.widget.TextView teamIncomeLabel;
    public final android.widget.ImageView teamIncomeNextImage;
    public final android.widget.TextView teamIncomeText;
    public final android.widget.TextView teamNoText;
    public final android.widget.TextView teamRecommendText;
    public final android.widget.TextView teamTitleText;
    public static FragmentTeamMemberScrollBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag, or with no tag at all, throws instead of being bound.
        if (!"layout/fragment_team_member_scroll_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTeamMemberScrollBinding(bindingComponent, view);
    }
}
