/*
 * Exposes a RelativeLayout screen made of a rounded image, several LinearLayout rows with EditText
 * and TextView pairs, and an included tool bar, all as typed fields. The constructor maps 21 slots
 * in one pass through mapBindings, casts each slot to its field, registers the tool bar as a child
 * binding and invalidates everything. mDirtyFlags carries the pending state: invalidateAll sets
 * the full-rebind bit, onChangeToolBar sets the tool bar bit, hasPendingBindings checks it and the
 * tool bar, and executeBindings resets it and rebinds the tool bar.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.view.RoundedImageView;

public class ActivityRegisterPersonalinfoBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etHospital;
    public final EditText etKeshi;
    public final EditText etName;
    public final RoundedImageView ivDoctorIcon;
    public final ImageView ivRight0;
    public final LinearLayout llAddress;
    public final LinearLayout llGender;
    public final LinearLayout llHead;
    public final LinearLayout llHospital;
    public final LinearLayout llKeshi;
    public final LinearLayout llName;
    public final LinearLayout llZhicheng;
    public final ToolBarImgTextTextBinding toolBar;
    public final TextView tvAddress;
    public final TextView tvAddressHint;
    public final TextView tvGender;
    public final TextView tvHospitalHint;
    public final TextView tvKeshiHint;
    public final TextView tvZhicheng;
    public final TextView tvZhichengHint;
    private final RelativeLayout rlRoot;
    private long mDirtyFlags = -1L;

    static {
        // Twenty-one slots: 0 is the root, 1 the tool bar include, and 2 to 20 the nineteen views
        // registered by id below; the same 21 is passed to mapBindings.
        sIncludes = new IncludedLayouts(21);
        sIncludes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_head, 2);
        sViewsWithIds.put(R.id.iv_doctor_icon, 3);
        sViewsWithIds.put(R.id.iv_right_0, 4);
        sViewsWithIds.put(R.id.ll_name, 5);
        sViewsWithIds.put(R.id.et_name, 6);
        sViewsWithIds.put(R.id.ll_gender, 7);
        sViewsWithIds.put(R.id.tv_gender, 8);
        sViewsWithIds.put(R.id.ll_address, 9);
        sViewsWithIds.put(R.id.tv_address_hint, 10);
        sViewsWithIds.put(R.id.tv_address, 11);
        sViewsWithIds.put(R.id.ll_hospital, 12);
        sViewsWithIds.put(R.id.tv_hospital_hint, 13);
        sViewsWithIds.put(R.id.et_hospital, 14);
        sViewsWithIds.put(R.id.ll_keshi, 15);
        sViewsWithIds.put(R.id.tv_keshi_hint, 16);
        sViewsWithIds.put(R.id.et_keshi, 17);
        sViewsWithIds.put(R.id.ll_zhicheng, 18);
        sViewsWithIds.put(R.id.tv_zhicheng_hint, 19);
        sViewsWithIds.put(R.id.tv_zhicheng, 20);
    }

    public ActivityRegisterPersonalinfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Each field is read from the slot its id was given above, for example R.id.et_hospital
        // went to 14, so etHospital takes bindings[14]; a mismatch between the tables and these
        // reads breaks the casts.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.etHospital = (EditText) bindings[14];
        this.etKeshi = (EditText) bindings[17];
        this.etName = (EditText) bindings[6];
        this.ivDoctorIcon = (RoundedImageView) bindings[3];
        this.ivRight0 = (ImageView) bindings[4];
        this.llAddress = (LinearLayout) bindings[9];
        this.llGender = (LinearLayout) bindings[7];
        this.llHead = (LinearLayout) bindings[2];
        this.llHospital = (LinearLayout) bindings[12];
        this.llKeshi = (LinearLayout) bindings[15];
        this.llName = (LinearLayout) bindings[5];
        this.llZhicheng = (LinearLayout) bindings[18];
        // The root here is a RelativeLayout, so slot 0 is cast to that type rather than
        // LinearLayout; its tag is cleared so the root no longer carries the layout string that
        // bind checks.
        this.rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag(null);
        // setContainedBinding has to run on the child binding before invalidateAll, which calls
        // toolBar.invalidateAll.
        this.toolBar = (ToolBarImgTextTextBinding) bindings[1];
        setContainedBinding(this.toolBar);
        this.tvAddress = (TextView) bindings[11];
        this.tvAddressHint = (TextView) bindings[10];
        this.tvGender = (TextView) bindings[8];
        this.tvHospitalHint = (TextView) bindings[13];
        this.tvKeshiHint = (TextView) bindings[16];
        this.tvZhicheng = (TextView) bindings[20];
        this.tvZhichengHint = (TextView) bindings[19];
        setRootTag(root);
        // Called last, once every field is assigned, because invalidateAll touches toolBar and
        // requests a rebind.
        invalidateAll();
    }

    public static ActivityRegisterPersonalinfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose tag differs from this layout string, including one with no tag, causes a
        // RuntimeException naming the tag it found.
        if (!"layout/activity_register_personalinfo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterPersonalinfoBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2 is the full-rebind bit; it also replaces the -1 set at field initialisation,
            // leaving only that bit set.
            mDirtyFlags = 2;
        }
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The lock guards only the read of mDirtyFlags; the child binding is queried outside
            // it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the tool bar, is observed; changes reported for any other id return
        // false and request no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImgTextTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImgTextTextBinding ToolBar, int fieldId) {
        // Returning true tells the caller that a rebind is needed; the bit set here takes
        // mDirtyFlags from 0 to 1, or from 2 to 3 after an invalidateAll.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing before forwarding to the tool bar means a change reported while the child
            // rebinds is kept as a new bit rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }
}
