package com.sellarel.cloud.base.controller.module;

import android.content.Context;

import com.sellarel.framework.data.bean.Account;

/**
 * The root of every module: the context it works in and the account it belongs to.
 */
public abstract class ModuleBase {

	protected Context context;

	protected Account account;

	/**
	 * Context and account stay null until this runs, and BaseModule's resource getters answer null
	 * until then.
	 */
	public void init(Context context, Account account) {
		this.context = context;
		this.account = account;
	}

	public Context getContext() {
		return context;
	}

	public Account getAccount() {
		return account;
	}

}
