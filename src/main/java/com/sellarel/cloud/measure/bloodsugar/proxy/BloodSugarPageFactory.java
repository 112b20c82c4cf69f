/*
 * Supplies the blood sugar pages for the generic measure flow. Each create method builds one
 * fragment type, hands it the caller's Bundle and returns it. The settings slot gets the manual
 * input page and the overview slot gets the device connection page. getTitleFormat returns the
 * path of the blood sugar help page.
 */
package com.sellarel.cloud.measure.bloodsugar.proxy;

import android.os.Bundle;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.measure.bloodsugar.BloodSugarConnectFragment;
import com.sellarel.cloud.measure.bloodsugar.BloodSugarInputFragment;
import com.sellarel.cloud.measure.bloodsugar.BloodSugarMeasureFragment;
import com.sellarel.cloud.measure.bloodsugar.BloodSugarResultFragment;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;

public class BloodSugarPageFactory extends MeasureProxy<BloodOxygen> {

	public BloodSugarPageFactory(DeviceType2 deviceType) {
		super(deviceType);
	}

	@Override
	public MeasureFragment createMeasure(Bundle args) {
		BloodSugarMeasureFragment f = new BloodSugarMeasureFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public MeasureFragment createResult(Bundle args) {
		BloodSugarResultFragment f = new BloodSugarResultFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public MeasureFragment createSetting(Bundle args) {
		BloodSugarInputFragment f = new BloodSugarInputFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public MeasureFragment createOverview(Bundle args) {
		BloodSugarConnectFragment f = new BloodSugarConnectFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public MeasureFragment createFragment(Bundle args) {
		// Delegates to createMeasure, so the default entry also yields a
		// BloodSugarMeasureFragment.
		return createMeasure(args);
	}

	@Override
	protected String getTitleFormat() {
		return "/wx-page/help/bs/index.html";
	}
}
