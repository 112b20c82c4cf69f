/*
 * Base for modules that own a data controller: init() has the subclass build it through
 * createCacheController() and binds it to the account.
 */
package com.sellarel.cloud.base.controller.module;

import android.content.Context;

import com.sellarel.cloud.base.controller.AsyncLoadController;
import com.sellarel.framework.data.bean.Account;

@SuppressWarnings("rawtypes")
public abstract class CachedModule<T extends AsyncLoadController> extends ModuleBase {

	protected T controller;

	@Override
	public void init(Context context, Account account) {
		super.init(context, account);
		// Built only after super.init has run; a null result is allowed, and getCacheController()
		// then returns null.
		controller = createCacheController();
		if (controller != null) {
			controller.setAccount(account);
		}
	}

	public T getCacheController() {
		return controller;
	}

	/**
	 * 创建数据管理器；
	 */
	protected abstract T createCacheController();

}
