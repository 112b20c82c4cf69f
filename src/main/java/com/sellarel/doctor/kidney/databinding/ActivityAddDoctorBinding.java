/*
 * Binds the add-doctor screen's layout to typed view fields. The static tables tell mapBindings
 * which slot of a 15-entry array each id'd view and the included toolbar land in, and the
 * constructor casts those slots into fields. No variables are bound here, so the dirty-flag
 * methods only track whether a pass is pending and hand the work to the toolbar's own binding.
 * bind checks the root view's layout tag before building an instance.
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
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ActivityAddDoctorBinding extends ViewDataBinding {

    /**
     * Sized to the 15 slots of the views array. The include entry says root slot 0 contains the
     * toolbar layout, whose binding is stored at slot 1.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(15);
    /**
     * Maps view ids to slots. For example, R.id.b_add goes to 11, and the constructor reads slot
     * 11 back as btnAdd.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_search, 2);
        sViewsWithIds.put(R.id.tv_in_put_idcard_hint, 3);
        sViewsWithIds.put(R.id.et_input, 4);
        sViewsWithIds.put(R.id.iv_search, 5);
        sViewsWithIds.put(R.id.ll_doctor_exist, 6);
        sViewsWithIds.put(R.id.iv_head, 7);
        sViewsWithIds.put(R.id.tv_name, 8);
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.tv_hospital_department, 10);
        sViewsWithIds.put(R.id.b_add, 11);
        sViewsWithIds.put(R.id.ll_doctor_not_exist, 12);
        sViewsWithIds.put(R.id.iv_phone_number, 13);
        sViewsWithIds.put(R.id.b_create, 14);
    }

    public final Button btnAdd;
    public final Button btnCreate;
    public final EditText etInput;
    public final ImageView ivHead;
    public final TextView ivPhoneNumber;
    public final ImageView ivSearch;
    public final LinearLayout llDoctorExist;
    public final LinearLayout llDoctorNotExist;
    public final LinearLayout llSearch;
    private final ToolBarImageBinding toolBar;
    public final TextView tvHospitalDepartment;
    public final TextView tvInPutIdcardHint;
    public final TextView tvName;
    public final TextView tvTitle;
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows it to 1.
     */
    private long mDirtyFlags = -1;

    public ActivityAddDoctorBinding(DataBindingComponent bindingComponent, View view) {
        // Passes 0 observed local fields, which is why onFieldChange has no case to handle.
        super(bindingComponent, view, 0);
        // Each cast below relies on the slot numbers in sViewsWithIds. A slot whose view is not
        // found stays null, and a mismatched type throws ClassCastException.
        final Object[] views = mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds);
        this.btnAdd = (Button) views[11];
        this.btnCreate = (Button) views[14];
        this.etInput = (EditText) views[4];
        this.ivHead = (ImageView) views[7];
        this.ivPhoneNumber = (TextView) views[13];
        this.ivSearch = (ImageView) views[5];
        this.llDoctorExist = (LinearLayout) views[6];
        this.llDoctorNotExist = (LinearLayout) views[12];
        this.llSearch = (LinearLayout) views[2];
        this.toolBar = (ToolBarImageBinding) views[1];
        // Registers the toolbar as a child binding, so its rebind requests are routed through this
        // one.
        setContainedBinding(this.toolBar);
        this.rootLayout = (LinearLayout) views[0];
        // Clears the layout marker tag that bind tested, now that the hierarchy has been mapped.
        this.rootLayout.setTag(null);
        this.tvHospitalDepartment = (TextView) views[10];
        this.tvInPutIdcardHint = (TextView) views[3];
        this.tvName = (TextView) views[8];
        this.tvTitle = (TextView) views[9];
        setRootTag(view);
        // Marks the binding dirty and schedules the first pass, so the toolbar's bindings run at
        // least once.
        invalidateAll();
    }

    public static ActivityAddDoctorBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this exact layout tag is accepted. A view from another layout, or
        // one with a null tag, fails equals and throws.
        if (!"layout/activity_add_doctor_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddDoctorBinding(bindingComponent, view);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag this binding uses. It keeps hasPendingBindings true until
            // executeBindings clears it.
            mDirtyFlags = 1;
        }
        // The toolbar keeps its flags in its own object, so it must be invalidated separately to
        // be redone in the same pass.
        this.toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // When this binding's flags are clear, the answer depends only on whether the toolbar
        // binding still has work.
        return false || this.toolBar.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and resets the flags under the same lock, so an invalidateAll that arrives
            // afterwards stays set for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The included toolbar is the only part with bindings, and this runs its pending work now.
        executeBindingsOn(this.toolBar);
    }
}
