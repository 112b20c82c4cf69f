// Stand-in for JPush's cn.jpush.android.api.JPushInterface (push SDK, no Android client served). The device's
// registration id is the one the push service stand-in (cn.jpush.android.service.PushService) gives it, which also
// delivers what a server pushes to it. A local
// notification is posted through the platform's NotificationManager; tapping it sends the SDK's
// NOTIFICATION_OPENED broadcast to the app, with the notification's id and extras, as the SDK does.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.service.PushService;

public final class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String CHANNEL = "jpush_local";

    private JPushInterface() {
    }

    /**
     * Ignored here; JPush turns its debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * Registers at once and returns the fixed id; JPush gives an empty string until its server
     * registration finishes.
     */
    public static String getRegistrationID(Context context) {
        return PushService.register(context);
    }

    /**
     * Empty here; JPush's onResume and onPause feed its usage statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportNotificationOpened(Context context, String msgId) {
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        int id = (int) notification.getNotificationId();
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(EXTRA_NOTIFICATION_ID, id)
                .putExtra(EXTRA_MSG_ID, String.valueOf(notification.getNotificationId()))
                .putExtra(EXTRA_EXTRA, notification.getExtras());
        PendingIntent pi = PendingIntent.getBroadcast(context, id, opened,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setWhen(notification.getBroadcastTime())
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        // Posted at once, whereas JPush waits for the broadcast time, which here only sets the
        // time shown.
        nm.notify(id, n);
    }
}
