package com.sellarel.doctor.kidney.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.bean.ServiceScenario;
import com.sellarel.doctor.kidney.R;

/**
 * Binds a ScenarioItem to an editable row: the count, the unit hint and the name.
 */
public class ItemCouponSettingBinding extends android.databinding.m {

    private static final android.databinding.m.b_2 sIncludes = null;
    /**
     * With no id table, all four views are found by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final EditText etInput;
    public final TextView tvHint;
    public final TextView tvDesc;
    private final RelativeLayout rlRoot;
    private ServiceScenario.ScenarioItem mCoupon;
    private long mDirtyFlags = -1L;

    public ItemCouponSettingBinding(android.databinding.d_2 bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.etInput = (EditText) bindings[3];
        this.etInput.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.tvHint = (TextView) bindings[2];
        this.tvHint.setTag(null);
        this.tvDesc = (TextView) bindings[1];
        this.tvDesc.setTag(null);
        a(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        e();
    }

    @Override
    public boolean c() {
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
        a(16);
        super.e();
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String couponUnit = null;
        int couponNum = 0;
        java.lang.String couponName = null;
        // active is a boxed Boolean, so null is tracked apart from false.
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
            couponActiveIsNull = couponActive == null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (couponActiveIsNull) {
                    // Bit 0x20 means active is null; bit 0x10 means it may be unboxed safely.
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            couponUnit = null;
            couponNumText = null;
            couponName = null;
            couponActiveIsNull = false;
        }
        // coupon.active is only unboxed when it is not null
        boolean couponInactive = (dirtyFlags & 0x10L) != 0 ? !android.databinding.f_2.a(couponActive) : false;
        int etInputTextColor;
        boolean etInputEnabled;
        if ((dirtyFlags & 0x3L) != 0) {
            // Input is enabled only when active is non-null and true; null and false both disable
            // it.
            etInputEnabled = !(couponActiveIsNull || couponInactive);
            if ((dirtyFlags & 0x3L) != 0) {
                if (etInputEnabled) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // read enabled ? @color/color_333333 : @color/bg_dark
            etInputTextColor = etInputEnabled ? a(etInput, R.color.color_333333) : a(etInput, R.color.bg_dark);
        } else {
            etInputEnabled = false;
            etInputTextColor = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Setting the text overwrites whatever the user typed every time the coupon rebinds.
            android.databinding.a.d_2.a(this.etInput, couponNumText);
            this.etInput.setEnabled(etInputEnabled);
            this.etInput.setTextColor(etInputTextColor);
            android.databinding.a.d_2.a(this.tvHint, couponUnit);
            android.databinding.a.d_2.a(this.tvDesc, couponName);
        }
    }

    public static ItemCouponSettingBinding bind(View view, android.databinding.d_2 bindingComponent) {
        if (!"layout/item_coupon_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCouponSettingBinding(bindingComponent, view);
    }
}
