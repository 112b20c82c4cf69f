/*
 * Gives typed access to nine views of an inflated layout under a RelativeLayout root: an image
 * button, three image views and five text views. The id table fixes each view's slot and the
 * constructor casts slots into fields. No included layout, observed field or expression is
 * involved, so rebinding only clears mDirtyFlags.
 */
package com.sellarel.doctor.kidney.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class ActivityDoctorInfoBinding extends android.databinding.ViewDataBinding {
	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		// Slots follow the order of these puts, starting at 1; iv_back comes last, so the back
		// button reads slot 9 even though it is declared first.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.iv_doctor_icon, 1);
		sViewsWithIds.put(R.id.tv_doctor_name, 2);
		sViewsWithIds.put(R.id.tv_doctor_title_desp, 3);
		sViewsWithIds.put(R.id.tv_doctor_hospital, 4);
		sViewsWithIds.put(R.id.iv_good_at, 5);
		sViewsWithIds.put(R.id.tv_good_at, 6);
		sViewsWithIds.put(R.id.iv_introduction, 7);
		sViewsWithIds.put(R.id.tv_introduction, 8);
		sViewsWithIds.put(R.id.iv_back, 9);
	}

	public final ImageButton back;
	public final ImageView doctorIcon;
	public final TextView doctorName;
	public final TextView doctorTitle;
	public final TextView goodAt;
	public final ImageView goodAtIcon;
	public final TextView hospital;
	public final TextView introduction;
	public final ImageView introductionIcon;
	private final RelativeLayout mboundView0;

	private long mDirtyFlags;

	public ActivityDoctorInfoBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
		super(bindingComponent, view, 0);
		mDirtyFlags = -1;
		// Ten slots: root at 0 plus the nine ids mapped above.
		Object[] bindings = mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds);
		// Cast to ImageButton, so the view under iv_back in this layout must be an ImageButton or
		// construction fails with a ClassCastException.
		this.back = (ImageButton) bindings[9];
		this.doctorIcon = (ImageView) bindings[1];
		this.goodAtIcon = (ImageView) bindings[5];
		this.introductionIcon = (ImageView) bindings[7];
		this.mboundView0 = (RelativeLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.hospital = (TextView) bindings[4];
		this.doctorName = (TextView) bindings[2];
		this.doctorTitle = (TextView) bindings[3];
		this.goodAt = (TextView) bindings[6];
		this.introduction = (TextView) bindings[8];
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// The constructor starts at -1 and ends here at 0x1; hasPendingBindings stays true
			// until executeBindings clears it.
			mDirtyFlags = 0x1;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
	}

	public static ActivityDoctorInfoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		// Refuses a view whose tag is not this layout's marker, before any cast can misread its
		// children.
		if (!"layout/activity_doctor_info_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ view.getTag());
		}
		return new ActivityDoctorInfoBinding(bindingComponent, view);
	}
}
