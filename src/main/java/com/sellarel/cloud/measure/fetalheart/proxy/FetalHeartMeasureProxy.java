/*
 * Builds the pages of the fetal-heart measure flow. Each page gets the caller's bundle as its
 * arguments. The connect page serves both as the overview and as the default page, the measure and
 * result pages follow it, and there is no history page.
 */
package com.sellarel.cloud.measure.fetalheart.proxy;

import android.os.Bundle;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.measure.fetalheart.FetalHeartConnectFragment;
import com.sellarel.cloud.measure.fetalheart.FetalHeartMeasureFragment;
import com.sellarel.cloud.measure.fetalheart.FetalHeartResultFragment;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;

public class FetalHeartMeasureProxy extends MeasureProxy<BloodOxygen> {

	public FetalHeartMeasureProxy(DeviceType2 deviceType) {
		super(deviceType);
	}

	@Override
	public MeasureFragment createOverview(Bundle bundle) {
		FetalHeartConnectFragment fragment = new FetalHeartConnectFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public MeasureFragment createMeasure(Bundle bundle) {
		FetalHeartMeasureFragment fragment = new FetalHeartMeasureFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public MeasureFragment createResult(Bundle bundle) {
		FetalHeartResultFragment fragment = new FetalHeartResultFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public MeasureFragment createHistory(Bundle bundle) {
		// Returns null, so callers that open history from this flow must handle the missing page.
		return null;
	}

	@Override
	public MeasureFragment createFragment(Bundle bundle) {
		// The default page is the connect page, built with the same bundle.
		return createOverview(bundle);
	}

	@Override
	protected String getTitleFormat() {
		// The path of the help page for this device.
		return "/wx-page/help/fh/index.html";
	}

}
