/*
 * Supplies the activity given at construction plus the current account's access token, either on
 * its own or inside a KarteParams.
 */
package com.sellarel.doctor.di.module;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.framework.network.params.KarteParams;

/**
 * 维护 context的module
 */
public class ActivityModule {
	private BaseActivity activity;

	public ActivityModule(BaseActivity activity) {
		this.activity = activity;
	}

	public BaseActivity getActivity() {
		return activity;
	}

	public String getAccessToken() {
		return AccountProxy.getInstance().getCurrentAccount().getAccessToken();
	}

	public KarteParams getParams() {
		KarteParams params = KarteParams.newInstance();
		// The token is read at call time, so params built after an account switch carry the new
		// token.
		params.accessToken = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
		return params;
	}

}
