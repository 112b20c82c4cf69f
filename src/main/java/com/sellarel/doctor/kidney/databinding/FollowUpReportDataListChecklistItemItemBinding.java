/*
 * Binds the views of one checklist entry: name and content text, two linear layouts, and an image
 * list of the FullRecyclerView type. mapBindings resolves them in a single pass over the inflated
 * tree, placing the root at index 0 and each id from the static table at its listed index. The
 * binding carries no variables: onFieldChange always reports no change, and executeBindings only
 * resets the dirty flags that invalidateAll set.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.FullRecyclerView;

public class FollowUpReportDataListChecklistItemItemBinding extends ViewDataBinding {

	private static final IncludedLayouts includes = null;

	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.ll_report_checklist_item, 1);
		viewsWithIds.put(R.id.tv_report_checklist_name, 2);
		viewsWithIds.put(R.id.ll_report_checklist_item_1, 3);
		viewsWithIds.put(R.id.tv_report_checklist_content, 4);
		viewsWithIds.put(R.id.frv_report_checklist_imgs, 5);
	}

	public final FullRecyclerView imageList;

	public final LinearLayout itemLayout;

	public final LinearLayout contentLayout;

	private final RelativeLayout rootLayout;

	public final TextView contentText;

	public final TextView nameText;

	private long dirtyFlags = -1;

	public FollowUpReportDataListChecklistItemItemBinding(DataBindingComponent bindingComponent,
			View root) {
		super(bindingComponent, root, 0);
		// Six slots: the root plus the five ids above. If the view at frv_report_checklist_imgs is
		// not a FullRecyclerView, the cast to imageList throws ClassCastException.
		final Object[] bindings = mapBindings(bindingComponent, root, 6, includes,
				viewsWithIds);
		this.imageList = (FullRecyclerView) bindings[5];
		this.itemLayout = (LinearLayout) bindings[1];
		this.contentLayout = (LinearLayout) bindings[3];
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.contentText = (TextView) bindings[4];
		this.nameText = (TextView) bindings[2];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x1L;
		}
		// requestRebind schedules executeBindings rather than running it now, so the flag set
		// above stays visible to hasPendingBindings until that pass runs.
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

	public static FollowUpReportDataListChecklistItemItemBinding bind(View v,
			DataBindingComponent bindingComponent) {
		// The expected tag is the root tag of this layout, ending in _0 for index 0. Any other
		// tag, or null, throws a RuntimeException that quotes the actual tag.
		if (!"layout/follow_up_report_data_list_checklist_item_item_0"
				.equals(v.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ v.getTag());
		}
		return new FollowUpReportDataListChecklistItemItemBinding(
				bindingComponent, v);
	}
}
