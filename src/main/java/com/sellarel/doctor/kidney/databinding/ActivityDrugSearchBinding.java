/*
 * Exposes the views of a search layout under a LinearLayout root: an edit text with a clear icon,
 * two text actions, a RecyclerView for results, and two linear layouts with their texts. The id
 * table fixes each view's slot and the constructor casts them into fields. No includes, observed
 * fields or expressions exist, so the dirty flag only records that invalidateAll ran, and
 * executeBindings simply resets it.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ActivityDrugSearchBinding extends android.databinding.ViewDataBinding {
	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// Slots 1 to 9 follow the order of these puts; slot 0 is left for the root.
		sViewsWithIds.put(R.id.et_search, 1);
		sViewsWithIds.put(R.id.iv_del, 2);
		sViewsWithIds.put(R.id.tv_dismiss, 3);
		sViewsWithIds.put(R.id.tv_action, 4);
		sViewsWithIds.put(R.id.rlv_search, 5);
		sViewsWithIds.put(R.id.ll_no_search, 6);
		sViewsWithIds.put(R.id.tv_no_drug, 7);
		sViewsWithIds.put(R.id.tv_add, 8);
		sViewsWithIds.put(R.id.ll_add_drug, 9);
	}

	public final TextView action;
	public final LinearLayout addDrugLayout;
	public final TextView addText;
	public final ImageView clearIcon;
	public final TextView dismiss;
	public final EditText searchInput;
	public final LinearLayout noSearchLayout;
	public final TextView noDrugText;
	public final RecyclerView searchList;
	private final LinearLayout mboundView0;

	private long mDirtyFlags;

	public ActivityDrugSearchBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);
		mDirtyFlags = -1;
		// Ten slots: the root and the nine ids above.
		Object[] bindings = mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds);
		this.searchInput = (EditText) bindings[1];
		this.clearIcon = (ImageView) bindings[2];
		this.addDrugLayout = (LinearLayout) bindings[9];
		this.noSearchLayout = (LinearLayout) bindings[6];
		this.mboundView0 = (LinearLayout) bindings[0];
		// Clears the marker tag that bind() matches against this layout.
		this.mboundView0.setTag(null);
		this.searchList = (RecyclerView) bindings[5];
		this.action = (TextView) bindings[4];
		this.addText = (TextView) bindings[8];
		this.dismiss = (TextView) bindings[3];
		this.noDrugText = (TextView) bindings[7];
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1;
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

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observed fields, so every change notification is declined.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			// Reset under the lock; a later invalidateAll sets 0x1 again and requests another
			// pass.
			mDirtyFlags = 0;
		}
	}

	public static ActivityDrugSearchBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		// Only a view tagged with this layout's marker passes; any other tag, including none,
		// throws.
		if (!"layout/activity_drug_search_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ view.getTag());
		}
		return new ActivityDrugSearchBinding(bindingComponent, view);
	}
}
