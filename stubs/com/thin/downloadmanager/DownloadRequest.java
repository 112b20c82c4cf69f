// Stand-in for com.thin.downloadmanager.DownloadRequest (ThinDownloadManager, not served): what to download,
// where to, and who to tell.
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {

    private final Uri mUri;
    private Uri mDestinationURI;
    private Object mDownloadContext;
    private RetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private DownloadStatusListenerV1 mStatusListener;
    int mDownloadId;
    volatile boolean mCancelled;

    public DownloadRequest(Uri uri) {
        mUri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationURI) {
        mDestinationURI = destinationURI;
        return this;
    }

    public DownloadRequest setDownloadContext(Object downloadContext) {
        mDownloadContext = downloadContext;
        return this;
    }

    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        mStatusListener = statusListener;
        return this;
    }

    public int getDownloadId() {
        return mDownloadId;
    }

    public Uri getUri() {
        return mUri;
    }

    public Uri getDestinationURI() {
        return mDestinationURI;
    }

    public Object getDownloadContext() {
        return mDownloadContext;
    }

    RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    DownloadStatusListenerV1 getStatusListener() {
        return mStatusListener;
    }
}
