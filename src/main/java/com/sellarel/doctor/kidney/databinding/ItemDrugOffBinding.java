/*
 * Binds a row for one OffDateMember. The avatar is passed with the icon view to
 * PatientActiveAdapter.loadImage, the nickname goes to the title and the off date goes to the
 * subtitle. The item is observed at local slot 0, so onChangeItem turns each reported property
 * into its own dirty bit. executeBindings then reads and writes only the values whose bits are
 * set, and invalidateAll's bit 0x10 or setItem's bit 0x1 refreshes all three.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.team.home.adapter.PatientActiveAdapter;
import com.sellarel.doctor.team.home.model.OffDateMember;

public class ItemDrugOffBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because all four views are reached through binding tags, which the constructor clears
     * after capturing the views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final ImageView ivIcon;
    public final TextView tvTitle;
    private final LinearLayout llRoot;
    private final TextView tvSubtitle;
    private OffDateMember mItem;
    private long mDirtyFlags = -1L;

    public ItemDrugOffBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used for the item that setItem registers.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvSubtitle = (TextView) bindings[3];
        this.tvSubtitle.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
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

    public void setItem(OffDateMember Item) {
        // Moves the change listener to the new item before storing it, so property changes on a
        // previously set item no longer mark this row dirty; a null item just unregisters.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 34 is the binding id of the item variable
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((OffDateMember) object, fieldId);
        }
        return false;
    }

    // field ids: 0 whole object, 6 avatar, 43 nickname, 45 offDate
    private boolean onChangeItem(OffDateMember Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Any unlisted property id sets no flag and returns false, so it causes no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final com.sellarel.doctor.team.home.model.OffDateMember item = mItem;
        java.lang.String itemNickname = null;
        java.lang.String itemAvatar = null;
        java.lang.String itemOffDate = null;

        if ((dirtyFlags & 0x1fL) != 0) {
            // Each mask combines refresh-all 0x10, item-replaced 0x1 and one property bit: 0x15
            // adds nickname 0x4, 0x13 adds avatar 0x2, and 0x19 adds offDate 0x8. Example: an
            // avatar-only change leaves the flags at 0x2, so only 0x13 matches, the icon is
            // reloaded, and both text views keep their content.
            if ((dirtyFlags & 0x15L) != 0 && item != null) {
                // read item.nickname
                itemNickname = item.getNickname();
            }
            if ((dirtyFlags & 0x13L) != 0 && item != null) {
                // read item.avatar
                itemAvatar = item.getAvatar();
            }
            if ((dirtyFlags & 0x19L) != 0 && item != null) {
                // read item.offDate
                itemOffDate = item.getOffDate();
            }
        }
        // With a null item all three values stay null, so the icon is given a null avatar and both
        // texts are cleared.
        if ((dirtyFlags & 0x13L) != 0) {
            PatientActiveAdapter.loadImage(this.ivIcon, itemAvatar);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, itemOffDate);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemNickname);
        }
    }

    public static ItemDrugOffBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_drug_off_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDrugOffBinding(bindingComponent, view);
    }
}
