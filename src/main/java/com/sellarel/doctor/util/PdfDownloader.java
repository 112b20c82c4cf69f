/*
 * Downloads a PDF into a sellarel/pdf folder on external storage behind a progress dialog, then
 * opens it in a viewer app. download() checks that storage is mounted, queues the request on a
 * manager shared by all instances, and shows the dialog. The download listener marks the file as
 * downloaded and opens it when the percent reaches 100 or the success callback arrives. Closing
 * the dialog before that cancels the request by its id and deletes the partial file, so the
 * downloaded flag is what tells a finished close from an aborted one.
 */
package com.sellarel.doctor.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.sellarel.framework.util.FileUtils;

import java.io.File;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

public class PdfDownloader {

    private Context context;
    /**
     * Static, so the folder path is built on the first download and reused by every instance.
     */
    private static String pdfDir;
    private String pdfPath;
    private String url,fileName;
    /**
     * Integer.MIN_VALUE until download() stores the id the manager returns for the queued request.
     */
    private int downloadId = Integer.MIN_VALUE;
    /**
     * One manager for all instances, so each request is cancelled by its own id rather than by
     * cancelling everything.
     */
    private static ThinDownloadManager downloader = new ThinDownloadManager();
    private ProgressDialog progressDialog;
    /**
     * Set when progress reaches 100. dismissAndCleanup reads it to decide whether to cancel the
     * request and delete the file.
     */
    private boolean downloaded;

    public PdfDownloader(ProgressDialog progressDialog, String fileName, String url) {
        this.progressDialog = progressDialog;
        this.context = progressDialog.getContext();
        this.fileName = fileName;
        this.url = url;
    }

    public void download(String message) {
        // With no mounted storage, a toast shows and nothing is queued or displayed.
        if (!checkSdCard()) {
            return;
        }
        if (pdfDir == null) {
            pdfDir = Environment.getExternalStorageDirectory() + File.separator + "sellarel" + File
                    .separator + "pdf";
        }
        pdfPath = pdfDir + File.separator + fileName;
        File file = new File(pdfDir);
        file.delete();
        if ((!file.exists()) && (!file.isDirectory())) {
            file.delete();
            //创建目录
            file.mkdirs();
        }
        try {
            progressDialog.setMessage(message);
            // Both listeners are set before show(), so any way the dialog closes goes through
            // dismissAndCleanup.
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.setOnDismissListener(dismissListener);
            Uri uri = Uri.fromFile(new File(pdfPath));
            DownloadRequest task = new DownloadRequest(Uri.parse(url)).setDestinationURI(uri).setDownloadContext("Download_Pdf")
                    .setRetryPolicy(new com.thin.downloadmanager.DefaultRetryPolicy()).setStatusListener(downloadListener);
            // The returned id is kept so that only this request is cancelled on the shared
            // manager.
            downloadId = downloader.add(task);
            progressDialog.show();
        } catch (Exception ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
    }

    private void openPdf(String pdfPath) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // FileUtils supplies the uri and grants the viewer access on the intent.
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the viewer.
        Uri pdfUri = FileUtils.getFileUri(context, pdfPath);
        FileUtils.grantFileUriPermission(context, intent, pdfUri);
        intent.setDataAndType(pdfUri, "application/pdf");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            // Any failure to start the viewer, such as no app handling application/pdf, shows a
            // toast instead of propagating.
            Toast.makeText(context, "没有打开PDF的软件，请先下载", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean checkSdCard() {
        String state = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (!state.equals("mounted")) {
            Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Called from both dialog listeners and from the failure callback. A cancel also dismisses the
     * dialog, so this can run more than once for one close.
     */
    private void dismissAndCleanup() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (!downloaded) {
            downloader.cancel(downloadId);
            FileUtils.deleteRecursively(pdfPath);
        }
    }

    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            dismissAndCleanup();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            dismissAndCleanup();
        }
    };

    private DownloadStatusListenerV1 downloadListener = new DownloadStatusListenerV1() {
        @Override
        public void onDownloadComplete(DownloadRequest task) {
            System.out.println("ok...");
            // Without a content length the percent never reaches 100, so the end is taken here.
            if (!PdfDownloader.this.downloaded) {
                onProgress(task, 0, 0, 100);
            }
        }

        @Override
        public void onDownloadFailed(DownloadRequest task, int statusCode, String errMsg) {
            System.out.println("error...");
            dismissAndCleanup();
        }

        @Override
        public void onProgress(DownloadRequest task, long total, long downloaded, int downloadPercent) {
            // Completion is detected from the progress reaching 100, or from the success
            // callback when the percent never gets there.
            if (downloadPercent == 100) {
                // Set before dismiss(), because dismissing fires dismissListener. With the flag
                // still false, that listener would cancel the request and delete the finished
                // file.
                PdfDownloader.this.downloaded=true;
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                openPdf(pdfPath);
            }
        }
    };

}
