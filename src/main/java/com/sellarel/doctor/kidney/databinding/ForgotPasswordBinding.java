/*
 * Binds the password recovery screen: editable fields for the account, an image code, a received
 * code and a new password, the image-code picture, a send-code text view, and an included
 * image-and-text toolbar. The toolbar binding sits in slot 1 of the eight-slot array, is attached
 * as a child, and is observed as local field 0. A toolbar report sets bit 0x1 and invalidateAll
 * sets bit 0x2. Either bit keeps hasPendingBindings true until executeBindings clears the word and
 * rebinds the toolbar.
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
import com.sellarel.widget.CleanableEditText;

public class ForgotPasswordBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = new IncludedLayouts(8);

    private static final SparseIntArray viewIdMap;

    static {
        // The tool_bar_img_text_text layout included in the root at slot 0 is placed in slot 1.
        // The six id-mapped views fill slots 2 to 7.
        includes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1},
                new int[]{R.layout.tool_bar_img_text_text});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.ce_edit_account, 2);
        viewIdMap.put(R.id.ce_edit_img_code, 3);
        viewIdMap.put(R.id.iv_send_img_code, 4);
        viewIdMap.put(R.id.tv_send_code, 5);
        viewIdMap.put(R.id.ce_edit_code, 6);
        viewIdMap.put(R.id.ce_edit_password, 7);
    }

    // views
    public final CleanableEditText accountEdit;
    public final CleanableEditText codeEdit;
    public final CleanableEditText imgCodeEdit;
    public final CleanableEditText passwordEdit;
    public final ImageView imgCodeIcon;
    private final LinearLayout rootLayout;
    public final ToolBarImgTextTextBinding toolBar;
    public final TextView sendCodeText;

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImgTextTextBinding) object, fieldId);
        }
        return false;
    }

    private long dirtyFlags = -1;

    public ForgotPasswordBinding(final DataBindingComponent bindingComponent, final View root) {
        // One local field is reserved, and onFieldChange dispatches it at id 0 to onChangeToolBar.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewIdMap);
        this.accountEdit = (CleanableEditText) bindings[2];
        this.codeEdit = (CleanableEditText) bindings[6];
        this.imgCodeEdit = (CleanableEditText) bindings[3];
        this.passwordEdit = (CleanableEditText) bindings[7];
        this.imgCodeIcon = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolBar = (ToolBarImgTextTextBinding) bindings[1];
        setContainedBinding(this.toolBar);
        this.sendCodeText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // A full refresh also invalidates the toolbar, so the included layout rebinds along with
        // this one.
        toolBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Field id 0 sets bit 0x1 and returns true. Every other field id returns false and leaves the
     * flags unchanged.
     */
    private boolean onChangeToolBar(final ToolBarImgTextTextBinding Binding, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The word is copied and zeroed in one locked step, so a change reported during the rebind
        // is kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolBar);
    }

    public static ForgotPasswordBinding bind(final View view, final DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        // The view's tag must equal this marker string. Any other tag, null included, raises a
        // RuntimeException with that tag in the message.
        if (!"layout/activity_frogot_password_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ForgotPasswordBinding(bindingComponent, view);
    }
}
