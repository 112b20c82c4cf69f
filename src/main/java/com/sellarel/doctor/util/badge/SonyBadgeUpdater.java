package com.sellarel.doctor.util.badge;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * Shows the unread count on the app icon of Sony launchers, through their badge provider. Where there is no such
 * launcher nothing happens.
 */
public class SonyBadgeUpdater {

    static final Uri BADGE_URI = Uri.parse("content://com.sonymobile.home.resourceprovider/badge");

    public void updateBadge(Context context, ComponentName launcher, int count) {
        // A null launcher gives nothing to badge.
        if (launcher == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The provider keys the badge by package and activity, so both come from the launcher
        // component.
        values.put("badge_count", count);
        values.put("package_name", launcher.getPackageName());
        values.put("activity_name", launcher.getClassName());
        try {
            context.getContentResolver().insert(BADGE_URI, values);
        } catch (RuntimeException e) {
            // No Sony launcher: nothing shows badges here.
        }
    }
}
