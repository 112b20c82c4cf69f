/*
 * Binds the fragment_manage_item layout, a ScrollView root holding a RelativeLayout, a
 * RadioButton, an EditText, TextViews and a Button, to public fields. There are no includes and no
 * observed fields. invalidateAll sets a single dirty bit and requests a pass, and executeBindings
 * clears it without binding data to any view.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ManageItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids map to slots 1 to 8, e.g. rb to slot 3 for rbService and btn_save to slot 8 for
        // btnSave; slot 0 is the ScrollView root, so mapBindings needs 9 slots.
        sViewsWithIds.put(R.id.rl_service_setting, 1);
        sViewsWithIds.put(R.id.tv_service_hint, 2);
        sViewsWithIds.put(R.id.rb, 3);
        sViewsWithIds.put(R.id.tv_service_price_hint, 4);
        sViewsWithIds.put(R.id.tv_unit, 5);
        sViewsWithIds.put(R.id.et_price, 6);
        sViewsWithIds.put(R.id.et_des, 7);
        sViewsWithIds.put(R.id.btn_save, 8);
    }

    private long mDirtyFlags = -1;

    public final Button btnSave;

    public final TextView etDes;

    /**
     * Typed EditText, so the cast during construction throws ClassCastException if the view with
     * id et_price is of any other type.
     */
    public final EditText etPrice;

    private final ScrollView rootScrollView;

    public final RadioButton rbService;

    public final RelativeLayout rlServiceSetting;

    public final TextView tvServiceHint;

    public final TextView tvServicePriceHint;

    public final TextView tvUnit;

    public ManageItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnSave = (Button) bindings[8];
        this.etDes = (TextView) bindings[7];
        this.etPrice = (EditText) bindings[6];
        this.rootScrollView = (ScrollView) bindings[0];
        // Clearing the root's layout tag after mapping means bind rejects this view later.
        this.rootScrollView.setTag(null);
        this.rbService = (RadioButton) bindings[3];
        this.rlServiceSetting = (RelativeLayout) bindings[1];
        this.tvServiceHint = (TextView) bindings[2];
        this.tvServicePriceHint = (TextView) bindings[4];
        this.tvUnit = (TextView) bindings[5];
        setRootTag(root);
        // Called last, so the first pass is queued only after every field is assigned.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any earlier value with the one bit this binding uses.
            mDirtyFlags = 0x1L;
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
        // Nothing is observed, so every change id returns false and no rebind is requested.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Flags are cleared under the lock; no view is updated here.
            mDirtyFlags = 0;
        }
    }

    public static ManageItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or different tag throws a RuntimeException naming the tag found.
        if (!"layout/fragment_manage_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ManageItemBinding(bindingComponent, view);
    }
}
