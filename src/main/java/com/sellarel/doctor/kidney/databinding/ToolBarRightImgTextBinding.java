/*
 * Gives typed access to a toolbar layout's back button, title, right-hand layout, right button,
 * right text and toolbar. Nothing is bound to data: invalidateAll sets one flag and
 * executeBindings clears it. The class only exposes views to the screen that inflates it.
 */
package com.sellarel.doctor.kidney.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ToolBarRightImgTextBinding extends ViewDataBinding {

	private static final ViewDataBinding.IncludedLayouts includes = (ViewDataBinding.IncludedLayouts) null;
	private static final SparseIntArray viewsWithIds;
	private long dirtyFlags = -1L;

	private final LinearLayout rootLayout;

	static {
		viewsWithIds = new SparseIntArray();
		// Six ids fill slots 1 to 6, so with the root in slot 0 the array length is 7.
		viewsWithIds.put(R.id.cloud_toolbar, 1);
		viewsWithIds.put(R.id.btn_back, 2);
		viewsWithIds.put(R.id.cc_icon_pause, 3);
		viewsWithIds.put(R.id.rl_right, 4);
		viewsWithIds.put(R.id.btn_right, 5);
		viewsWithIds.put(R.id.actionbar_right_text, 6);
	}

	public final ImageButton btnBack;
	public final TextView tvTitle;
	public final RelativeLayout rlRight;
	public final ImageButton btnRight;
	public final TextView tvRightText;
	public final Toolbar cloudToolbar;

	public ToolBarRightImgTextBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
		this.btnBack = (ImageButton) bindings[2];
		this.btnRight = (ImageButton) bindings[5];
		// The right button and right text come from slots 5 and 6, with ids btn_right and
		// actionbar_right_text.
		this.tvRightText = (TextView) bindings[6];
		this.tvTitle = (TextView) bindings[3];
		this.cloudToolbar = (Toolbar) bindings[1];
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		// rlRight was found by id, so unlike the root it needs no tag reset.
		this.rlRight = (RelativeLayout) bindings[4];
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
		// Zeroing the flag here is what lets hasPendingBindings turn false after a pass.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

	}

	public static ToolBarRightImgTextBinding bind(View view, DataBindingComponent bindingComponent) {
		// A root whose tag belongs to another layout, or has no tag, throws.
		if ("layout/tool_bar_right_img_text_0".equals(view.getTag())) {
			return new ToolBarRightImgTextBinding(bindingComponent, (view));
		}
		throw new RuntimeException(("view tag isn't correct on view:") + view.getTag());
	}
}
