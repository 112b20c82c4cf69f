/*
 * Supplies fragments for the measure module of the device type given at construction. The overview
 * and measuring screens each get a fresh fragment carrying the caller's arguments. The default
 * fragment is the overview again. History and result have no fragment here and return null.
 */
package com.sellarel.cloud.measure.bloodoxygenlong.proxy;

import android.os.Bundle;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.measure.bloodoxygenlong.BloodOxygenLongFragment;
import com.sellarel.cloud.measure.bloodoxygenlong.BloodOxygenLongMeasureFragment;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;

public class BloodOxygenMeasureProxy extends MeasureProxy<BloodOxygenLong>
{

	public BloodOxygenMeasureProxy(DeviceType2 deviceType)
	{
		super(deviceType);
	}

	@Override
	public MeasureFragment createOverview(Bundle args)
	{
		BloodOxygenLongFragment f = new BloodOxygenLongFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public MeasureFragment createMeasure(Bundle args)
	{
		BloodOxygenLongMeasureFragment f = new BloodOxygenLongMeasureFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public MeasureFragment createHistory(Bundle args)
	{
		// Returns null, so callers get no history fragment from this proxy.
		return null;
	}

	@Override
	public MeasureFragment createFragment(Bundle args)
	{
		// Delegates to createOverview, so the default also yields a new BloodOxygenLongFragment.
		return createOverview(args);
	}

	@Override
	public MeasureFragment createResult(Bundle args)
	{
		// Returns null, so callers get no result fragment from this proxy.
		return null;
	}
	
	@Override
	protected String getTitleFormat() {
		// A fixed relative path to the help page for this measure type.
		return "/wx-page/help/oxyl/index.html";
	}
}
