/*
 * Maps each blood pressure screen request to a fragment, with the bundle set as its arguments. The
 * generic, overview and setting requests all give a trend fragment, while the measure, result and
 * history requests each give their own fragment. It also picks the help page path from the value
 * type cached for the current account.
 */
package com.sellarel.cloud.measure.bloodpressure.proxy;

import android.os.Bundle;
import android.text.TextUtils;

import com.sellarel.base.cache.datacache.CacheDataController;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.measure.bloodpressure.BloodPressureChartFragment;
import com.sellarel.cloud.measure.bloodpressure.BloodPressureMeasureFragment;
import com.sellarel.cloud.measure.bloodpressure.BloodPressureResultFragment;
import com.sellarel.cloud.measure.bloodpressure.BloodPressureTrendFragment;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;
import com.sellarel.mcloud.data.bean.dbtable.CacheData;

/**
 * 血压代理类
 */
public class BloodPressureMeasureProxy extends MeasureProxy<BloodPressure>
{

	public BloodPressureMeasureProxy(DeviceType2 deviceType)
	{
		super(deviceType);
	}

	@Override
	public MeasureFragment createFragment(Bundle bundle)
	{
		// Generic requests open the trend overview, the same fragment createSetting returns.
		return createOverview(bundle);
	}

	@Override
	public MeasureFragment createOverview(Bundle bundle)
	{
		BloodPressureTrendFragment fragment = new BloodPressureTrendFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public MeasureFragment createMeasure(Bundle bundle)
	{
		BloodPressureMeasureFragment fragment = new BloodPressureMeasureFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public MeasureFragment createResult(Bundle bundle)
	{
		BloodPressureResultFragment fragment = new BloodPressureResultFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Values are typed in on the first page, opened to enter them (重新录入 on the result page).
	 */
	@Override
	public MeasureFragment createSetting(Bundle bundle)
	{
		return createOverview(bundle);
	}

	@Override
	public MeasureFragment createHistory(Bundle bundle)
	{
		BloodPressureChartFragment fragment = new BloodPressureChartFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	protected String getTitleFormat()
	{
		// a cached value type of "1" selects the alternative help page
		CacheData cache = CacheDataController.read(AccountProxy.getInstance().getCurrentAccount().getId(), "value_type", null);
		// Any other or missing value falls back to the bp page. For example, "0" or no cache entry
		// gives /wx-page/help/bp/index.html.
		if (cache!=null && !TextUtils.isEmpty(cache.getString()) && TextUtils.equals("1", cache.getString()))
		{
			return  "/wx-page/help/bpa/index.html";
		}
		return "/wx-page/help/bp/index.html";
	}

}
