/*
 * Binds the food detail screen: an image, a name text, calorie, sugar and equivalent texts, and a
 * list, plus an included image toolbar kept private. The toolbar is attached as a contained
 * binding but not observed, since the local field count is 0. As a result, only bit 0x1 from
 * invalidateAll ever lands in the flag word. hasPendingBindings and executeBindings both pass on
 * to the toolbar after checking or clearing that word. bind refuses views whose tag is not this
 * layout's marker.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FoodDetailBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = new IncludedLayouts(8);

    private static final SparseIntArray viewIdMap;

    static {
        // The included tool_bar_image layout inside the root goes to slot 1. The six id-mapped
        // views take slots 2 to 7, giving 8 slots in total.
        includes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1},
                new int[]{R.layout.tool_bar_image});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.iv_icon, 2);
        viewIdMap.put(R.id.name, 3);
        viewIdMap.put(R.id.tv_calory, 4);
        viewIdMap.put(R.id.tv_suger, 5);
        viewIdMap.put(R.id.tv_equivalent, 6);
        viewIdMap.put(R.id.rv_list, 7);
    }

    // views
    public final ImageView icon;
    public final TextView nameText;
    public final RecyclerView recyclerView;
    public final TextView calorieText;
    public final TextView equivalentText;
    public final TextView sugarText;
    private final ToolBarImageBinding toolBar;
    private final LinearLayout rootLayout;

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    private long dirtyFlags = -1;

    public FoodDetailBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewIdMap);
        this.icon = (ImageView) bindings[2];
        this.toolBar = (ToolBarImageBinding) bindings[1];
        // Attaching the toolbar as a child makes its rebinds run through executeBindingsOn below,
        // even though its changes are not observed here.
        setContainedBinding(this.toolBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.recyclerView = (RecyclerView) bindings[7];
        this.calorieText = (TextView) bindings[4];
        this.equivalentText = (TextView) bindings[6];
        this.sugarText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Without this call, a full refresh would leave the included toolbar's bindings untouched.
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
        // Pending work in the toolbar counts as pending here, even when this binding's own flags
        // are zero.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The flag snapshot selects no work of its own. Only the toolbar is rebound.
        executeBindingsOn(toolBar);
    }

    public static FoodDetailBinding bind(final View view, final DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        // Any other tag, null included, ends in a RuntimeException that prints the tag.
        if (!"layout/activity_food_detail_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new FoodDetailBinding(bindingComponent, view);
    }
}
