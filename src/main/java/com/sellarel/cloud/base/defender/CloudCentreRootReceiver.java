/*
 * Turns push-service broadcasts into app-wide events, choosing the response by exact match on the
 * intent action. Login checks and service messages are posted through EventBus. List, chat and
 * connection refreshes are fired through PropertyCenter. Push payloads are first wrapped in a
 * CloudPush built from the intent extras and then passed to small private handlers. A network
 * disconnect pauses DefenderServiceManager before it tells listeners the connection is down.
 */
package com.sellarel.cloud.base.defender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.doctor.bean.message.ServiceMessage;
import com.sellarel.framework.util.AppStateUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.defender.CloudPush;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送服务广播接收器
 */
public class CloudCentreRootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action matches none of the branches, because TextUtils.equals(null, "x") is
        // false, so such a broadcast is ignored.
        String actionPath = intent.getAction();

        // A new registration id reposts a login event for the current account, so the id can be
        // registered with the server along with the login.
        if (TextUtils.equals(actionPath, "com.sellarel.cloud.defender.action_registration_id")) {
            Log.d(AccountProxy.class.getSimpleName(), "call:将RID 注册到云端");
            EventBus.getDefault().post(AccountProxy.LoginEvent.fromCurrentAccount());
        } else if (TextUtils.equals(actionPath, "com.sellarel.cloud.defender.action_net_connected")) {
            Log.d(AccountProxy.class.getSimpleName(), "call:检测网络离线断开 有没有顶号事件发生");
            // On reconnect the login event is posted again to check whether the account was taken
            // over while offline; only then are listeners told connected=true.
            EventBus.getDefault().post(AccountProxy.LoginEvent.fromCurrentAccount());
            notifyConnectState(true);
        } else if (TextUtils.equals(actionPath, "com.sellarel.cloud.defender.action_net_disconnected")) {
            // Pausing comes before the notification, so listeners that react to false see both the
            // local and the remote defender already paused.
            DefenderServiceManager.getInstance().pause();
            notifyConnectState(false);
        } else if (TextUtils.equals(actionPath, "com.sellarel.cloud.defender.action_push_login_invalid")) {
            Log.d(AccountProxy.class.getSimpleName(), "call:登陆失效推送校验");
            // The login-invalid recheck is posted only while the app is active; in the background
            // this push has no effect.
            if (AppStateUtils.isAppActive(context)) {
                EventBus.getDefault().post(AccountProxy.LoginEvent.fromCurrentAccount());
            }

        } else if (TextUtils.equals(actionPath, "com.sellarel.cloud.defender.action_push_contact_invite")) {
            // Contact invites go through the same handler as permission pushes, so they only act
            // when their type is "perm_response".
            CloudPush message = new CloudPush(intent.getExtras());
            handlePermResponse(context, message);
        } else if (TextUtils.equals(actionPath, "com.sellarel.cloud.defender.action_push_contact_chat")) {
            CloudPush message = new CloudPush(intent.getExtras());
            handleContactChat(context, message);
        } else if (TextUtils.equals(actionPath, "com.sellarel.cloud.definder.action_push_subscribe_admin_chat")) {
            CloudPush message = new CloudPush(intent.getExtras());
            handleSubscribeChat(context, message);
        } else if (TextUtils.equals(actionPath, "com.sellarel.cloud.definder.action_push_subscribe_chat")) {
            CloudPush message = new CloudPush(intent.getExtras());
            handleSubscribeChat(context, message);
        } else if (TextUtils.equals(actionPath, "com.sellarel.cloud.defender.action_push_perm_apply")) {
            CloudPush message = new CloudPush(intent.getExtras());
            handlePermResponse(context, message);
        } else if (TextUtils.equals(actionPath, "com.sellarel.cloud.defender.action_push_perm_response")) {
            CloudPush message = new CloudPush(intent.getExtras());
            handlePermResponse(context, message);
        } else if (TextUtils.equals(actionPath, "com.sellarel.cloud.defender.action_push_contact_del")) {
            // 删除家人的推送不做处理
        } else if (TextUtils.equals(actionPath, "com.sellarel.cloud.defender.action_push_contact_response")) {
            CloudPush message = new CloudPush(intent.getExtras());
            // Only an exact "Y" response refreshes the contact list; the property change carries
            // null old and new values and serves as a plain refresh signal.
            if (TextUtils.equals(message.getResponse(), "Y")) {
                PropertyCenter.getInstance().firePropertyChange("property_cp_list", null, null);
            }
        } else if (TextUtils.equals(actionPath, "com.sellarel.doctor.definder.action_push_service_msg_rec")) {
            CloudPush message = new CloudPush(intent.getExtras());
            // The push's extra string is parsed into a ServiceMessage and posted unchanged; the
            // reply branch below does the same.
            EventBus.getDefault().post(ServiceMessage.parse(message.getExtra()));
        } else if (TextUtils.equals(actionPath, "com.sellarel.doctor.definder.action_push_service_reply")) {
            CloudPush message = new CloudPush(intent.getExtras());
            EventBus.getDefault().post(ServiceMessage.parse(message.getExtra()));
        } else if (TextUtils.equals(actionPath, "com.sellarel.doctor.definder.action_push_doctor_message")) {
            CloudPush message = new CloudPush(intent.getExtras());
            ServiceMessage serviceMessage = ServiceMessage.parse(message.getExtra());
            // The summary is overwritten with a fixed tag, so subscribers can tell doctor messages
            // from the plain service messages posted above; the two branches below do the same
            // with their own tags.
            serviceMessage.summary="doctor_message";
            EventBus.getDefault().post(serviceMessage);
        } else if (TextUtils.equals(actionPath, "com.sellarel.doctor.definder.action_push_doctor_notice_message")) {
            CloudPush message = new CloudPush(intent.getExtras());
            ServiceMessage serviceMessage = ServiceMessage.parse(message.getExtra());
            serviceMessage.summary="doctor_notice_message";
            EventBus.getDefault().post(serviceMessage);
        } else if (TextUtils.equals(actionPath, "com.sellarel.doctor.definder.action_push_doctor_like_message")) {
            CloudPush message = new CloudPush(intent.getExtras());
            ServiceMessage serviceMessage = ServiceMessage.parse(message.getExtra());
            serviceMessage.summary="doctor_like_message";
            EventBus.getDefault().post(serviceMessage);
        }
    }

    private void handlePermResponse(Context context, CloudPush message) {
        // Pushes without a payload message id are dropped before their type is read.
        if (message == null || message.getPayloadMsgId() == null) {
            return;
        }

        // Only the "perm_response" type shows the alert and refreshes the list; any other type,
        // including invites and applications, falls through with no effect.
        if (TextUtils.equals(message.getType(), "perm_response")) {
            // 提醒并且刷新列表
            ToastUtil.showToast(CloudApplication.getInstance().getApplicationContext(), message.getAlert());
            PropertyCenter.getInstance().firePropertyChange("property_cp_list", null, null);
            return;
        }
    }

    // 家人消息的推送不做处理
    private void handleContactChat(Context context, CloudPush message) {
    }

    /**
     * Both subscribe chat actions end here; the message content is not read, and only a refresh
     * signal is fired.
     */
    private void handleSubscribeChat(Context context, CloudPush message) {
        PropertyCenter.getInstance().firePropertyChange("property_refresh_subscribe_chat", null, null);
    }

    private void notifyConnectState(boolean isConnected) {
        // The old value is null and the new value is the boxed boolean, so listeners must read the
        // connection state from the new value.
        PropertyCenter.getInstance().firePropertyChange("property_connect_state", null, isConnected);
    }

}
