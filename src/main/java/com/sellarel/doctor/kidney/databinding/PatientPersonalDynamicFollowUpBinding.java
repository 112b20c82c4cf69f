/*
 * Gives a list adapter ready references to the six views of a follow-up row, resolved once when
 * the row is created. The id table and the constructor's casts share slot numbers, with slot 0
 * kept for the root LinearLayout. The constructor then queues a first pass through invalidateAll.
 * Each pass of executeBindings only resets the dirty flags, so the row's text and icon come from
 * code that writes the public fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

/**
 * A follow-up row of the patient's timeline: icon, time, name, tag and the questionnaire title.
 */
public class PatientPersonalDynamicFollowUpBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 run in field order, so a new view takes slot 7 and raises the count passed
        // to mapBindings to 8.
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.time_text, 2);
        sViewsWithIds.put(R.id.name_text, 3);
        sViewsWithIds.put(R.id.tv_tag, 4);
        sViewsWithIds.put(R.id.question_layout, 5);
        sViewsWithIds.put(R.id.question_title_text, 6);
    }

    public final ImageView ivIcon;
    public final TextView timeText;
    public final TextView nameText;
    public final TextView tvTag;
    public final LinearLayout questionLayout;
    public final TextView questionTitleText;
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public PatientPersonalDynamicFollowUpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 and the six views of the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivIcon = (ImageView) bindings[1];
        this.timeText = (TextView) bindings[2];
        this.nameText = (TextView) bindings[3];
        this.tvTag = (TextView) bindings[4];
        this.questionLayout = (LinearLayout) bindings[5];
        this.questionTitleText = (TextView) bindings[6];
        // Links the root view to this binding after its plain tag was cleared above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now.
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
        // Returns false for every change, since this row observes no objects.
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

    public static PatientPersonalDynamicFollowUpBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check makes sure the view was inflated from this binding's layout before its
        // slots are cast.
        if ("layout/item_patient_personal_dynamic_follow_up_0".equals(view.getTag())) {
            return new PatientPersonalDynamicFollowUpBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
