/*
 * Binds one row to an observable JoinMember: the join time goes to countText, the nickname to
 * textView, and the avatar URL through PatientActiveAdapter.loadImage into iconImage. setItem
 * registers a listener on the item as local field 0. Later property changes come back through
 * onFieldChange and onChangeItem, which set one dirty bit per property, so executeBindings
 * refreshes only the affected view. Bit 0 (the item itself) and bit 4 (invalidateAll) refresh all
 * three views.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.team.home.model.JoinMember;

public class MonthAddItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because every view here is found by its binding tag; none is looked up by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final ImageView iconImage;
    private JoinMember item;
    private long mDirtyFlags = -1l;
    private final LinearLayout rootLayout;
    private final TextView textView;
    public final TextView countText;

    public MonthAddItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observer slot, used by updateRegistration(0, ...) in setItem.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.iconImage = (ImageView) bindings[1];
        this.iconImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView = (TextView) bindings[3];
        this.textView.setTag(null);
        this.countText = (TextView) bindings[2];
        this.countText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the full-refresh bit: each of the masks 0x13, 0x15 and 0x19 includes it, so
            // all three views are rewritten.
            mDirtyFlags = 1l << 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void setItem(JoinMember item) {
        // Registers this binding as the listener on the new item under slot 0, so its property
        // changes reach onFieldChange.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            // Bit 0 means the whole item changed; it is in all three masks.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(34);
        // The rebind is requested after bit 0 is set, so the scheduled pass sees the change.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                return onChangeItem((JoinMember) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeItem(JoinMember item, int fieldId) {
        // Field id 0 is handled like replacing the item: bit 0 refreshes every view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 1;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    // Field 6 sets only bit 1, which only mask 0x13 contains, so only the image is
                    // reloaded.
                    mDirtyFlags |= 1 << 1;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    // Bit 2 appears only in mask 0x15, so field 43 refreshes just countText.
                    mDirtyFlags |= 1 << 2;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    // Bit 3 appears only in mask 0x19, so field 35 refreshes just textView.
                    mDirtyFlags |= 1 << 3;
            }
            return true;
        }
        // Any other field id returns false, signalling that no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final JoinMember item = this.item;
        java.lang.String itemCountText = null;
        java.lang.String itemPhotoUrl = null;
        java.lang.String itemLabelText = null;
        // 0x1f is bits 0 to 4 together, so any dirty bit enters this block.
        if ((dirtyFlags & 0x1fl) != 0) {


            // 0x15 is bits 0, 2 and 4. With flags 0x4 (from field 43), 0x4 & 0x15 = 4, so the join
            // time is read, while 0x4 & 0x13 and 0x4 & 0x19 are 0 and skip the other reads.
            if ((dirtyFlags & 0x15l) != 0) {

                    if (item != null) {
                        // read item.getJoinTime()
                        itemCountText = item.getJoinTime();
                    }
            }
            if ((dirtyFlags & 0x13l) != 0) {

                    if (item != null) {
                        // read item.getAvatar()
                        itemPhotoUrl = item.getAvatar();
                    }
            }
            if ((dirtyFlags & 0x19l) != 0) {

                    if (item != null) {
                        // read item.getNickname()
                        itemLabelText = item.getNickname();
                    }
            }
        }
        if ((dirtyFlags & 0x13l) != 0) {

            // A null item passes a null URL to loadImage.
            com.sellarel.doctor.team.home.adapter.PatientActiveAdapter.loadImage(this.iconImage, itemPhotoUrl);
        }
        if ((dirtyFlags & 0x19l) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView, itemLabelText);
        }
        if ((dirtyFlags & 0x15l) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, itemCountText);
        }
    }

    public static MonthAddItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_month_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MonthAddItemBinding(bindingComponent, view);
    }
}
