/*
 * Binds a fragment layout whose root RelativeLayout holds a FrameLayout that includes a second
 * layout, fragment_education_list, with its own binding object. The constructor asks mapBindings
 * to walk the inflated tree into an 18-slot array, then casts each slot into a public view field,
 * and hands the nested list binding to setContainedBinding. Dirty state is a bit mask guarded by
 * synchronized blocks, and the methods that read it pass the work on to the nested binding.
 * invalidateAll, hasPendingBindings and executeBindings each also call the child, so the two
 * bindings stay in step. The static bind only accepts a root view carrying the expected layout
 * tag.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.view.viewpager.TabPagePatientIndicator;

public class FragmentEducationBinding extends ViewDataBinding {
    /**
     * Sized 18 to match the slot array; slot 1 (the FrameLayout) is the parent of one included
     * layout, whose binding lands in slot 2.
     */
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(18);
    private static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Bit value 1 means the nested list binding reported a change; bit value 2 is set by
     * invalidateAll. The starting value of -1 is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;
    public final TabPagePatientIndicator indicator;
    public final ImageView ivClose;
    public final ImageView ivPull;
    /**
     * Binding object for the included list layout, not a View; it is registered as local observed
     * field 0.
     */
    public final FragmentEducationListBinding listBinding;
    public final LinearLayout llNoMyEducation;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final FrameLayout frameRoot;
    public final RadioButton rbAllEducation;
    public final RadioButton rbMyEducation;
    public final RadioGroup rgCheckableEducation;
    public final RelativeLayout rlAllEducationList;
    public final RelativeLayout rlTags;
    public final RelativeLayout rlTagsContent;
    public final RecyclerView rvList;
    public final TextView tvComplete;
    public final TextView tvSearch;
    public final View vDivider;
    public final ViewPager viewpager;

    static {
        // Registers the include under parent slot 1: layout name fragment_education_list, stored
        // at slot 2, inflated from R.layout.fragment_education_list.
        INCLUDES.setIncludes(1, new String[]{"fragment_education_list"}, new int[]{2}, new int[]{R.layout.fragment_education_list});
        // Maps each view id that has no binding tag to its slot; these fill slots 3 through 17.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.tv_search, 3);
        VIEWS_WITH_IDS.put(R.id.rg_checkable_education, 4);
        VIEWS_WITH_IDS.put(R.id.rb_my_education, 5);
        VIEWS_WITH_IDS.put(R.id.rb_all_education, 6);
        VIEWS_WITH_IDS.put(R.id.rl_all_education_list, 7);
        VIEWS_WITH_IDS.put(R.id.indicator, 8);
        VIEWS_WITH_IDS.put(R.id.v_divider, 9);
        VIEWS_WITH_IDS.put(R.id.viewpager, 10);
        VIEWS_WITH_IDS.put(R.id.iv_pull, 11);
        VIEWS_WITH_IDS.put(R.id.ll_no_my_education, 12);
        VIEWS_WITH_IDS.put(R.id.rl_tags, 13);
        VIEWS_WITH_IDS.put(R.id.rl_tags_content, 14);
        VIEWS_WITH_IDS.put(R.id.iv_close, 15);
        VIEWS_WITH_IDS.put(R.id.rv_list, 16);
        VIEWS_WITH_IDS.put(R.id.tv_complete, 17);
    }

    public FragmentEducationBinding(DataBindingComponent component, @NonNull View view) {
        // The 1 tells the base class to track one observable local field, the nested list binding
        // handled in onFieldChange.
        super(component, view, 1);
        Object[] bindings = mapBindings(component, view, 18, INCLUDES, VIEWS_WITH_IDS);
        this.indicator = (TabPagePatientIndicator) bindings[8];
        this.ivClose = (ImageView) bindings[15];
        this.ivPull = (ImageView) bindings[11];
        this.listBinding = (FragmentEducationListBinding) bindings[2];
        // Makes the included binding a child of this one, so its rebind requests go through this
        // binding.
        setContainedBinding(this.listBinding);
        this.llNoMyEducation = (LinearLayout) bindings[12];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the binding tag read by bind and mapBindings so the root's plain tag is free for
        // other use; frameRoot below is cleared the same way.
        this.rootLayout.setTag(null);
        this.frameRoot = (FrameLayout) bindings[1];
        this.frameRoot.setTag(null);
        this.rbAllEducation = (RadioButton) bindings[6];
        this.rbMyEducation = (RadioButton) bindings[5];
        this.rgCheckableEducation = (RadioGroup) bindings[4];
        this.rlAllEducationList = (RelativeLayout) bindings[7];
        this.rlTags = (RelativeLayout) bindings[13];
        this.rlTagsContent = (RelativeLayout) bindings[14];
        this.rvList = (RecyclerView) bindings[16];
        this.tvComplete = (TextView) bindings[17];
        this.tvSearch = (TextView) bindings[3];
        this.vDivider = (View) bindings[9];
        this.viewpager = (ViewPager) bindings[10];
        setRootTag(view);
        // Marks everything dirty and schedules the first pass; the view fields must already be set
        // because invalidateAll reaches into listBinding.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        // The child is reset as well, so a full refresh covers both layouts.
        this.listBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding has any dirty bit set, otherwise the answer falls through to
            // the child's pending state.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.listBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included list binding; no other local field exists, so every other
        // id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeListBinding((FragmentEducationListBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeListBinding(FragmentEducationListBinding ListBinding, int fieldId) {
        // Only field id 0 marks this binding dirty; any other change on the child is reported as
        // not handled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Sets bit value 1 and leaves any invalidate-all bit in place.
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are read and reset under the lock, so a change that arrives after this
            // point sets new bits for the next pass.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the child's own pending bindings as part of this pass; this binding has no
        // expressions of its own to apply.
        executeBindingsOn(this.listBinding);
    }

    @NonNull
    public static FragmentEducationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or different tag fails equals, so any view not inflated from fragment_education
        // with this tag is rejected.
        if ("layout/fragment_education_0".equals(view.getTag())) {
            return new FragmentEducationBinding(bindingComponent, view);
        }
        // The message includes the actual tag, or "null", to show what view was passed.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
