/*
 * Builds the fragments of the urinalysis measuring flow by overriding the MeasureProxy hooks. The
 * measure, history and setting hooks create the connect, device and result fragments, each given
 * the caller's extras as its arguments. The default entry hands over the guide fragment, which is
 * built without arguments. No result fragment is built here.
 */
package com.sellarel.cloud.measure.urinalysis.proxy;

import android.os.Bundle;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.measure.urinalysis.UrinalysisConnectFragment;
import com.sellarel.cloud.measure.urinalysis.UrinalysisDeviceFragment;
import com.sellarel.cloud.measure.urinalysis.UrinalysisGuideFragment;
import com.sellarel.cloud.measure.urinalysis.UrinalysisResultFragment;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;

public class UrinalysisTabFactory extends MeasureProxy<BloodPressure> {

	public UrinalysisTabFactory(DeviceType2 deviceType) {
		super(deviceType);
	}

	@Override
	public MeasureFragment createMeasure(Bundle extras) {
		MeasureFragment measureFragment = new UrinalysisConnectFragment();
		measureFragment.setArguments(extras);
		return measureFragment;
	}

	@Override
	public MeasureFragment createHistory(Bundle extras) {
		MeasureFragment mFragment = new UrinalysisDeviceFragment();
		mFragment.setArguments(extras);
		return mFragment;

	}

	@Override
	public MeasureFragment createSetting(Bundle extras) {
		MeasureFragment mFragment = new UrinalysisResultFragment();
		mFragment.setArguments(extras);
		return mFragment;
	}

	@Override
	public MeasureFragment createResult(Bundle extras) {
		// Callers of this hook get null rather than a fragment.
		return null;
	}

	@Override
	public MeasureFragment createOverview(Bundle extras) {
		// The extras passed in are not forwarded, so the guide starts with no arguments.
		return new UrinalysisGuideFragment();
	}

	/** The flow opens on its guide, whose last step leads on to the measuring page. */
	@Override
	public MeasureFragment createFragment(Bundle extras) {
		return createOverview(extras);
	}

	@Override
	protected String getTitleFormat() {
		// Returns a fixed help page path with no format arguments in it.
		return "/help/ua/index.html";
	}

}
