/*
 * Binds the food list screen: a pull-to-refresh recycler view inside a content layout, a separate
 * empty-hint layout, and a private image toolbar included from another layout. The five-slot array
 * from mapBindings supplies each view, with the toolbar binding in slot 1 attached as a child. No
 * local fields are observed. Bit 0x1 from invalidateAll is the only flag, and a rebind clears it
 * and passes on to the toolbar.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.sellarel.doctor.kidney.R;

public class FoodListBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = new IncludedLayouts(5);

    private static final SparseIntArray viewIdMap;

    static {
        // Slot 1 is reserved for the binding of the tool_bar_image layout included in the root.
        // The ids fill slots 2 to 4.
        includes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1},
                new int[]{R.layout.tool_bar_image});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.rl_food_content, 2);
        viewIdMap.put(R.id.prrv_food_list, 3);
        viewIdMap.put(R.id.rl_food_empty_hint, 4);
    }

    // views
    public final PullToRefreshRecyclerView recyclerView;
    private final ToolBarImageBinding toolBar;
    public final RelativeLayout contentLayout;
    public final RelativeLayout emptyHintLayout;

    private final LinearLayout rootLayout;

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * Starting at -1 sets every bit, so the binding counts as pending until the first
     * executeBindings clears the word.
     */
    private long dirtyFlags = -1;

    public FoodListBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIdMap);
        this.toolBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(this.toolBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (PullToRefreshRecyclerView) bindings[3];
        this.contentLayout = (RelativeLayout) bindings[2];
        this.emptyHintLayout = (RelativeLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // The binding stays pending while the toolbar has work, even with its own flags at zero.
        if (toolBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the lock, so an invalidateAll that arrives during the
        // rebind leaves its bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolBar);
    }

    public static FoodListBinding bind(final View view, final DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        // Any tag other than this layout's marker, including null, triggers a RuntimeException
        // that prints the tag.
        if (!"layout/activity_food_list_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new FoodListBinding(bindingComponent, view);
    }
}
