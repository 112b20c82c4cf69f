package com.sellarel.cloud.measure.fetalheart.controller2;

import android.os.Bundle;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.measure.fetalheart.FetalHeartConnectFragment;
import com.sellarel.cloud.measure.fetalheart.FetalHeartMeasureFragment;
import com.sellarel.cloud.measure.fetalheart.FetalHeartResultFragment;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;

/**
 * Creates the connect, measure and result screens for this device. Each fragment receives the
 * given bundle as its arguments.
 */
public class FetalHeartModule extends MeasureProxy<BloodOxygen> {

	public FetalHeartModule(DeviceType2 deviceType) {
		super(deviceType);
	}

	@Override
	public MeasureFragment createConnectFragment(Bundle bundle) {
		FetalHeartConnectFragment fragment = new FetalHeartConnectFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public MeasureFragment createMeasureFragment(Bundle bundle) {
		FetalHeartMeasureFragment fragment = new FetalHeartMeasureFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public MeasureFragment createResultFragment(Bundle bundle) {
		FetalHeartResultFragment fragment = new FetalHeartResultFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public MeasureFragment createOtherFragment(Bundle bundle) {
		// This module has no extra fragment.
		return null;
	}

	/**
	 * The default entry screen is the connect fragment.
	 */
	@Override
	public MeasureFragment createFragment(Bundle bundle) {
		return createConnectFragment(bundle);
	}

	@Override
	protected String getTitleFormat() {
		// Returns a fixed relative help-page path with no placeholders.
		return "/wx-page/help/fh/index.html";
	}

}
