/*
 * Binds the operation record block of the report data list: a label, record text, a relative
 * layout, date and name texts, two dividers and a FullRecyclerView of pictures. mapBindings
 * resolves nine slots in one pass, root first, followed by the eight ids from the static table. As
 * in the sibling bindings, a lock-guarded long tracks whether a rebind is pending. bind rejects
 * any view whose tag is not this layout's root tag.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.FullRecyclerView;

public class FollowUpReportDataListOperationRecordItemBinding extends ViewDataBinding {

	private static final IncludedLayouts includes = null;

	private static final SparseIntArray viewsWithIds;
	static {
		// Eight ids take indices 1 to 8. The count passed to mapBindings must stay one more than
		// the highest index, here 9.
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(
				R.id.tv_follow_up_report_data_list_operation_label, 1);
		viewsWithIds
				.put(R.id.view_follow_up_report_data_list_operation_divider_1,
						2);
		viewsWithIds.put(R.id.tv_follow_up_report_data_list_operation_record,
				3);
		viewsWithIds.put(R.id.rl_follow_up_report_data_list_operation, 4);
		viewsWithIds
				.put(R.id.tv_follow_up_report_data_list_operation_item_date, 5);
		viewsWithIds.put(
				R.id.tv_follow_up_report_data_list_operation_name, 6);
		viewsWithIds
				.put(R.id.view_follow_up_report_data_list_operation_item_divider_1,
						7);
		viewsWithIds
				.put(R.id.rv_follow_up_report_data_list_operation_item_pics,
						8);
	}

	private final RelativeLayout rootLayout;

	public final RelativeLayout operationLayout;

	public final FullRecyclerView picList;

	public final TextView dateText;

	public final TextView labelText;

	public final TextView nameText;

	public final TextView recordText;

	public final View dividerOne;

	public final View dividerTwo;

	private long dirtyFlags = -1;

	public FollowUpReportDataListOperationRecordItemBinding(
			DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 9, includes,
				viewsWithIds);
		// Cast failures here mean the layout and this class disagree on view types. For example, a
		// plain RecyclerView at the pics id would fail the FullRecyclerView cast.
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.operationLayout = (RelativeLayout) bindings[4];
		this.picList = (FullRecyclerView) bindings[8];
		this.dateText = (TextView) bindings[5];
		this.labelText = (TextView) bindings[1];
		this.nameText = (TextView) bindings[6];
		this.recordText = (TextView) bindings[3];
		this.dividerOne = (View) bindings[2];
		this.dividerTwo = (View) bindings[7];
		setRootTag(root);
		invalidateAll();
	}

	/**
	 * Called from the constructor and usable later to force a new pass. It sets the flags to 1 and
	 * then schedules the pass.
	 */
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
		// Returning false tells the base class that nothing observed changed, so no rebind is
		// requested from here.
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

	public static FollowUpReportDataListOperationRecordItemBinding bind(
			View v, DataBindingComponent bindingComponent) {
		if (!"layout/follow_up_report_data_list_operation_record_item_0"
				.equals(v.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ v.getTag());
		}
		return new FollowUpReportDataListOperationRecordItemBinding(
				bindingComponent, v);
	}
}
