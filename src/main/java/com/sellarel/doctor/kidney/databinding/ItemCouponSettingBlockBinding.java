/*
 * Binds a coupon block header: a check box whose background, enabled state, checked state and text
 * follow the block's selected and open values, and a label that shows the block name. The
 * RecyclerView and the dividers are only exposed as fields. The block is observable:
 * setCouponBlock registers it at local slot 0, and its notifications return through onFieldChange,
 * which turns a whole-object change into bit 0x1 and an open-state change into bit 0x2, while
 * invalidateAll sets bit 0x4. Any of these three bits makes executeBindings recompute every bound
 * value.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.bean.ServiceScenario;
import com.sellarel.doctor.kidney.R;

public class ItemCouponSettingBlockBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 2 hold the tag-bound root, label and check box, and these five id-bound views
        // fill slots 3 to 7, hence the 8 entries in mapBindings.
        sViewsWithIds.put(R.id.rl_choice, 3);
        sViewsWithIds.put(R.id.v_divider_1, 4);
        sViewsWithIds.put(R.id.tv_select_hint, 5);
        sViewsWithIds.put(R.id.v_divider_2, 6);
        sViewsWithIds.put(R.id.rv_coupons, 7);
    }

    public final CheckBox cbChoice;
    public final RelativeLayout rlChoice;
    public final RecyclerView rvCoupons;
    public final TextView tvSelected;
    public final TextView tvSelectHint;
    public final View vDivider1;
    public final View vDivider2;
    private final RelativeLayout rlChoiceRoot;
    private ServiceScenario mCouponBlock;
    private long mDirtyFlags = -1L;

    public ItemCouponSettingBlockBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-object slot, the one that setCouponBlock registers the block
        // in.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cbChoice = (CheckBox) bindings[2];
        this.cbChoice.setTag(null);
        this.rlChoiceRoot = (RelativeLayout) bindings[0];
        this.rlChoiceRoot.setTag(null);
        this.rlChoice = (RelativeLayout) bindings[3];
        this.rvCoupons = (RecyclerView) bindings[7];
        this.tvSelected = (TextView) bindings[1];
        this.tvSelected.setTag(null);
        this.tvSelectHint = (TextView) bindings[5];
        this.vDivider1 = (View) bindings[4];
        this.vDivider2 = (View) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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

    public void setCouponBlock(ServiceScenario couponBlock) {
        // Registering first moves the change listener from any previous block to this one, or
        // drops it for null, so notifications from a replaced block no longer mark this row dirty.
        updateRegistration(0, couponBlock);
        this.mCouponBlock = couponBlock;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 15 is the binding id of the couponBlock variable
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered anywhere in this class, so any other slot id falls through to
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeCouponBlock((ServiceScenario) object, fieldId);
        }
        return false;
    }

    // field id 0 marks the whole object as changed, 41 its open state
    private boolean onChangeCouponBlock(ServiceScenario couponBlock, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Any other field id sets no flag and returns false, so it triggers no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final com.sellarel.doctor.bean.ServiceScenario couponBlock = mCouponBlock;
        java.lang.String couponBlockName = null;
        boolean couponBlockOpen;
        boolean selected;
        Drawable cbChoiceBackground;
        boolean cbChoiceIsEnabled;

        if ((dirtyFlags & 0x7L) != 0) {
            // Mask 0x7 means block replaced, open state changed or full refresh; open and selected are read then.
            if ((dirtyFlags & 0x7L) != 0) {
                // Both values come from getters on the block, and a null block reads as closed and
                // unselected.
                if (couponBlock != null) {
                    // read couponBlock.open
                    couponBlockOpen = couponBlock.isOpen();
                    // read couponBlock.selected
                    selected = couponBlock.isSelected();
                } else {
                    couponBlockOpen = false;
                    selected = false;
                }
                if ((dirtyFlags & 0x20L) != 0) {
                    if (couponBlockOpen) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    if (selected) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                }

                // read couponBlock.selected ? @drawable/selector_huizen : null
                cbChoiceBackground = selected ? getDrawableFromResource(cbChoice, R.drawable.selector_huizen) : null;
                cbChoiceIsEnabled = selected;
            } else {
                couponBlockOpen = false;
                selected = false;
                cbChoiceBackground = null;
                cbChoiceIsEnabled = false;
            }
            // The name is read under the same 0x7 test, so the label is cleared when the block is
            // null.
            if (couponBlock != null) {
                // read couponBlock.name
                couponBlockName = couponBlock.getName();
            }
        } else {
            couponBlockOpen = false;
            selected = false;
            cbChoiceBackground = null;
            cbChoiceIsEnabled = false;
        }
        // read couponBlock.open ? @string/sdt_doctor_team_coupon_setting_open : @string/sdt_doctor_team_coupon_setting_not_open
        java.lang.String stateText = (dirtyFlags & 0x20L) != 0
                ? couponBlockOpen ? this.cbChoice.getResources().getString(R.string.sdt_doctor_team_coupon_setting_open)
                : this.cbChoice.getResources().getString(R.string.sdt_doctor_team_coupon_setting_not_open) : null;
        // the state text is only shown while the block is not selected
        if ((dirtyFlags & 0x7L) != 0) {
            // The unselected branch above sets 0x20, so for an unselected block stateText already
            // holds the string picked by couponBlockOpen. For example, an unselected open block
            // shows the open string beside a checked, disabled box.
            if (selected) {
                stateText = null;
            }
        } else {
            // With no block or open-state change, stateText is set to null.
            stateText = null;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.cbChoice, cbChoiceBackground);
            // Checked follows open, not selected, so an open block appears checked even while the
            // box is disabled.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbChoice, couponBlockOpen);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cbChoice, stateText);
            this.cbChoice.setEnabled(cbChoiceIsEnabled);
        }
        // Uses the same mask as the check-box update, so the label and the check box are always
        // refreshed in the same pass.
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSelected, couponBlockName);
        }
    }

    public static ItemCouponSettingBlockBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_coupon_setting_block_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCouponSettingBlockBinding(bindingComponent, view);
    }
}
