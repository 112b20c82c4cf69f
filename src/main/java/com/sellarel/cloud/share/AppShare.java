/*
 * Builds shareContent for recommending the app from the current account: the title, description
 * and SMS text use the account nickname, and the link is a recommend path with the URL-encoded
 * nickname. The same link goes into shareContent's url, the email footer and the SMS text. When
 * there is no current account nothing is assigned, so shareContent keeps whatever it held. share
 * only calls the superclass.
 */
package com.sellarel.cloud.share;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.base.api.DoctorApi;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.kidney.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享应用，这是一个分享的业务入口。
 * */
public class AppShare extends AbstractCloudShare {

	public AppShare(Context context) {
		super(context);
	}

	/**
	 * 准备分享的信息。
	 * */
	@Override
	protected void prepareShareContent() {
		// With no current account the method returns without touching shareContent.
		this.account = AccountProxy.getInstance().getCurrentAccount();
		if (account != null) {
			String url = buildRecommendUrl(account.getNickname());

			shareContent = new ShareContent();
			shareContent.setTitle(context.getString(R.string.share_setting_mcloud));
			shareContent.setDescription(context.getString(R.string.share_setting_wx_dec, account.getNickname()));
			shareContent.setUrl(url);

			shareContent.setEmailSubject(context.getString(R.string.share_setting_mcloud));
			shareContent.setEmailFootContent(url);
			shareContent.setEmailFootTitle(shareContent.getDescription());
			shareContent.setEmailContent(context.getString(R.string.share_setting_email_content));
			// The SMS text is formatted with both the nickname and the link, so the url does not
			// need appending later.
			shareContent.setSmsDescription(context.getString(R.string.share_setting_sms_des, account.getNickname(), url));
			shareContent.setPlatform(268435456);

			List<Integer> channels = new ArrayList<Integer>();
			channels.add(268435458);
			channels.add(268435457);
			channels.add(268435460);
			channels.add(268435459);
			shareContent.setChannels(channels);

		}
	}

	/**
	 * 根据昵称动态的编制链接内容。
	 * */
	private String buildRecommendUrl(String nickName) {
		String url = null;
		// An empty nickname leaves url null, and that null then goes into the url and email footer
		// fields.
		if (!TextUtils.isEmpty(nickName)) {
			try {
				// URLEncoder turns a nickname such as "Li Wei" into "Li+Wei" before it is put into
				// the query string.
				url = DoctorApi.format("/app/recommend?nickname=%s",
						URLEncoder.encode(account.getNickname(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported by Java, so this path leaves url null only in theory.
				ThrowableExtension.printStackTrace(e);
			}
		}

		return url;
	}

	@Override
	public void share() {
		super.share();
	}

}
