// Stand-in for JPush's push service (no Android client or server served): the JPush server that an app's own server
// pushes to, and the SDK's service on the phone that receives the pushes. The phone the app runs on registers when
// the app asks for its registration id (JPushInterface.getRegistrationID). A custom message pushed to that id reaches
// the app as the SDK delivers one: the broadcast MESSAGE_RECEIVED to the app (category: its package) with the
// message's text, title, extras (JSON) and message id, on the app's main thread. There is one phone: the app's.
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

public final class PushService {

    /** The registration id JPush gives the phone the app runs on. */
    public static final String REGISTRATION_ID = "jpush-stand-in-1";

    private static Context phone;
    private static long lastMsgId;

    private PushService() {
    }

    /** The phone registers (the app's context): its registration id. */
    public static synchronized String register(Context context) {
        // No REGISTRATION broadcast is sent here, whereas the SDK announces the new id to the
        // app's receiver.
        phone = context.getApplicationContext();
        return REGISTRATION_ID;
    }

    /** Pushes a custom message to the phone of that registration id; false when no phone has it. */
    public static synchronized boolean push(String registrationId, String title, String message, String extras) {
        if (phone == null || !REGISTRATION_ID.equals(registrationId)) return false;
        final Context app = phone;
        final Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras)
                .putExtra(JPushInterface.EXTRA_MSG_ID, String.valueOf(++lastMsgId));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(intent);
            }
        });
        return true;
    }
}
