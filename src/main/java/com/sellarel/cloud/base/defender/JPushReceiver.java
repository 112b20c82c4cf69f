/*
 * Receives JPush SDK broadcasts and routes them by action to PushNotifier. A new registration id
 * becomes an internal broadcast, and custom messages are handed off for handling. Opened
 * notifications are reported back to JPush and then opened. Received notifications and connection
 * changes are only logged. The extras bundle is dumped at the end whatever the action.
 */
package com.sellarel.cloud.base.defender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.sellarel.framework.Logger;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {


        // The extras bundle is shared by all branches and is dumped after them.
        Bundle bundle = intent.getExtras();
        Logger.i(getClass().getSimpleName(), intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Logger.e(getClass().getSimpleName(), "[JPush] #接收到JPUSH推送下来，此次注册的JPUSH_ID >>>");
            // Rebroadcast under the internal action that CloudCentreRootReceiver handles by
            // reposting the login event.
            PushNotifier.sendBroadcast(context, "com.sellarel.cloud.defender.action_registration_id", bundle);
            Logger.e("jpush_guide", " receive, [ action:" + intent.getAction() + " ]," +
                    "[ registerId:" + JPushInterface.getRegistrationID(context) + " ]");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            Logger.e("jpush_guide", " receive, [ action:" + intent.getAction() + " ]," +
                    "[ registerId:" + JPushInterface.getRegistrationID(context) + " ]");
            Logger.e(getClass().getSimpleName(), "[JPush] #接收到自定义消息" + intent.getAction());
            // The custom message's extras are passed whole to PushNotifier for parsing and
            // display.
            PushNotifier.handleNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {


            Logger.e("jpush_guide", "接收到通知消息 [ action:" + intent.getAction() + " ]");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.e(getClass().getSimpleName(), "[JPush] #用户点击打开了通知");
            Logger.e("jpush_guide", "打开通知栏： [ action:" + intent.getAction()
                    + " ]," + "[ registerId:" + JPushInterface.getRegistrationID(context) + " ]");

            Logger.v("dev_debug", "用户点击打开了通知"
                    + ",registerId" + JPushInterface.getRegistrationID(context));
            // The open is reported to JPush with its message id before the app acts on the
            // notification.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            PushNotifier.openNotification(context, bundle);
        } else if ("cn.jpush.android.CONNECTION_CHANGE".equals(intent.getAction())) {
            // The flag is read from an extra whose key equals the action name and defaults to
            // false if missing.
            boolean connected = bundle.getBoolean("cn.jpush.android.CONNECTION_CHANGE", false);
            Logger.e("jpush_guide", "jpush 连接状态发生改变, [ connected:" +
                    intent.getAction() + connected + " ]");
            Logger.e(getClass().getSimpleName(), "[JPush] #用Jpush连接状态" + connected);
        }
        // Runs for every action, including ones that matched no branch.
        PushNotifier.dumpBundle(bundle);
    }
}
