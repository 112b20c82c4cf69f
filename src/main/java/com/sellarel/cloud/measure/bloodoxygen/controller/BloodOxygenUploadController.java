/*
 * Uploads one blood-oxygen record for a contact person: the record is packed through a
 * BloodOxygenCache, and the packed text, the account's access token and the contact's ids go to
 * MeasureUploadHelper, which reports to the given callback. The account is the one signed in when
 * the controller was built.
 */
package com.sellarel.cloud.measure.bloodoxygen.controller;

import android.content.Context;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureUploadHelper;
import com.sellarel.cloud.measure.bloodoxygen.cache.BloodOxygenCache;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;

import java.util.ArrayList;
import java.util.List;

public class BloodOxygenUploadController extends BaseController {

	@Override
	protected FlushableCache createData() {
		return createCache();
	}

	public BloodOxygenUploadController() {
		Account account = AccountProxy.getInstance().getCurrentAccount();
		setAccount(account);
	}

	protected BloodOxygenCache createCache() {

		BloodOxygenCache cache = new BloodOxygenCache();
		cache.setAccountAttached(getAccount());
		return cache;
	}

	public void upload(Context context, ContactPerson cp,
			final BloodOxygen bloodOxygen, final TaskCallback callback) {

		// No account or no contact person returns without calling the callback, so the caller's
		// loading state is left as it is.
		if (!hasAccount()) {
			return;
		}

		if (cp == null) {
			return;
		}
		
		// packAdd takes a list, so the single record is wrapped in a one-element list.
		List<BloodOxygen> bloodOxygenList = new ArrayList<BloodOxygen>();
		bloodOxygenList.add(bloodOxygen);
		String packData = ((BloodOxygenCache) getData())
				.packAdd(bloodOxygenList);
		// "oxy" is the data-type tag; the contact's server id and service id choose where the data
		// goes.
		MeasureUploadHelper.uploadMeasureData(context, getAccount().getAccessToken(),("oxy"),
				cp.getContactPersonID(), cp.getServiceId(), packData, callback);
	}
}
