/*
 * Gives an adapter the three views of a report row: a time text and two lists, one for the report
 * items and one for the attachments. The id table numbers them 1 to 3 after the root. The
 * constructor casts each slot into its field, links the root to this binding and queues a first
 * pass. Nothing is filled here; executeBindings only clears the dirty flags.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

/**
 * A report row of the patient's timeline: time, the report items and the attachments.
 */
public class PatientPersonalDynamicReportCardBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.create_time_text, 1);
        // Both lists are RecyclerViews, and the constructor's casts depend on these slot numbers
        // matching.
        sViewsWithIds.put(R.id.content_list, 2);
        sViewsWithIds.put(R.id.attachments_list, 3);
    }

    public final TextView createTimeText;
    public final RecyclerView contentList;
    public final RecyclerView attachmentsList;
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public PatientPersonalDynamicReportCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: one per view plus the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.createTimeText = (TextView) bindings[1];
        this.contentList = (RecyclerView) bindings[2];
        this.attachmentsList = (RecyclerView) bindings[3];
        // Runs after the tag was cleared and stores this binding on the root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Queues executeBindings rather than calling it directly.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static PatientPersonalDynamicReportCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is checked before construction, so a wrong layout fails here and not at a cast
        // inside the constructor.
        if ("layout/item_patient_personal_dynamic_report_card_0".equals(view.getTag())) {
            return new PatientPersonalDynamicReportCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
