/*
 * Downloads one file to a local path through a shared ThinDownloadManager, optionally behind a
 * ProgressDialog, and reports 0 with the saved path on success or -1 on failure to a
 * ResultCallback. start stores the callback, dialog and destination, queues the request and
 * remembers its id. The listener marks the task finished, closes the dialog and reports once.
 * reset also runs when the user cancels the dialog: it detaches the dialog and, unless the
 * download finished, cancels the request and deletes the partial file. It then drops the callback
 * so later events reach no caller.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.b;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;
import com.sellarel.framework.util.FileUtils;

import java.io.File;

public class EcgDownloadTask {

    public interface ResultCallback {
        void onResult(int result, String path);
    }

    /**
     * Static, so every task queues on one downloader; each request still carries this task's own
     * listener.
     */
    private static ThinDownloadManager downloader = new ThinDownloadManager();
    private ResultCallback callback;
    private ProgressDialog dialog;
    private String filePath;
    /**
     * Id returned by the downloader for the current request; reset sets it to -1 after cancelling
     * so the same request is not cancelled twice.
     */
    private int taskId;

    private DownloadStatusListenerV1 listener = new DownloadStatusListenerV1() {
        @Override
        public void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
            // Completion counts only at 100 percent (or the success callback) and only for the
            // request this task started; other requests on the shared downloader are ignored.
            if (progress == 100 && taskId == request.getDownloadId()) {
                // Set before reporting so that a later onDownloadComplete does not report again
                // and reset does not treat the file as partial.
                finished = true;
                // The dialog is dismissed and cleared here, so a later reset leaves it alone.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                notifySuccess(request.getDestinationURI().getPath());
            }
        }

        @Override
        public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
            // Failure calls the callback without a null check, so it must still be set when this
            // fires; reset then cancels and deletes the partial file because finished is still
            // false.
            callback.onResult(-1, "");
            reset();
        }

        @Override
        public void onDownloadComplete(DownloadRequest request) {
            System.out.println("ok...");
            // Without a content length the percent never reaches 100, so the end is taken here.
            if (!finished) {
                onProgress(request, 0, 0, 100);
            }
        }
    };

    /**
     * Cleared by start and set by the completion path; while it is false, reset treats the file as
     * incomplete.
     */
    private boolean finished;

    private void notifySuccess(String path) {
        if (callback != null) {
            callback.onResult(0, path);
        }
    }

    /**
     * Cancelling the dialog aborts the download through reset, which also drops the callback so no
     * success is reported.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            reset();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {

        }
    };

    /**
     * Resets finished, so a reused task treats the new download as incomplete until it ends.
     */
    public void start(ProgressDialog dialog, String srcUrl, String dstPath, ResultCallback callback) {
        this.callback = callback;
        this.filePath = dstPath;
        this.dialog = dialog;
        this.finished = false;
        File localdcgFolder = new File(dstPath).getParentFile();
        // Creates the missing parent folder so the downloader has somewhere to write the file.
        if (localdcgFolder != null && !localdcgFolder.exists() && !localdcgFolder.isDirectory()) {
            localdcgFolder.delete();
            localdcgFolder.mkdirs();
        }
        try {
            DownloadRequest task = new DownloadRequest(Uri.parse(srcUrl)).setDestinationURI(Uri.parse(dstPath)).setDownloadContext("downloadxml")
                    .setRetryPolicy(new com.thin.downloadmanager.DefaultRetryPolicy()).setStatusListener(listener);
            // The returned id is what onProgress compares against and what reset cancels.
            taskId = downloader.add(task);
            if (dialog != null) {
                dialog.setOnCancelListener(cancelListener);
                dialog.setOnDismissListener(dismissListener);
                dialog.show();
            }
        } catch (Exception e) {
            // Any exception while building or queueing the request is only printed, and no result
            // is then delivered.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public void reset() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Listeners are removed after dismissing, so the dialog, if shown again elsewhere, no
            // longer calls back into this task.
            dialog.setOnCancelListener(null);
            dialog.setOnDismissListener(null);
            dialog = null;
        }
        // A finished download is kept; only an incomplete one is cancelled and removed from disk.
        if (!finished) {
            if (taskId > 0) {
                downloader.cancel(taskId);
                taskId = -1;
            }
            //删除未下载完整的文件／目录
            FileUtils.deleteRecursively(filePath);
        }
        callback = null;
    }

}
