/*
 * Binds the create-doctor form. The toolbar layout is included inside an inner LinearLayout rather
 * than directly under the root. The constructor maps six slots into fields and registers the
 * toolbar as a child binding. It passes 0 observed fields to super, and onFieldChange has no
 * cases, so toolbar changes never set a bit here. Rebinding still invalidates the toolbar,
 * executes it and checks it for pending work.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class CreateDoctorBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: 0 is the root, 1 is the inner layout that hosts the include, 2 is the toolbar
        // binding, and 3 to 5 are the views by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[]{"tool_bar_img_text_text"}, new int[]{2}, new int[]{R.layout.tool_bar_img_text_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_nick_name, 3);
        sViewsWithIds.put(R.id.et_phone, 4);
        sViewsWithIds.put(R.id.tv_gender, 5);
    }

    // views
    public final EditText etNickName;
    public final TextView etPhone;
    private final LinearLayout rootLayout;
    private final LinearLayout innerLayout;
    private final ToolBarImgTextTextBinding toolBar;
    public final TextView tvGender;

    /**
     * Only bit 0x1 is used, and it means a full invalidation. The -1 start becomes 0x1 in the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    public CreateDoctorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.etNickName = (EditText) bindings[3];
        this.etPhone = (TextView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.innerLayout = (LinearLayout) bindings[1];
        // Both the root and the inner layout are bound views, so each has its tag cleared.
        this.innerLayout.setTag(null);
        this.toolBar = (ToolBarImgTextTextBinding) bindings[2];
        setContainedBinding(this.toolBar);
        this.tvGender = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single full bit, then also invalidates the toolbar so the next rebind covers it.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        toolBar.invalidateAll();
        requestRebind();
    }

    /**
     * The toolbar binding is checked after the local flags, so work pending in the include also
     * counts.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * No variables are declared; the call ignores its arguments and returns true.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBar);
    }

    /**
     * Construction requires the root tag to equal this layout's string; any other tag throws a
     * RuntimeException.
     */
    public static CreateDoctorBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_create_doctor_0".equals(view.getTag())) {
            return new CreateDoctorBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

}
