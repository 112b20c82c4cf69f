/*
 * Builds blood-oxygen records and stores them locally in a BloodOxygenCache tied to the account
 * signed in when the controller was made. save picks one of three routes from the contact person:
 * the account's own data, another contact's data, or test data for a contact with only a local id;
 * each route sets the record's owner fields and flushes it to the cache. Afterward it fires two
 * property changes and asks the module's cache controller to refresh.
 */
package com.sellarel.cloud.measure.bloodoxygen.controller;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.measure.bloodoxygen.BloodOxygenModule;
import com.sellarel.cloud.measure.bloodoxygen.cache.BloodOxygenCache;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.lbs.CloudLocationClient;
import com.sellarel.mcloud.util.MeasureUidUtil;

public class BloodOxygenSaveController extends BaseController {

	@Override
	protected FlushableCache createData() {
		return createCache();
	}

	public BloodOxygenSaveController() {
		// The account is read once here; later sign-ins do not change it.
		Account account = AccountProxy.getInstance().getCurrentAccount();
		setAccount(account);
	}

	protected BloodOxygenCache createCache() {

		BloodOxygenCache cache = new BloodOxygenCache();
		// The cache is tied to that same account.
		cache.setAccountAttached(getAccount());
		return cache;
	}

	public BloodOxygen buildBloodOxygen(String deviceId, int oxygen, int rate,
			String readme, boolean isSync, Long measureTime) {

		BloodOxygen bloodOxygen = new BloodOxygen();
		bloodOxygen.setReadme(readme);
		// isSync is stored as the divider flag.
		bloodOxygen.setDivider(isSync);
		bloodOxygen.setSource(deviceId);
		// State flag 1 and action flag 1001 below match the values the result fragment sets.
		bloodOxygen.setMeasureUID(MeasureUidUtil.createMeasureUid(measureTime));
		bloodOxygen.setOxygen(Integer.valueOf(oxygen));
		bloodOxygen.setRate(Integer.valueOf(rate));
		bloodOxygen.setStateFlag(1);
		bloodOxygen.setActionFlag(1001);
		bloodOxygen
				.setLocation(CloudLocationClient.getInstance().getLocation());
		bloodOxygen.invalidate();
		return bloodOxygen;
	}

	public void save(ContactPerson cp, final BloodOxygen bloodOxygen,
			final TaskCallback callback) {
		// With no account or no contact person it returns before any callback, save or refresh.
		if (!hasAccount()) {
			return;
		}

		if (cp == null) {
			return;
		}

		Account loginAccount = getAccount();
		int currentLoginAccountId = loginAccount.getId();
		// Example: login id 7 with contact id 7 saves as the account's own data; contact id 9
		// saves for the contact person; a null contact id with a non-null local id saves as test
		// data; both null saves nothing but still fires the refreshes below.
		if (cp.getContactPersonID() != null) {
			if (currentLoginAccountId == cp.getContactPersonID().intValue()) {
				saveForAccount(loginAccount, bloodOxygen, callback);
			} else {
				saveForContactPerson(loginAccount, cp, bloodOxygen, callback);
			}
		} else if (cp.getId() != null) {
			saveAsTestData(loginAccount, cp, bloodOxygen, callback);
		}

		// Fired for every route, including when nothing was saved.
		PropertyCenter.getInstance().firePropertyChange(
				"property_refresh_my_modules", null, null);
		PropertyCenter.getInstance().firePropertyChange(
				"property_cp_detail_refresh", null, cp.getId());
		Account account = AccountProxy.getInstance().getCurrentAccount();
		// The module is made for the account signed in at this moment, which may differ from the
		// one this controller holds.
		BloodOxygenModule moudle = (BloodOxygenModule) ModuleManager
				.getInstance().createModule(account,
						BloodOxygenModule.class.getCanonicalName(), true);
		BloodOxygenCacheController cacheController = moudle
				.getCacheController();
		cacheController.refreshNow(null, null, new TaskCallback2() {

			@Override
			public void onPostExecute(int identify, TaskResult result) {
				if (AppConfig.isDebug) {
					ToastUtil.showToast(CloudApplication.getInstance()
							.getApplicationContext(), "上传成功");
				}
			}
		});
	}

	private void saveForAccount(Account account, BloodOxygen bloodOxygen,
			TaskCallback callback) {

		// 11615 is sent before the flush and 11611 after it, so a listener sees both start and
		// end.
		if (callback != null) {
			callback.onResult(11615, null);
		}

		bloodOxygen.setBelongAccount(account);
		bloodOxygen.setDataCreateID(account.getId());
		bloodOxygen.setTestCreateData(false);
		bloodOxygen.invalidate();
		((BloodOxygenCache) getData()).flush(bloodOxygen);

		// Only this route calls notifyDataChanged; the other two only flush.
		notifyDataChanged();

		if (callback != null) {
			callback.onResult(11611, null);
		}

	}

	private void saveForContactPerson(Account account, ContactPerson cp,
			BloodOxygen bloodOxygen, TaskCallback callback) {

		if (callback != null) {
			// Reports 11616 once, before storing; nothing is reported after the flush.
			callback.onResult(11616, null);
		}
		bloodOxygen.setBelongContactPerson(cp);
		bloodOxygen.setDataCreateID(account.getId());
		// Marked as test data owned by the contact person, with the signed-in account recorded as
		// creator and owner.
		bloodOxygen.setTestCreateData(true);
		bloodOxygen.setBelongAccount(account);

		bloodOxygen.invalidate();
		((BloodOxygenCache) getData()).flush(bloodOxygen);
	}

	private void saveAsTestData(Account account, ContactPerson cp,
			BloodOxygen bloodOxygen, TaskCallback callback) {

		if (callback != null) {
			callback.onResult(11616, null);
		}
		// Same fields and callback code as saveForContactPerson; only the route that reaches it
		// differs.
		bloodOxygen.setBelongContactPerson(cp);
		bloodOxygen.setDataCreateID(account.getId());
		bloodOxygen.setTestCreateData(true);
		bloodOxygen.setBelongAccount(account);

		bloodOxygen.invalidate();
		((BloodOxygenCache) getData()).flush(bloodOxygen);

	}

}
