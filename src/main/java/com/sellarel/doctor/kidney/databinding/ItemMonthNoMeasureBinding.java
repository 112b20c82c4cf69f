/*
 * Binds one NoRecordMember to a row of an avatar image and four text views, in the same way as the
 * measure row. setItem subscribes to the member and marks it dirty. onChangeItem maps four
 * property ids to single bits. executeBindings clears the bits under the lock and then reads and
 * writes only the values whose masks they touch. getValue has no property bit of its own, so
 * tvValue3 is refreshed only by setItem or invalidateAll. A null member leaves every value null,
 * which clears the texts and passes null to loadImage.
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
import com.sellarel.doctor.team.home.model.NoRecordMember;

public class ItemMonthNoMeasureBinding extends ViewDataBinding  {


    /**
     * Both are null, so all six bound views are found through their binding tags.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final ImageView ivIcon;
    private final LinearLayout llRoot;
    public final TextView tvValue1;
    public final TextView tvValue2;
    public final TextView tvValue3;
    public final TextView tvValue4;
    private NoRecordMember mItem;
    /**
     * Bit layout: 0x1 is a new item, 0x2 to 0x10 are single properties, and 0x20 is a full
     * refresh. The initial -1 is replaced by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ItemMonthNoMeasureBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slot 0 is the root and slots 1 to 5 are the children. tvValue1 comes from slot 4 and
        // tvValue3 from slot 5, which is not the same order as in the measure row.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[1];
        // Clears the tag that mapBindings used to find this view.
        this.ivIcon.setTag(null);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvValue1 = (TextView) bindings[4];
        this.tvValue1.setTag(null);
        this.tvValue2 = (TextView) bindings[3];
        this.tvValue2.setTag(null);
        this.tvValue3 = (TextView) bindings[5];
        this.tvValue3.setTag(null);
        this.tvValue4 = (TextView) bindings[2];
        this.tvValue4.setTag(null);
        setRootTag(root);
        // Requests the first full pass; if no member has been set, it writes nulls to all five
        // views.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assignment is enough, because 0x20 is inside every read mask and so covers all
                // views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    public void setItem(NoRecordMember Item) {
        // Registering before storing the member means later changes from this member arrive as
        // local field 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 0x1 is in every mask, so all five getters are reread.
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes from any local field other than 0 are ignored and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((NoRecordMember) object, fieldId);
        }
        return false;
    }
    // Sets the dirty bit that belongs to the changed property id of the item
    private boolean onChangeItem(NoRecordMember ItemIc, int fieldId) {
        // Example: fieldId 44 sets 0x8. Only the mask 0x29 contains that bit, so only getNoRecord
        // is read and written to tvValue2. Ids 6, 43 and 36 set the avatar, nickname and
        // lastRecord bits. Any other id returns false.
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
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together means a change that arrives mid-pass sets new bits
        // for a later pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemLastRecord = null;
        java.lang.String itemNickname = null;
        java.lang.String itemAvatar = null;
        java.lang.String itemNoRecord = null;
        java.lang.String itemValue = null;
        // Reads mItem once, so every getter in this pass uses the same member.
        com.sellarel.doctor.team.home.model.NoRecordMember item = mItem;

        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {
                if (item != null) {
                    // read item.lastRecord
                    itemLastRecord = item.getLastRecord();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (item != null) {
                    // read item.nickname
                    itemNickname = item.getNickname();
                }
            }
            if ((dirtyFlags & 0x23L) != 0) {
                if (item != null) {
                    // read item.avatar
                    itemAvatar = item.getAvatar();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if (item != null) {
                    // read item.noRecord
                    itemNoRecord = item.getNoRecord();
                }
            }
            // 0x21 holds only the item and full-refresh bits, so a property-only change never
            // rereads getValue.
            if ((dirtyFlags & 0x21L) != 0) {
                if (item != null) {
                    // read item.value
                    itemValue = item.getValue();
                }
            }
        }
        // Each write tests the same mask as its read. After fieldId 36 (0x10), for example, only
        // tvValue1 is set to getLastRecord().
        if ((dirtyFlags & 0x23L) != 0) {

            PatientActiveAdapter.loadImage(this.ivIcon, itemAvatar);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue1, itemLastRecord);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue2, itemNoRecord);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue3, itemValue);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue4, itemNickname);
        }
    }
    public static ItemMonthNoMeasureBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this exact tag, such as one from another layout or one with a null tag,
        // throws a RuntimeException that includes the tag it found.
        if (!"layout/item_month_no_measure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMonthNoMeasureBinding(bindingComponent, view);
    }

}
