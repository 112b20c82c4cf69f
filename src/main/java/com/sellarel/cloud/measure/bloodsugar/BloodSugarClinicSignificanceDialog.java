/*
 * Builds a full-screen dialog anchored to the bottom of the window and shows it at once. The
 * dialog holds a custom action bar with a back button, above a scrollable blood glucose title and
 * body text. The constructor calls createDialog, which calls createContentView, which calls
 * initActionBar. A caller only has to construct the object. A back-button tap comes back through
 * onClick, which dismisses the dialog.
 */
package com.sellarel.cloud.measure.bloodsugar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.doctor.kidney.R;

public class BloodSugarClinicSignificanceDialog implements View.OnClickListener {

	private Context context;
	private Dialog dialog;

	private View actionBarView;

	/**
	 * The dialog is created and shown inside the constructor, so it has to run where a Dialog may
	 * be shown, with a context able to host a window.
	 */
	public BloodSugarClinicSignificanceDialog(Context context) {
		this.context = context;
		createDialog();
		dialog.show();
	}

	/**
	 * ActionBar初始化
	 */
	private void initActionBar() {
		// The value of CloudApplication.screenDpi is used directly as the bar's height in pixels,
		// and -1 as the width means MATCH_PARENT.
		int height = CloudApplication.screenDpi;
		LinearLayout.LayoutParams actionParam = new LinearLayout.LayoutParams(
				-1, height, Gravity.CENTER);

		// Inflating with a null parent drops the root layout params from the XML, so they are set
		// explicitly on the next line.
		actionBarView = LayoutInflater.from(context).inflate(
				R.layout.custom_actionbar_with_image, null);
		actionBarView.setLayoutParams(actionParam);

		ImageButton ib_close = (ImageButton) actionBarView.findViewById(R.id.ib_left);
		ib_close.setImageResource(R.drawable.public_ic_back);
		// Passing this routes the tap to onClick, which matches it by R.id.ib_left.
		ib_close.setOnClickListener(this);

		TextView tv_title = (TextView) actionBarView.findViewById(R.id.tv_title);
		tv_title.setText(R.string.blood_glucose);
	}

	private View createContentView() {
		// This must run first, because contentLayout.addView(actionBarView) below would otherwise
		// receive a null view.
		initActionBar();
		// A ScrollView accepts only one direct child, so all content is collected in contentLayout
		// and added once.
		ScrollView vScrollView = new ScrollView(context);
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		vScrollView.setLayoutParams(scrollParams);

		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams vGlobalParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.setBackgroundColor(Color.WHITE);
		contentLayout.setLayoutParams(vGlobalParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(actionBarView);

		// title
		LinearLayout contentTitleLayout = new LinearLayout(context);
		// Here -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		contentTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		contentTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView tv_context_title = new TextView(context);
		tv_context_title.setText(R.string.tv_blood_glucose);
		TextPaint tp = tv_context_title.getPaint();
		// Fake bold makes the paint draw the title bold without needing a bold typeface.
		tp.setFakeBoldText(true);
		tv_context_title.setTextSize(16);
		// Padding values are raw pixels and are not scaled by screen density.
		contentTitleLayout.setPadding(80, 60, 40, 60);
		contentTitleLayout.addView(tv_context_title);

		// context
		TextView tv_context_context = new TextView(context);
		tv_context_context.setText(getContextText());
		tv_context_context.setTextSize(16);
		tv_context_context.setPadding(80, 0, 40, 0);

		contentLayout.addView(contentTitleLayout);
		contentLayout.addView(tv_context_context);
		vScrollView.addView(contentLayout);
		vScrollView.setBackgroundColor(Color.WHITE);

		return vScrollView;
	}

	private void createDialog() {
		dialog = new Dialog(context, R.style.DialogStyleBottomFullScreen);
		Window window = dialog.getWindow();
		// The back key closes the dialog, but touches outside it do not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		View contentView = createContentView();

		dialog.setContentView(contentView);

		// Clearing the decor padding and setting MATCH_PARENT after setContentView lets the
		// content fill the whole window edge to edge.
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			// The guard avoids dismissing a dialog that is already closed or was never built.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	private String getContextText() {
		return CloudApplication.getStringRes(R.string.context_blood_glucose);
	}
}
