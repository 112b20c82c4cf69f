/*
 * Stores login state in the package's shared-preferences file under fixed keys: account fields,
 * last login target, preface version and push id. Writes build a map from obtainMap and pass it to
 * saveToPreferences; clearing passes key maps to removeFromPreferences. An access token must be
 * present for loadAccount to return an account.
 */
package com.sellarel;

import android.content.Context;
import android.text.TextUtils;

import com.sellarel.base.preference.AbstractPreferenceWrapper;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;

import java.util.HashMap;

/**
 * Reads and writes go through the wrapper, using the preference name and context that the two
 * overrides below supply.
 */
public class LoginPreferences extends AbstractPreferenceWrapper {

	protected static LoginPreferences instance;

	public static LoginPreferences getInstance() {
		if (instance == null) {
			instance = new LoginPreferences();
		}
		return instance;
	}

	public void saveAccount(Account account) {
		HashMap<String, Object> maps = obtainMap();

		maps.put("login_id", account.getId());

		maps.put("access_token", account.getAccessToken());
		maps.put("login_email", account.getEmail());
		maps.put("login_phone", account.getPhone());
		maps.put("login_password", account.getPassword());
		// The password is also kept as logout_password. clearLoginCredentials leaves that key in
		// place, so getLogoutPassword still returns it after logout.
		maps.put("logout_password", account.getPassword());
		maps.put("login_unecode_password", account.getDeprecateUncodePw());

		Logger.debug(AccountProxy.TAG, "saveLoginAccount >>> id:" + account.getId()
				+ ",email:" + account.getEmail() + ",phone:" + account.getPhone());
		saveToPreferences(maps);
	}

	public Account loadAccount() {
		String email = getFromPreferences("login_email", "");
		String phone = getFromPreferences("login_phone", "");
		String password = getFromPreferences("login_password", "");
		String token = getFromPreferences("access_token", "");
		String unpw = getFromPreferences("login_unecode_password", "");
		Integer id = getFromPreferences("login_id", 0);
		Boolean isprovider = getFromPreferences("is_provider", false);

		Logger.debug(AccountProxy.TAG, "getLoginAccount has access_token:" + !TextUtils.isEmpty(token));
		Account account = null;
		// With an empty or missing access_token the result is null, even if email, phone or id are
		// still stored.
		if (!TextUtils.isEmpty(token)) {
			account = new Account();
			account.setPasswordEncode(password);
			account.setEmail(email);
			account.setPhone(phone);
			account.setAccessToken(token);
			account.setId(id);
			account.setDeprecateUncodePw(unpw);
		}
		return account;
	}

	public void saveLastLoginTarget(String target) {
		HashMap<String, Object> maps = obtainMap();
		// A null target is stored as "", so getLastLoginTarget never yields null for a value saved
		// here.
		maps.put("login_target", (target == null ? "" : target));
		Logger.debug(AccountProxy.TAG, "saveLastLoginRecord >>> target:" + target);

		saveToPreferences(maps);
	}

	public void saveLastLoginAccount(Account account) {
		// Phone wins over email when non-empty. For example, phone "" and email "a@b" saves "a@b".
		saveLastLoginTarget(!TextUtils.isEmpty(account.getPhone()) ? account.getPhone() : account.getEmail());
	}

	public String getLastLoginTarget() {
		return getFromPreferences("login_target", "");
	}

	public String getLogoutPassword() {
		return getFromPreferences("logout_password", "");
	}

	/**
	 * 清除登录凭据
	 */
	public void clearLoginCredentials() {
		// Only these keys are removed. login_id, logout_password and the push id are kept.
		HashMap<String, Object> maps = obtainMap();
		maps.put("login_email", null);
		maps.put("login_phone", null);
		maps.put("login_password", null);
		maps.put("login_unecode_password", null);

		maps.put("access_token", null);
		removeFromPreferences(maps);
	}

	/**
	 * 清除登录密码和令牌
	 */
	public void clearAccessToken() {
		// Email, phone and id stay stored, but with the token gone loadAccount returns null.
		HashMap<String, Object> maps = obtainMap();
		maps.put("login_password", null);
		maps.put("access_token", null);
		removeFromPreferences(maps);
	}

	public void savePrefaceVersion(int version) {
		HashMap<String, Object> maps = obtainMap();
		maps.put("preface_version", version);
		saveToPreferences(maps);
	}

	public boolean isPrefaceNeeded() {
		// True while the stored version is below 1. The default 0 gives true; after
		// savePrefaceVersion(1) it gives false.
		return 1 > getFromPreferences("preface_version", 0).intValue();

	}

	public void saveLoginPushId(String pushId) {
		// An empty or null id is ignored, so the previously saved push id is kept.
		if (!TextUtils.isEmpty(pushId)) {
			HashMap<String, Object> maps = obtainMap();
			maps.put("login_push_id", pushId);
			saveToPreferences(maps);
		}
	}

	public String getLoginPushId() {
		return getFromPreferences("login_push_id", "");
	}

	@Override
	protected String setupPreferenceName() {
		// packageName + "_preferences" is the same file name that Android's default shared
		// preferences use, so those values share this store.
		return setupContext().getPackageName() + "_preferences";
	}

	@Override
	protected Context setupContext() {
		// Needs the CloudApplication instance, so the wrapper must not be used before the main
		// process's onCreate has set it.
		return CloudApplication.getInstance().getApplicationContext();
	}

	/**
	 * Any key can be written here, including the fixed login keys above, which it would overwrite.
	 */
	public void saveValue(String key, String value) {
		HashMap<String, Object> maps = obtainMap();
		maps.put(key, value);
		saveToPreferences(maps);
	}

	public String getValue(String key, String defaultValue) {
		return getFromPreferences(key, defaultValue);
	}

}
