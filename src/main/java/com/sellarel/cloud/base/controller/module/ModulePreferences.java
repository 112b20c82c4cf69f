/*
 * Stores long values per device type in a preference file named from the application package and
 * an account id, so each account has its own file. setAccount chooses the account and reopens the
 * store, while saveModuleValue and getModuleValue key their entries by the device type's short
 * name. Access goes through one lazily created instance.
 */
package com.sellarel.cloud.base.controller.module;

import android.content.Context;

import com.sellarel.CloudApplication;
import com.sellarel.base.preference.AbstractPreferenceWrapper;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.framework.data.bean.Account;

import java.util.HashMap;

public final class ModulePreferences extends AbstractPreferenceWrapper {

	private Account account = null;

	/**
	 * 单例对象
	 */
	private static ModulePreferences instance = null;

	/**
	 * Call before reading or writing for another account, because the preference name is built
	 * from this field.
	 */
	public void setAccount(Account account) {
		this.account = account;
		obtainPreferenceImplInstance();
	}

	private ModulePreferences() {
	}

	public static ModulePreferences getInstance() {
		if (null == instance) {
			instance = new ModulePreferences();
		}
		return instance;
	}

	/**
	 * 保存模块的最新数据时间
	 */
	public void saveModuleValue(DeviceType2 type, long value) {
		HashMap<String, Object> map = obtainMap();
		map.put(type.getShortName(), value);
		saveToPreferences(map);
	}

	/**
	 * 获取模块的最新数据时间
	 */
	public long getModuleValue(DeviceType2 type) {
		// Passes 0L as the fallback for a key not yet saved.
		return getFromPreferences(type.getShortName(), 0L);
	}

	@Override
	protected String setupPreferenceName() {
		StringBuilder builder = new StringBuilder();
		builder.append(setupContext().getPackageName()).append("_data.synchronization.");
		// With no account set, the current account from AccountProxy is used; with neither, an
		// IllegalArgumentException is thrown. For id 42 the name is the package name followed by
		// "_data.synchronization.42".
		if (account == null) {
			Account current = AccountProxy.getInstance().getCurrentAccount();
			if (current == null) {
				throw new IllegalArgumentException("account is null");
			} else {
				builder.append(current.getId());
			}
		} else {
			builder.append(account.getId());
		}
		return builder.toString();
	}

	@Override
	protected Context setupContext() {
		return CloudApplication.getInstance().getApplicationContext();
	}

}
