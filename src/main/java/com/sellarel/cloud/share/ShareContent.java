/*
 * Mutable holder for what is shared on each channel: text, link, email and SMS fields, a thumbnail
 * and the platform and channel codes. applyUrl always sets url, using the response's "url" when
 * present and non-null and a fixed default otherwise. applyJson copies only the keys that are
 * present and non-null and leaves the other fields unchanged.
 */
package com.sellarel.cloud.share;

import android.graphics.Bitmap;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareContent {

	private Bitmap bitmap;
	private byte[] thumbData;
	private String title;
	private String description;
	private String url;
	private String emailSubject;
	private String emailFootTitle;
	private String emailFootContent;
	private String smsDescription;
	private String emailContent;

	private String extra;
	private int platform;

	/**
	 * 需要被分享的渠道。
	 * */
	private List<Integer> channels;

	public void setExtra(String extra) {
		this.extra = extra;

	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSmsDescription() {
		return smsDescription;
	}

	public void setSmsDescription(String smsDescription) {
		this.smsDescription = smsDescription;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public List<Integer> getChannels() {
		return channels;
	}

	public void setChannels(List<Integer> channels) {
		this.channels = channels;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String getEmailContent() {
		return emailContent;
	}

	public void setEmailContent(String emailContent) {
		this.emailContent = emailContent;
	}

	public String getEmailFootTitle() {
		return emailFootTitle;
	}

	public void setEmailFootTitle(String emailFootTitle) {
		this.emailFootTitle = emailFootTitle;
	}

	public void setEmailFootContent(String emailFootContent) {
		this.emailFootContent = emailFootContent;
	}

	public String getEmailFootContent() {
		return emailFootContent;
	}

	public byte[] getThumbData() {
		return thumbData;
	}

	public void setThumbData(byte[] thumbData) {
		this.thumbData = thumbData;
	}

	/**
	 * 从接口返回中读取分享链接，缺失时使用默认地址。
	 * */
	public static void applyUrl(ShareContent model, JSONObject response) {

		// A null response falls back to the default link.
		if (response == null) {
			model.setUrl("http://www.share-host.example/");
			return;
		}

		if (response.has("url") && !response.isNull("url")) {
			try {
				model.setUrl(response.getString("url"));
			} catch (JSONException e) {
				model.setUrl("http://www.share-host.example/");
				ThrowableExtension.printStackTrace(e);
			}
		} else {
			model.setUrl("http://www.share-host.example/");
		}

	}

	/**
	 * 从接口返回中读取分享信息。
	 * */
	public static void applyJson(ShareContent model, JSONObject shareMM) {

		// Any exception stops copying, but fields set before it keep their new values; a null
		// shareMM throws at once and leaves the model unchanged.
		try {

			// 分享标题
			if (shareMM.has("title") && !shareMM.isNull("title")) {
				model.setTitle(shareMM.getString("title"));
			}
			// 分享描述
			if (shareMM.has("description") && !shareMM.isNull("description")) {
				model.setDescription(shareMM.getString("description"));
			}
			// 分享图片
			if (shareMM.has("image") && !shareMM.isNull("image")) {
				// The "image" value goes into extra, not into bitmap or thumbData.
				model.setExtra(shareMM.getString("image"));
			}
			// 分享链接
			if (shareMM.has("url") && !shareMM.isNull("url")) {
				model.setUrl(shareMM.getString("url"));
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
