/*
 * Sets up the ear-thermometer module: its display resources and device, a default specification,
 * state images, its record controller, its measure flow and its history page. onMCloudInfoInited
 * fills in the name, icons and device type. onMCloudDefSpecificationInited builds the default
 * specification on its first call and keeps it in mDefaultSpecification for later calls. The
 * record controller is wired back to this module for syncing. Record states map to local drawables
 * through a switch, and to remote images through the rule cache under the key "et".
 */
package com.sellarel.cloud.measure.eartemperature;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sellarel.CloudApplication;
import com.sellarel.base.rule.NewRuleCache;
import com.sellarel.base.rule.ResourceUriManager;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.eartemperature.controller.EarTemperatureRecordController;
import com.sellarel.cloud.measure.eartemperature.factory.EarTemperatureFragmentFactory;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.controller.module.DisplayMode;
import com.sellarel.framework.data.controller.module.ModuleSpecification;

/**
 * Module for the ear thermometer: its default specification, display resources, record state
 * images, its record controller and measure flow, and its data centre (the record history).
 */
public class EarTemperatureModule extends BaseModule<EarTemperatureRecordController> {

	public static final DeviceType2 DEVICE = DeviceType2.ET;

	public static final int CATEGORY = 0;
	public static final int ORDER_IN_CATEGORY = 3;
	public static final String DOWNLOAD_LINK = "www.vendor.example";

	private EarTemperatureModule() {
		super();
	}

	@Override
	protected EarTemperatureRecordController createCacheController() {
		EarTemperatureRecordController controller = new EarTemperatureRecordController();
		// The controller gets this module as its sync module before it is handed out.
		controller.setSyncModule(this);
		return controller;
	}

	@Override
	public void onMCloudInfoInited() {
		setName(R.string.module_eartemperature);
		setIntroduce(R.string.module_eartemperature_description);
		setDrawable(R.drawable.monitor_ic_eartemperature);
		setPublic(true);
		setAllowGegua(true);
		setCheckedBackground(R.drawable.selector_device_eartemperature);
		setDisplayDrawable(R.drawable.icon_eartemperature);
		// 3 matches ORDER_IN_CATEGORY, the module's place in its category.
		setOnlyItemId(3);
		setDevice(DEVICE);
	}

	@Override
	public ModuleSpecification onMCloudDefSpecificationInited() {
		// Built only when the field is still null, so later calls return the same object and any
		// changes made to it stay.
		if (mDefaultSpecification == null) {
			mDefaultSpecification = new ModuleSpecification();
			mDefaultSpecification.setOrderInCategory(ORDER_IN_CATEGORY);
			// The specification's tag is the device type's module id, so DEVICE decides both this
			// tag and the device set on the module.
			mDefaultSpecification.setTag(DEVICE.getModuleId());
			// The category is stored as text, so CATEGORY 0 becomes "0".
			mDefaultSpecification.setCategory(String.valueOf(CATEGORY));
			mDefaultSpecification.setDownloadLink(DOWNLOAD_LINK);
			mDefaultSpecification.setClassName(EarTemperatureModule.class.getSimpleName());
			mDefaultSpecification.setPackageName(CloudApplication.getInstance().getPackageName());
			mDefaultSpecification.setDisplayMode(DisplayMode.DISPLAY);
			// Config values are strings, so these flags are the text "true" and not booleans.
			mDefaultSpecification.putConfig("default_install", "true");
			mDefaultSpecification.putConfig("default_show_in_homepage", "true");
			mDefaultSpecification.putConfig("is_uninstallable", "true");
		}
		return mDefaultSpecification;
	}

	/** 1 low, 2 normal, 3 low fever, 4 fever, 5 high fever; any other state the plain result image. */
	@Override
	public int getRecordStateResourceId(int state) {
		// For example, state 4 gives the moderate result image, while 0 or 6 fall to the plain
		// result image.
		switch (state) {
			case 1:
				return R.drawable.testresultsview_testresult_low;
			case 2:
				return R.drawable.testresultsview_testresult_namal;
			case 3:
				return R.drawable.testresultsview_testresult_mild;
			case 4:
				return R.drawable.testresultsview_testresult_moderate;
			case 5:
				return R.drawable.testresultsview_testresult_serious;
			default:
				return R.drawable.testresultsview_testresult;
		}
	}

	@Override
	public String getRecordStateResourceUri(int state) {
		// The cast requires the manager's rule cache to be a NewRuleCache; any other type throws
		// ClassCastException here.
		NewRuleCache cache = (NewRuleCache) ResourceUriManager.getInstance().getRuleCache();
		return cache.getImageUrlByState("et", Integer.valueOf(state));
	}

	@Override
	public void toSingleDetail(Context context, String measureUID) {
		// Opens the data activity for this one measurement and passes this module along with its
		// UID.
		MeasureDataActivity.start(context, 268435457, measureUID, this);
	}

	@Override
	public Fragment obtainSingleDetail(String measureUID) {
		// No detail fragment is built here; single records are shown through toSingleDetail
		// instead.
		return null;
	}

	@Override
	public Fragment obtainDataCenter() {
		// Each call returns a new history fragment, so callers must not expect to get the same
		// instance back.
		return new EarTemperatureHistoryFragment();
	}

	@Override
	protected MeasureProxy<?> setupMeasureFragmentProxy() {
		// The measure proxy is the fragment factory, built for the module's device field.
		return new EarTemperatureFragmentFactory(device);
	}

}
