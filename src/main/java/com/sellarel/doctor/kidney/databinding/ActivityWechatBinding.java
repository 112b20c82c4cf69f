/*
 * Gives typed access to the views of one activity layout and to the binding of a title bar layout
 * included in it, and keeps the two rebinding together. The constructor maps the inflated
 * hierarchy into a six-slot array, casts the slots to fields, nests the title bar binding and
 * marks everything dirty. invalidateAll, hasPendingBindings and executeBindings each pass through
 * to the title bar binding as well.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ActivityWechatBinding extends ViewDataBinding {

    /**
     * Begins with all bits set, so a rebind counts as pending from the start; the constructor's
     * invalidateAll then replaces it with 2.
     */
    private long mDirtyFlags = -1;
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = new IncludedLayouts(6);
        // Slot 0, the root, holds one include, and the binding for that include lands in slot 1 of
        // the mapped array.
        includedLayouts.setIncludes(0,
                new String[]{"tool_bar_img_text_text"}, new int[]{1},
                new int[]{R.layout.tool_bar_img_text_text});
        // Views found by id fill slots 2 to 5, which the constructor casts to the image, the
        // account text and the two edit fields.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_head_icon, 2);
        viewsWithIds.put(R.id.tv_account_name, 3);
        viewsWithIds.put(R.id.et_name, 4);
        viewsWithIds.put(R.id.et_id_card, 5);
    }
    public final EditText etIdCard;
    public final EditText etName;
    public final ImageView ivHeadIcon;
    private final android.widget.LinearLayout rootLayout;
    public final ToolBarImgTextTextBinding titleBar;
    public final TextView tvAccountName;

    public ActivityWechatBinding(DataBindingComponent component, View view) {
        super(component, view, 1);
        Object[] object = mapBindings(component, view, 6, includedLayouts, viewsWithIds);
        etIdCard = (EditText) object[5];
        etName = (EditText) object[4];
        titleBar = (ToolBarImgTextTextBinding) object[1];
        // Routes the title bar binding's rebind requests through this binding.
        setContainedBinding(titleBar);
        ivHeadIcon = (ImageView) object[2];
        rootLayout = (android.widget.LinearLayout) object[0];
        rootLayout.setTag(null);
        tvAccountName = (TextView) object[3];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 2 marks a full rebind; the title bar is invalidated too so both refresh on the
            // same pass.
            mDirtyFlags = 2;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The title bar's pending work counts as this binding's own, so a caller sees one answer
        // for both.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        switch (localFieldId) {
            case 0:
                return onChangeToolBar((ToolBarImgTextTextBinding) object, i);
        }
        return false;
    }

    /**
     * Only property id 0 sets bit 0x1 and returns true. For example, a flushed mask of 0 becomes
     * 1, so hasPendingBindings turns true; any other id leaves the mask alone.
     */
    private boolean onChangeToolBar(ToolBarImgTextTextBinding titleBar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swapping the mask to 0 under the lock clears this binding's pending state before the
            // title bar's bindings run.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityWechatBinding bind(View view, DataBindingComponent component) {
        // A root whose tag is not this layout's marker is rejected, and the exception reports the
        // tag it carried.
        if (!"layout/activity_wechat_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWechatBinding(component, view);
    }
}
