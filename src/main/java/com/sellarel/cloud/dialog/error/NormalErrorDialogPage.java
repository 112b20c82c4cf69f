/*
 * The standard error tip page, built on the dialog_error_tip layout. The layout is inflated once
 * in the constructor, so getView always returns the same view, and the setters change that view in
 * place.
 */
package com.sellarel.cloud.dialog.error;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public class NormalErrorDialogPage extends CloudErrorDialogPage {

	private ImageView leftImage;
	private Context context;
	private View contentView;

	public NormalErrorDialogPage(Context context) {
		super(context);
		this.context = context;
		contentView = View.inflate(context, R.layout.dialog_error_tip, null);
	}

	@Override
	public View getView() {
		return contentView;
	}

	@Override
	public void prepareData() {

	}

	@Override
	public void setTip(String tip) {
		((TextView) contentView.findViewById(R.id.tip)).setText(tip);
	}

	@Override
	public void setLeftDrawable(Drawable drawable) {

		// The image view is looked up on every call. Passing null, as ErrorDialogHelper does,
		// leaves it without an image.
		leftImage = (ImageView) contentView.findViewById(R.id.leftDrawable);
		leftImage.setImageDrawable(drawable);
	}
}
