/*
 * Supplies the blood oxygen screens for a measuring device: overview, live measurement, result and
 * setting. Each factory method builds a new fragment and attaches the caller's Bundle as its
 * arguments.
 */
package com.sellarel.cloud.measure.bloodoxygen.proxy;

import android.os.Bundle;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.measure.bloodoxygen.BloodOxygenFragment;
import com.sellarel.cloud.measure.bloodoxygen.BloodOxygenInputFragment;
import com.sellarel.cloud.measure.bloodoxygen.BloodOxygenMeasureFragment;
import com.sellarel.cloud.measure.bloodoxygen.BloodOxygenResultFragment;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;

public class BloodOxygenMeasureProxy extends MeasureProxy<BloodOxygen> {

	public BloodOxygenMeasureProxy(DeviceType2 deviceType) {
		super(deviceType);
	}

	@Override
	public MeasureFragment createFragment(Bundle args) {
		// The default fragment is the same one createOverview builds.
		return createOverview(args);
	}


	@Override
	public MeasureFragment createOverview(Bundle args) {
		BloodOxygenFragment fragment = new BloodOxygenFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public MeasureFragment createMeasure(Bundle args) {
		BloodOxygenMeasureFragment fragment = new BloodOxygenMeasureFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public MeasureFragment createResult(Bundle args) {
		BloodOxygenResultFragment fragment = new BloodOxygenResultFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public MeasureFragment createSetting(Bundle args) {
		// The setting slot is filled by the input fragment.
		BloodOxygenInputFragment fragment = new BloodOxygenInputFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected String getTitleFormat() {
		// Returns a fixed relative page path rather than a format pattern.
		return "/wx-page/help/oxy/index.html";
	}

}
