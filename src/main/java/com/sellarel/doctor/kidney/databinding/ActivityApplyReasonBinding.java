/*
 * Binds a screen layout that holds a reason text field, a text-count label and an included
 * toolbar, and creates and drives the toolbar's binding. The constructor maps views to slots,
 * registers the toolbar as a contained binding and schedules a first pass. invalidateAll,
 * hasPendingBindings and executeBindings each also act on the toolbar, so the toolbar refreshes
 * through this binding. No data variables are bound, so a pass only clears the flag and runs the
 * toolbar's bindings.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ActivityApplyReasonBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts includes;
	static {
		// There are four binding slots in total. Slot 0, the root layout, includes the toolbar
		// layout, whose binding goes into slot 1.
		includes = new ViewDataBinding.IncludedLayouts(4);
		includes.setIncludes(0, new String[] { "tool_bar_img_text_text" }, new int[] { 1 },
				new int[] { R.layout.tool_bar_img_text_text });
	}

	private static final SparseIntArray viewsWithIds;
	private long dirtyFlags = -1L;
	private final ToolBarImgTextTextBinding includedToolBar;
	private final LinearLayout rootLayout;

	static {
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.tv_text_count, 2);
		viewsWithIds.put(R.id.et_reason, 3);
	}

	public final EditText etReason;
	public final TextView tvTextCount;

	public ActivityApplyReasonBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Slots 0 and 1 come from binding tags and slots 2 and 3 from the id map above. The length
		// 4 must cover both tables.
		final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
		this.etReason = (EditText) bindings[3];
		this.includedToolBar = (ToolBarImgTextTextBinding) bindings[1];
		// Registering the toolbar as contained lets its bindings run inside this binding's passes.
		setContainedBinding(this.includedToolBar);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.tvTextCount = (TextView) bindings[2];
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			// Bit 0x1 is the only flag this binding uses. Any nonzero value makes
			// hasPendingBindings report true.
			dirtyFlags = 0x1L;
		}
		includedToolBar.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		if (includedToolBar.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// The toolbar's pending work runs here whether or not this binding's own flag was set.
		executeBindingsOn(includedToolBar);

	}

	public static ActivityApplyReasonBinding bind(View view, DataBindingComponent bindingComponent) {
		// A root whose tag belongs to another layout, or has no tag, is rejected with an
		// exception.
		if ("layout/activity_apply_reason_0".equals(view.getTag())) {
			return new ActivityApplyReasonBinding(bindingComponent, (view));
		}
		throw new RuntimeException(("view tag isn't correct on view:") + view.getTag());
	}
}
