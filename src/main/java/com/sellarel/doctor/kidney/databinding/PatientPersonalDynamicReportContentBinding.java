/*
 * Shows one report item in a row: setReport stores a PatientRecord.CheckItem, and the next pass
 * copies its label, value and unit into the three text views. Two dirty bits drive this: 0x1 from
 * setReport and 0x2 from invalidateAll. executeBindings writes the texts when either bit is set.
 * The pass reads mReport once, so all three texts come from the same item.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sellarel.doctor.team.patient.a.PatientRecord;

import com.sellarel.doctor.kidney.R;

/**
 * One item of a report: its label, value and unit.
 */
public class PatientPersonalDynamicReportContentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.value_text, 2);
        sViewsWithIds.put(R.id.unit_text, 3);
    }

    public final TextView titleText;
    public final TextView valueText;
    public final TextView unitText;
    private final LinearLayout mboundView0;
    /**
     * May be null, in which case the pass writes null into all three texts.
     */
    private PatientRecord.CheckItem mReport;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public PatientPersonalDynamicReportContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.valueText = (TextView) bindings[2];
        this.unitText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses its own bit, 0x2, distinct from setReport's 0x1, and replaces any bits set
            // before.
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

    public void setReport(PatientRecord.CheckItem report) {
        this.mReport = report;
        synchronized (this) {
            // ORs in the bit rather than assigning it, so a pending full rebind set by
            // invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final PatientRecord.CheckItem report = mReport;
        // Mask 0x3 tests both bits. After the constructor the flags are 0x2, and the texts get
        // null from the unset report. After setReport, the 0x1 bit brings in the item's label,
        // value and unit.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, report != null ? report.getLabel() : null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, report != null ? report.getValue() : null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.unitText, report != null ? report.getUnit() : null);
        }
    }

    public static PatientPersonalDynamicReportContentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag string ties the view to this row's layout; anything else throws.
        if ("layout/item_patient_personal_dynamic_report_content_0".equals(view.getTag())) {
            return new PatientPersonalDynamicReportContentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
