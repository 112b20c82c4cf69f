/*
 * Runs as a foreground service with an ongoing monitoring notification and, while it lives, opens
 * EcgScreenProtectActivity whenever the screen turns off. onCreate registers the screen-off
 * receiver and onDestroy unregisters it. Each onStartCommand rebuilds the notification and calls
 * startForeground. Tapping the notification launches the app through SplashScreenActivity.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.sellarel.base.R;
import com.sellarel.cloud.login.SplashScreenActivity;

public class NotificationService extends Service {

    private NotificationManager notificationManager;
    private Intent notificationIntent;

    /**
     * While monitoring runs, the screen going off brings up the supervision screen, which shows
     * itself over the keyguard once the screen is back on.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The isActive check stops a second copy from starting while one is alive.
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver context
            // rather than an activity.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && !EcgScreenProtectActivity.isActive) {
                Intent protect = new Intent(context, EcgScreenProtectActivity.class);
                protect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(protect);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_SCREEN_OFF reaches only receivers registered at runtime, so it is registered here
        // rather than in the manifest.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    // 显示通知
    @TargetApi(11)
    private void showForegroundNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.setClass(this, SplashScreenActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentItent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("心电")
                .setContentText("心电监测中")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentItent).setAutoCancel(true)
                .setOngoing(true);
        Notification notification;
        // Notification.Builder.build exists from API 16; older devices use getNotification
        // instead.
        if (Build.VERSION.SDK_INT < 16) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        notification.number = 1;
        // Promoting the service to the foreground with notification id 18 makes the system less
        // likely to stop it during monitoring.
        startForeground(18, notification);
    }

    private void cancelNotification() {
        // notificationManager is assigned only in showForegroundNotification, so this call expects
        // onStartCommand to have run first.
        notificationManager.cancel(17);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showForegroundNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the service is gone.
        unregisterReceiver(screenOffReceiver);
        cancelNotification();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported: onBind throws, so the service can be used only through
        // startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
