/*
 * Binds a plain text entry of the report data list: a label, a divider and a content text under a
 * RelativeLayout root. Construction maps the four slots, clears the root's tag, stores the binding
 * on the root and queues a first rebind. The rebind flag is only read and cleared, so the views
 * keep whatever callers set through the public fields.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FollowUpReportDataListTextItemBinding extends ViewDataBinding {

	private static final IncludedLayouts includes = null;

	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.tv_follow_up_report_data_list_text_label, 1);
		viewsWithIds.put(R.id.view_follow_up_report_data_list_divider_1, 2);
		viewsWithIds.put(R.id.tv_report_data_text, 3);
	}

	private final RelativeLayout rootLayout;

	public final TextView labelText;

	public final TextView contentText;

	public final View divider;

	private long dirtyFlags = -1;

	public FollowUpReportDataListTextItemBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Slot 3 is tv_report_data_text, read into contentText; slot 2 is the divider.
		final Object[] bindings = mapBindings(bindingComponent, root, 4, includes,
				viewsWithIds);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.labelText = (TextView) bindings[1];
		this.contentText = (TextView) bindings[3];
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
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
	}

	public static FollowUpReportDataListTextItemBinding bind(View v,
			DataBindingComponent bindingComponent) {
		// This check runs before construction because the constructor clears the tag. Passing a
		// view that has already been bound therefore throws.
		if (!"layout/follow_up_report_data_list_text_item_0".equals(v.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ v.getTag());
		}
		return new FollowUpReportDataListTextItemBinding(bindingComponent, v);
	}
}
