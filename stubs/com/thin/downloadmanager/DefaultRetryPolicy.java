// Stand-in for com.thin.downloadmanager.DefaultRetryPolicy (ThinDownloadManager, not served): one more try.
package com.thin.downloadmanager;

public class DefaultRetryPolicy implements RetryPolicy {
    @Override
    public int getRetryCount() {
        return 1;
    }
}
