/*
 * Exposes the label, divider and list views of a checklist entry in the follow-up report data list
 * as typed fields. The constructor maps the tree once with mapBindings using the static id table,
 * then registers itself on the root with setRootTag. Rebind state lives in a long guarded by this
 * object's lock: invalidateAll sets it and asks for a rebind, and executeBindings takes it and
 * clears it.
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

public class FollowUpReportDataListChecklistItemBinding extends ViewDataBinding {

	private static final IncludedLayouts includes = null;

	private static final SparseIntArray viewsWithIds;
	static {
		// Indices 1 to 3 sit after the root's index 0, and the array size of 4 passed to
		// mapBindings below covers them.
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.tv_follow_up_report_data_list_checklist_label, 1);
		viewsWithIds.put(
				R.id.view_follow_up_report_data_list_checklist_divider_1, 2);
		viewsWithIds.put(R.id.rv_follow_up_report_data_list_checklists, 3);
	}

	private final RelativeLayout rootLayout;

	public final RecyclerView checklistList;

	public final TextView checklistLabel;

	public final View checklistDivider;

	private long dirtyFlags = -1;

	public FollowUpReportDataListChecklistItemBinding(DataBindingComponent bindingComponent,
			View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 4, includes,
				viewsWithIds);
		this.rootLayout = (RelativeLayout) bindings[0];
		// With the tag cleared, a second bind on this view throws instead of building a duplicate
		// binding.
		this.rootLayout.setTag(null);
		this.checklistList = (RecyclerView) bindings[3];
		this.checklistLabel = (TextView) bindings[1];
		this.checklistDivider = (View) bindings[2];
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
			// True whenever any flag bit remains set, including the initial -1 value before the
			// constructor's invalidateAll runs.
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
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}

	public static FollowUpReportDataListChecklistItemBinding bind(View v,
			DataBindingComponent bindingComponent) {
		if (!"layout/follow_up_report_data_list_checklist_item_0".equals(v
				.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ v.getTag());
		}
		return new FollowUpReportDataListChecklistItemBinding(bindingComponent,
				v);
	}
}
