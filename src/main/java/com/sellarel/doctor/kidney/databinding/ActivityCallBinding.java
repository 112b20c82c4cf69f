/*
 * Binds the activity_call layout by mapping its root LinearLayout, an included tool_bar_image
 * toolbar and eighteen views with ids onto final fields, once, in the constructor. This binding
 * writes no values into its own views. Its dirty flag therefore only records that a pass is due,
 * and each pass runs the toolbar's pending bindings. The static tables must be filled before any
 * instance is built. bind() is the checked entry point and rejects a view whose tag names another
 * layout.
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

public class ActivityCallBinding extends ViewDataBinding {
    /**
     * Describes the single include: the view in slot 0 contains the tool_bar_image layout, and
     * that layout's binding goes into slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivDoctorHead;
    public final ImageView ivDoctorHead2;
    public final ImageView ivPatientHead;
    public final ImageView ivPatientHead2;
    public final LinearLayout llButtons;
    public final LinearLayout llCountdown;
    public final RelativeLayout relativeLayout;
    public final RelativeLayout rlCall;
    public final RelativeLayout rlContent;
    public final RelativeLayout rlHint;
    public final TextView tvComplete;
    public final TextView tvCountdown;
    public final TextView tvDoctorName;
    public final TextView tvDoctorName2;
    public final TextView tvHint;
    public final TextView tvPatientName;
    public final TextView tvPatientName2;
    public final TextView tvRecall;
    private final LinearLayout rootLayout;
    private final ToolBarImageBinding toolBarBinding;
    /**
     * Starts at -1, which is nonzero, so a pass counts as pending even before the constructor's
     * invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1;

    static {
        // Twenty slots: slot 0 is the root, slot 1 is the toolbar, and slots 2 to 19 hold the
        // eighteen views listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_content, 2);
        sViewsWithIds.put(R.id.rl_call, 3);
        sViewsWithIds.put(R.id.tv_hint, 4);
        sViewsWithIds.put(R.id.relativeLayout, 5);
        sViewsWithIds.put(R.id.iv_doctor_head, 6);
        sViewsWithIds.put(R.id.tv_doctor_name, 7);
        sViewsWithIds.put(R.id.iv_patient_head, 8);
        sViewsWithIds.put(R.id.tv_patient_name, 9);
        sViewsWithIds.put(R.id.ll_countdown, 10);
        sViewsWithIds.put(R.id.tv_countdown, 11);
        sViewsWithIds.put(R.id.rl_hint, 12);
        sViewsWithIds.put(R.id.iv_doctor_head_2, 13);
        sViewsWithIds.put(R.id.tv_doctor_name_2, 14);
        sViewsWithIds.put(R.id.iv_patient_head_2, 15);
        sViewsWithIds.put(R.id.tv_patient_name_2, 16);
        sViewsWithIds.put(R.id.ll_buttons, 17);
        sViewsWithIds.put(R.id.tv_recall, 18);
        sViewsWithIds.put(R.id.tv_complete, 19);
    }

    public ActivityCallBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree once and returns an array indexed by slot; each cast
        // below must match the view's type in the layout or it throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.ivDoctorHead = (ImageView) bindings[6];
        this.ivDoctorHead2 = (ImageView) bindings[13];
        this.ivPatientHead = (ImageView) bindings[8];
        this.ivPatientHead2 = (ImageView) bindings[15];
        this.llButtons = (LinearLayout) bindings[17];
        this.llCountdown = (LinearLayout) bindings[10];
        this.toolBarBinding = (ToolBarImageBinding) bindings[1];
        // The toolbar field is assigned and registered here, before the constructor's
        // invalidateAll, which calls into it and would fail on a null field.
        setContainedBinding(this.toolBarBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        // Slot 0 is the root view itself; clearing its plain tag means a later bind() on the same
        // view sees null and throws.
        this.rootLayout.setTag(null);
        this.relativeLayout = (RelativeLayout) bindings[5];
        this.rlCall = (RelativeLayout) bindings[3];
        this.rlContent = (RelativeLayout) bindings[2];
        this.rlHint = (RelativeLayout) bindings[12];
        this.tvComplete = (TextView) bindings[19];
        this.tvCountdown = (TextView) bindings[11];
        this.tvDoctorName = (TextView) bindings[7];
        this.tvDoctorName2 = (TextView) bindings[14];
        this.tvHint = (TextView) bindings[4];
        this.tvPatientName = (TextView) bindings[9];
        this.tvPatientName2 = (TextView) bindings[16];
        this.tvRecall = (TextView) bindings[18];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single flag bit this class uses and invalidates the toolbar as well, so the
     * scheduled pass refreshes both.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.toolBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The toolbar is consulted only when this binding's own flag is clear, and outside the
        // lock.
        return this.toolBarBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registered 0 observable fields, so no field change can mark this binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reading and clearing under the lock means an invalidateAll that arrives afterwards
            // leaves a fresh nonzero flag for the next pass instead of being wiped.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBarBinding);
    }

    public static ActivityCallBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged "layout/activity_call_0" is accepted; a view with any other tag, or
        // one already bound, reaches the exception below.
        if ("layout/activity_call_0".equals(view.getTag())) {
            return new ActivityCallBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
