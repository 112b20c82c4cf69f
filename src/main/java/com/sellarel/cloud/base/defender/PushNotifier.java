/*
 * Routes incoming push messages and taps on their notifications. handleNotification wraps the push
 * bundle in a CloudPush, and dispatchByProcessState sends it to one of two listener callbacks
 * depending on whether AppStateUtils reports the process alive. When the process is killed, listed
 * types go straight to the status bar. When it is alive, a broadcast is sent first, and each type
 * then either shows a notification (sometimes with a badge bump) when the app is in the
 * background, or opens a dialog for open_url in the foreground. Every shown notification enters
 * the shared static pendingPushes queue, and openNotification removes the tapped push from it
 * before starting SplashScreenActivity.
 */
package com.sellarel.cloud.base.defender;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.cloud.dialog.PushPregnancyActivity;
import com.sellarel.cloud.login.SplashScreenActivity;
import com.sellarel.doctor.util.badge.BadgeUpdater;
import com.sellarel.framework.Logger;
import com.sellarel.framework.util.AppStateUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.defender.CloudPush;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushNotifier {
    /**
     * Log tag used only by dumpBundle.
     */
    private static final String tag = PushNotifier.class.getSimpleName();
    //用来维持一个消息通知队列
    private static LinkedList<CloudPush> pendingPushes = new LinkedList<>();
    /**
     * Upper bound for pendingPushes: enqueue evicts before adding once size reaches 6, so the
     * queue goes 6 → 5 → 6 and never holds more than 6.
     */
    private static final int PENDING_PUSH_MAX_CAPCITY = 6;

    /**
     * Adds a push at the tail, or at the head when front is true, which makes it the next one
     * evicted; showNotification, the only caller shown, passes false.
     */
    private static void enqueue(CloudPush push, boolean front) {
        // 如果超过容量，删除排队最靠前的通知
        if (pendingPushes.size() >= PENDING_PUSH_MAX_CAPCITY) {
            // On overflow the oldest entry's status bar notification is cancelled as well as
            // dequeued, so the bar and the queue stay in step.
            NotificationManager nm = (NotificationManager) CloudApplication.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The id passed to cancel is the same msgId that showNotification gave the local
            // notification, so it targets the oldest posted entry.
            nm.cancel((int) pendingPushes.peekFirst().getMsgId());
            pendingPushes.removeFirst();
        }

        if (!front) {
            pendingPushes.addLast(push);
        } else {
            pendingPushes.addFirst(push);
        }
    }

    /**
     * LinkedList.remove(Object) matches by equals, so the tapped push is found only if CloudPush
     * equality matches the instance queued earlier; no match leaves the queue unchanged.
     */
    private static void removeFromQueue(CloudPush push) {
        if (pendingPushes.size() > 0) {
            pendingPushes.remove(push);
        }
    }

    /**
     * Posts a JPush local notification built from the push and records it in the queue; the
     * notification id is the msgId, which enqueue later uses to cancel it.
     */
    private static void showNotification(CloudPush cloudPush) {
        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setNotificationId(cloudPush.getMsgId());
        ln.setTitle(cloudPush.getTitle());
        ln.setContent(cloudPush.getAlert());
        // The whole push is serialized into the extras so a tap hands its fields back through the
        // notification bundle.
        ln.setExtras(cloudPush.toJsonString());
        // Broadcast time is the current moment, so the local notification is due immediately
        // rather than scheduled.
        ln.setBroadcastTime(System.currentTimeMillis());
        Logger.e("jpush_guide","showNotification");
        JPushInterface.addLocalNotification(CloudApplication.getInstance().getApplicationContext(), ln);

        // 添加到消息队列
        enqueue(cloudPush, false);
    }

    /**
     * 处理通知消息的处理分发
     *
     * @param context
     * @param bundle
     */
    public static void handleNotification(Context context, Bundle bundle) {
        /**
         * 从pushreceiver收到消息，首先判断App进程是否已经被销毁了
         * 1，如果进程存在，则无论APP走到什么状态，都有sendBroadCast去分发消息。
         * 2，如果进程是不存在的，则不需要发送广播。而只需要保存到状态栏即可。
         * 同时也需要保存到notifyqueue。
         */
        CloudPush cloudPush = new CloudPush(bundle);
        // From here the bundle is only read through cloudPush.
        Logger.e("jpush_guide", "createNotification");

        // The anonymous listener holds the per-type rules; dispatchByProcessState calls exactly
        // one of its two methods.
        dispatchByProcessState(context, cloudPush, new ProcessStateListener() {

            @Override
            public void onProcessKilled(Context context, CloudPush cloudPush) {
                Logger.e("jpush_guide", "showNotification,进程被销毁的情况，" + cloudPush.getType());
                //进程被销毁的情况下，直接显示通知。
                String type = cloudPush.getType();

                // With the process killed, no broadcast is sent. The nine types listed here each
                // get a status bar notification. service_msg, service_reply and any unlisted type
                // produce nothing in this branch.
                if (TextUtils.equals(type, "kicked")) {
                    showNotification(cloudPush);
                } else if (TextUtils.equals(type, "contact_invite")) {
                    showNotification(cloudPush);
                } else if (TextUtils.equals(type, "chat_message")) {
                    showNotification(cloudPush);
                } else if (TextUtils.equals(type, "perm_apply")) {
                    showNotification(cloudPush);
                } else if (TextUtils.equals(type, "perm_response")) {
                    showNotification(cloudPush);
                } else if (TextUtils.equals(type, "doctor_message")) {
                    showNotification(cloudPush);
                } else if (TextUtils.equals(type, "open_url")) {
                    // open_url also just shows a notification here, unlike the alive branch, where
                    // a foreground app gets a dialog instead.
                    Logger.e("jpush_guide", "onProcessDestoryed");
                    showNotification(cloudPush);

                } else if (TextUtils.equals(type, "doctor_notice_message")) {
                    showNotification(cloudPush);
                } else if (TextUtils.equals(type, "doctor_like_message")) {
                    showNotification(cloudPush);
                }
            }


            @Override
            public void onProcessAlive(Context context, CloudPush cloudPush) {

                // With the process alive, every push is broadcast before the type checks, so
                // registered receivers see it whether or not a notification follows.
                Logger.e("jpush_guide", "showNotification,进程存在的情况，" + cloudPush.getType());
                Logger.info("MessageSessionCache", "showNotification$sendBroadcast");
                //进程存在的情况下,先发送广播，由前台注册的receiver接收处理。
                sendBroadcast(context, getActionFromBundle(cloudPush.getBundle()), cloudPush.getBundle());

                //如果app已经被启动的情况下，根据当前app的状态来决定消息处理的机制
                String type = cloudPush.getType();
                // Each type below follows one pattern: in the foreground nothing more happens, and
                // the broadcast is the only handling; in the background a notification is shown.
                if (TextUtils.equals(type, "kicked")) {
                    if (isAppInForeground(context)) {

                    } else {
                        showNotification(cloudPush);

                    }
                } else if (TextUtils.equals(type, "service_msg")) {
                    // service_msg, service_reply, doctor_message, doctor_notice_message and
                    // doctor_like_message also increment the launcher badge before notifying;
                    // kicked, contact_invite, chat_message, perm_apply and perm_response do not.
                    if (isAppInForeground(context)) {
                    } else {
                        // 更新桌面图标
                        BadgeUpdater.incrementBadge(CloudApplication.getInstance().getApplicationContext());
                        showNotification(cloudPush);
                    }
                } else if (TextUtils.equals(type, "service_reply")) {

                    if (isAppInForeground(context)) {
                    } else {
                        // 更新桌面图标
                        BadgeUpdater.incrementBadge(CloudApplication.getInstance().getApplicationContext());
                        showNotification(cloudPush);
                    }
                } else if (TextUtils.equals(type, "contact_invite")) {

                    if (isAppInForeground(context)) {
                    } else {
                        showNotification(cloudPush);
                    }
                } else if (TextUtils.equals(type, "chat_message")) {

                    if (isAppInForeground(context)) {
                    } else {
                        showNotification(cloudPush);
                    }
                } else if (TextUtils.equals(type, "perm_apply")) {

                    if (isAppInForeground(context)) {
                    } else {
                        showNotification(cloudPush);
                    }
                } else if (TextUtils.equals(type, "perm_response")) {

                    if (isAppInForeground(context)) {
                    } else {
                        showNotification(cloudPush);
                    }
                } else if (TextUtils.equals(type, "doctor_message")) {

                    if (isAppInForeground(context)) {
                    } else {
                        // 更新桌面图标
                        BadgeUpdater.incrementBadge(CloudApplication.getInstance().getApplicationContext());
                        showNotification(cloudPush);
                    }
                } else if (TextUtils.equals(type, "open_url")) {
                    // open_url is the one type that acts in the foreground: background shows a
                    // notification, foreground opens a dialog.
                    Logger.e("jpush_guide", "接收到open_url");
                    /**
                     * 现在来处理open_url的问题。
                     *
                     * 前台：仅仅弹出新闻对话框。
                     *
                     * 后台：状态栏消息通知并放入通知队列
                     *
                     */
                    if (!isAppInForeground(context)) {
                        Logger.e("jpush_guide", "app处于后台");

                        showNotification(cloudPush);
                    } else {
                        Logger.e("jpush_guide", "app处于前台");

                        // The URL is the network base URL plus "/push/" and the subtype, e.g.
                        // subtype "42" gives base + "/push/42".
                        String url = com.sellarel.framework.network.AppConfig.getBaseUrl() + "/push/" + cloudPush.getSubtype();

                        // Debug builds also toast the URL and alert text.
                        if (AppConfig.DEBUG) {
                            ToastUtil.showToast(context, url + "content:" + cloudPush.getAlert());
                        }

                        // A foreground open_url opens PushPregnancyActivity with the alert and
                        // URL; no notification is posted and nothing is queued.
                        PushPregnancyActivity.start(context, cloudPush.getAlert(), url);
                    }
                } else if (TextUtils.equals(type, "doctor_notice_message")) {
                    if (isAppInForeground(context)) {

                    } else {
                        // 更新桌面图标
                        BadgeUpdater.incrementBadge(CloudApplication.getInstance().getApplicationContext());
                        showNotification(cloudPush);
                    }
                } else if (TextUtils.equals(type, "doctor_like_message")) {
                    if (isAppInForeground(context)) {

                    } else {
                        // 更新桌面图标
                        BadgeUpdater.incrementBadge(CloudApplication.getInstance().getApplicationContext());
                        showNotification(cloudPush);
                    }
                }
            }
        });
    }

    /**
     * 发送广播
     *
     * @param context Context
     * @param action  消息类型
     * @param bundle  推送消息体
     */
    public static void sendBroadcast(Context context, String action, Bundle bundle) {
        // The action comes from getActionFromBundle; for types it does not map, it is the empty
        // string.
        Intent intent = new Intent(action);
        // Limiting the intent to this app's package keeps the broadcast to the app's own
        // receivers.
        intent.setPackage(context.getPackageName());
        // A null bundle still sends the broadcast, just without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.sendBroadcast(intent);
        Logger.debug("MessageSessionCache", "sendBroadcast:" + action);
    }


    /**
     * 首先把被点击的消息从通知队列中移除掉，然后依据进程存在与否启动app。
     *
     * @param context
     * @param bundle
     */
    public static void openNotification(Context context, Bundle bundle) {
        // Handles a tap on a posted notification: dequeue it, then start the app according to
        // process state.
        Logger.e("jpush_guide", "openNotification");
        CloudPush cPush = new CloudPush(bundle);
        // Re-parses the tapped notification's bundle so the fields used by equals match the queued
        // push.
        cPush.parseNotificationBundle(bundle);

        // 先从通知队列中移除
        removeFromQueue(cPush);


        dispatchByProcessState(context, cPush, new ProcessStateListener() {

            @Override
            public void onProcessKilled(Context context, CloudPush cloudPush) {
                Logger.e("jpush_guide", "openNotification，进程被销毁的情况");
                //进程被销毁的情况下,启动app
                startSplashActivityResetTask(context, cloudPush);
            }


            @Override
            public void onProcessAlive(Context context, CloudPush cloudPush) {
                Logger.e("jpush_guide", "openNotification，进程存在的情况");

                // An alive process goes through launchApp, which chooses between the two
                // splash-start variants.
                PushNotifier.launchApp(context, cloudPush);
            }
        });
    }



    /**
     * 以新任务启动根Activity，并携带推送消息。
     *
     * @param context
     */
    private static void startSplashActivityResetTask(Context context, CloudPush push) {
        Intent intent = new Intent();
        intent.setClass(context, SplashScreenActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addCategory(Intent.ACTION_MAIN);
        // NEW_TASK is required when starting from a non-Activity context; RESET_TASK_IF_NEEDED
        // lets an existing task for the app be brought forward and reset.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The push bundle travels under CloudPush.tag so the splash screen can read it.
        intent.putExtra(CloudPush.tag, push.getBundle());
        context.startActivity(intent);
    }

    /**
     * With isPushHandledLocally returning false, this always reaches startSplashActivity, the
     * variant that carries the push bundle.
     */
    private static void launchApp(Context context, CloudPush cPush) {

        // 避免再有一个应用入口。判断通知是否可以直接从当前栈中的某个Activity进行接下来的处理。
        if (isPushHandledLocally(context, cPush)) {
            startSplashActivitySingleTop(context, cPush);
        } else {
            startSplashActivity(context, cPush);
        }
    }


    /**
     * Starts the splash screen in a new task context with the push bundle attached under
     * CloudPush.tag.
     */
    private static void startSplashActivity(Context context, CloudPush cPush) {
        Intent intent = new Intent();
        intent.setClass(context, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CloudPush.tag, cPush.getBundle());
        context.startActivity(intent);
    }

    /**
     * Unlike the other two starters, this one attaches no push extras; SINGLE_TOP reuses a splash
     * instance already on top of the task.
     */
    private static void startSplashActivitySingleTop(Context context, CloudPush cPush) {
        Intent intent = new Intent();
        intent.setClass(context, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 打印所有的 intent extra 数据
    public static String dumpBundle(Bundle bundle) {
        // A null bundle yields an empty string and logs nothing.
        if (null == bundle) {
            return new String("");
        }

        StringBuilder sb = new StringBuilder();
        // Each key is read with the getter matching its expected type: the notification id as int,
        // the connection-change flag as boolean, everything else as String. Each key/value pair is
        // written to the debug log.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                Logger.debug(tag, "\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                Logger.debug(tag, "\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                Logger.debug(tag, "\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    /**
     * 获取push消息的type类型,用来作为广播的action来过滤
     *
     * @param paramBundle
     * @return
     */
    public static String getActionFromBundle(Bundle paramBundle) {
        // The action is derived from the JSON string JPush stores under EXTRA_EXTRA; a missing or
        // empty string gives the empty action.
        String msg = paramBundle.getString(JPushInterface.EXTRA_EXTRA);
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject jsonMsg = new JSONObject(msg);
                // A missing or JSON-null "type" falls through to the empty action.
                if (jsonMsg.has("type") && !jsonMsg.isNull("type")) {
                    return getActionForType(jsonMsg);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return new String("");
    }

    /**
     * Maps the type field to a broadcast action. Unrecognised types, including open_url, map to
     * the empty string.
     */
    private static String getActionForType(JSONObject msgJson) throws JSONException {
        String action = "";
        String type = msgJson.getString("type");
        if (TextUtils.equals(type, "kicked")) {
            action = "com.sellarel.cloud.defender.action_push_login_invalid";
        } else if (TextUtils.equals(type, "contact_invite")) {
            action = "com.sellarel.cloud.defender.action_push_contact_invite";
        } else if (TextUtils.equals(type, "chat_message")) {
            // getLong throws JSONException if any of the three ids is absent, which
            // getActionFromBundle turns into the empty action.
            long groupId = msgJson.getLong("group_id");
            long patientId = msgJson.getLong("syncid");
            long doctorId = msgJson.getLong("sendid");
            // Worked cases (group_id, syncid, sendid): (0,5,7) gives contact_chat; (3,0,0) and
            // (3,5,0) give subscribe_chat; (3,0,7) gives subscribe_admin_chat. Combinations such
            // as (3,5,7) or all zeros match no branch and keep the empty action.
            if (groupId == 0 && patientId != 0 && doctorId != 0) {
                action = "com.sellarel.cloud.defender.action_push_contact_chat";
            } else if (patientId == 0 && doctorId == 0 && groupId != 0) {
                action = "com.sellarel.cloud.definder.action_push_subscribe_chat";
            } else if (patientId == 0 && doctorId != 0 && groupId != 0) {
                action = "com.sellarel.cloud.definder.action_push_subscribe_admin_chat";

            } else if (patientId != 0 && doctorId == 0 && groupId != 0) {

                action = "com.sellarel.cloud.definder.action_push_subscribe_chat";
            }
        } else if (TextUtils.equals(type, "perm_apply")) {
            action = "com.sellarel.cloud.defender.action_push_perm_apply";
        } else if (TextUtils.equals(type, "perm_response")) {
            action = "com.sellarel.cloud.defender.action_push_perm_response";
        } else if (TextUtils.equals(type, "contact_del")) {
            action = "com.sellarel.cloud.defender.action_push_contact_del";
        } else if (TextUtils.equals(type, "contact_response")) {
            action = "com.sellarel.cloud.defender.action_push_contact_response";
        } else if (TextUtils.equals(type, "service_msg")) {
            action = "com.sellarel.doctor.definder.action_push_service_msg_rec";
        } else if (TextUtils.equals(type, "service_reply")) {
            action = "com.sellarel.doctor.definder.action_push_service_reply";
        } else if (TextUtils.equals(type, "doctor_message")) {
            action = "com.sellarel.doctor.definder.action_push_doctor_message";
        } else if (TextUtils.equals(type, "doctor_notice_message")) {
            action = "com.sellarel.doctor.definder.action_push_doctor_notice_message";
        } else if (TextUtils.equals(type, "doctor_like_message")) {
            action = "com.sellarel.doctor.definder.action_push_doctor_like_message";
        } else {
            action = new String("");
        }

        return action;
    }

    /**
     * The context argument is unused; the answer comes solely from the static
     * AppStateUtils.isBackground flag.
     */
    private static boolean isAppInForeground(Context con) {
        return !AppStateUtils.isBackground;
    }

    /**
     * 判断推送是否可以本地处理
     *
     * @param context
     * @param push
     * @return
     */
    private static boolean isPushHandledLocally(Context context, CloudPush push) {
        return false;
    }

    /**
     * 依据进程存在与否，需要有不同的执行逻辑。
     *
     * @param context
     * @param cloudPush
     * @param listener
     */
    public static void dispatchByProcessState(Context context, CloudPush cloudPush, ProcessStateListener listener) {
        // The liveness check decides which listener callback runs; the callback runs synchronously
        // on the caller's thread.
        if (!AppStateUtils.isProcessAlive(context)) {
            listener.onProcessKilled(context, cloudPush);
        } else {
            listener.onProcessAlive(context, cloudPush);
        }
    }


    /**
     * Two-way callback used by both handleNotification and openNotification to separate
     * killed-process handling from alive-process handling.
     */
    protected interface ProcessStateListener {
        //进程级别的判断
        void onProcessAlive(Context context, CloudPush cloudPush);

        void onProcessKilled(Context context, CloudPush cloudPush);
    }

    /**
     * 判断通知的intent类型。通过解析intent得到通知的类型，从而为之分发不同的intent
     *
     * @param cPush
     * @return
     */
    public static int getIntentType(CloudPush cPush) {
        // 263 is the starting value and is kept only for service_msg and service_reply. Any type
        // not listed becomes 256, e.g. "contact_del" gives 256 while "chat_message" gives 261.
        int notificationType = 263;
        String type = cPush.getType();
        Logger.e("jpush_guide", "getIntentType,获取intent的类别，" + cPush.getType());

        if (TextUtils.equals(type, "kicked")) {
            notificationType = 260;
        } else if (TextUtils.equals(type, "chat_message")) {
            notificationType = 261;
        } else if (TextUtils.equals(type, "contact_invite")
                || TextUtils.equals(type, "perm_apply")
                || TextUtils.equals(type, "perm_response")
                ) {
            // contact_invite, perm_apply and perm_response share one value, 258.
            notificationType = 258;
        } else if (TextUtils.equals(type, "open_url")) {
            /*打开url*/
            notificationType = 262;
        } else if (TextUtils.equals(type, "service_msg")
                || TextUtils.equals(type, "service_reply")) {
            // 保持初始类型
        } else if (TextUtils.equals(type, "doctor_message")) {
            notificationType = 264;
        } else if (TextUtils.equals(type, "doctor_notice_message")) {
            notificationType = 265;
        } else if (TextUtils.equals(type, "doctor_like_message")) {
            notificationType = 266;
        } else {
            notificationType = 256;
        }

        return notificationType;
    }

}
