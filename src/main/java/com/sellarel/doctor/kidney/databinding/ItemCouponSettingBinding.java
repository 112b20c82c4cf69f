/*
 * Binds one editable coupon-setting row. The item's name goes to tvDesc, its unit goes to tvHint,
 * and its number, as text, goes into etInput, whose enabled state and text color follow the boxed
 * active flag. setCoupon sets bit 0x1 and invalidateAll sets bit 0x2, and executeBindings
 * recomputes every view when either bit is set. No view is looked up by id: all four come from
 * layout binding tags, which are cleared once the views are captured.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.bean.ServiceScenario;
import com.sellarel.doctor.kidney.R;

public class ItemCouponSettingBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because every bound view is reached through its binding tag rather than through an id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final EditText etInput;
    public final TextView tvHint;
    public final TextView tvDesc;
    private final RelativeLayout rlRoot;
    /**
     * No listener is registered for this item, so edits to its fields appear only after another
     * setCoupon or invalidateAll.
     */
    private ServiceScenario.ScenarioItem mCoupon;
    private long mDirtyFlags = -1L;

    public ItemCouponSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.etInput = (EditText) bindings[3];
        this.etInput.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.tvHint = (TextView) bindings[2];
        this.tvHint.setTag(null);
        this.tvDesc = (TextView) bindings[1];
        this.tvDesc.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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

    public void setCoupon(ServiceScenario.ScenarioItem coupon) {
        this.mCoupon = coupon;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 16 is the binding id of the coupon variable
        notifyPropertyChanged(16);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String couponUnit = null;
        // Stays 0 when the coupon is null, so the input then shows "0" instead of being cleared.
        int couponNum = 0;
        java.lang.String couponName = null;
        java.lang.Boolean couponActive = null;
        final com.sellarel.doctor.bean.ServiceScenario.ScenarioItem coupon = mCoupon;
        boolean couponActiveIsNull;
        java.lang.String couponNumText;

        if ((dirtyFlags & 0x3L) != 0) {
            if (coupon != null) {
                // read coupon.unit
                couponUnit = coupon.unit;
                // read coupon.num
                couponNum = coupon.num;
                // read coupon.name
                couponName = coupon.name;
                // read coupon.active
                couponActive = coupon.active;
            }
            // read String.valueOf(coupon.num)
            couponNumText = String.valueOf(couponNum);
            // Tracked separately because active is a Boolean: null must count as disabled and must
            // never be unboxed.
            couponActiveIsNull = couponActive == null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (couponActiveIsNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            // These defaults go unused, because the view updates below run under the same 0x3
            // test.
            couponUnit = null;
            couponNumText = null;
            couponName = null;
            couponActiveIsNull = false;
        }
        // coupon.active is only unboxed when it is not null
        boolean couponInactive = (dirtyFlags & 0x10L) != 0 ? !android.databinding.DynamicUtil.safeUnbox(couponActive) : false;
        int etInputTextColor;
        boolean etInputEnabled;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null active disables the input, and a false active makes couponInactive true,
            // which also disables it; only true enables it. Example: a coupon with num 5 and
            // active true shows "5", editable, in color_333333, while with active null it shows
            // "5" in bg_dark and cannot be edited.
            etInputEnabled = !(couponActiveIsNull || couponInactive);
            if ((dirtyFlags & 0x3L) != 0) {
                if (etInputEnabled) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // read enabled ? @color/color_333333 : @color/bg_dark
            etInputTextColor = etInputEnabled ? getColorFromResource(etInput, R.color.color_333333) : getColorFromResource(etInput, R.color.bg_dark);
        } else {
            etInputEnabled = false;
            etInputTextColor = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each pass writes the item's num into the field and replaces any differing text;
            // nothing in this class copies typed input back into the item.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etInput, couponNumText);
            this.etInput.setEnabled(etInputEnabled);
            this.etInput.setTextColor(etInputTextColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHint, couponUnit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDesc, couponName);
        }
    }

    public static ItemCouponSettingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_coupon_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCouponSettingBinding(bindingComponent, view);
    }
}
