package com.sellarel.doctor.util.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The app's launcher activity (the one its home screen icon starts).
 */
final class LauncherResolver {

    private LauncherResolver() {
    }

    /** Its class name, or "" when the app has none. */
    static String getLauncherClassName(Context context) {
        // The launcher is looked up on every call; nothing is cached.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        return component == null ? "" : component.getClassName();
    }
}
