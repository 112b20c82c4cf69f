/*
 * Holds the views of the read-card setting layout: a root LinearLayout, an included tool_bar_image
 * toolbar at slot 1, and eleven views found by id at slots 2 to 12, covering two card rows, two
 * bottom images, a radio button and two text actions. Unlike the other layouts, it registers no
 * observed local fields, so toolbar changes are never reported through onFieldChange. dirtyFlags
 * uses only bit 0x1, set by invalidateAll and cleared by executeBindings, which then flushes the
 * toolbar. bind checks the root tag before constructing.
 */
package com.sellarel.doctor.kidney.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ActivityReadCardSettingBinding extends android.databinding.ViewDataBinding {

    /**
     * Has thirteen slots: 0 is the root with tool_bar_image included at slot 1, and slots 2 to 12
     * are filled by id.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = new IncludedLayouts(13);
    private static final SparseIntArray sViewsWithIds;

    static {
        includes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_card_1, 2);
        sViewsWithIds.put(R.id.tv_card_1, 3);
        sViewsWithIds.put(R.id.iv_card_1, 4);
        sViewsWithIds.put(R.id.ll_card_2, 5);
        sViewsWithIds.put(R.id.tv_card_2, 6);
        sViewsWithIds.put(R.id.iv_card_2, 7);
        sViewsWithIds.put(R.id.iv_btm_1, 8);
        sViewsWithIds.put(R.id.iv_btm_2, 9);
        // The id rb fills the field radioButton through slot 10.
        sViewsWithIds.put(R.id.rb, 10);
        sViewsWithIds.put(R.id.tv_bind_card, 11);
        sViewsWithIds.put(R.id.tv_clear, 12);
    }

    public final ImageView ivBtm1;
    public final ImageView ivBtm2;
    public final ImageView ivCard1;
    public final ImageView ivCard2;
    public final LinearLayout llCard1;
    public final LinearLayout llCard2;
    public final RadioButton radioButton;
    public final TextView tvBindCard;
    public final TextView tvCard1;
    public final TextView tvCard2;
    public final TextView tvClear;
    /**
     * The toolbar field is private here, so callers reach toolbar views only through this class.
     */
    private final ToolBarImageBinding toolBar;
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set until invalidateAll narrows the mask to 0x1.
     */
    private long dirtyFlags = -1L;

    public ActivityReadCardSettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // A local field count of 0 means no child binding is observed. This is why onFieldChange
        // below has no cases.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includes, sViewsWithIds);
        this.ivBtm1 = (ImageView) bindings[8];
        this.ivBtm2 = (ImageView) bindings[9];
        this.ivCard1 = (ImageView) bindings[4];
        this.ivCard2 = (ImageView) bindings[7];
        this.llCard1 = (LinearLayout) bindings[2];
        this.llCard2 = (LinearLayout) bindings[5];
        this.toolBar = (ToolBarImageBinding) bindings[1];
        // Still registered as a contained binding, so the toolbar's rebind requests pass through
        // this binding.
        setContainedBinding(this.toolBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.radioButton = (RadioButton) bindings[10];
        this.tvBindCard = (TextView) bindings[11];
        this.tvCard1 = (TextView) bindings[3];
        this.tvCard2 = (TextView) bindings[6];
        this.tvClear = (TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no observed fields, bit 0x1 serves as the full-refresh marker, unlike 0x2 in
            // the sibling layouts.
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
        // Pending work in the toolbar still counts, because the toolbar is checked directly here
        // rather than observed.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Returns false for every id, because no local fields were registered in the constructor.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Zeroes the mask under the lock and then flushes the toolbar. No views in this layout get
        // bound values.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolBar);
    }

    public static ActivityReadCardSettingBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any root whose tag is not this layout's tag, including a null tag, is rejected with a
        // RuntimeException.
        if (!"layout/activity_read_card_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityReadCardSettingBinding(bindingComponent, view);
    }
}
