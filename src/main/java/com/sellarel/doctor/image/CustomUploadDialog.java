/*
 * Shows a centered upload dialog holding a title, a progress bar and a hint text. create inflates
 * the layout and binds the three views; the setters then change them and return the dialog, so
 * calls can be chained.
 */
package com.sellarel.doctor.image;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellarel.base.R;

public class CustomUploadDialog extends Dialog {

    private TextView titleView;
    private TextView hintView;
    private ProgressBar progressBar;

    public CustomUploadDialog(Context context) {
        // Theme 0 means the platform default dialog theme; create uses the custom style instead.
        this(context, 0);
    }

    public CustomUploadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static CustomUploadDialog create(Context context) {
        // The dialog is built with the base module's style but gets its layout and view ids from
        // the kidney module's resources.
        CustomUploadDialog dialog = new CustomUploadDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(com.sellarel.doctor.kidney.R.layout.upload_dialog_loading);
        // Must follow setContentView, since findViewById finds nothing before the layout is set;
        // the setters rely on these fields being filled.
        dialog.bindViews();
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    public void bindViews() {
        titleView = findViewById(com.sellarel.doctor.kidney.R.id.tv_upload_title);
        hintView = findViewById(com.sellarel.doctor.kidney.R.id.tv_hint);
        progressBar = findViewById(com.sellarel.doctor.kidney.R.id.pb_upload_progress);
    }

    public CustomUploadDialog setUploadTitle(int resId) {
        titleView.setText(resId);
        return this;
    }

    public CustomUploadDialog setProgress(int progress, CharSequence hint) {
        // The progress is passed straight to the bar, which create's callers keep within 0 to 100,
        // as in 75 with the hint "3 / 4".
        progressBar.setProgress(progress);
        hintView.setText(hint);
        return this;
    }
}
