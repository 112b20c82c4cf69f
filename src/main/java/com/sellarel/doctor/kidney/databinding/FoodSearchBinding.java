/*
 * Binds the food search screen: a search field with its search and delete icons, a content layout
 * holding the food list, an empty-hint layout and a category list, plus a private image toolbar
 * from an included layout. The constructor casts ten slots built by mapBindings into these fields,
 * with slot 0 as the root and slot 1 as the toolbar binding. Nothing is observed, so
 * invalidateAll's bit 0x1 is the only flag and the toolbar carries all rebind work. bind guards
 * against views inflated from other layouts.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.CleanableEditText;

public class FoodSearchBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = new IncludedLayouts(10);

    private static final SparseIntArray viewIdMap;

    static {
        // There are ten slots: the root, the included toolbar binding, and eight id-mapped views
        // in slots 2 to 9.
        includes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1},
                new int[]{R.layout.tool_bar_image});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.iv_icon_search, 2);
        viewIdMap.put(R.id.ce_search_food, 3);
        viewIdMap.put(R.id.iv_delete, 4);
        viewIdMap.put(R.id.rl_food_content, 5);
        viewIdMap.put(R.id.ll_food_list, 6);
        viewIdMap.put(R.id.rv_food_list, 7);
        viewIdMap.put(R.id.ll_food_empty_hint, 8);
        viewIdMap.put(R.id.rv_food_category_list, 9);
    }

    // views
    public final CleanableEditText searchEdit;
    public final ImageView deleteIcon;
    public final ImageView searchIcon;
    public final LinearLayout emptyHintLayout;
    public final LinearLayout foodListLayout;
    private final ToolBarImageBinding toolBar;
    public final RelativeLayout contentLayout;
    public final RecyclerView categoryList;
    public final RecyclerView foodList;

    private final LinearLayout rootLayout;

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    private long dirtyFlags = -1;

    public FoodSearchBinding(final DataBindingComponent bindingComponent, final View root) {
        // A local field count of 0 means no observables are registered, so onFieldChange never has
        // a field to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewIdMap);
        this.searchEdit = (CleanableEditText) bindings[3];
        this.deleteIcon = (ImageView) bindings[4];
        this.searchIcon = (ImageView) bindings[2];
        this.emptyHintLayout = (LinearLayout) bindings[8];
        this.foodListLayout = (LinearLayout) bindings[6];
        this.toolBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBar);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's tag once mapBindings has read it removes the layout marker that bind
        // checks.
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[5];
        this.categoryList = (RecyclerView) bindings[9];
        this.foodList = (RecyclerView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // The included toolbar is invalidated along with this binding, so a full refresh redraws
        // both.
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
        // An unfinished toolbar rebind keeps this binding pending even after its own flags are
        // cleared.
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
        // The snapshot of the flags selects no work here. Only the toolbar is rebound.
        executeBindingsOn(toolBar);
    }

    public static FoodSearchBinding bind(final View view, final DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        // A missing or different tag raises a RuntimeException before any field is set.
        if (!"layout/activity_food_search_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new FoodSearchBinding(bindingComponent, view);
    }
}
