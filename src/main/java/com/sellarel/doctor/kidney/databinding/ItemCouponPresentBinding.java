/*
 * Shows one coupon choice in a list row. setCoupon stores the item and sets bit 0x1, invalidateAll
 * sets bit 0x2, and each call asks for a rebind. executeBindings then reads name and chosen from
 * the item and applies them to the title, the status icon's visibility and the root's background
 * color. Only ivIcon is found by id; the other three views are located by the layout's binding
 * tags, which the constructor clears once it has captured them.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.bean.ServiceScenario;
import com.sellarel.doctor.kidney.R;

public class ItemCouponPresentBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 2 are tag-bound views and this map supplies only slot 3, so mapBindings is
        // asked for 4.
        sViewsWithIds.put(R.id.iv_icon, 3);
    }

    public final ImageView ivIcon;
    public final ImageView ivStatus;
    public final RelativeLayout rlRoot;
    public final TextView tvTitle;
    /**
     * setCoupon registers no listener for this item, so later changes to its fields reach the
     * views only after another setCoupon or invalidateAll.
     */
    private ServiceScenario.ScenarioItem mCoupon;
    private long mDirtyFlags = -1L;

    public ItemCouponPresentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[3];
        this.ivStatus = (ImageView) bindings[2];
        this.ivStatus.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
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

    /**
     * The value is stored before the flag is raised and the rebind is requested, so the pass that
     * runs sees the new item; a null item is accepted and renders as unchosen with no title.
     */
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
        int rlRootBackgroundColor = 0;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final ServiceScenario.ScenarioItem coupon = mCoupon;
        String couponName;
        int ivStatusVisibility;

        // 0x3 covers both the coupon bit and the full-refresh bit, so either one recomputes all
        // three views.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean couponChosen;
            if (coupon != null) {
                // read coupon.name
                couponName = coupon.name;
                // read coupon.chosen
                couponChosen = coupon.chosen;
            } else {
                couponChosen = false;
                couponName = null;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (couponChosen) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }

            // read coupon.chosen ? View.VISIBLE : View.INVISIBLE
            ivStatusVisibility = couponChosen ? View.VISIBLE : View.INVISIBLE;
            // read coupon.chosen ? @color/bg_yellow : @color/bg_white
            rlRootBackgroundColor = couponChosen ? getColorFromResource(rlRoot, R.color.bg_yellow) : getColorFromResource(rlRoot, R.color.bg_white);
        } else {
            // These defaults never reach the views, because the updates below are guarded by the
            // same 0x3 test.
            couponName = null;
            ivStatusVisibility = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivStatus.setVisibility(ivStatusVisibility);
            // The color int is wrapped as a drawable because setBackground takes a drawable, not a
            // color.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rlRoot, android.databinding.adapters.Converters.convertColorToDrawable(rlRootBackgroundColor));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, couponName);
        }
    }

    public static ItemCouponPresentBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_coupon_present_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCouponPresentBinding(bindingComponent, view);
    }
}
