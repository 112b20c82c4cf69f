/*
 * Supplies the pages of the fetal movement flow to the measure framework. Each factory creates a
 * new fragment and attaches the given Bundle unchanged as its arguments. There are only a measure
 * page and a result page: the setting and history factories return null, and the default fragment
 * is the measure page.
 */
package com.sellarel.cloud.measure.fetalmovement.proxy;

import android.os.Bundle;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.measure.fetalmovement.FetalMovementMeasureFragment;
import com.sellarel.cloud.measure.fetalmovement.FetalMovementResultFragment;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;

/**
 * Builds the fetal movement measure and result fragments, each with the arguments it is given.
 */
public class FetalMovementMeasureProxy extends MeasureProxy<BloodOxygen> {

	public FetalMovementMeasureProxy(DeviceType2 deviceType) {
		super(deviceType);
	}

	@Override
	public MeasureFragment createMeasure(Bundle args) {
		FetalMovementMeasureFragment fragment = new FetalMovementMeasureFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public MeasureFragment createResult(Bundle args) {
		FetalMovementResultFragment mFragment = new FetalMovementResultFragment();
		mFragment.setArguments(args);
		return mFragment;
	}

	@Override
	protected String getTitleFormat() {
		// A help page path, returned as it stands as the title format.
		return "/help/fm/index.html";
	}

	@Override
	public MeasureFragment createSetting(Bundle args) {

		// No settings page for this flow; callers get null.
		return null;
	}

	@Override
	public MeasureFragment createHistory(Bundle args) {

		// No history page either; null here too.
		return null;
	}

	@Override
	public MeasureFragment createFragment(Bundle args) {
		// The default page is the measure page, built with the same arguments.
		return createMeasure(args);
	}

}
