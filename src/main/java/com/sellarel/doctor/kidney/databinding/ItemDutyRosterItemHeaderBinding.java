/*
 * Binds one DutyRosterItem into a header row. setItem stores the item and marks it dirty, and
 * executeBindings copies three of its strings into three text views. mDirtyFlags uses bit value 1
 * for a new item and value 2 for a full invalidation. executeBindings acts when either bit is set
 * (mask 3) and then clears both. The view fields come from mapBindings: tvUnit and vSplitLine are
 * found by id, and the root and other text views by binding tag.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.bean.DutyRosterItem;

public class ItemDutyRosterItemHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ConstraintLayout mboundView0;
    public final TextView tvDoctor;
    public final TextView tvName;
    public final TextView tvUnit;
    public final TextView tvWard;
    public final View vSplitLine;
    private DutyRosterItem mItem;
    private long mDirtyFlags = -1;

    static {
        // tvUnit and vSplitLine are found by id and go to slots 4 and 5; slots 1 to 3 are tagged
        // views that mapBindings finds without this table.
        sViewsWithIds.put(R.id.tv_unit, 4);
        sViewsWithIds.put(R.id.v_split_line, 5);
    }

    public ItemDutyRosterItemHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Binding tags are cleared on the root and on the three text views that receive data;
        // tvUnit and vSplitLine are found by id and keep their tags.
        this.mboundView0.setTag(null);
        this.tvDoctor = (TextView) bindings[2];
        this.tvDoctor.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        this.tvUnit = (TextView) bindings[4];
        this.tvWard = (TextView) bindings[3];
        this.tvWard.setTag(null);
        this.vSplitLine = (View) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setItem(DutyRosterItem Item) {
        // The item is stored before the lock is taken, and only the flag update is guarded. The
        // method then fires property id 21 and asks for a rebind, so the text views change on the
        // next pass.
        this.mItem = Item;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String weekItemDoctorString = null;
        String countItemWardString = null;
        String dateItemNameString = null;
        DutyRosterItem item2 = this.mItem;
        // Mask 3 covers both the item bit (1) and the invalidate-all bit (2). After the
        // constructor the flags are 2, and 2 & 3 = 2, so the first pass runs even if no item was
        // set.
        if ((3 & dirtyFlags) != 0) {
            // A null item leaves all three strings null, and the text views are still set,
            // receiving null rather than keeping their old text.
            if (item2 != null) {
                // Each getter feeds one view: getCount goes to tvDoctor, getDate to tvName and
                // getWeek to tvWard, following the variable names through to the setText calls
                // below.
                weekItemDoctorString = item2.getCount();
                dateItemNameString = item2.getDate();
                countItemWardString = item2.getWeek();
            }
        }
        if ((3 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvDoctor, weekItemDoctorString);
            TextViewBindingAdapter.setText(this.tvName, dateItemNameString);
            TextViewBindingAdapter.setText(this.tvWard, countItemWardString);
        }
    }

    public static ItemDutyRosterItemHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker string; any other tag, including
        // null, throws.
        if ("layout/item_duty_roster_item_header_0".equals(view.getTag())) {
            return new ItemDutyRosterItemHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
