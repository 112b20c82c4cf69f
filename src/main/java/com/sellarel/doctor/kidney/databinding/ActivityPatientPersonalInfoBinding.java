/*
 * Binds the patient personal-info screen's views to typed fields, so callers can reach each row,
 * its text and its arrow icon without lookups, and wraps an included toolbar as a child binding.
 * The constructor resolves every view once through mapBindings, using the id table and include
 * table filled in the static block, then marks itself dirty. No data variables are bound here. The
 * dirty flags only record that a rebind is pending, and each rebind forwards to the toolbar
 * binding so its own expressions run.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ActivityPatientPersonalInfoBinding extends ViewDataBinding {
    /**
     * Size 25 matches the number of binding slots. The static block records that slot 0, the root,
     * contains the toolbar include, which is bound into slot 1.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(25);
    /**
     * Maps layout view ids to slots 2 to 24 in the array mapBindings returns. The constructor's
     * casts depend on these slot numbers; for example, R.id.tv_patient_info_name goes to slot 5
     * and is cast to TextView for nameText.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView patientArrow1;
    public final ImageView patientArrow2;
    public final ImageView patientArrow3;
    public final ImageView patientArrow4;
    public final ImageView patientArrow5;
    public final ImageView patientArrow6;
    public final ImageView patientArrow7;
    public final ImageView patientArrow8;
    public final RelativeLayout birthdayLayout;
    public final RelativeLayout contactLayout;
    public final RelativeLayout documentNumLayout;
    public final RelativeLayout genderLayout;
    public final RelativeLayout heightLayout;
    public final RelativeLayout identificationLayout;
    public final RelativeLayout weightLayout;
    public final ToolBarRightTextBinding toolBar;
    public final TextView birthdayText;
    public final TextView contactText;
    public final TextView documentNumText;
    public final TextView genderText;
    public final TextView heightText;
    public final TextView identificationText;
    public final TextView nameText;
    public final TextView weightText;
    /**
     * Bit 2 means a full invalidation and bit 1 means the toolbar reported a change. Starting at
     * -1 sets every bit until the constructor's invalidateAll replaces the value with 2.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public ActivityPatientPersonalInfoBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument, 1, is the number of observed local fields. Local field 0 is the
        // toolbar, which is why onFieldChange handles only case 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.patientArrow1 = (ImageView) bindings[4];
        this.patientArrow2 = (ImageView) bindings[6];
        this.patientArrow3 = (ImageView) bindings[9];
        this.patientArrow4 = (ImageView) bindings[12];
        this.patientArrow5 = (ImageView) bindings[15];
        this.patientArrow6 = (ImageView) bindings[18];
        this.patientArrow7 = (ImageView) bindings[21];
        this.patientArrow8 = (ImageView) bindings[24];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.birthdayLayout = (RelativeLayout) bindings[16];
        this.contactLayout = (RelativeLayout) bindings[7];
        this.documentNumLayout = (RelativeLayout) bindings[2];
        this.genderLayout = (RelativeLayout) bindings[13];
        this.heightLayout = (RelativeLayout) bindings[19];
        this.identificationLayout = (RelativeLayout) bindings[10];
        this.weightLayout = (RelativeLayout) bindings[22];
        this.toolBar = (ToolBarRightTextBinding) bindings[1];
        // Registers the included toolbar as a child, so its change notices come back through
        // onFieldChange with local id 0.
        setContainedBinding(this.toolBar);
        this.birthdayText = (TextView) bindings[17];
        this.contactText = (TextView) bindings[8];
        this.documentNumText = (TextView) bindings[3];
        this.genderText = (TextView) bindings[14];
        this.heightText = (TextView) bindings[20];
        this.identificationText = (TextView) bindings[11];
        this.nameText = (TextView) bindings[5];
        this.weightText = (TextView) bindings[23];
        // Stores this binding as the root's tag. invalidateAll comes last because it calls
        // toolBar.invalidateAll, so toolBar must already be assigned.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than ORs, so any pending toolbar bit is folded into the full
            // invalidation.
            this.dirtyFlags = 2;
        }
        // Cascades to the included binding so both refresh on the next pass.
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending here, since executeBindings delegates to
        // it.
        if (this.toolBar.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarRightTextBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeToolBar(ToolBarRightTextBinding ToolBar, int fieldId) {
        // Field id 0 is the change notice for the whole child binding. Any other field id is
        // ignored and reported as unhandled.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            // Flags are cleared under the lock before the pass runs, so a change arriving during
            // the pass sets fresh bits and gets its own rebind.
            this.dirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings. This layout binds no values of its own.
        executeBindingsOn(this.toolBar);
    }

    public static ActivityPatientPersonalInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag. Any other tag, null included, ends in the
        // exception below.
        if ("layout/activity_patient_personal_info_0".equals(view.getTag())) {
            return new ActivityPatientPersonalInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sIncludes.setIncludes(0, new String[]{"tool_bar_right_text"}, new int[]{1}, new int[]{R.layout.tool_bar_right_text});
        sViewsWithIds.put(R.id.rl_patient_document_num, 2);
        sViewsWithIds.put(R.id.tv_patient_document_num, 3);
        sViewsWithIds.put(R.id.iv_patient_arrow_1, 4);
        sViewsWithIds.put(R.id.tv_patient_info_name, 5);
        sViewsWithIds.put(R.id.iv_patient_arrow_2, 6);
        sViewsWithIds.put(R.id.rl_patient_contact, 7);
        sViewsWithIds.put(R.id.tv_patient_contact, 8);
        sViewsWithIds.put(R.id.iv_patient_arrow_3, 9);
        sViewsWithIds.put(R.id.rl_patient_identification, 10);
        sViewsWithIds.put(R.id.tv_patient_identification, 11);
        sViewsWithIds.put(R.id.iv_patient_arrow_4, 12);
        sViewsWithIds.put(R.id.rl_patient_gender, 13);
        sViewsWithIds.put(R.id.tv_patient_gender, 14);
        sViewsWithIds.put(R.id.iv_patient_arrow_5, 15);
        sViewsWithIds.put(R.id.rl_patient_birthday, 16);
        sViewsWithIds.put(R.id.tv_patient_birthday, 17);
        sViewsWithIds.put(R.id.iv_patient_arrow_6, 18);
        sViewsWithIds.put(R.id.rl_patient_height, 19);
        sViewsWithIds.put(R.id.tv_patient_height, 20);
        sViewsWithIds.put(R.id.iv_patient_arrow_7, 21);
        sViewsWithIds.put(R.id.rl_patient_weight, 22);
        sViewsWithIds.put(R.id.tv_patient_weight, 23);
        sViewsWithIds.put(R.id.iv_patient_arrow_8, 24);
    }
}
