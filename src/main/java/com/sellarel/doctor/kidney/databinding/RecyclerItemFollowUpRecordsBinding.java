/*
 * Binds one follow-up record row by putting a record's title and date into two text views. The
 * record is not registered for change events, so only setItem and invalidateAll mark the row
 * dirty. The row therefore changes when a new record is set, not when fields of the current record
 * change. The date container is exposed by id for the adapter.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpRecordBean;

public class RecyclerItemFollowUpRecordsBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts includes = (ViewDataBinding.IncludedLayouts)null;
	private static final SparseIntArray viewsWithIds;
	private FollowUpRecordBean item;
	/**
	 * Bit 0x1 means a new record was set and 0x2 means a full refresh. Both fall inside the 0x3
	 * mask that executeBindings tests.
	 */
	private long dirtyFlags = -1L;
	
	public final  LinearLayout  llFollowUpDate;
	private final RelativeLayout rootLayout;
	private final TextView titleView;
	public final TextView contentView;
	
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.ll_follow_up_date, 3);
	}
    public RecyclerItemFollowUpRecordsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, which matches setItem never registering the record.
        super(bindingComponent, root, 0);
        // There are four slots: 0 to 2 come from binding tags and 3 from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, 
					includes, viewsWithIds);
				this.llFollowUpDate =  (LinearLayout)  bindings[3];
		this.rootLayout = (RelativeLayout)  bindings[0];
		this.rootLayout.setTag(null);
		this.titleView = (TextView)  bindings[1];
		this.titleView.setTag(null);
		this.contentView = (TextView)  bindings[2];
		this.contentView.setTag(null);
		setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized (this) {
                    dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
	public void setItem(FollowUpRecordBean Item) {
                // The record is only stored and no observer is attached to it. onFieldChange is
                // therefore never reached for it and has no cases.
                this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
        public FollowUpRecordBean getItem() {
        return item;
    }
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		}
		return false;
	}
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        com.sellarel.doctor.team.patient.followup.bean.FollowUpRecordBean item = this.item;
        java.lang.String itemDate = null;
        // Title and date share one bit, so both views are always rewritten together. A null record
        // leaves both strings null and sets both views to null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    itemTitle = item.getTitle();
                    itemDate = item.getDate();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentView, itemDate);
        }
    }
    public static RecyclerItemFollowUpRecordsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root with any tag other than this layout's, or with no tag, throws.
        if ("layout/recycler_item_follow_up_records_0".equals(view.getTag())) {
            return new RecyclerItemFollowUpRecordsBinding(bindingComponent, (view));
        }
        throw new RuntimeException(("view tag isn't correct on view:") + view.getTag());
    }
}
