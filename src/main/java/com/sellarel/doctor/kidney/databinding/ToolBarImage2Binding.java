/*
 * Holds typed references to a toolbar layout's views: a back button, a right image button, a
 * title, a right-hand text and the toolbar itself. No data is bound, so the dirty flag and
 * executeBindings only meet the binding lifecycle. Screens set text and listeners on the public
 * fields directly.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ToolBarImage2Binding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts includes = (ViewDataBinding.IncludedLayouts) null;
	private static final SparseIntArray viewsWithIds;
	private long dirtyFlags = -1L;

	public final LinearLayout rootLayout;

	static {
		viewsWithIds = new SparseIntArray();
		// Each child view is found through this id map. Only the root, in slot 0, is found by its
		// binding tag.
		viewsWithIds.put(R.id.cloud_toolbar, 1);
		viewsWithIds.put(R.id.btn_back, 2);
		viewsWithIds.put(R.id.cc_icon_pause, 3);
		viewsWithIds.put(R.id.btn_right, 4);
		viewsWithIds.put(R.id.actionbar_right_tx, 5);
	}

	public final TextView tvTitle;
	public final ImageButton btnRight;
	public final TextView tvRightText;
	public final Toolbar cloudToolbar;
	public final ImageButton btnBack;

	public ToolBarImage2Binding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// The array length 6 covers the root plus the five ids above.
		final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
		this.btnBack = (ImageButton) bindings[2];
		this.btnRight = (ImageButton) bindings[4];
		this.tvRightText = (TextView) bindings[5];
		// tvTitle is the view with id cc_icon_pause, in slot 3.
		this.tvTitle = (TextView) bindings[3];
		this.cloudToolbar = (Toolbar) bindings[1];
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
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
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Clearing the flag is all a pass does, and that is enough for hasPendingBindings to
		// report false afterwards.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

	}

	public static ToolBarImage2Binding bind(View view, DataBindingComponent bindingComponent) {
		// A root whose tag belongs to another layout, or is null, throws.
		if ("layout/tool_bar_image2_0".equals(view.getTag())) {
			return new ToolBarImage2Binding(bindingComponent, (view));
		}
		throw new RuntimeException(("view tag isn't correct on view:") + view.getTag());
	}
}
