/*
 * Shows a chat list tag in a description TextView, replacing three marker tags with fixed text and
 * showing any other tag unchanged. bindData writes to the view that findViews stores, so findViews
 * must have run on the item view first.
 */
package com.sellarel.doctor.team.msg.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.BaseViewHolder;
import com.sellarel.doctor.R;

/**
 * 聊天特殊列表项
 */
public class PatientSupListViewHolder extends BaseViewHolder {
	// 聊天特殊目录
	public static final String TAG_DESCRIPTION_CARE = CloudApplication
			.getStringRes(R.string.cc_zone_group_description_unclickable);
	/**
	 * Both labels are static, so their resource lookups run once when the class is initialised
	 * rather than on each bind.
	 */
	public static final String TAG_DESCRIPTION_UNSYNCHROED = CloudApplication
			.getStringRes(R.string.cc_zone_group_description_unsynchroed);
	private TextView descriptionView;

	public PatientSupListViewHolder(View v) {
		super(v);
	}

	@Override
	public final void findViews(View view) {
		descriptionView = (TextView) view.findViewById(R.id.description);
	}

	/**
	 * "!"、"\\"、"[" 为特殊标记，其余直接显示为描述文字。
	 */
	@Override
	public final void bindData(Object object) {
		super.bindData(object);
		// An object that is not a String throws ClassCastException here. A null tag matches no
		// marker and falls through to the last branch.
		String tag = (String) object;
		if (TextUtils.equals(tag, "!")) {
			descriptionView.setText(TAG_DESCRIPTION_CARE);

		} else if (TextUtils.equals(tag, "\\")) {
			descriptionView.setText(TAG_DESCRIPTION_UNSYNCHROED);

		} else if (TextUtils.equals(tag, "[")) {
			// This marker shows a literal "#" rather than a resource string.
			descriptionView.setText("#");

		} else {
			descriptionView.setText(tag);
		}
	}
}
