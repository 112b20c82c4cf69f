/*
 * Binds fragment_face_item, a ScrollView root holding service and price settings, an auto-accept
 * setting, a description field, a RecyclerView and a save button. The constructor has mapBindings
 * resolve 14 slots and casts each into a typed public field; all slots except the root come from
 * the id table. With no binding expressions or observed fields, the dirty flag is set by
 * invalidateAll and simply cleared by executeBindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FragmentFaceItemBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    /**
     * Maps 13 ids to slots 1 through 13; slot 0 is always the root view.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    public final Button btnSave;
    public final EditText etDes;
    public final EditText etFaceDoctor;
    public final EditText etPrice;
    private long dirtyFlags = -1;
    @NonNull
    private final ScrollView rootLayout;
    public final RadioButton rbUnit;
    public final RadioButton rbAutoAccept;
    public final RelativeLayout rlAutoSetting;
    public final RelativeLayout rlServiceSetting;
    public final RecyclerView rlvFaceTime;
    public final TextView tvAutoHint;
    public final TextView tvServiceHint;
    public final TextView tvServicePriceHint;
    public final TextView tvUnit;

    static {
        VIEWS_WITH_IDS.put(R.id.rl_service_setting, 1);
        VIEWS_WITH_IDS.put(R.id.tv_service_hint, 2);
        // Id rb is stored in slot 3 and exposed below as rbUnit.
        VIEWS_WITH_IDS.put(R.id.rb, 3);
        VIEWS_WITH_IDS.put(R.id.tv_service_price_hint, 4);
        VIEWS_WITH_IDS.put(R.id.tv_unit, 5);
        VIEWS_WITH_IDS.put(R.id.et_price, 6);
        VIEWS_WITH_IDS.put(R.id.et_face_doctor, 7);
        VIEWS_WITH_IDS.put(R.id.rl_auto_setting, 8);
        VIEWS_WITH_IDS.put(R.id.tv_auto_hint, 9);
        VIEWS_WITH_IDS.put(R.id.rb_auto_accept, 10);
        VIEWS_WITH_IDS.put(R.id.et_des, 11);
        VIEWS_WITH_IDS.put(R.id.rlv_face_time, 12);
        VIEWS_WITH_IDS.put(R.id.btn_save, 13);
    }

    public FragmentFaceItemBinding(DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        // 14 slots, the root plus the 13 entries in the id table.
        Object[] bindings = mapBindings(component, view, 14, INCLUDES, VIEWS_WITH_IDS);
        this.btnSave = (Button) bindings[13];
        this.etDes = (EditText) bindings[11];
        this.etFaceDoctor = (EditText) bindings[7];
        this.etPrice = (EditText) bindings[6];
        // The layout root must be a ScrollView or this cast fails; its binding tag is then
        // cleared.
        this.rootLayout = (ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 3 is the RadioButton with id rb, and slot 10 below is the one with id
        // rb_auto_accept.
        this.rbUnit = (RadioButton) bindings[3];
        this.rbAutoAccept = (RadioButton) bindings[10];
        this.rlAutoSetting = (RelativeLayout) bindings[8];
        this.rlServiceSetting = (RelativeLayout) bindings[1];
        this.rlvFaceTime = (RecyclerView) bindings[12];
        this.tvAutoHint = (TextView) bindings[9];
        this.tvServiceHint = (TextView) bindings[2];
        this.tvServicePriceHint = (TextView) bindings[4];
        this.tvUnit = (TextView) bindings[5];
        setRootTag(view);
        // Sets the single dirty bit and requests the first pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because this binding observes nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            // Resets the dirty flag under the lock; nothing else is applied to the views.
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentFaceItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for fragment_face_item is accepted; any other tag, including null,
        // throws.
        if ("layout/fragment_face_item_0".equals(view.getTag())) {
            return new FragmentFaceItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
