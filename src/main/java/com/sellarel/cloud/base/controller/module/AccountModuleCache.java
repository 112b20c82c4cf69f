/*
 * Keeps one AccountModuleCache per account id in a static SparseArray shared by the whole process,
 * creates it on first request and releases it on demand, and offers a lookup of a
 * ModuleSpecification by tag. ModuleManager reads and writes an account's specifications through
 * its instance and calls releaseCache when it clears that account's modules.
 */
package com.sellarel.cloud.base.controller.module;

import android.content.Context;
import android.util.SparseArray;

import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.module.DataModule;
import com.sellarel.framework.data.controller.module.ModuleSpecification;

import java.util.List;

/**
 * 与整个系统管理测量模块无关，该类型只做测量模块状态持久性的管理
 *
 */
final class AccountModuleCache extends DataModule {

	/**
	 * Keyed by Account.getId(); holds at most one entry per id, because initCache only adds when
	 * the id is absent.
	 */
	private static SparseArray<AccountModuleCache> caches = new SparseArray<>();

	/**
	 * 构造方法；
	 */
	protected AccountModuleCache(Account account, Context context) {
		super(account, context);
	}

	private static boolean containsAccount(Account account) {
		return caches.indexOfKey(account.getId()) >= 0;
	}

	/**
	 * 初始化一个管理；
	 *
	 * @param account
	 *            申请缓存管理的账户；
	 */
	public static void initCache(Context context, Account account) {
		if (!containsAccount(account)) {
			// A second call for the same id keeps the existing instance and its state.
			caches.put(account.getId(), new AccountModuleCache(account, context));
		}
	}

	/**
	 * 释放对应缓存；
	 *
	 * @param account
	 *            申请释放缓存的账户
	 */
	public static void releaseCache(Account account) {
		if (containsAccount(account)) {
			// release() runs while the instance is still in the array, and only then is the entry
			// removed.
			caches.get(account.getId()).release();
			caches.delete(account.getId());
		}
	}

	/**
	 * 获取账户的缓存；
	 */
	public static AccountModuleCache getCache(Account account, Context context) {
		if (!containsAccount(account)) {
			initCache(context, account);
		}
		// Not null for a non-null account, since an absent id is filled in just above.
		return caches.get(account.getId());
	}

	/**
	 * 从一个配置列表中，寻找匹配key名称；
	 */
	final static ModuleSpecification findSpecification(List<ModuleSpecification> specs, String moduleKey) {
		if (specs != null) {
			// Linear scan returning the first spec whose tag equals moduleKey, or null when specs
			// is null or nothing matches; each tag must be non-null because equals is called on
			// it.
			for (ModuleSpecification spec : specs) {
				if (spec.getTag().equals(moduleKey)) {
					return spec;
				}
			}
		}
		return null;
	}

}
