/*
 * Holds typed views for one entry inside an in/out hospital record: a time label, a divider and a
 * picture list. The constructor relies on mapBindings returning an array of four, root first, with
 * each id placed at the index given in the static block. The dirty flag starts at -1, is set to 1
 * by invalidateAll and is reset to 0 by executeBindings, all under the instance lock.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FollowUpReportDataListInOutHospitalRecordItemItemBinding extends ViewDataBinding {

	private static final IncludedLayouts includes = null;

	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds
				.put(R.id.tv_follow_up_report_data_list_inout_hospital_record_item_time,
						1);
		viewsWithIds
				.put(R.id.view_follow_up_report_data_list_inout_hospital_record_item_divider_1,
						2);
		viewsWithIds
				.put(R.id.rv_follow_up_report_data_list_inout_hospital_record_item_pics,
						3);
	}

	private final RelativeLayout rootLayout;

	public final RecyclerView picList;

	public final TextView timeText;

	public final View divider;

	private long dirtyFlags = -1;

	public FollowUpReportDataListInOutHospitalRecordItemItemBinding(
			DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Index 0 is the tagged root. The picture list comes from index 3, the time text from 1
		// and the divider from 2.
		final Object[] bindings = mapBindings(bindingComponent, root, 4, includes,
				viewsWithIds);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.picList = (RecyclerView) bindings[3];
		this.timeText = (TextView) bindings[1];
		this.divider = (View) bindings[2];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x1L;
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

	@Override
	protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		// Flags are swapped to zero under the lock, so two overlapping passes cannot both see the
		// same pending bits.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}

	public static FollowUpReportDataListInOutHospitalRecordItemItemBinding bind(
			View v, DataBindingComponent bindingComponent) {
		// The tag spells inout without an underscore, unlike the class name. The view must carry
		// exactly this string, or a RuntimeException is thrown.
		if (!"layout/follow_up_report_data_list_inout_hospital_record_item_item_0"
				.equals(v.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ v.getTag());
		}
		return new FollowUpReportDataListInOutHospitalRecordItemItemBinding(
				bindingComponent, v);
	}
}
