/*
 * Gives the in/out hospital record section of the report data list typed fields for its label,
 * time, divider and record list. Construction maps the views once, clears the root's layout tag
 * and stores the binding on the root. It then calls invalidateAll so that a first binding pass is
 * queued. hasPendingBindings and executeBindings read and reset the same lock-guarded flag word.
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

public class FollowUpReportDataListInOutHospitalRecordItemBinding extends ViewDataBinding {

	private static final IncludedLayouts includes = null;

	private static final SparseIntArray viewsWithIds;
	static {
		// The four ids fill indices 1 to 4, matching the reads below: the label is at 1, the
		// divider at 2, the time at 3 and the record list at 4.
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(
				R.id.tv_follow_up_report_data_list_inout_hospital_record_label,
				1);
		viewsWithIds
				.put(R.id.view_follow_up_report_data_list_inout_hospital_record_divider_1,
						2);
		viewsWithIds.put(
				R.id.tv_follow_up_report_data_list_inout_hospital_record_time,
				3);
		viewsWithIds
				.put(R.id.rv_follow_up_report_data_list_inout_hospital_records,
						4);
	}

	private final RelativeLayout rootLayout;

	public final RecyclerView recordList;

	public final TextView labelText;

	public final TextView timeText;

	public final View divider;

	private long dirtyFlags = -1;

	public FollowUpReportDataListInOutHospitalRecordItemBinding(
			DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 5, includes,
				viewsWithIds);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.recordList = (RecyclerView) bindings[4];
		this.labelText = (TextView) bindings[1];
		this.timeText = (TextView) bindings[3];
		this.divider = (View) bindings[2];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x1L;
		}
		// Runs outside the synchronized block and after the flag is stored, so the scheduled pass
		// sees the raised flag.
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
		// No observable fields are tracked, since the super call passes 0, so no field change ever
		// triggers a rebind.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}

	public static FollowUpReportDataListInOutHospitalRecordItemBinding bind(
			View v, DataBindingComponent bindingComponent) {
		if (!"layout/follow_up_report_data_list_in_out_hospital_record_item_0"
				.equals(v.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ v.getTag());
		}
		return new FollowUpReportDataListInOutHospitalRecordItemBinding(
				bindingComponent, v);
	}
}
