/*
 * Provides a BloodOxygenLongCache tied to the current account, a detail fragment for code 4098,
 * and lookup of a cached record by measure UID. The constructor attaches the account that is
 * current at that moment. Each later account change is forwarded to the cache, so queries follow
 * the active account.
 */
package com.sellarel.cloud.measure.bloodoxygenlong.controller;

import android.support.v4.app.Fragment;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.bloodoxygenlong.BloodOxygenLongDetailFragment;
import com.sellarel.cloud.measure.bloodoxygenlong.cache.BloodOxygenLongCache;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;

/**
 * <pre>
 * 血氧数据管理器。它实现了 
 * <li>面板所需的Fragment工厂
 * <li>数据Cache
 * <li>Account变更接口
 * <li>SQL查询接口
 * 和 Controller相比较: FC_DETAIL、Account变更 
 * </pre>
 * 
 */
public class BloodOxygenDataManager extends BaseController
{
	/**
	 * 核心数据缓存对象
	 */
	@Override
	protected FlushableCache createData()
	{
		return createCache();
	}

	@Override
	protected Fragment createFragment(int code)
	{
		Fragment fragment = null;
		switch (code)
		{
			case 4098:
				fragment = new BloodOxygenLongDetailFragment();
				break;
			default:
				break;
		}
		// Codes other than 4098 are left to the superclass.
		return fragment != null ? fragment : super.createFragment(code);
	}

	public BloodOxygenDataManager()
	{
		super();

		// Only the account current at construction is set here; later switches arrive through
		// onAccountChanged.
		setAccount(AccountProxy.getInstance().getCurrentAccount());
	}

	@Override
	protected void onAccountChanged(Account account)
	{
		// The superclass handles the change first, and then the cache is re-attached to the new
		// account.
		super.onAccountChanged(account);
		((BloodOxygenLongCache) getData()).setAccountAttached(account);
	}

	protected BloodOxygenLongCache createCache()
	{
		return new BloodOxygenLongCache();
	}

	/**
	 * 依据MeasureUID查询缓存中的测量结果。
	 */
	public BloodOxygenLong queryByMeasureUid(String measureUID)
	{
		// Returns whatever the cache finds for this UID. The cast assumes createData produced a
		// BloodOxygenLongCache.
		return ((BloodOxygenLongCache) getData()).queryForMeasureUID(measureUID);
	}
}
