/*
 * Binds the bank card screen: an included tool_bar_img_text_text toolbar and three EditTexts for
 * bank name, card id and card name, all found by id. The constructor maps five slots, registers
 * the toolbar as a child binding and invalidates everything. Because no observable local field is
 * declared, onFieldChange never marks anything dirty. Rebinding only resets dirtyFlags and runs
 * the toolbar's bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;

public class ActivityBankCardBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: 0 is the root, 1 is the included toolbar under the root, and 2 to 4 are the
        // three EditTexts.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_bank_name, 2);
        sViewsWithIds.put(R.id.et_card_id, 3);
        sViewsWithIds.put(R.id.et_card_name, 4);
    }

    // views
    public final EditText bankName;
    public final EditText cardId;
    public final EditText cardName;
    /**
     * Private, so callers cannot reach the toolbar binding. Only this class's invalidateAll,
     * hasPendingBindings and executeBindings use it.
     */
    private final ToolBarImgTextTextBinding toolBar;
    private final LinearLayout rootLayout;
    // runtime
    private long dirtyFlags = -1;

    public ActivityBankCardBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable local fields, so no field slot exists for onFieldChange to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.bankName = (EditText) bindings[2];
        this.cardId = (EditText) bindings[3];
        this.cardName = (EditText) bindings[4];
        this.toolBar = (ToolBarImgTextTextBinding) bindings[1];
        setContainedBinding(this.toolBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only one flag bit is used here, because no toolbar-change bit is declared, unlike
            // the screens that pass 1 to the constructor.
            dirtyFlags = 0x1L;
        }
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no local fields there is nothing to match, so every notice is ignored and triggers
        // no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The EditTexts get no bound values; only the toolbar's pending bindings are executed.
        executeBindingsOn(toolBar);
    }

    public static ActivityBankCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // The check rejects any view whose tag differs from the one the root of this layout
        // carries.
        if (!"layout/activity_bank_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBankCardBinding(bindingComponent, view);
    }
}
