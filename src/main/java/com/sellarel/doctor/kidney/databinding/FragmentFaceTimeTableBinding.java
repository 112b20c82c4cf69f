/*
 * Binds fragment_face_time_table, a ScrollView root with one text field, a RecyclerView and a save
 * button, resolving 4 slots into public fields. With no binding expressions, the dirty flag is set
 * by invalidateAll and cleared in executeBindings, and nothing else runs.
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
import android.widget.ScrollView;

import com.sellarel.doctor.kidney.R;

public class FragmentFaceTimeTableBinding extends ViewDataBinding {
    private static final IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    public final Button btnSave;
    public final EditText etFaceDoctor;
    private long dirtyFlags = -1;
    @NonNull
    private final ScrollView rootLayout;
    public final RecyclerView rlvFaceTime;

    static {
        // Slots 1 to 3 in order; the constructor casts rely on these numbers.
        VIEWS_WITH_IDS.put(R.id.et_face_doctor, 1);
        VIEWS_WITH_IDS.put(R.id.rlv_face_time, 2);
        VIEWS_WITH_IDS.put(R.id.btn_save, 3);
    }

    public FragmentFaceTimeTableBinding(DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        // 4 slots: root plus three id-mapped views.
        Object[] bindings = mapBindings(component, view, 4, INCLUDES, VIEWS_WITH_IDS);
        this.btnSave = (Button) bindings[3];
        this.etFaceDoctor = (EditText) bindings[1];
        // The root must be a ScrollView; clearing its tag drops the layout marker that bind
        // checked.
        this.rootLayout = (ScrollView) bindings[0];
        this.rootLayout.setTag(null);
        this.rlvFaceTime = (RecyclerView) bindings[2];
        setRootTag(view);
        // Starts the binding dirty so a first pass is scheduled.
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
        // Nothing is observed, so this is always false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentFaceTimeTableBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Requires the fragment_face_time_table root tag, otherwise throws.
        if ("layout/fragment_face_time_table_0".equals(view.getTag())) {
            return new FragmentFaceTimeTableBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
