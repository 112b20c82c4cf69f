/*
 * Shows one TypeValueItem as text: setCoreDataItem stores the item and flags it dirty, and
 * executeBindings writes the item's toString into the row's only text view. The constructor maps a
 * two-slot array by tag alone, clears the tags on the root and the text, and invalidates so the
 * first pass runs even with no item. Bit 0x2 means a full invalidate and bit 0x1 a new item.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.team.msg.bean.TypeValueItem;

public class FollowUpReportCoreDataItemBinding extends ViewDataBinding {

    /**
     * All bits set until the constructor narrows it to 0x2.
     */
    private long mDirtyFlags = -1;
    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        // No id lookups; the text at slot 1 is found through its tag.
        viewsWithIds = null;
    }

    private final TextView contentText;
    private final RelativeLayout rootLayout;
    private TypeValueItem coreDataItem;

    public FollowUpReportCoreDataItemBinding(DataBindingComponent component, View view) {
        super(component, view, 0);
        Object[] object = mapBindings(component, view, 2, includedLayouts, viewsWithIds);
        rootLayout = (RelativeLayout) object[0];
        rootLayout.setTag(null);
        contentText = (TextView) object[1];
        // The text's tag is cleared once it has been mapped.
        contentText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 makes the first pass bind even if no item was ever set, writing null text.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setCoreDataItem(TypeValueItem coreDataItem) {

        // The item is stored before its dirty bit is set, so the scheduled rebind reads the new
        // value; listeners are notified first.
        this.coreDataItem = coreDataItem;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String coreDataItemToString = null;
        // Reads the field once into a local so the null check and toString use the same item.
        com.sellarel.doctor.team.msg.bean.TypeValueItem coreDataItem = this.coreDataItem;

        // Mask 0x3 covers both bits. Example: setCoreDataItem on a flushed binding gives 0x1, and
        // 1 & 3 is non-zero, so toString is taken; a null item leaves the text null.
        if ((dirtyFlags & 0x3L) != 0) {


            if (coreDataItem != null) {
                // read coreDataItem.toString()
                coreDataItemToString = coreDataItem.toString();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The text is rewritten whenever either bit is set, even if the string is unchanged.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, coreDataItemToString);
        }
    }

    public static FollowUpReportCoreDataItemBinding bind(View view, DataBindingComponent component) {
        // Throws unless the root carries this layout's marker tag.
        if (!"layout/follow_up_report_core_data_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FollowUpReportCoreDataItemBinding(component, view);
    }
}
