/*
 * Copies an Android Bundle from a push message into typed fields. The constructor reads the
 * message text, the id, the title and a JSON extra string. parseNotificationBundle overwrites
 * alert, title and extra from the notification keys instead. The extra string is parsed once into
 * a JSONObject, and each payload getter reads a named field from it through one shared lookup.
 * That lookup yields null when extra is absent, when the key is missing or null, or when the value
 * can't be read as the requested type.
 */
package com.sellarel.mcloud.defender;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudPush {

	public static final String tag = CloudPush.class.getSimpleName();

	private Bundle bundle;

	private long msgId;
	private String alert;
	private String title;
	private JSONObject extra;

	public CloudPush(Bundle bundle) {
		// With a null bundle every field keeps its default, so msgId is 0 and the other fields are
		// null.
		if (bundle == null) {
			return;
		}

		setBundle(bundle);

		if (bundle.containsKey("cn.jpush.android.MESSAGE")) {
			setAlert(bundle.getString("cn.jpush.android.MESSAGE"));
		}

		if (bundle.containsKey("cn.jpush.android.MSG_ID")) {
			// The id comes in as a string and is parsed to a long here.
			setMsgId(Long.valueOf(bundle.getString("cn.jpush.android.MSG_ID")));
		}

		if (bundle.containsKey("cn.jpush.android.TITLE")) {
			setTitle(bundle.getString("cn.jpush.android.TITLE"));
		}

		if (bundle.containsKey("cn.jpush.android.EXTRA")) {
			setExtra(bundle.getString("cn.jpush.android.EXTRA"));
		}

	}

	/**
	 * 将通知栏挂载数据重新封装至自定义对象中
	 */
	public void parseNotificationBundle(Bundle bundle) {

		// These keys differ from the constructor's, and any key that is absent leaves the earlier
		// value in place.
		if (bundle.containsKey("cn.jpush.android.ALERT")) {
			setAlert(bundle.getString("cn.jpush.android.ALERT"));
		}

		if (bundle.containsKey("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")) {
			setTitle(bundle
					.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
		}

		if (bundle.containsKey("cn.jpush.android.EXTRA")) {
			setExtra(bundle.getString("cn.jpush.android.EXTRA"));
		}
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public JSONObject getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		try {
			// If the JSON is malformed, the exception is printed and extra keeps its previous
			// value, which the payload getters then read.
			this.extra = new JSONObject(extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回扩展内容有效json化的字符串，若解析失败（空未解析）则返回null
	 */
	public String toJsonString() {
		return extra != null ? extra.toString() : null;
	}

	/**
	 * 返回本次推送的消息类型
	 */
	public String getResponse() {
		return (String) getJsonValue("response", String.class);
	}

	/**
	 * 返回本次数据状态，无此字段时返回null
	 */
	public String getType() {
		return (String) getJsonValue("type", String.class);
	}

	/**
	 * 返回本次数据ID号，无此字段时返回null
	 */
	public Integer getPayloadMsgId() {
		return (Integer) getJsonValue("msg_id", Integer.class);
	}

	/**
	 * 返回本次数据异常描述，无此字段时返回null
	 */
	public String getSubtype() {
		return (String) getJsonValue("subtype", String.class);
	}

	private Object getJsonValue(String key, Class<?> cType) {
		if (extra != null && extra.has(key) && !extra.isNull(key)) {
			try {
				// The class token chooses the typed accessor, and a class other than Integer,
				// Long, String or Boolean gets the raw value through get.
				return cType.equals(Integer.class) ? extra.getInt(key)
						: cType.equals(Long.class) ? extra.getLong(key)
								: cType.equals(String.class) ? extra
										.getString(key) : cType
										.equals(Boolean.class) ? extra
										.getBoolean(key)
										: extra.get(key);

			} catch (JSONException e) {
				// A value that can't be converted to the requested type ends up here, and the
				// method returns null.
				e.printStackTrace();
			}
		}
		return null;
	}
}
