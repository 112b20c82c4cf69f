/*
 * Holds typed references to the views of the activity_alinic_sheet layout and its included
 * tool_bar_image layout, so callers reach them as fields instead of looking them up. The
 * constructor maps the view tree into a twelve-slot array, casts each slot to its field and
 * registers the included toolbar binding as a child. The only state it tracks is mDirtyFlags: bit
 * value 1 marks a change reported by the toolbar binding and value 2 marks a full invalidation.
 * executeBindings clears both bits and then runs the toolbar's own pending bindings, which is the
 * only view work it does.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.FullRecyclerView;

public class ActivityAlinicSheetBinding extends ViewDataBinding {
    /**
     * Declares one include under root index 0: the tool_bar_image layout fills slot 1 of the
     * bindings array, which the constructor casts to ToolBarImageBinding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(12);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnSend;
    public final TextView tvDoctorName;
    public final EditText etHuizhenReason;
    public final ImageView ivDoctorIcon;
    public final ImageView ivPatientIcon;
    public final ToolBarImageBinding includedToolBar;
    public final LinearLayout llDoctor;
    public final LinearLayout llPatient;
    /**
     * Starts at -1, with every bit set, until the constructor's invalidateAll narrows it to 2.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;
    public final TextView tvPatientName;
    public final FullRecyclerView rlvPic;
    public final TextView tvReasonCount;

    static {
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        // Each entry maps a view id to its slot in the bindings array, and the slots must match
        // the indices the constructor reads; for example ll_patient is slot 2 and becomes
        // llPatient.
        sViewsWithIds.put(R.id.ll_patient, 2);
        sViewsWithIds.put(R.id.icon_patient, 3);
        sViewsWithIds.put(R.id.patient_name, 4);
        sViewsWithIds.put(R.id.ll_doctor, 5);
        sViewsWithIds.put(R.id.icon_doctor, 6);
        sViewsWithIds.put(R.id.dcotor_name, 7);
        sViewsWithIds.put(R.id.tv_reason_count, 8);
        sViewsWithIds.put(R.id.et_huizhen_reason, 9);
        sViewsWithIds.put(R.id.rlv_pic, 10);
        sViewsWithIds.put(R.id.btn_send, 11);
    }

    public ActivityAlinicSheetBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument, 1, reserves one observed local field, which is the included toolbar
        // that onFieldChange reports as local id 0.
        super(bindingComponent, root, 1);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnSend = (Button) bindings[11];
        this.tvDoctorName = (TextView) bindings[7];
        this.etHuizhenReason = (EditText) bindings[9];
        this.ivDoctorIcon = (ImageView) bindings[6];
        this.ivPatientIcon = (ImageView) bindings[3];
        this.includedToolBar = (ToolBarImageBinding) bindings[1];
        // Registers the toolbar as a child binding; without it, changes inside the toolbar would
        // not reach onFieldChange.
        setContainedBinding(this.includedToolBar);
        this.llDoctor = (LinearLayout) bindings[5];
        this.llPatient = (LinearLayout) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvPatientName = (TextView) bindings[4];
        this.rlvPic = (FullRecyclerView) bindings[10];
        this.tvReasonCount = (TextView) bindings[8];
        // Stores this binding on the root view so the root can be traced back to it.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Resets the toolbar as well, so both rebind together on the next pass.
        this.includedToolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar counts as pending here, so a caller waiting on this
        // binding also waits for the child.
        if (this.includedToolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIncluded((ToolBarImageBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIncluded(ToolBarImageBinding object, int fieldId) {
        // Only field id 0 marks this binding dirty; any other id from the toolbar returns false
        // and is reported as not handled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a change that arrives during the
            // rebind sets fresh bits for the next pass and is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.includedToolBar);
    }

    public static ActivityAlinicSheetBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag equals the layout marker string; any other tag, including
        // null, throws with that tag in the message.
        if ("layout/activity_alinic_sheet_0".equals(view.getTag())) {
            return new ActivityAlinicSheetBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
