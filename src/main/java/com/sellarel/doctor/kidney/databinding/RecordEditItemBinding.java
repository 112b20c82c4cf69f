/*
 * Binds a questionnaire record row to a ValidatorRecord.RecordItem, writing its typeName to
 * nameText and its unit to typeText. The value EditText and arrow icon are only exposed as fields,
 * located by id, while the two bound TextViews are found by tag. invalidateAll sets bit 1;
 * executeBindings matches it against the 0x3 mask and reads both strings from the item, leaving
 * them null when there is no item.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.cloud.base.questionnaire.bean.ValidatorRecord;
import com.sellarel.doctor.kidney.R;

public class RecordEditItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids give slots 3 and 4; slots 1 and 2 are the bound TextViews located by tag.
        sViewsWithIds.put(R.id.iv_item_item_arrow, 3);
        sViewsWithIds.put(R.id.et_item_item_value, 4);
    }

    public final EditText valueEdit;
    public final ImageView arrowIcon;
    private ValidatorRecord.RecordItem recordItem;
    private long mDirtyFlags = -1l;
    private final RelativeLayout itemLayout;
    /**
     * nameText is private, so its text comes only from the binding; typeText is public as well as
     * bound.
     */
    private final TextView nameText;
    public final TextView typeText;

    public RecordEditItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots: root, the two tagged TextViews and the two id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.valueEdit = (EditText) bindings[4];
        this.arrowIcon = (ImageView) bindings[3];
        this.itemLayout = (RelativeLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.typeText = (TextView) bindings[2];
        this.typeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 << 1 = 2, and 2 & 0x3 is non-zero, so the next pass writes both texts.
            mDirtyFlags = 1l << 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the null check and both reads use the same item.
        final ValidatorRecord.RecordItem recordItemTypeNameUnit = this.recordItem;
        java.lang.String recordItemTypeNameTypeName = null;
        java.lang.String recordItemTypeNameUnitUnit = null;
        if ((dirtyFlags & 0x3) != 0) {


            // Without an item both texts are set to null.
            if (recordItemTypeNameUnit != null) {
                // read recordItemTypeNameUnit.typeName
                recordItemTypeNameTypeName = recordItemTypeNameUnit.typeName;
                // read recordItemTypeNameUnit.unit
                recordItemTypeNameUnitUnit = recordItemTypeNameUnit.unit;
            }
        }
        if ((dirtyFlags & 0x3) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, recordItemTypeNameTypeName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.typeText, recordItemTypeNameUnitUnit);
        }
    }

    public static RecordEditItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view's tag names this record layout, protecting the constructor's
        // casts.
        if (!"layout/item_item_questionnaire_edit_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecordEditItemBinding(bindingComponent, view);
    }
}
