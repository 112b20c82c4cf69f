/*
 * A number-pick page that chooses its widget by platform level. At SDK 11 and above it uses the
 * framework NumberPicker layout; below that it uses the backport picker layout. The same SDK test
 * is repeated in each method, so the picker field that getValue reads is always the one set up in
 * setRangeAndValue.
 */
package com.sellarel.cloud.dialog.numberpick;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sellarel.base.R;

public class NormalNumberPickDialogPage extends CloudNumberPickDialogPage {

	private NumberPicker numberPicker;

	private com.michaelnovakjr.numberpicker.NumberPicker backportNumberPicker;

	private View contentView;

	public NormalNumberPickDialogPage(Context context) {
		super(context);

		if (android.os.Build.VERSION.SDK_INT >= 11) {
			contentView = View.inflate(context,
					R.layout.dialog_number_picker, null);
		} else {
			contentView = View.inflate(context,
					R.layout.dialog_number_picker_backport, null);
		}

	}

	@Override
	public void prepareData() {

	}

	@SuppressLint("NewApi")
	@Override
	public void setRangeAndValue(int min, int max, int value) {

		// The pickers are looked up here, not in the constructor. This call must run before
		// getValue, or the field getValue reads is still null.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			numberPicker = (NumberPicker) contentView
					.findViewById(R.id.num_picker);
			// Minimum and maximum are set before the value, so the value is applied against the
			// new range.
			numberPicker.setMinValue(min);
			numberPicker.setMaxValue(max);
			numberPicker.setFocusable(true);
			numberPicker.setFocusableInTouchMode(true);
			numberPicker.setValue(value);
		} else {
			backportNumberPicker = (com.michaelnovakjr.numberpicker.NumberPicker) contentView
					.findViewById(R.id.backport_numberpicker);
			backportNumberPicker.setRange(min, max);
			backportNumberPicker.setFocusable(true);
			backportNumberPicker.setFocusableInTouchMode(true);
			backportNumberPicker.setCurrent(value);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public Object getValue() {
		// Returns the selected int boxed as an Integer, read from whichever picker matches the
		// running SDK.
		return (Build.VERSION.SDK_INT >= 11 ? numberPicker.getValue() : backportNumberPicker.getCurrent());
	}

	@Override
	public View getView() {
		return contentView;
	}

	@Override
	public void setText(String text) {
		((TextView) contentView.findViewById(R.id.tv_right)).setText(text);
	}
}
