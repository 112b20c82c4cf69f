/*
 * Binds the patient-information form. The constructor pulls nineteen mapped slots into fields: the
 * root, an included toolbar binding and seventeen views found by id, namely edit fields, rows,
 * text views, indicator images, a separator and a list. No variables are bound. Rebinding
 * therefore only invalidates and re-executes the toolbar binding. A change on the toolbar is
 * routed through onFieldChange to dirty bit 0x1, and hasPendingBindings also consults the toolbar.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.FullRecyclerView;

public class CompletePatientInfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nineteen slots: 0 is the root, 1 is the toolbar included under the root, and 2 to 18
        // follow the order of the puts below.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        // Each index must be unique and below 19, or the casts in the constructor read the wrong
        // slot or go out of range.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.relay_pid, 2);
        sViewsWithIds.put(R.id.et_pid, 3);
        sViewsWithIds.put(R.id.tv_pid_indicator, 4);
        sViewsWithIds.put(R.id.relay_name, 5);
        sViewsWithIds.put(R.id.tv_name, 6);
        sViewsWithIds.put(R.id.tv_name_indicator, 7);
        sViewsWithIds.put(R.id.relay_phone, 8);
        sViewsWithIds.put(R.id.et_phone, 9);
        sViewsWithIds.put(R.id.tv_phone_indicator, 10);
        sViewsWithIds.put(R.id.seperater_phone, 11);
        sViewsWithIds.put(R.id.relay_id_card, 12);
        sViewsWithIds.put(R.id.et_id_card, 13);
        sViewsWithIds.put(R.id.relay_gender, 14);
        sViewsWithIds.put(R.id.tv_gender, 15);
        sViewsWithIds.put(R.id.relay_birthday, 16);
        sViewsWithIds.put(R.id.tv_birth, 17);
        sViewsWithIds.put(R.id.frv_list, 18);
    }

    // views
    public final EditText etIdCard;
    public final EditText etPhone;
    public final EditText etPid;
    public final FullRecyclerView frvList;
    private final LinearLayout rootLayout;
    public final LinearLayout relayBirthday;
    public final LinearLayout relayGender;
    public final LinearLayout relayIdCard;
    public final LinearLayout relayName;
    public final LinearLayout relayPhone;
    public final LinearLayout relayPid;
    public final View seperaterPhone;
    public final ToolBarImgTextTextBinding toolBar;
    public final TextView tvBirth;
    public final TextView tvGender;
    public final TextView tvName;
    public final ImageView ivNameIndicator;
    public final ImageView ivPhoneIndicator;
    public final ImageView ivPidIndicator;

    /**
     * 0x1 marks a toolbar change and 0x2 a full invalidation. -1 keeps every bit set until
     * invalidateAll in the constructor sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public CompletePatientInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slots are filled by mapBindings. The assignments below read them by index, so their
        // order does not matter.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.etIdCard = (EditText) bindings[13];
        this.etPhone = (EditText) bindings[9];
        this.etPid = (EditText) bindings[3];
        this.frvList = (FullRecyclerView) bindings[18];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.relayBirthday = (LinearLayout) bindings[16];
        this.relayGender = (LinearLayout) bindings[14];
        this.relayIdCard = (LinearLayout) bindings[12];
        this.relayName = (LinearLayout) bindings[5];
        this.relayPhone = (LinearLayout) bindings[8];
        this.relayPid = (LinearLayout) bindings[2];
        this.seperaterPhone = (View) bindings[11];
        this.toolBar = (ToolBarImgTextTextBinding) bindings[1];
        // The toolbar is attached as a child binding, so executeBindingsOn can run it from this
        // binding's pass.
        setContainedBinding(this.toolBar);
        this.tvBirth = (TextView) bindings[17];
        this.tvGender = (TextView) bindings[15];
        this.tvName = (TextView) bindings[6];
        this.ivNameIndicator = (ImageView) bindings[7];
        this.ivPhoneIndicator = (ImageView) bindings[10];
        this.ivPidIndicator = (ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The whole-layout bit is set, and then the included toolbar is invalidated as well, so the
     * next rebind refreshes both.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    /**
     * True while this binding has dirty bits or the included toolbar binding reports pending work.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * With no variables declared, any id is swallowed and true is returned.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImgTextTextBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 on the toolbar sets 0x1 and returns true. Other field ids leave the flags
     * unchanged.
     */
    private boolean onChangeToolBar(ToolBarImgTextTextBinding toolBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }

    /**
     * Construction proceeds only when the root tag matches this layout's string. A null or
     * different tag throws a RuntimeException.
     */
    public static CompletePatientInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_complete_patient_info_0".equals(view.getTag())) {
            return new CompletePatientInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
