// Stand-in for com.thin.downloadmanager.RetryPolicy (ThinDownloadManager, not served): how often a failed
// download is tried again.
package com.thin.downloadmanager;

public interface RetryPolicy {
    int getRetryCount();
}
