package com.sellarel.doctor.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * Downloads one audio file into the external cache and reports the result through a callback.
 */
public class AudioDownloader {

    public interface DownloadCallback {
        /**
         * result is 0 on success with the file name and path, or -1 with nulls on failure.
         */
        void onResult(int result, String id, String path);
    }

    private Context context;
    private String url;
    private com.b.a.i downloader;
    private String fileName;
    private String filePath;
    private DownloadCallback callback;

    private com.b.a.f_2 listener = new com.b.a.f_2() {
        @Override
        public void a(com.b.a.c_2 task) {
            // Shuts down the downloader as soon as one finish is reported; a second finish from
            // the progress path finds it null.
            cancel();
            if (callback != null) {
                callback.onResult(0, fileName, filePath);
            }
        }

        @Override
        public void a(com.b.a.c_2 task, int statusCode, String errMsg) {
            cancel();
            // Removes the partial file so a failed download leaves nothing in the cache.
            deleteFile();
            if (callback != null) {
                callback.onResult(-1, null, null);
            }
        }

        @Override
        public void a(com.b.a.c_2 task, long total, long downloaded, int downloadPercent) {
            Log.i("AAC", fileName + "[" + downloadPercent + "] total = " + total + ", downloaded =" + downloaded);
            // Progress at 100 goes to the success path too, so onResult(0) can arrive twice unless
            // the downloader was already stopped.
            if (downloadPercent == 100) {
                a(task);
            }
        }
    };

    public AudioDownloader(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void download(DownloadCallback callback) {
        this.callback = callback;
        prepareFilePath();
        Uri localFileDir = Uri.fromFile(new File(filePath));
        com.b.a.c_2 task = new com.b.a.c_2(Uri.parse(url))
                .a(localFileDir)
                .a("aac downloader")
                .a(listener)
                .a(new com.b.a.a_2());
        // A new downloader per download; cancel() shuts it down and sets it to null.
        downloader = new com.b.a.i();
        downloader.a(task);
    }

    public void cancel() {
        if (downloader != null) {
            downloader.a();
            downloader.b();
            downloader = null;
        }
    }

    private void prepareFilePath() {
        // Uses the last URL segment as the cache file name, so two URLs ending the same way share
        // one file.
        fileName = url.substring(url.lastIndexOf('/') + 1);
        filePath = getCacheFilePath(context, fileName);
        // Assumes filePath contains '/', which the "/audio/" in getCacheFilePath guarantees.
        File dirs = new File(filePath.substring(0, filePath.lastIndexOf('/')));
        dirs.mkdirs();
    }

    private void deleteFile() {
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
    }

    public static final String getCacheFilePath(Context context, String actualFileName) {
        // getExternalCacheDir() can be null, and then the path starts with "null".
        return context.getExternalCacheDir() + "/audio/" + actualFileName;
    }

}
