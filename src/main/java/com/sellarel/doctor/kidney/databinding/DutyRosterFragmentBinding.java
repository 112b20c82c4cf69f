/*
 * Binds the fragment_duty_roster layout and evaluates one expression: the text of the empty-state
 * hint. A count given to setViewType is stored in mCount and flagged with bit 0x1; invalidateAll
 * sets 0x2. When executeBindings sees either bit, it reads mCount and picks one of two string
 * resources for emptyHint. The other views (toolbar include, swipe-refresh container, list, empty
 * container and icon) are exposed as plain fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class DutyRosterFragmentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final ImageView emptyIcon;
    public final TextView emptyHint;
    public final View includeToolbar;
    public final LinearLayout llEmptyContainer;
    private final LinearLayout rootLayout;
    public final RecyclerView rvOrderBedList;
    public final SwipeRefreshLayout srlContainer;
    /**
     * May be null; executeBindings unboxes null as 0, so an unset count picks the same text as 0.
     */
    private Integer mCount;
    // 0x1: count changed, 0x2: all invalidated
    private long mDirtyFlags = -1L;

    static {
        // Slot 1 is missing here because emptyHint has no id entry; mapBindings locates it through
        // its binding tag instead.
        sViewsWithIds.put(R.id.include_toolbar, 2);
        sViewsWithIds.put(R.id.srl_container, 3);
        sViewsWithIds.put(R.id.rv_order_bed_list, 4);
        sViewsWithIds.put(R.id.ll_empty_container, 5);
        sViewsWithIds.put(R.id.empty_icon, 6);
    }

    public DutyRosterFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.emptyIcon = (ImageView) bindings[6];
        this.emptyHint = (TextView) bindings[1];
        // Clears that binding tag once the view has been captured.
        this.emptyHint.setTag(null);
        this.includeToolbar = (View) bindings[2];
        this.llEmptyContainer = (LinearLayout) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rvOrderBedList = (RecyclerView) bindings[4];
        this.srlContainer = (SwipeRefreshLayout) bindings[3];
        setRootTag(root);
        // Runs after every field is assigned, so the first executeBindings can use emptyHint.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means everything is invalid; setViewType uses 0x1, so either bit triggers a
            // full text update.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Stores the count before setting the flag, so the rebind that follows reads the new value.
     * For example, setViewType(3) sets bit 0x1, notifies property 70 and requests a rebind.
     */
    public void setViewType(Integer count) {
        this.mCount = count;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 70 is the generated property id this binding uses for the view type.
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are cleared, so the latest value from setViewType is used.
        Integer count = mCount;
        boolean isCountEqual0 = false;
        java.lang.String emptyHintAndroidStringBedDutyRosterWasEmptyEmptyHintAndroidStringCheckDutyRosterWasEmpty = null;

        // The mask 0x3 covers both bits. After invalidateAll the flags are 2, and 2 & 3 = 2, so
        // the text is recomputed; after setViewType alone, 1 & 3 = 1 does the same.
        if ((dirtyFlags & 0x3L) != 0) {


                // safeUnbox turns a null count into 0, so the comparison never throws on null.
                isCountEqual0 = android.databinding.DynamicUtil.safeUnbox(count) == 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (isCountEqual0) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // A count of 0 or null selects bed_duty_roster_was_empty; any other value, for
                // example 3, selects check_duty_roster_was_empty. Both strings come from
                // emptyHint's resources.
                emptyHintAndroidStringBedDutyRosterWasEmptyEmptyHintAndroidStringCheckDutyRosterWasEmpty = isCountEqual0 ? emptyHint.getResources().getString(R.string.bed_duty_roster_was_empty) : emptyHint.getResources().getString(R.string.check_duty_roster_was_empty);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The text is applied only when a dirty bit was set, so repeated rebinds with no
            // change leave emptyHint alone.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emptyHint, emptyHintAndroidStringBedDutyRosterWasEmptyEmptyHintAndroidStringCheckDutyRosterWasEmpty);
        }
    }
    public static DutyRosterFragmentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws for a null or foreign tag before any view is mapped.
        if (!"layout/fragment_duty_roster_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DutyRosterFragmentBinding(bindingComponent, view);
    }
}
