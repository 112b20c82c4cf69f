/*
 * Pages BloodOxygenLong records by measure time, keeps them in a BloodOxygenLongCache, and builds
 * the loader task that syncs with the server. createTask reads the load mode and the current
 * account token. While the app is in the foreground, it also recomputes averages for the cache's
 * source 1002 records and flushes each one back with action flag 1001. Only after that does it
 * pack the 1001 and 1201 sources into JSON for the PagingLoader. Code 4097 yields the list
 * fragment wired to this controller, and other codes fall back to the superclass.
 */
package com.sellarel.cloud.measure.bloodoxygenlong.controller;

import android.support.v4.app.Fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.cloud.base.controller.PagingLoader;
import com.sellarel.cloud.base.task.BaseControllerDataTask;
import com.sellarel.cloud.measure.bloodoxygenlong.BloodOxygenLongFragment2;
import com.sellarel.cloud.measure.bloodoxygenlong.cache.BloodOxygenLongCache;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BasePagingContent;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.data.sequence.Navigable;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;
import com.sellarel.mcloud.util.MeasureUidUtil;

import java.util.List;

/**
 * 血氧仪数据控制器，主要功能：
 * 1、将测量结果写入数据缓存
 * 2、与服务器端的数据同步
 * 3、实例化界面显示逻辑所需的Fragment
 * 
 */
public class BloodOxygenController extends PagingController
{
	/** 以测量时间作为分页序号 */
	@Override
	protected Navigable getMarker(BasePagingContent item)
	{
		// Assumes every paged item is a BloodOxygenLong with a non-null measure time.
		return createSequenceIndex((BloodOxygenLong)item);
	}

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
			case 4097:
				fragment = new BloodOxygenLongFragment2();
				((BloodOxygenLongFragment2) fragment).setCacheController(this);
				break;
			default:
				break;
		}
		// Codes other than 4097 are left to the superclass.
		return fragment != null ? fragment : super.createFragment(code);
	}

	@Override
	protected BaseControllerDataTask<BloodOxygenLong> createTask(Object... object)
	{
		// object must hold at least two entries, and the second must be an Integer or null. It
		// is the load mode (1 the newer page, 2 an older one).
		Account account;

		// A null load mode is passed on unchanged. An element that is not an Integer throws
		// ClassCastException.
		Integer loadMode = object[1] != null ?  (Integer) object[1] : null;
		account = AccountProxy.getInstance().getCurrentAccount();
		// With no current account, a null token goes to the loader.
		String accountToken = account !=null ? account.getAccessToken():null;

		// Averages are only recomputed while the application foreground flag is set.
		if (CloudApplication.isForeground)
		{
			Logger.e(getClass().getSimpleName(), "measuring oxyl");

			// 此时，计算列表中的平均值
			List<BloodOxygenLong> excludeOxyl = ((BloodOxygenLongCache) getData()).getSource(1002);
			calculateAverages(excludeOxyl);
		}
		// Packing runs after the averaging step, so the flags and averages it flushed are already
		// in the cache.
		String addFlagJson = ((BloodOxygenLongCache) getData()).getSourcePacked(1001);
		String delFlagJson = ((BloodOxygenLongCache) getData()).getSourcePacked(1201);
		Logger.e(BloodOxygenLong.class.getSimpleName(), "AddJson:" + addFlagJson);
		return new PagingLoader<BloodOxygenLong>(null, accountToken, this, "oxyl", addFlagJson, delFlagJson, null, null, loadMode);
	}

	/**
	 * 求每条记录的平均值并写回缓存
	 */
	private void calculateAverages(List<BloodOxygenLong> intern)
	{
		// A null list counts as size 0, so the loop is skipped.
		int size = intern == null ? 0 : intern.size();
		for (int i = 0; i < size; i++)
		{
			BloodOxygenLong temp = intern.get(i);

			if (temp != null)
			{
				try
				{

					// The int cast truncates, so an average of 97.8 is stored as 97.
					int averageOxyl = (int) MeasureUidUtil.average(temp.getOxygenLongList());
					int averageRate = (int) MeasureUidUtil.average(temp.getRateLongList());

					temp.setOxygenAverage(averageOxyl);
					temp.setPeriod(2);
					temp.setRateAverage(averageRate);
					// Flagging with 1001 puts the record into the same action-flag group that
					// createTask packs as addFlagJson.
					temp.setActionFlag(1001);
					
					// invalidate runs before the record is flushed back into the cache.
					temp.invalidate();
					((BloodOxygenLongCache) getData()).flush(temp);
				}
				catch (Exception e)
				{
					// A failure on one record is printed, and the loop moves on to the next.
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
	}

	protected SequenceIndex createSequenceIndex(BloodOxygenLong object)
	{
		// Unboxing a null measure time throws NullPointerException.
		return new SequenceIndex(object.getMeasureTime().longValue());
	}

	protected BloodOxygenLongCache createCache()
	{
		return new BloodOxygenLongCache();
	}
}
