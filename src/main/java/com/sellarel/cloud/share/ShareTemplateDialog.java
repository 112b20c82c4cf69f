/*
 * Static helper that inflates the share result layout, sets its text and icon from a result code
 * (0 cancel, 1 share success, 2 invite success, 3 share failure, 4 invite failure, 5 invite sent),
 * and shows it as an alert with one confirm button. The dialog is built with setCancelable(false)
 * and returned so callers can dismiss it themselves.
 */
package com.sellarel.cloud.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

/**
 * 显示分享结果的对话框。
 */
public class ShareTemplateDialog {
	private static Dialog dialog = null;

	public static Dialog showShareDialog(Context context, int result, boolean cancelable) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_template, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
		TextView textView = (TextView) view.findViewById(R.id.tv_declare);

		// An unknown code leaves the inflated layout's text and icon unchanged.
		switch (result) {
		case 0:
			textView.setText(R.string.cancel);
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.public_share_ic_cancel));
			break;
		case 1:
			textView.setText(R.string.share_info_success);
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.testresultsview_ic_done));
			break;
		case 2:
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.testresultsview_ic_done));
			textView.setText(R.string.invite_info_success);
			break;
		case 3:
			textView.setText(R.string.share_info_fail);
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.public_share_ic_fail));
			break;
		case 4:
			textView.setText(R.string.invite_info_fail);
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.public_share_ic_fail));
			break;
		case 5:
			textView.setText(R.string.invite_info_send);
			imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.testresultsview_ic_done));
			break;
		default:
			break;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		// With a null listener the confirm button only dismisses the dialog.
		builder.setPositiveButton(com.sellarel.base.R.string.action_confirm, null);
		builder.setView(view);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
