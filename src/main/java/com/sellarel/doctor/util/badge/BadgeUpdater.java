/*
 * Pushes an unread count to the home-screen icon badge through whichever vendor-specific launcher
 * mechanism matches Build.MANUFACTURER. A static counter backs incrementBadge and clearBadge,
 * while setBadge sends any given count without touching that counter. Each vendor path uses its
 * own channel: a content-provider insert or call, broadcasts, or a separate updater class. Devices
 * matching none of the listed strings get no badge.
 */
package com.sellarel.doctor.util.badge;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.sellarel.framework.Logger;

public class BadgeUpdater {

    public static void clearBadge(Context context) {
        // Resets the shared counter first so the next increment starts from 1.
        badgeCount = 0;
        setBadge(context, badgeCount);
    }

    private static volatile int badgeCount = 0;

    private static void increment() {
        badgeCount = badgeCount + 1;
    }

    private static boolean isManufacturer(String manufacturer) {
        // Matches by substring of the lower-cased manufacturer name; a null or empty argument
        // returns false.
        String currentManufacturer = Build.MANUFACTURER.toLowerCase();
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        return currentManufacturer.contains(manufacturer);
    }

    public static void incrementBadge(Context context) {
        increment();
        setBadge(context, badgeCount);
    }

    public static void setBadge(Context context, int count) {
        // Clamps to 0..99, e.g. 150 becomes 99 and -3 becomes 0.
        if (count > 0) {
            count = Math.min(count, 99);
            count = Math.max(0, count);
        } else {
            count = 0;
        }
        // The first matching string wins, so the order of these checks decides the path for names
        // that contain more than one.
        if (isManufacturer("sony")) {
            setSonyBadge(context, count);
        } else if (isManufacturer("samsung") || isManufacturer("lg")) {
            setBroadcastBadge(context, count);
        } else if (isManufacturer("htc")) {
            setHtcBadge(context, count);
        } else if (isManufacturer("nova")) {
            setNovaBadge(context, count);
        } else if (isManufacturer("huawei")) {
            setHuaweiBadge(context, count);
        }
    }

    /**
     * 华为角标
     */
    private static void setHuaweiBadge(Context context, int count) {
        // Any exception from building or sending the call is logged as a warning and swallowed, so
        // no error leaves this method.
        try {
            Bundle localBundle = new Bundle();
            localBundle.putString("package", "com.sellarel.doctor.kidney");
            localBundle.putString("class", "com.sellarel.cloud.login.SplashScreenActivity");
            localBundle.putInt("badgenumber", count);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, localBundle);
        } catch (Exception e) {
            Logger.warn("Launcher", "Huawei 角标");
        }
    }


    private static void setNovaBadge(Context context, int count) {
        ContentValues cv = new ContentValues();
        // The tag joins the package name and the launcher activity class with '/'.
        cv.put("tag", context.getPackageName() + "/" + LauncherResolver.getLauncherClassName(context));
        cv.put("count", count);
        context.getContentResolver().insert(Uri.parse("content://com.teslacoilsw.notifier/unread_count"), cv);
    }

    private static void setHtcBadge(Context context, int count) {
        ComponentName launcherName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        Intent intent1 = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
        intent1.putExtra("com.htc.launcher.extra.COMPONENT", launcherName.flattenToShortString());
        intent1.putExtra("com.htc.launcher.extra.COUNT", count);

        Intent intent2 = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
        intent2.putExtra("packagename", launcherName.getPackageName());
        intent2.putExtra("count", count);

        // Both broadcasts are sent when a receiver exists for either of them; if neither resolves,
        // nothing is sent.
        boolean canResolveBroadcast = ReceiverResolver.canHandleBroadcast(context, intent1) || ReceiverResolver.canHandleBroadcast(context, intent2);
        if (canResolveBroadcast) {
            context.sendBroadcast(intent1);
            context.sendBroadcast(intent2);
        }
    }

    private static void setBroadcastBadge(Context context, int count) {
        String launcherClassName = LauncherResolver.getLauncherClassName(context);
        // No launcher activity class means no broadcast is sent.
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    private static void setSonyBadge(Context context, int count) {
        // The launch intent's component identifies the icon to badge; the count is already clamped
        // by setBadge.
        ComponentName launcherName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        SonyBadgeUpdater updater = new SonyBadgeUpdater();
        updater.updateBadge(context, launcherName, count);
    }
}
