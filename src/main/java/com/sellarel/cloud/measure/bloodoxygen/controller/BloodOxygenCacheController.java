/*
 * Supplies paged blood-oxygen history: records live in a BloodOxygenCache, are ordered by measure
 * time, and are fetched page by page by a loader task. The PagingController base calls createData,
 * getMarker, createFragment and createTask, and the code here only fills in the blood-oxygen
 * specifics; an account change triggers a full reload.
 */
package com.sellarel.cloud.measure.bloodoxygen.controller;

import android.support.v4.app.Fragment;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.PagingLoader;
import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.cloud.base.task.BaseControllerDataTask;
import com.sellarel.cloud.measure.bloodoxygen.BloodOxygenHistoryFragment;
import com.sellarel.cloud.measure.bloodoxygen.cache.BloodOxygenCache;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.data.bean.BasePagingContent;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;

public class BloodOxygenCacheController extends PagingController {

	@Override
	protected FlushableCache createData() {
		return createCache();
	}

	protected BloodOxygenCache createCache() {
		return new BloodOxygenCache();
	}

	@Override
	protected SequenceIndex getMarker(BasePagingContent content) {
		// Each record's measure time is its paging marker, so pages are ordered and continued by
		// that time.
		return new SequenceIndex(((BloodOxygen) content).getMeasureTime());
	}

	@Override
	protected Fragment createFragment(int flag) {

		Fragment customFragment;

		switch (flag) {
		// Flag 4097 gives the history fragment, linked back to this controller so it reads this
		// cache; every other flag goes to the base class.
		case 4097: {
			BloodOxygenHistoryFragment historyFragment = new BloodOxygenHistoryFragment();
			customFragment = historyFragment;
			historyFragment.setCacheController(this);
		}
			break;

		default:
			customFragment = super.createFragment(flag);
			break;
		}

		return customFragment;
	}

	@Override
	protected BaseControllerDataTask<BloodOxygen> createTask(Object... params) {

		// params[1], if present, is the load mode (1 the newer page, 2 an older one); params must
		// have at least two entries or this throws.
		Integer loadMode = null;

		if (params[1] != null) {
			loadMode = (Integer) params[1];
		}

		// With no signed-in account the token is null and is still passed on.
		Account account = AccountProxy.getInstance().getCurrentAccount();
		String accessToken = account != null ? account.getAccessToken() : null;
		// Two packed values from the cache, taken with 1001 and 1201; the second fills the
		// loader's delete-key slot.
		String sourcePacked = ((BloodOxygenCache) getData()).getSourcePacked(1001);
		String deleteKey = ((BloodOxygenCache) getData()).getSourcePacked(1201);

		// "oxy" names the data type, the same string the upload controller sends.
		return new PagingLoader<BloodOxygen>(null, accessToken, this, "oxy", sourcePacked, deleteKey, null, null, loadMode);
	}

	@Override
	protected void onAccountChanged(Account account) {
		super.onAccountChanged(account);
		// After the base handles the new account, the pages are reloaded for it.
		reloadData();
	}

}
