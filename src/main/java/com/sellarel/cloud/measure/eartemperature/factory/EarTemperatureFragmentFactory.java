/*
 * Supplies the fragments for each step of the ear temperature flow to its proxy base class, and
 * each create method hands the caller's bundle to the new fragment as its arguments, so all pages
 * share the same launch data. The entry point resolves to the connect fragment. The measure and
 * history slots both yield the measure fragment, the setting slot yields the manual input fragment
 * and the result slot yields the temperature result fragment. The title format is a fixed help
 * page path.
 */
package com.sellarel.cloud.measure.eartemperature.factory;

import android.os.Bundle;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.measure.eartemperature.EarTemperatureConnectFragment;
import com.sellarel.cloud.measure.eartemperature.EarTemperatureInputFragment;
import com.sellarel.cloud.measure.eartemperature.EarTemperatureMeasureFragment;
import com.sellarel.cloud.measure.eartemperature.TemperatureResultFragment;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;

public class EarTemperatureFragmentFactory extends
		MeasureProxy<BloodOxygen> {

	public EarTemperatureFragmentFactory(DeviceType2 mDeviceType) {
		super(mDeviceType);
	}

	@Override
	public MeasureFragment createMeasure(Bundle bundle) {
		EarTemperatureMeasureFragment fragment = new EarTemperatureMeasureFragment();
		// Arguments are attached before the fragment is handed out, as Android requires them to be
		// set before the fragment is added.
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public MeasureFragment createHistory(Bundle bundle) {
		EarTemperatureMeasureFragment fragment = new EarTemperatureMeasureFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public MeasureFragment createSetting(Bundle bundle) {
		EarTemperatureInputFragment fragment = new EarTemperatureInputFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public MeasureFragment createResult(Bundle bundle) {
		TemperatureResultFragment fragment = new TemperatureResultFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/** The flow opens on the connect page, as the other devices' factories do. */
	@Override
	public MeasureFragment createFragment(Bundle bundle) {
		return createOverview(bundle);
	}

	/**
	 * Overview is the connect fragment, whose start button leads on to the measure slot.
	 */
	@Override
	public MeasureFragment createOverview(Bundle bundle) {
		EarTemperatureConnectFragment fragment = new EarTemperatureConnectFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	protected String getTitleFormat(){
		// A constant relative path with no placeholders, so nothing is substituted into it.
		return "/wx-page/help/et/index.html";
	}

}
