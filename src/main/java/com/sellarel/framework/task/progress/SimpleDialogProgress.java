/*
 * Shows an indeterminate, non-cancelable platform dialog on showProgress and dismisses it on
 * dismissProgress. The dialog is built on the first show after a dismiss, so each run gets a fresh
 * dialog.
 */
package com.sellarel.framework.task.progress;

import android.app.ProgressDialog;
import android.content.Context;

import com.sellarel.framework.task.TaskRequest;

/**
 * A plain platform progress dialog (optional title, message) shown while a request runs.
 */
public class SimpleDialogProgress implements TaskRequest {

    private final Context context;

    private final CharSequence title;

    private final CharSequence message;

    private ProgressDialog dialog;

    public SimpleDialogProgress(Context context) {
        this(context, null, null);
    }

    public SimpleDialogProgress(Context context, CharSequence message) {
        this(context, null, message);
    }

    public SimpleDialogProgress(Context context, CharSequence title, CharSequence message) {
        this.context = context;
        this.title = title;
        this.message = message;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void showProgress() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            if (title != null) {
                dialog.setTitle(title);
            }
            // Without a message, the dialog shows the app's loading string.
            dialog.setMessage(message != null ? message : context.getString(com.sellarel.doctor.kidney.R.string.loading));
        }
        // show can fail once the owning activity is gone, and the failure is only logged.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissProgress() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dropping the dialog makes the next showProgress build a new one.
            dialog = null;
        }
    }

    /**
     * Ignored, because the dialog is indeterminate.
     */
    @Override
    public void updateProgress(Integer progress) {
    }
}
