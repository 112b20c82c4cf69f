/*
 * Binds a case record row. The constructor finds the time, name and content texts and the image
 * list once, through the id table, and exposes them as public fields for the adapter that fills
 * them. Slot 0 of the mapped array is the root LinearLayout, which stays private. executeBindings
 * has no expressions to evaluate and only clears the dirty flags set by invalidateAll.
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
 * A case record row of the patient's timeline: time, name, content and images.
 */
public class PatientPersonalDynamicKarteBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // This row has no icon, so numbering starts with the time text at slot 1 and ends with the
        // image list at slot 4.
        sViewsWithIds.put(R.id.time_text, 1);
        sViewsWithIds.put(R.id.name_text, 2);
        sViewsWithIds.put(R.id.content_text, 3);
        sViewsWithIds.put(R.id.image_list, 4);
    }

    public final TextView timeText;
    public final TextView nameText;
    public final TextView contentText;
    public final RecyclerView imageList;
    private final LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public PatientPersonalDynamicKarteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: four views plus the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout tag string, so a later bind on this root fails its tag check.
        this.mboundView0.setTag(null);
        this.timeText = (TextView) bindings[1];
        this.nameText = (TextView) bindings[2];
        this.contentText = (TextView) bindings[3];
        this.imageList = (RecyclerView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags are read under the same lock that guards every write, so a 64-bit flag
            // value is never seen half written.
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
            // Clearing the flags here is what turns hasPendingBindings false after a pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static PatientPersonalDynamicKarteBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/item_patient_personal_dynamic_karte_0".equals(view.getTag())) {
            return new PatientPersonalDynamicKarteBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
