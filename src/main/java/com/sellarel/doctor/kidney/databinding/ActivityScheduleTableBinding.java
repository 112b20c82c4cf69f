/*
 * Fills a 7-by-3 grid of text cells and a remark text from two values, a remark string and a Jama
 * matrix. Each setter stores its value, sets its own dirty bit and asks for a rebind.
 * executeBindings later takes and clears the bits under the lock and writes only the views whose
 * bit, or the all bit, is set. The bits are 0x1 for the remark, 0x2 for the matrix and 0x4 for
 * everything.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import Jama.Matrix;

import com.sellarel.doctor.kidney.R;

/**
 * The doctor's schedule table: the remark text, and the schedule grid (7 weekdays by 3 day parts) the screen shows.
 */
public class ActivityScheduleTableBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Index 1 is the remark; indices 2 to 22 run Sunday to Saturday, each as morning, noon,
        // evening, the order the constructor's loop relies on.
        sViewsWithIds.put(R.id.tv_doctor_schedule_remark, 1);
        sViewsWithIds.put(R.id.tv_schedule_sun_morning, 2);
        sViewsWithIds.put(R.id.tv_schedule_sun_noon, 3);
        sViewsWithIds.put(R.id.tv_schedule_sun_evening, 4);
        sViewsWithIds.put(R.id.tv_schedule_mon_morning, 5);
        sViewsWithIds.put(R.id.tv_schedule_mon_noon, 6);
        sViewsWithIds.put(R.id.tv_schedule_mon_evening, 7);
        sViewsWithIds.put(R.id.tv_schedule_tue_morning, 8);
        sViewsWithIds.put(R.id.tv_schedule_tue_noon, 9);
        sViewsWithIds.put(R.id.tv_schedule_tue_evening, 10);
        sViewsWithIds.put(R.id.tv_schedule_wed_morning, 11);
        sViewsWithIds.put(R.id.tv_schedule_wed_noon, 12);
        sViewsWithIds.put(R.id.tv_schedule_wed_evening, 13);
        sViewsWithIds.put(R.id.tv_schedule_thur_morning, 14);
        sViewsWithIds.put(R.id.tv_schedule_thur_noon, 15);
        sViewsWithIds.put(R.id.tv_schedule_thur_evening, 16);
        sViewsWithIds.put(R.id.tv_schedule_fri_morning, 17);
        sViewsWithIds.put(R.id.tv_schedule_fri_noon, 18);
        sViewsWithIds.put(R.id.tv_schedule_fri_evening, 19);
        sViewsWithIds.put(R.id.tv_schedule_sat_morning, 20);
        sViewsWithIds.put(R.id.tv_schedule_sat_noon, 21);
        sViewsWithIds.put(R.id.tv_schedule_sat_evening, 22);
    }

    public final TextView tvDoctorScheduleRemark;
    /** The day parts, row = weekday (0 Sunday to 6 Saturday), column = morning, noon, evening. */
    public final TextView[][] scheduleCells = new TextView[7][3];
    private final LinearLayout mboundView0;
    private String mScheduleRemark;
    private Matrix mContract;

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1;

    public ActivityScheduleTableBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 23 slots: the root at 0, the remark at 1 and the 21 cells.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag, which bind checked before building this object.
        this.mboundView0.setTag(null);
        this.tvDoctorScheduleRemark = (TextView) bindings[1];
        for (int i = 0; i < 21; i++) {
            // Cell i lands at row i / 3, column i % 3: i = 5 reads bindings[7], the Monday evening
            // view.
            this.scheduleCells[i / 3][i % 3] = (TextView) bindings[i + 2];
        }
        setRootTag(root);
        // Marks everything dirty so the first pass writes the remark and, once a matrix is set,
        // the grid.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing any single bits with the all bit.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit waits for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setScheduleRemark(String scheduleRemark) {
        this.mScheduleRemark = scheduleRemark;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    public void setContract(Matrix contract) {
        this.mContract = contract;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the super call passes 0), so field changes never
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears under the lock, so a setter running meanwhile marks a fresh bit
            // for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final String scheduleRemark = mScheduleRemark;
        // 0x5 is the remark bit or the all bit.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDoctorScheduleRemark, scheduleRemark);
        }
        final Matrix contract = mContract;
        // 0x6 is the matrix bit or the all bit; a null matrix leaves the cells with their previous
        // text.
        if ((dirtyFlags & 0x6L) != 0 && contract != null) {
            // read contract.get(week, time): 1 outpatient, 2 ward, otherwise rest
            for (int week = 0; week < 7; week++) {
                for (int time = 0; time < 3; time++) {
                    // Jama returns a double and the cast truncates, so 1.0 becomes 1; the matrix
                    // needs at least 7 rows and 3 columns.
                    int type = (int) contract.get(week, time);
                    this.scheduleCells[week][time].setText(type == 1 ? "门诊" : type == 2 ? "病房" : "");
                }
            }
        }
    }

    public static ActivityScheduleTableBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout gives its root this tag; any other view is refused with an exception.
        if ("layout/activity_schedule_table_0".equals(view.getTag())) {
            return new ActivityScheduleTableBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
