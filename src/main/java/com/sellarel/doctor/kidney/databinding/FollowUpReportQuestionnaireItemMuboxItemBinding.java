/*
 * Wraps the single text view of a mubox item inside a questionnaire entry. The constructor maps
 * two slots, the root and the text, with mapBindings. It then clears the root tag, attaches itself
 * to the root and queues a first pass. The lock-guarded flags only record whether a pass is
 * pending; executeBindings resets them and writes no view.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class FollowUpReportQuestionnaireItemMuboxItemBinding extends ViewDataBinding {

	private static final IncludedLayouts includes = null;

	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		// The one mapped id goes to index 1, which the constructor casts into muboxText.
		viewsWithIds.put(R.id.tv_follow_up_report_questionnaire_mubox, 1);
	}

	private final RelativeLayout rootLayout;

	public final TextView muboxText;

	private long dirtyFlags = -1;

	public FollowUpReportQuestionnaireItemMuboxItemBinding(
			DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 2, includes,
				viewsWithIds);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.muboxText = (TextView) bindings[1];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Resets the flags to exactly 1, overwriting the initial -1, before the rebind is
			// scheduled.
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

	public static FollowUpReportQuestionnaireItemMuboxItemBinding bind(View v,
			DataBindingComponent bindingComponent) {
		// A view that lacks this tag, such as one already bound once, makes bind throw rather than
		// return a binding.
		if (!"layout/follow_up_report_questionnaire_item_mubox_item_0"
				.equals(v.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ v.getTag());
		}
		return new FollowUpReportQuestionnaireItemMuboxItemBinding(
				bindingComponent, v);
	}
}
