/*
 * Drives a progress dialog for a queue of image uploads and reports upload failures as a toast.
 * The dialog is built once in the constructor; showUploadDialog sets its title and progress and
 * then shows it, and later progress calls refresh the same dialog. Subclasses decide what happens
 * when the user cancels it, and may override the empty onAllUploaded hook.
 */
package com.sellarel.doctor.image;

import android.content.Context;
import android.content.DialogInterface;

import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

abstract public class AbsImageMultipleView<VM> implements MultipleImageContract.MultipleImageView<VM> {

    private CustomUploadDialog uploadDialog;
    private Context context;

    public AbsImageMultipleView(Context context) {
        this.context = context;
        initDialog();
    }

    /**
     * Runs from the constructor, so an override runs before any subclass fields are assigned; the
     * cancel listener forwards to onCancelled.
     */
    protected void initDialog() {
        uploadDialog = CustomUploadDialog.create(context);
        uploadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancelled(dialog);
            }
        });
    }

    abstract protected void onCancelled(DialogInterface dialog) ;

    @Override
    public void showUploadFailure() {
        ToastUtil.showToast(context, R.string.picture_upload_fail);
    }
    @Override
    public WeakReference<Context> getContextReference() {
        // A new weak wrapper is made on each call, and callers get null rather than an empty
        // reference when no context was given.
        return context == null ? null : new WeakReference<>(context);
    }

    @Override
    public void onAllUploaded(List<VM> uploadedItems) {

    }

    @Override
    public void showUploadDialog(int successCount, int totalCount) {
        uploadDialog.setUploadTitle(R.string.picture_upload_dialog_title);
        updateProgress(successCount, totalCount);
        uploadDialog.show();
    }

    private String formatProgressText(int successCount, int totalCount) {
        return successCount + " / " + totalCount;
    }

    private int calculateProgress(int successCount, int totalCount) {
        // Worked example: 3 of 4 gives 0.75 × 100 = 75, and 1 of 3 gives 33.33, truncated to 33;
        // with totalCount 0 and successCount 0 the division yields NaN, which casts to 0.
        int progress = (int) ((successCount / (totalCount * 1f)) * 100f);
        // Clamps a success count above the total to 100, so the bar never goes past full.
        return Math.min(progress, 100);

    }

    private void updateProgress(int successCount, int totalCount) {
        int progress = calculateProgress(successCount, totalCount);
        uploadDialog.setProgress(progress, formatProgressText(successCount, totalCount));
    }

    @Override
    public void onUploadProgress(int successCount, int totalCount) {
        updateProgress(successCount,totalCount);
    }


    @Override
    public boolean isDialogShowing() {
        return uploadDialog != null && uploadDialog.isShowing();
    }

    @Override
    public void dismissDialog() {
        // Guarded by isDialogShowing, so calling this twice, or before the dialog is shown, does
        // nothing.
        if (isDialogShowing())uploadDialog.dismiss();
    }
}
