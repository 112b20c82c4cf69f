/*
 * Exposes the views of a detail screen as fields. These are an included toolbar, an icon, a gender
 * image, name, age and phone texts, two hint-and-value text pairs, and a submit row with reject
 * and agree texts. A single mapping pass fills fourteen slots, links the toolbar binding as a
 * child and invalidates both. Dirty state is a long under this object's lock, 0x2 for full
 * invalidation and 0x1 for a toolbar change; executeBindings clears it and delegates to the
 * toolbar. No data is written into the text views.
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

public class ValidationDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Fourteen slots: 0 for the root, 1 for the toolbar include, and 2 to 13 for the ids
        // below.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[]{"tool_bar_image"}, new int[]{1}, new int[]{R.layout.tool_bar_image});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.iv_gender, 4);
        sViewsWithIds.put(R.id.tv_age, 5);
        sViewsWithIds.put(R.id.tv_phone, 6);
        sViewsWithIds.put(R.id.tv_readme_hint, 7);
        sViewsWithIds.put(R.id.tv_readme, 8);
        sViewsWithIds.put(R.id.tv_from_hint, 9);
        sViewsWithIds.put(R.id.tv_from, 10);
        sViewsWithIds.put(R.id.ll_submit, 11);
        sViewsWithIds.put(R.id.tv_reject, 12);
        sViewsWithIds.put(R.id.tv_agree, 13);
    }

    public final ImageView ivGender;
    public final ImageView ivIcon;
    public final LinearLayout llSubmit;
    private final LinearLayout llRoot;
    public final ToolBarImageBinding toolBar;
    public final TextView tvAge;
    public final TextView tvAgree;
    public final TextView tvFrom;
    public final TextView tvFromHint;
    public final TextView tvName;

    private long mDirtyFlags = -1L;
    public final TextView tvPhone;

    public final TextView tvReadme;
    public final TextView tvReadmeHint;
    public final TextView tvReject;

    public ValidationDetailBinding(DataBindingComponent bindingComponent, View view) {

        super(bindingComponent, view, 1);
        // The count matches the IncludedLayouts size above, and every index read below is under
        // 14.
        Object[] bindings = mapBindings(bindingComponent, view, 14, sIncludes, sViewsWithIds);
        this.ivGender = (ImageView) bindings[4];
        this.ivIcon = (ImageView) bindings[2];
        this.llSubmit = (LinearLayout) bindings[11];
        this.llRoot = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once the views are found, and setRootTag then attaches
        // this binding instead.
        this.llRoot.setTag(null);
        this.toolBar = (ToolBarImageBinding) bindings[1];
        setContainedBinding(toolBar);
        this.tvAge = (TextView) bindings[5];
        this.tvAgree = (TextView) bindings[13];
        this.tvFrom = (TextView) bindings[10];
        this.tvFromHint = (TextView) bindings[9];
        this.tvName = (TextView) bindings[3];

        this.tvPhone = (TextView) bindings[6];

        this.tvReadme = (TextView) bindings[8];
        this.tvReadmeHint = (TextView) bindings[7];
        this.tvReject = (TextView) bindings[12];

        setRootTag(view);
        // Marks this binding and the toolbar dirty and schedules the first rebind.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        toolBar.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // This binding's own flags are checked first, under the lock, and the toolbar is
                // checked after the lock is released.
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
        switch (localFieldId) {
            case 0:
                // Local field 0 is the toolbar; any other id returns false.
                return onChangeToolBar((ToolBarImageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolBar(ToolBarImageBinding object, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
		// The toolbar's pending bindings run in the same pass, after this binding's flags are
		// zeroed.
		executeBindingsOn(toolBar);
    }

    public static ValidationDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view tagged "layout/activity_validation_detail_0" is bound; any other tag, or none,
        // throws with that tag in the message.
        if (!"layout/activity_validation_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ValidationDetailBinding(bindingComponent, view);
    }

}
