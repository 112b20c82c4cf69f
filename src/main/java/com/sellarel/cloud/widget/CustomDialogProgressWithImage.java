/*
 * Implements TaskRequest by showing a centered progress dialog with a tip text and a rotating
 * icon, created on the first showProgress and reused after that. CustomProgressDialog.create
 * stores the newest dialog in the static current, and setTip and setLeftDrawable find their views
 * through current. They must therefore run right after create, as showProgress does. Nothing here
 * changes icon or message from their initial values, so the tip is hidden and the layout's own
 * image spins.
 */
package com.sellarel.cloud.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.base.R;
import com.sellarel.framework.task.TaskRequest;

/**
 * 这里的Dialog声明仅仅为了显示，并不对其有任何IO作用。
 */
public class CustomDialogProgressWithImage implements TaskRequest {

    private Context context = null;
    private CustomProgressDialog progressDialog = null;
    private Drawable icon;
    private CharSequence message = "";

    public CustomDialogProgressWithImage(Context context) {
        this.context = context;
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public static class CustomProgressDialog extends Dialog {

        /**
         * Last dialog built by create, shared across all instances. The view lookups in setTip and
         * setLeftDrawable go through this field, not through the dialog they are called on.
         */
        private static CustomProgressDialog current = null;
        private Context context = null;

        public CustomProgressDialog(Context context) {
            super(context);
            this.context = context;
        }

        public CustomProgressDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        public static CustomProgressDialog create(Context context) {
            CustomProgressDialog dialog = current = new CustomProgressDialog(
                    context, R.style.CustomProgressDialog);

            dialog.setContentView(com.sellarel.doctor.kidney.R.layout.dialog_progress_tip);

            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

            return dialog;
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if (current == null) {
                return;
            }
        }

        public void setTip(CharSequence tip) {

            TextView textView = (TextView) current.findViewById(com.sellarel.doctor.kidney.R.id.tip);
            if (textView != null) {
                // An empty or null tip hides the text view instead of showing a blank line.
                if (TextUtils.isEmpty(tip)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setText(tip);
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }

        public void setLeftDrawable(Drawable drawable) {
            ImageView ivLeft = (ImageView) current.findViewById(com.sellarel.doctor.kidney.R.id.leftDrawable);
            if (ivLeft != null) {
                if (drawable != null) {
                    ivLeft.setImageDrawable(drawable);
                }
                // The rotation starts even when drawable is null, spinning whatever image the
                // layout already holds.
                Animation rotate = AnimationUtils.loadAnimation(context,
                        com.sellarel.doctor.kidney.R.anim.anim_rotate_loading);
                ivLeft.startAnimation(rotate);
            }
        }
    }

    @Override
    public void showProgress() {
        // The dialog is built only once; later calls show the same dialog again without reapplying
        // the tip or icon.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.create(context);
            progressDialog.setTip(message);
            progressDialog.setLeftDrawable(icon);
        }

        // Any exception thrown by show is printed and swallowed, and the caller is not told.
        try {
            progressDialog.show();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 关闭进度框
     */
    @Override
    public void dismissProgress() {
        // The dialog object is kept after dismiss, so a later showProgress reuses it.
        if (isShowing() && null != progressDialog) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Progress values are ignored; the dialog never shows an amount.
     */
    @Override
    public void updateProgress(Integer progress) {

    }
}
