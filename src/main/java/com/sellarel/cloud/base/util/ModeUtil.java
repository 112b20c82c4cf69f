package com.sellarel.cloud.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sellarel.cloud.BaseApplication;

/**
 * Whether the app runs in full mode: the phone has Bluetooth LE, so the devices that talk over it can be used.
 */
public final class ModeUtil {

    private ModeUtil() {
    }

    public static boolean isFullMode() {
        Context context = BaseApplication.getInstance();
        // False while there is no application instance yet, so a very early caller sees the
        // reduced mode.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
