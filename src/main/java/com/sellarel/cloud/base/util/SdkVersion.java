/*
 * Tells whether the running Android version is HONEYCOMB or later, using the SDK level.
 */
package com.sellarel.cloud.base.util;

import android.os.Build;

public final class SdkVersion {

    private SdkVersion() {
    }

    /** AsyncTask.executeOnExecutor exists (API 11 on). */
    public static boolean isExecutorSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
