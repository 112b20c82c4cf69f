/*
 * Binds one editable follow-up list row that shows an item's title and ask title, and updates each
 * text view only when its own source changes. setItem observes the item in local slot 0, and
 * onChangeItem maps property ids to dirty bits. executeBindings reads and clears those bits under
 * the lock before it touches any view. The row layout, icon background and frequency text are
 * exposed by id but not bound.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpItemBean;

public class RecyclerItemFollowUpQuestionnaireRecordsEditBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts includes = (ViewDataBinding.IncludedLayouts) null;
	private static final SparseIntArray viewsWithIds;
	private FollowUpItemBean item;
	/**
	 * The bits are 0x1 for a replaced item or all properties changed, 0x2 for the title (property
	 * 66), 0x4 for the ask title (property 4) and 0x8 for a full refresh from invalidateAll.
	 */
	private long dirtyFlags = -1L;

	private final RelativeLayout rootLayout;
	private final TextView contentView;
	private final TextView titleView;

	public final RelativeLayout rlItemFollowUpEdit;
	public final TextView tvItemEditFrequency;
	public final View viewIconBgEdit;

	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.rl_item_follow_up_edit, 3);
		viewsWithIds.put(R.id.view_icon_bg_edit, 4);
		viewsWithIds.put(R.id.tv_item_edit_frequency, 5);
	}

	public RecyclerItemFollowUpQuestionnaireRecordsEditBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 1);
		// There are six slots: 0 to 2 come from binding tags and 3 to 5 from the id map.
		final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.titleView = (TextView) bindings[1];
		this.titleView.setTag(null);
		this.contentView = (TextView) bindings[2];
		this.contentView.setTag(null);
		this.rlItemFollowUpEdit = (RelativeLayout) bindings[3];
		this.tvItemEditFrequency = (TextView) bindings[5];
		this.viewIconBgEdit = (View) bindings[4];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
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
		// Registering in slot 0 is what lets property changes on the item reach onFieldChange.
		// Passing null drops the observer.
		updateRegistration(0, Item);
		this.item = Item;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(26);
		super.requestRebind();
	}

	public FollowUpItemBean getItem() {
		return item;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		case 0:
			return onChangeItem((FollowUpItemBean) object, fieldId);
		}
		return false;
	}

	// fieldId values are the generated BR property ids; 0 means all properties
	private boolean onChangeItem(FollowUpItemBean Item, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
			}
			return true;
		} else if (fieldId == 66) {
			synchronized (this) {
				dirtyFlags |= 0x2L;
			}
			return true;
		} else if (fieldId == 4) {
			synchronized (this) {
				dirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		// Taking and zeroing the flags under the lock means a change that arrives during this pass
		// sets fresh bits for the next pass instead of being lost.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		java.lang.String itemTitle = null;
		java.lang.String itemAskTitle = null;
		com.sellarel.doctor.team.patient.followup.bean.FollowUpItemBean item = this.item;
		// Example: property 66 sets 0x2. Since 0x2 & 0xb is nonzero and 0x2 & 0xd is 0, only the
		// title is read again and set. Bit 0x1 or 0x8 matches both masks and refreshes both views.
		if ((dirtyFlags & 0xfL) != 0) {
			if ((dirtyFlags & 0xbL) != 0) {
				if (item != null) {
					itemTitle = item.getTitle();
				}
			}
			if ((dirtyFlags & 0xdL) != 0) {
				if (item != null) {
					itemAskTitle = item.getAskTitle();
				}
			}
		}
		if ((dirtyFlags & 0xbL) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemTitle);
		}
		if ((dirtyFlags & 0xdL) != 0) {
			android.databinding.adapters.TextViewBindingAdapter.setText(this.contentView, itemAskTitle);
		}
	}

	public static RecyclerItemFollowUpQuestionnaireRecordsEditBinding bind(View view, DataBindingComponent bindingComponent) {
		// Only a root tagged for this layout is accepted. Any other tag, or no tag, throws.
		if ("layout/recycler_item_follow_up_questionnaire_records_edit_0".equals(view.getTag())) {
			return new RecyclerItemFollowUpQuestionnaireRecordsEditBinding(bindingComponent, (view));
		}
		throw new RuntimeException(("view tag isn't correct on view:") + view.getTag());
	}
}
