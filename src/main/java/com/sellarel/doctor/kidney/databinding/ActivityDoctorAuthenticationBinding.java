/*
 * Gives typed access to twenty-four views of an inflated layout plus its RelativeLayout root, with
 * no included layouts and no bound expressions. The id table fixes the array slot of each view,
 * the constructor casts every slot into a public final field, and the remaining methods only track
 * the dirty state the data binding base class polls. No local field is observed, so only
 * invalidateAll sets flags, and executeBindings does nothing beyond clearing them.
 */
package com.sellarel.doctor.kidney.databinding;

import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.CleanableEditText;

public class ActivityDoctorAuthenticationBinding extends android.databinding.ViewDataBinding {
	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tool_bar, 1);
		sViewsWithIds.put(R.id.iv_ada_back, 2);
		sViewsWithIds.put(R.id.tv_ada_commit, 3);
		sViewsWithIds.put(R.id.fl_ada_qualification_1, 4);
		sViewsWithIds.put(R.id.fl_ada_certificate_1_value, 5);
		sViewsWithIds.put(R.id.iv_ada_certificate_1_value, 6);
		sViewsWithIds.put(R.id.fl_ada_qualification_2, 7);
		sViewsWithIds.put(R.id.iv_ada_qualification_2, 8);
		sViewsWithIds.put(R.id.tv_ada_certificate_2, 9);
		sViewsWithIds.put(R.id.fl_ada_certificate_2_value, 10);
		sViewsWithIds.put(R.id.iv_ada_certificate_2_value, 11);
		sViewsWithIds.put(R.id.fl_ada_qualification_3, 12);
		sViewsWithIds.put(R.id.iv_ada_qualification_3, 13);
		sViewsWithIds.put(R.id.tv_ada_certificate_3, 14);
		sViewsWithIds.put(R.id.fl_ada_certificate_3_value, 15);
		sViewsWithIds.put(R.id.iv_ada_certificate_3_value, 16);
		sViewsWithIds.put(R.id.tv_ada_example_with_colon, 17);
		sViewsWithIds.put(R.id.iv_ada_example_1, 18);
		sViewsWithIds.put(R.id.iv_ada_example_2, 19);
		sViewsWithIds.put(R.id.iv_ada_example_3, 20);
		sViewsWithIds.put(R.id.tv_ada_lable_example_2, 21);
		sViewsWithIds.put(R.id.cet_auth_qualification, 22);
		sViewsWithIds.put(R.id.cet_auth_id, 23);
		sViewsWithIds.put(R.id.tv_ada_protocol, 24);
	}

	public final CleanableEditText authId;
	public final CleanableEditText authQualification;
	public final FrameLayout certificate1Value;
	public final ImageView certificate1Image;
	public final TextView certificate2Label;
	public final FrameLayout certificate2Value;
	public final ImageView certificate2Image;
	public final TextView certificate3Label;
	public final FrameLayout certificate3Value;
	public final ImageView certificate3Image;
	public final TextView commit;
	public final TextView exampleLabel;
	public final ImageView example1Image;
	public final TextView example2Label;
	public final ImageView example2Image;
	public final ImageView example3Image;
	public final ImageView ivBack;
	public final FrameLayout qualification1;
	public final FrameLayout qualification2;
	public final ImageView qualification2Image;
	public final FrameLayout qualification3;
	public final ImageView qualification3Image;
	public final TextView protocol;
	private final RelativeLayout mboundView0;
	public final Toolbar toolBar;

	private long mDirtyFlags;

	public ActivityDoctorAuthenticationBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
		// Zero observed local fields, which is why onFieldChange below declines every call.
		super(bindingComponent, view, 0);
		// All bits are set until invalidateAll at the end of the constructor narrows the value to
		// 0x1.
		mDirtyFlags = -1;
		// Twenty-five slots: the root plus the twenty-four ids above.
		Object[] bindings = mapBindings(bindingComponent, view, 25, sIncludes, sViewsWithIds);
		// Field names do not follow the id names, so pair them through the slot numbers: authId
		// reads slot 23 (cet_auth_id), and certificate1Image reads slot 6, the id
		// iv_ada_certificate_1_value.
		this.authId = (CleanableEditText) bindings[23];
		this.authQualification = (CleanableEditText) bindings[22];
		this.certificate1Value = (FrameLayout) bindings[5];
		this.certificate2Value = (FrameLayout) bindings[10];
		this.certificate3Value = (FrameLayout) bindings[15];
		this.qualification1 = (FrameLayout) bindings[4];
		this.qualification2 = (FrameLayout) bindings[7];
		this.qualification3 = (FrameLayout) bindings[12];
		this.ivBack = (ImageView) bindings[2];
		this.certificate1Image = (ImageView) bindings[6];
		this.certificate2Image = (ImageView) bindings[11];
		this.certificate3Image = (ImageView) bindings[16];
		this.example1Image = (ImageView) bindings[18];
		this.example2Image = (ImageView) bindings[19];
		this.example3Image = (ImageView) bindings[20];
		this.qualification2Image = (ImageView) bindings[8];
		this.qualification3Image = (ImageView) bindings[13];
		this.mboundView0 = (RelativeLayout) bindings[0];
		// Clears the layout marker tag on the root, the same tag bind() checks before
		// constructing.
		this.mboundView0.setTag(null);
		this.toolBar = (Toolbar) bindings[1];
		this.certificate2Label = (TextView) bindings[9];
		this.certificate3Label = (TextView) bindings[14];
		this.commit = (TextView) bindings[3];
		this.exampleLabel = (TextView) bindings[17];
		this.example2Label = (TextView) bindings[21];
		this.protocol = (TextView) bindings[24];
		setRootTag(view);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// A single bit is enough, since there is nothing finer to track.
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
		// Nothing is observed, so no change can request a rebind.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// The flags are read and reset under the lock so a concurrent invalidateAll is either
			// taken now or kept for the next pass; with nothing bound, taking them has no further
			// effect.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
	}

	public static ActivityDoctorAuthenticationBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
		// A view from any other layout lacks this marker tag and is refused with a
		// RuntimeException before any slot cast happens.
		if (!"layout/activity_doctor_authentication_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ view.getTag());
		}
		return new ActivityDoctorAuthenticationBinding(bindingComponent, view);
	}
}
