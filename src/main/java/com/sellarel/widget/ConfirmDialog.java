/*
 * Holds the texts, type and listener for a question and builds a platform AlertDialog from them
 * each time create is called; showing the dialog is left to the caller. Pressing a button calls
 * the matching listener method, if a listener is set.
 */
package com.sellarel.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A question with a confirm button and, for type 1, a cancel button (type 0 has the confirm button only).
 */
public class ConfirmDialog {

    public interface DialogClickListener {
        void onConfirm();

        void onCancel();
    }

    private final Context context;

    private final int type;

    private final DialogClickListener listener;

    private final String title;

    private final String message;

    private final String confirmText;

    private final String cancelText;

    public ConfirmDialog(Context context, int type, DialogClickListener listener, String title, String message,
                         String confirmText, String cancelText) {
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public Dialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty or null title leaves the dialog with no title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // Back and outside touches do not close the dialog, so it ends only through one of its
        // buttons.
        builder.setCancelable(false);
        // An empty or null confirm text falls back to the platform's OK label.
        builder.setPositiveButton(TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        // Any type other than 0, not just 1, adds the cancel button, using the platform's Cancel
        // label when no text is given.
        if (type != 0) {
            builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.cancel) : cancelText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
        }
        // Each call builds a new dialog from the same settings.
        return builder.create();
    }
}
