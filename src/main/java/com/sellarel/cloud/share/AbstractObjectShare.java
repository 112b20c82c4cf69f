/*
 * Base for share flows: a subclass fills shareContent in prepareShareContent, and the protected
 * methods then send it by email (ShareSendMailActivity with the email fields as extras), by SMS
 * (the system send-to intent), to a WeChat chat or Timeline (a webpage message built from url,
 * title, description and thumbnail), or open ShareActivity. The email, SMS and WeChat methods read
 * shareContent without a null check, so it must be assigned before they run. The callback field,
 * on a successful request, replaces shareContent's url and adds it to the SMS text and the email
 * footer. The WeChat handle is registered in the constructor, released after each WeChat send, and
 * registered again on the next WeChat share.
 */
package com.sellarel.cloud.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.AppConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class AbstractObjectShare {

	/**
	 * Used to start intents, show dialogs, get system services and register WeChat; a context that
	 * is not an Activity needs FLAG_ACTIVITY_NEW_TASK for the startActivity calls here.
	 */
	protected Context context;

	/**
	 * Null until a subclass's prepareShareContent assigns it; the send methods, logShareContent
	 * and callback all dereference it.
	 */
	protected ShareContent shareContent;

	private IWXAPI wxApi;

	public AbstractObjectShare(Context context) {
		this.context = context;
		// Registration runs here; after a WeChat send unregisterWxApi nulls wxApi, and the next
		// WeChat share on the same instance registers it again.
		initWxApi();
	}

	// 初始化微信API
	protected void initWxApi() {
		// Creation and registration use the same app id, and registerApp must come before any
		// sendReq.
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	// 准备进行分享数据的处理。
	protected abstract void prepareShareContent();

	// 共有的启动Email方法
	protected void startEmailShare() {
		// These keys must match the ones ShareSendMailActivity.initData reads; that screen shows a
		// missing-data dialog when subject, foot title or foot content is empty, so those three
		// must be set.
		Intent intent = new Intent(context, ShareSendMailActivity.class);
		intent.putExtra("param_content", shareContent.getEmailContent());
		intent.putExtra("param_subject", shareContent.getEmailSubject());
		intent.putExtra("param_foot_content", shareContent.getEmailFootContent());
		intent.putExtra("param_foot_title", shareContent.getEmailFootTitle());
		context.startActivity(intent);
	}

	// 共有的短信分享方法
	protected void shareBySms() {
		// Debug builds skip the SIM check; otherwise an unknown or absent SIM shows error dialog
		// 20105 instead of the SMS app, and the null address opens it with no recipient filled in.
		if (AppConfig.DEBUG || hasSimCard()) {
			SmsSender.sendSms(context, null, shareContent.getSmsDescription());
		} else {
			ErrorDialogHelper.showErrorDialog(context, 15, 20105, true);
		}
	}

	// 共有的微信分享
	protected void shareToWeChat() {
		logShareContent();
		if (wxApi == null) {
			initWxApi();
		}
		// Without WeChat installed only an error dialog is shown and no request is built.
		if (!wxApi.isWXAppInstalled()) {
			ErrorDialogHelper.showErrorDialog(context, 11, 20101, true);
		} else {
			WXWebpageObject localWXWebpageObject = new WXWebpageObject();
			localWXWebpageObject.webpageUrl = shareContent.getUrl();

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = localWXWebpageObject;
			msg.title = shareContent.getTitle();
			msg.description = shareContent.getDescription();
			msg.thumbData = shareContent.getThumbData();
			SendMessageToWX.Req localReq = new SendMessageToWX.Req();
			// The transaction id is "webpage" followed by the current millis, so two sends in the
			// same millisecond get the same id.
			localReq.transaction = buildTransaction("webpage");
			localReq.message = msg;
			// WXSceneSession sends to a chat; shareToTimeline differs only in using
			// WXSceneTimeline.
			localReq.scene = SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(localReq);
			// Unregistering right after sendReq releases the API; the next share registers it
			// again.
			unregisterWxApi();
		}
	}

	// 共有的发送到朋友圈
	protected void shareToTimeline() {
		logShareContent();
		if (wxApi == null) {
			initWxApi();
		}
		if (!wxApi.isWXAppInstalled()) {
			ErrorDialogHelper.showErrorDialog(context, 11, 20101, true);
		} else {
			WXWebpageObject localWXWebpageObject = new WXWebpageObject();
			localWXWebpageObject.webpageUrl = shareContent.getUrl();

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = localWXWebpageObject;
			msg.title = shareContent.getTitle();
			msg.description = shareContent.getDescription();
			msg.thumbData = shareContent.getThumbData();
			SendMessageToWX.Req localReq = new SendMessageToWX.Req();
			localReq.transaction = buildTransaction("webpage");
			localReq.message = msg;
			// Timeline scene posts to Moments instead of a single chat; everything else matches
			// shareToWeChat.
			localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(localReq);
			unregisterWxApi();
		}
	}

	// 共有的启动云分享界面的操作
	protected boolean openShareActivity() {
		// Always returns true; it does not read shareContent.
		ShareActivity.launch(context);
		return true;
	}

	/**
	 * Requires a non-null shareContent; the fields are logged at error level between info-level
	 * start and end markers.
	 */
	private void logShareContent() {
		Logger.info(this.getClass().getSimpleName(), ">>>#start-------------------");
		Logger.error(this.getClass().getSimpleName(), ">>>#platform:" + shareContent.getPlatform());
		Logger.error(this.getClass().getSimpleName(), ">>>#title:" + shareContent.getTitle());
		Logger.error(this.getClass().getSimpleName(), ">>>#description:" + shareContent.getDescription());
		Logger.error(this.getClass().getSimpleName(), ">>>#url:" + shareContent.getUrl());
		Logger.error(this.getClass().getSimpleName(), ">>>#emailSubject:" + shareContent.getEmailSubject());
		Logger.error(this.getClass().getSimpleName(), ">>>#emailContent:" + shareContent.getEmailContent());
		Logger.error(this.getClass().getSimpleName(), ">>>#emailFootTitle:" + shareContent.getEmailFootTitle());
		Logger.error(this.getClass().getSimpleName(), ">>>#emailFootContent:" + shareContent.getEmailFootContent());
		Logger.error(this.getClass().getSimpleName(), ">>>#smsDescription:" + shareContent.getSmsDescription());
		Logger.info(this.getClass().getSimpleName(), ">>>#end---------------------");
	}

	/**
	 * The ternary binds as type == null ? millis : type + millis, so a null type gives the millis
	 * alone.
	 */
	private String buildTransaction(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 检查设备是否有SIM卡。
	 * */
	@Deprecated
	private boolean hasSimCard() {
		// Only UNKNOWN and ABSENT count as no SIM; every other state, such as a locked or
		// not-ready SIM, counts as present.
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int state = telephony.getSimState();
		boolean result;
		switch (state) {
		case TelephonyManager.SIM_STATE_UNKNOWN:
		case TelephonyManager.SIM_STATE_ABSENT:
			result = false;
			break;
		default:
			result = true;
			break;
		}

		return result;
	}

	/**
	 * 共有的分享到短信功能。
	 */
	public static class SmsSender {
		public static void sendSms(Context context, String address, String smsBody) {
			Uri smsToUri;
			// A null or empty address gives a bare "smsto:" URI so the user picks the recipient in
			// the SMS app.
			if (TextUtils.isEmpty(address)) {
				smsToUri = Uri.parse("smsto:");
			} else {
				smsToUri = Uri.parse("smsto:" + address);
			}
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", smsBody);
			context.startActivity(intent);
		}
	}

	// 获取到分享链接后，更新短信和邮件中的链接内容。
	protected TaskCallback2 callback = new TaskCallback2() {

		@Override
		public void onPostExecute(int what, TaskResult result) {
			// Code 0 casts the result to ApiResponse and applyUrl sets the url from its JSON or
			// the default; the url is then appended to the SMS text, so "Try it: " becomes "Try
			// it: " plus the url, and a second success would append it again.
			switch (result.getErrorCode()) {
			case 0:
				ApiResponse apiResponse = (ApiResponse) result;
				ShareContent.applyUrl(shareContent, apiResponse.getJson());
				shareContent.setSmsDescription(shareContent.getSmsDescription() + shareContent.getUrl());
				shareContent.setEmailFootContent(shareContent.getUrl());
				break;
			case 10001: // 网络不可用，引导用户检查当前网络的连接情况。
				ToastUtil.showToast(context, R.string.error_net_connect);
				break;
			// Any other code shows the result's message as a toast and leaves shareContent
			// unchanged.
			default:
				ToastUtil.showToast(context, result.getErrorMessage());
				break;
			}

		}
	};

	/**
	 * 注销微信
	 */
	protected void unregisterWxApi() {
		// Leaves wxApi null; the WeChat share methods register it again before use.
		wxApi.unregisterApp();
		wxApi = null;
	}

}
