package com.sellarel.framework.task.progress;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskRequest;

/**
 * The app's loading dialog: a spinner and a line of text, shown while a request runs. It only shows; it does
 * not stop the request.
 */
public class CustomDialogProgress implements TaskRequest {

    private final Context context;

    private CharSequence message;

    private CustomProgressDialog progressDialog;

    /**
     * The dialog itself: the spinner and the text line of layout dialog_progress_tip.
     */
    public static class CustomProgressDialog extends Dialog {

        public CustomProgressDialog(Context context) {
            super(context, R.style.CustomProgressDialog);
            setContentView(R.layout.dialog_progress_tip);
            // Back does not close it; it goes away only through dismissProgress.
            setCancelable(false);
            getWindow().getAttributes().gravity = Gravity.CENTER;
        }

        public static CustomProgressDialog create(Context context) {
            return new CustomProgressDialog(context);
        }

        /** Shows the text under the spinner; no text hides the line. */
        public void updateMessage(CharSequence message) {
            TextView tip = (TextView) findViewById(R.id.tip);
            // The view is looked up each time; if the layout has no R.id.tip, the message is
            // ignored.
            if (tip != null) {
                if (TextUtils.isEmpty(message)) {
                    tip.setVisibility(View.GONE);
                } else {
                    tip.setText(message);
                    tip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public CustomDialogProgress(Context context) {
        this(context, null);
    }

    public CustomDialogProgress(Context context, CharSequence message) {
        this.context = context;
        this.message = message;
    }

    /**
     * It can be set before showing; the stored text is applied when the dialog is created.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (progressDialog != null) {
            progressDialog.updateMessage(message);
        }
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void showProgress() {
        // The dialog is created on first show, and again after each dismiss, with the current
        // message.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.create(context);
            progressDialog.updateMessage(message);
        }
        try {
            progressDialog.show();
        } catch (Exception e) {
            // The activity that owned the context is gone: nothing to show on.
            e.printStackTrace();
        }
    }

    @Override
    public void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dropping the dialog lets the next showProgress build a new one rather than reuse one
            // tied to a closed window.
            progressDialog = null;
        }
    }

    @Override
    public void updateProgress(Integer progress) {
    }
}
