/*
 * Provides typed fields for a questionnaire block in the follow-up report: a label, a divider and
 * a RecyclerView of questionnaire entries. The constructor resolves them with one mapBindings pass
 * over four slots, then queues a rebind through invalidateAll. hasPendingBindings reports any
 * non-zero flag, and executeBindings swaps the flags to zero under the same lock.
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

public class FollowUpReportQuestionnaireItemBinding extends ViewDataBinding {

	private static final IncludedLayouts includes = null;

	private static final SparseIntArray viewsWithIds;
	static {
		// The root takes slot 0, so the label, divider and list take 1, 2 and 3. The constructor
		// reads them back by these numbers.
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.tv_follow_up_report_questionnaire_label, 1);
		viewsWithIds
				.put(R.id.view_follow_up_report_questionnaire_divider_1, 2);
		viewsWithIds.put(R.id.rv_follow_up_report_questionnaire, 3);
	}

	private final RelativeLayout rootLayout;

	public final RecyclerView questionnaireList;

	public final TextView labelText;

	public final View divider;

	private long dirtyFlags = -1;

	public FollowUpReportQuestionnaireItemBinding(DataBindingComponent bindingComponent,
			View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 4, includes,
				viewsWithIds);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.questionnaireList = (RecyclerView) bindings[3];
		this.labelText = (TextView) bindings[1];
		this.divider = (View) bindings[2];
		// Stores this binding on the root so it can be looked up from the view later.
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

	public static FollowUpReportQuestionnaireItemBinding bind(View v,
			DataBindingComponent bindingComponent) {
		// Any view whose tag is not exactly this string, including null, gets a RuntimeException
		// naming the tag it had.
		if (!"layout/follow_up_report_questionnaire_item_0".equals(v.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ v.getTag());
		}
		return new FollowUpReportQuestionnaireItemBinding(bindingComponent, v);
	}
}
