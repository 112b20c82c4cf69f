// Stand-in for com.thin.downloadmanager.ThinDownloadManager (ThinDownloadManager, not served): downloads each
// request's URL over HTTP on a worker thread into its destination file (tried again as the retry policy says),
// telling its listener the progress, the end or the failure on the main thread; requests can be cancelled.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {

    public static final int ERROR_DOWNLOAD_CANCELLED = 1008;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Map<Integer, DownloadRequest> mRequests = new ConcurrentHashMap<>();

    public int add(final DownloadRequest request) {
        request.mDownloadId = NEXT_ID.getAndIncrement();
        mRequests.put(request.mDownloadId, request);
        mExecutor.execute(() -> run(request));
        return request.mDownloadId;
    }

    public int cancel(int downloadId) {
        DownloadRequest r = mRequests.remove(downloadId);
        if (r == null) return 0;
        r.mCancelled = true;
        return 1;
    }

    public void cancelAll() {
        for (DownloadRequest r : mRequests.values()) r.mCancelled = true;
        mRequests.clear();
    }

    public void release() {
        cancelAll();
        mExecutor.shutdownNow();
    }

    private void run(DownloadRequest request) {
        int tries = 1 + Math.max(0, request.getRetryPolicy() == null ? 0 : request.getRetryPolicy().getRetryCount());
        String error = null;
        for (int t = 0; t < tries && !request.mCancelled; t++) {
            error = download(request);
            if (error == null) break;
        }
        mRequests.remove(request.getDownloadId());
        final DownloadStatusListenerV1 l = request.getStatusListener();
        if (l == null) return;
        if (request.mCancelled) {
            mMain.post(() -> l.onDownloadFailed(request, ERROR_DOWNLOAD_CANCELLED, "cancelled"));
        } else if (error != null) {
            final String msg = error;
            // Any failure other than a cancel, a non-2xx status included, reaches the listener
            // with ERROR_HTTP_DATA_ERROR in this stub; the ThinDownloadManager library gives an
            // unhandled HTTP status its own error code.
            mMain.post(() -> l.onDownloadFailed(request, ERROR_HTTP_DATA_ERROR, msg));
        } else {
            mMain.post(() -> l.onDownloadComplete(request));
        }
    }

    /** Gives null when the file was written, else what went wrong. */
    private String download(final DownloadRequest request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            int code = conn.getResponseCode();
            if (code / 100 != 2) return "HTTP " + code;
            final long total = conn.getContentLengthLong();
            File out = new File(request.getDestinationURI().getPath());
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (request.mCancelled) return "cancelled";
                    os.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress(request, total, done, percent);
                    }
                }
            }
            if (lastPercent != 100) progress(request, done, done, 100);
            return null;
        } catch (Exception e) {
            return String.valueOf(e.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void progress(final DownloadRequest request, final long total, final long done, final int percent) {
        final DownloadStatusListenerV1 l = request.getStatusListener();
        if (l != null) mMain.post(() -> l.onProgress(request, total, done, percent));
    }
}
