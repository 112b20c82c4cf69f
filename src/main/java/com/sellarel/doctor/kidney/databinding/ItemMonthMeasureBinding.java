/*
 * Binds one MeasureRecord to a row of an avatar image and four text views. setItem stores the
 * record, subscribes to its property changes and marks the whole item dirty. onChangeItem turns
 * each reported property id into its own bit in mDirtyFlags. executeBindings then takes those bits
 * and rewrites only the views whose mask overlaps them. Every read and write of mDirtyFlags
 * happens inside synchronized(this), because setters and change callbacks can run apart from the
 * bind pass. A null record leaves every read value null, so the texts are cleared and loadImage
 * receives null.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.team.home.adapter.PatientActiveAdapter;
import com.sellarel.doctor.team.home.model.MeasureRecord;

public class ItemMonthMeasureBinding extends ViewDataBinding  {


    /**
     * Both are null: there are no included layouts and no views found only by id, so mapBindings
     * locates all six views by their binding tags.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final ImageView ivIcon;
    private final LinearLayout llRoot;
    public final TextView tvValue1;
    public final TextView tvValue2;
    public final TextView tvValue3;
    public final TextView tvValue4;
    private MeasureRecord mItem;
    /**
     * Bit layout: 0x1 is a new item, 0x2 to 0x20 are single properties set in onChangeItem, and
     * 0x40 is a full refresh. It starts as -1, with every bit set, until the constructor's
     * invalidateAll replaces it.
     */
    private long mDirtyFlags = -1;

    public ItemMonthMeasureBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Six slots: slot 0 is the root LinearLayout and slots 1 to 5 are the children. Slot order
        // does not follow field order; for example, tvValue1 comes from slot 5 and tvValue4 from
        // slot 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[1];
        // Clears the tag that mapBindings used to find this view, so only the root keeps a binding
        // tag.
        this.ivIcon.setTag(null);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvValue1 = (TextView) bindings[5];
        this.tvValue1.setTag(null);
        this.tvValue2 = (TextView) bindings[3];
        this.tvValue2.setTag(null);
        this.tvValue3 = (TextView) bindings[4];
        this.tvValue3.setTag(null);
        this.tvValue4 = (TextView) bindings[2];
        this.tvValue4.setTag(null);
        setRootTag(root);
        // Schedules a first full pass, so the views are written even before any item is set; with
        // mItem null, they are cleared.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, because 0x40 is part of every mask below, so
                // any earlier bits add nothing.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    public void setItem(MeasureRecord Item) {
        // This must run before mItem is replaced, so that property changes from the new record,
        // not the old one, reach onFieldChange as local field 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // 0x1 is in every read mask, so a new item rereads all five getters.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding with property id 34; the value is passed through and
        // not interpreted here.
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the record registered in setItem, is observed. Any other id returns
        // false, and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((MeasureRecord) object, fieldId);
        }
        return false;
    }
    // Sets the dirty bit that belongs to the changed property id of the item
    private boolean onChangeItem(MeasureRecord ItemIc, int fieldId) {
        // Example: fieldId 8 sets 0x10. Only the mask 0x51 contains that bit, so the next pass
        // calls only getBs and rewrites only tvValue3. Property id 0 sets 0x1 and refreshes all
        // views. An unknown id returns false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A change that arrives during this
        // pass therefore sets fresh bits for another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemBp = null;
        java.lang.String itemTime = null;
        java.lang.String itemNickname = null;
        java.lang.String itemAvatar = null;
        // mItem is read once, so every getter in this pass uses the same record even if setItem
        // runs meanwhile.
        com.sellarel.doctor.team.home.model.MeasureRecord item = mItem;
        java.lang.String itemBs = null;

        // 0x7f is the union of all seven bits, so this skips every getter when nothing is dirty.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x49 is 0x1 (item), 0x8 (fieldId 7) and 0x40 (full refresh); the other masks follow
            // the same pattern with their own bit.
            if ((dirtyFlags & 0x49L) != 0) {
                if (item != null) {
                    // read item.bp
                    itemBp = item.getBp();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (item != null) {
                    // read item.time
                    itemTime = item.getTime();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (item != null) {
                    // read item.nickname
                    itemNickname = item.getNickname();
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (item != null) {
                    // read item.avatar
                    itemAvatar = item.getAvatar();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (item != null) {
                    // read item.bs
                    itemBs = item.getBs();
                }
            }
        }
        // Each view write tests the same mask as its read, so a view is written only in a pass
        // that reread its value. For example, a change with fieldId 63 (0x20) rewrites only
        // tvValue1, with getTime().
        if ((dirtyFlags & 0x43L) != 0) {

            PatientActiveAdapter.loadImage(this.ivIcon, itemAvatar);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue1, itemTime);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue2, itemBp);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue3, itemBs);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue4, itemNickname);
        }
    }
    public static ItemMonthMeasureBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this exact tag. Any other view, including
        // one with a null tag, throws a RuntimeException that shows the tag found.
        if (!"layout/item_month_measure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMonthMeasureBinding(bindingComponent, view);
    }

}
