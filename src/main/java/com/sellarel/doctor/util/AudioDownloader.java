/*
 * Downloads one audio file from a URL into an audio folder under the app's external cache and
 * reports the result through DownloadCallback. download() takes the file name from the last URL
 * segment, creates the folder, then starts a new ThinDownloadManager that uses the shared listener
 * field. Each listener path calls cancel(), which stops, releases and nulls the manager. The
 * success path checks that null first, so a second finish is ignored. On failure the partial file
 * is deleted before onResult(-1) is sent.
 */
package com.sellarel.doctor.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

public class AudioDownloader {

    public interface DownloadCallback {
        /**
         * code is 0 on success with the file name and path, or -1 with nulls on failure.
         */
        void onResult(int code, String fileName, String filePath);
    }

    private Context context;
    private String url;
    private ThinDownloadManager downloader;
    private String fileName;
    private String filePath;
    private DownloadCallback callback;

    /**
     * Shared by every request from this instance. It reads fileName, filePath and callback as the
     * latest download() call left them.
     */
    private DownloadStatusListenerV1 listener = new DownloadStatusListenerV1() {
        @Override
        public void onDownloadComplete(DownloadRequest task) {
            // Shuts down the downloader as soon as one finish is reported; a second finish from
            // the progress path finds it null and is let go.
            if (downloader == null) return;
            cancel();
            if (callback != null) {
                callback.onResult(0, fileName, filePath);
            }
        }

        @Override
        public void onDownloadFailed(DownloadRequest task, int statusCode, String errMsg) {
            // Unlike the success path, this does not check downloader first. cancel() covers an
            // already null manager through its own null check.
            cancel();
            deleteFile();
            if (callback != null) {
                callback.onResult(-1, null, null);
            }
        }

        @Override
        public void onProgress(DownloadRequest task, long total, long downloaded, int downloadPercent) {
            Log.i("AAC", fileName + "[" + downloadPercent + "] total = " + total + ", downloaded =" + downloaded);
            // Progress at 100 goes to the success path too; the finish that follows finds the
            // downloader stopped, so onResult(0) arrives once.
            if (downloadPercent == 100) {
                onDownloadComplete(task);
            }
        }
    };

    public AudioDownloader(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * The callback is stored before the request is queued so that the listener can reach it. Each
     * call builds a fresh manager, and the destination is the path that prepareFilePath just
     * computed.
     */
    public void download(DownloadCallback callback) {
        this.callback = callback;
        prepareFilePath();
        Uri localFileDir = Uri.fromFile(new File(filePath));
        DownloadRequest task = new DownloadRequest(Uri.parse(url))
                .setDestinationURI(localFileDir)
                .setDownloadContext("aac downloader")
                .setStatusListener(listener)
                .setRetryPolicy(new com.thin.downloadmanager.DefaultRetryPolicy());
        downloader = new ThinDownloadManager();
        downloader.add(task);
    }

    public void cancel() {
        if (downloader != null) {
            downloader.cancelAll();
            downloader.release();
            downloader = null;
        }
    }

    private void prepareFilePath() {
        // A url ending in "/media/clip.aac" gives "clip.aac". A url with no slash gives the whole
        // url, because lastIndexOf returns -1 and the substring starts at 0.
        fileName = url.substring(url.lastIndexOf('/') + 1);
        filePath = getCacheFilePath(context, fileName);
        // Cutting at the last slash leaves the folder part, so the audio subfolder exists before
        // the download writes to it.
        File dirs = new File(filePath.substring(0, filePath.lastIndexOf('/')));
        dirs.mkdirs();
    }

    private void deleteFile() {
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Static, so callers can work out where a given file name is cached without starting a
     * download.
     */
    public static final String getCacheFilePath(Context context, String actualFileName) {
        return context.getExternalCacheDir() + "/audio/" + actualFileName;
    }

}
