/*
 * Binds one list row that shows a follow-up item's title and date, and keeps those two text views
 * in step with the item while it is set. setItem registers for the item's property changes in
 * local slot 0, and onFieldChange routes them to onChangeItem, which sets one dirty bit per
 * property. executeBindings later reads the bits and updates only the text view that is affected.
 * The row layout, icon background and nested list are exposed by id for the adapter and are not
 * bound to data.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpItemBean;

public class RecyclerItemFollowUpQuestionnaireRecordsBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts includes = (ViewDataBinding.IncludedLayouts)null;
	private static final SparseIntArray viewsWithIds;
	private FollowUpItemBean item;
	/**
	 * The dirty bits are 0x1 for a replaced item or all properties changed, 0x2 for the title, 0x4
	 * for the date and 0x8 for a full refresh. The field starts at -1, but the constructor's
	 * invalidateAll sets it to 0x8.
	 */
	private long dirtyFlags = -1L;
	
	private final RelativeLayout rootLayout;
	private final TextView contentView;
	private final TextView  titleView;
	
	public final  RelativeLayout  rlItemFollowUp;
	public final  RecyclerView  rvItemFollowUpQuestionnaireDetail;
	public final  View viewIconBg;
	
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.rl_item_follow_up, 3);
		viewsWithIds.put(R.id.view_icon_bg, 4);
		viewsWithIds.put(R.id.rv_item_follow_up_questionnaire_detail, 5);
	}
    public RecyclerItemFollowUpQuestionnaireRecordsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed fields, which matches the single slot that setItem uses.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, 
					includes, viewsWithIds);
				// Views found by binding tag have that tag cleared so the tag is free for other
				// uses. Views found only by id keep their tags.
				this.rootLayout = (RelativeLayout)  bindings[0];
		this.rootLayout.setTag(null);
		this.titleView = (TextView)  bindings[1];
		this.titleView.setTag(null);
		this.contentView = (TextView)  bindings[2];
		this.contentView.setTag(null);
		this.rlItemFollowUp =  (RelativeLayout)  bindings[3];
		this.rvItemFollowUpQuestionnaireDetail =  (RecyclerView)  bindings[5];
		this.viewIconBg =  (View)  bindings[4];
		setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized (this) {
                    // 0x8 falls inside both masks tested by executeBindings, so the next pass
                    // rewrites both the title and the date.
                    dirtyFlags = 0x8L;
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
	public void setItem(FollowUpItemBean Item) {
                // Moves the change observer to the new item, so the previous item no longer
                // reaches onFieldChange for this row.
                updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its item property, id 26, changed. requestRebind
        // then schedules executeBindings instead of running it immediately.
        notifyPropertyChanged(26);
        super.requestRebind();
    }
        public FollowUpItemBean getItem() {
        return item;
    }
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		case 0 :
        	return onChangeItem((FollowUpItemBean) object
                    , fieldId);
		}
		return false;
	}
	// fieldId values are the generated BR property ids; 0 means all properties
	private boolean onChangeItem(FollowUpItemBean Item, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
			return true;
		}
		else if (fieldId == 66) {
			synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
			return true;
		}
		else if (fieldId == 19) {
			synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
			return true;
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
        java.lang.String itemDate = null;
        java.lang.String itemTitle = null;
        com.sellarel.doctor.team.patient.followup.bean.FollowUpItemBean item = this.item;
        // Example: a date change alone leaves 0x4. Since 0x4 & 0xb is 0 the title is skipped, and
        // since 0x4 & 0xd is 4 only the date is read and set. With a null item both strings stay
        // null and both views are set to null.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                    if (item != null) {
                        itemDate = item.getDate();
                    }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                    if (item != null) {
                        itemTitle = item.getTitle();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentView, itemDate);
        }
    }
    public static RecyclerItemFollowUpQuestionnaireRecordsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/recycler_item_follow_up_questionnaire_records_0".equals(view.getTag())) {
            return new RecyclerItemFollowUpQuestionnaireRecordsBinding(bindingComponent, (view));
        }
        throw new RuntimeException(("view tag isn't correct on view:") + view.getTag());
    }
}
