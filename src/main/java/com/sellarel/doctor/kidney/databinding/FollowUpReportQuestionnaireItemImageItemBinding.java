/*
 * Binds an image item of a questionnaire: a divider and a FullRecyclerView for pictures under a
 * RelativeLayout root. mapBindings fills three slots in one walk of the tree, and the fields are
 * cast from them. Dirty state is a single long guarded by the instance monitor, raised by
 * invalidateAll and cleared by executeBindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.FullRecyclerView;

public class FollowUpReportQuestionnaireItemImageItemBinding extends ViewDataBinding {

	private static final IncludedLayouts includes = null;

	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds
				.put(R.id.view_follow_up_report_questionnaire_img_item_divider_1,
						1);
		viewsWithIds.put(
				R.id.rv_follow_up_report_questionnaire_img_item_pics, 2);
	}

	private final RelativeLayout rootLayout;

	public final FullRecyclerView picList;

	public final View divider;

	private long dirtyFlags = -1;

	public FollowUpReportQuestionnaireItemImageItemBinding(
			DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Three slots: the root at 0, the divider at 1 and the picture list at 2. A layout with a
		// different view type at the pics id fails the cast.
		final Object[] bindings = mapBindings(bindingComponent, root, 3, includes,
				viewsWithIds);
		this.rootLayout = (RelativeLayout) bindings[0];
		// The root's layout tag is no longer needed after mapping, and clearing it makes bind
		// reject this view afterwards.
		this.rootLayout.setTag(null);
		this.picList = (FullRecyclerView) bindings[2];
		this.divider = (View) bindings[1];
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
		// No variables are observed, so field changes never trigger a rebind.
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

	public static FollowUpReportQuestionnaireItemImageItemBinding bind(View v,
			DataBindingComponent bindingComponent) {
		if (!"layout/follow_up_report_questionnaire_item_image_item_0"
				.equals(v.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ v.getTag());
		}
		return new FollowUpReportQuestionnaireItemImageItemBinding(
				bindingComponent, v);
	}
}
