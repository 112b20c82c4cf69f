/*
 * Binds the activity_checklist_input layout by mapping its root, an included
 * tool_bar_img_text_text toolbar and twelve views with ids onto final fields in the constructor.
 * Unlike a plain layout binding, it declares one observable local field, numbered 0, which
 * onFieldChange treats as the toolbar. A change reported there sets a flag bit of its own. The
 * flag word uses two bits: 2 for a full invalidation and 1 for a toolbar change. Each
 * executeBindings pass clears both and runs the toolbar's pending bindings.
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
import com.sellarel.lib.TagView;
import com.sellarel.widget.FullRecyclerView;

public class ActivityChecklistInputBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final EditText etHosp;
    public final EditText etRemark;
    public final FullRecyclerView frvPic;
    public final ImageView ivDate;
    public final ImageView ivHosp;
    public final LinearLayout llCheckDate;
    public final LinearLayout llContent;
    public final LinearLayout llHosp;
    public final FullRecyclerView rvChecklistItems;
    public final TagView tagHospt;
    /**
     * Public here, unlike the private toolbar fields of simpler bindings, so callers can reach the
     * toolbar's views directly.
     */
    public final ToolBarImgTextTextBinding toolBarBinding;
    public final TextView tvCheckDate;
    public final TextView tvCheckTime;
    private final LinearLayout rootLayout;
    /**
     * The initial -1 has every bit set, so both the invalidate bit and the toolbar bit read as
     * pending until the first pass.
     */
    private long mDirtyFlags = -1;

    static {
        // Fourteen slots: slot 0 is the root, slot 1 is the toolbar, and slots 2 to 13 hold the
        // twelve views mapped below.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[]{"tool_bar_img_text_text"}, new int[]{1}, new int[]{R.layout.tool_bar_img_text_text});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_content, 2);
        sViewsWithIds.put(R.id.frv_pic, 3);
        sViewsWithIds.put(R.id.ll_check_date, 4);
        sViewsWithIds.put(R.id.tv_check_date, 5);
        sViewsWithIds.put(R.id.tv_check_time, 6);
        sViewsWithIds.put(R.id.iv_date, 7);
        sViewsWithIds.put(R.id.ll_hosp, 8);
        sViewsWithIds.put(R.id.et_hosp, 9);
        sViewsWithIds.put(R.id.iv_hosp, 10);
        sViewsWithIds.put(R.id.tag_hospt, 11);
        sViewsWithIds.put(R.id.rv_checklist_items, 12);
        sViewsWithIds.put(R.id.et_remark, 13);
    }

    public ActivityChecklistInputBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 declares one observable local field, which is why onFieldChange dispatches on
        // local field id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.etHosp = (EditText) bindings[9];
        this.etRemark = (EditText) bindings[13];
        this.frvPic = (FullRecyclerView) bindings[3];
        this.ivDate = (ImageView) bindings[7];
        this.ivHosp = (ImageView) bindings[10];
        this.llCheckDate = (LinearLayout) bindings[4];
        this.llContent = (LinearLayout) bindings[2];
        this.llHosp = (LinearLayout) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        // Slot 0 is the root view; clearing its plain tag makes a second bind() on this view see
        // null and throw.
        this.rootLayout.setTag(null);
        this.rvChecklistItems = (FullRecyclerView) bindings[12];
        this.tagHospt = (TagView) bindings[11];
        this.toolBarBinding = (ToolBarImgTextTextBinding) bindings[1];
        // This must precede the constructor's invalidateAll, which calls invalidateAll on this
        // field.
        setContainedBinding(this.toolBarBinding);
        this.tvCheckDate = (TextView) bindings[5];
        this.tvCheckTime = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Uses bit value 2 so a full invalidation stays distinct from the toolbar-change bit
            // 1; both are just nonzero to hasPendingBindings.
            this.mDirtyFlags = 2;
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
        return this.toolBarBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is handled; any other id returns false, so no rebind is requested for
        // it.
        switch (localFieldId) {
            case 0:
                return onToolbarChanged((ToolBarImgTextTextBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onToolbarChanged(ToolBarImgTextTextBinding toolbar, int fieldId) {
        // Only field id 0 marks this binding dirty. For example, after invalidateAll the flags are
        // 2, this ORs in 1 to give 3, and the next executeBindings resets them to 0. Other ids
        // leave the flags alone and return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Both bits are cleared together under the lock; a pass does the same work whichever
            // bit was set.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.toolBarBinding);
    }

    public static ActivityChecklistInputBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged "layout/activity_checklist_input_0" is accepted; anything else,
        // including an already bound view, reaches the exception.
        if ("layout/activity_checklist_input_0".equals(view.getTag())) {
            return new ActivityChecklistInputBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
