/*
 * Registers the fetal-heart device as a module: it creates the list cache controller, fills in
 * display metadata and a default specification, and gives entry points to the data center, the
 * single-detail view and the measure screen. The constants feed the specification built in
 * onMCloudDefSpecificationInited.
 */
package com.sellarel.cloud.measure.fetalheart;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sellarel.CloudApplication;
import com.sellarel.base.rule.NewRuleCache;
import com.sellarel.base.rule.ResourceUriManager;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.device.DeviceSetting;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.fetalheart.controller.FetalHeartListController;
import com.sellarel.cloud.measure.fetalheart.proxy.FetalHeartMeasureProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.controller.module.DisplayMode;
import com.sellarel.framework.data.controller.module.ModuleSpecification;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;

public class FetalHeartModule extends BaseModule<FetalHeartListController> {

	public static final DeviceType2 DEVICE = DeviceType2.FH;

	public static final int ORDER_IN_CATEGORY = 4;

	public static final int CATEGORY = 0;

	public static final String DOWNLOAD_LINK = "www.vendor-downloads.example";

	@Override
	protected FetalHeartListController createCacheController() {
		FetalHeartListController controller = new FetalHeartListController();
		// The controller gets a reference back to this module for syncing.
		controller.setSyncModule(this);
		return controller;
	}

	@Override
	public void onMCloudInfoInited() {
		setName(R.string.module_fetaldoppler);
		setIntroduce(R.string.module_fetaldoppler_description);
		setDrawable(R.drawable.monitor_ic_fetalheart);
		setAllowGegua(false);
		setPublic(true);
		setCheckedBackground(R.drawable.selector_device_fetal);
		setDisplayDrawable(R.drawable.icon_fetalheartrate);
		setOnlyItemId(5);
		setDevice(DeviceType2.FH);
	}

	@Override
	public ModuleSpecification onMCloudDefSpecificationInited() {

		// The specification is created once and reused, so later calls overwrite the same fields
		// instead of building a new object.
		if (mDefaultSpecification == null) {
			mDefaultSpecification = new ModuleSpecification();
		}

		mDefaultSpecification.setOrderInCategory(ORDER_IN_CATEGORY);
		// The tag is the FH device's module id, tying the specification to DEVICE.
		mDefaultSpecification.setTag(DEVICE.getModuleId());
		mDefaultSpecification.setCategory(String.valueOf(CATEGORY));
		mDefaultSpecification.setDownloadLink(DOWNLOAD_LINK);
		mDefaultSpecification.setClassName(FetalHeartModule.class.getSimpleName());
		mDefaultSpecification.setPackageName(CloudApplication.getInstance().getPackageName());
		mDefaultSpecification.setDisplayMode(DisplayMode.DISPLAY);
		// Config values are stored as strings, including the flags "true" and the version "1".
		mDefaultSpecification.putConfig("version", "1");

		mDefaultSpecification.putConfig("default_install", "true");
		mDefaultSpecification.putConfig("default_show_in_homepage", "true");
		mDefaultSpecification.putConfig("is_uninstallable", "true");

		return mDefaultSpecification;
	}

	public int getRecordStateResourceId(BaseMeasureData m) {
		return 0;
	}

	@Override
	public int getRecordStateResourceId(int recordState) {
		return R.drawable.ic_fhr_heart;
	}

	@Override
	public Object convertSettingValue(DeviceSetting setting, char value) {
		return null;
	}

	public void toDataCenter(Context context) {
		// The numeric mode value is passed to MeasureDataActivity as is.
		MeasureDataActivity.start(context, 536870913, this);
	}

	@Override
	public void toSingleDetail(Context context, String measureUID) {
		MeasureDataActivity.start(context, 268435457, measureUID, this);
	}

	@Override
	public Fragment obtainSingleDetail(String measureUID) {
		return new Fragment();
	}

	@Override
	public Fragment obtainDataCenter() {
		FetalHeartHistoryFragment fetalHeartHistoryFragment = new FetalHeartHistoryFragment();
		// setRetainInstance keeps this fragment instance across configuration changes of the host
		// activity.
		fetalHeartHistoryFragment.setRetainInstance(true);
		return fetalHeartHistoryFragment;
	}

	@Override
	public String getRecordStateResourceUri(int recordState) {
		// The image URL is looked up by the "fh" key and the record state; the cast requires the
		// rule cache to be a NewRuleCache.
		return ((NewRuleCache) ResourceUriManager.getInstance().getRuleCache()).getImageUrlByState("fh", recordState);
	}

	@Override
	protected MeasureProxy<?> setupMeasureFragmentProxy() {
		// The measure proxy is built for this module's device field.
		return new FetalHeartMeasureProxy(device);
	}

	/**
	 * Returns the same "fh" key that getRecordStateResourceUri uses.
	 */
	public String makeDataProviderTag() {
		return "fh";
	}
}
