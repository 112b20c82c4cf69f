/*
 * Registers the urinary production measure module: it supplies a measurement proxy from
 * UrinaryProductionFactory and a cache controller linked back to this module, fills in display
 * details when module info is set up, and builds the default specification from the class
 * constants. Data center and single record views open MeasureDataActivity with this module instead
 * of returning fragments.
 */
package com.sellarel.cloud.measure.urinaproduction;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.urinaproduction.controller.UrinaryProductionCacheController;
import com.sellarel.cloud.measure.urinaproduction.factory.UrinaryProductionFactory;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.controller.module.DisplayMode;
import com.sellarel.framework.data.controller.module.ModuleSpecification;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;

public class UrinaryProductionModule extends
		BaseModule<UrinaryProductionCacheController> {
	/**
	 * CATEGORY, ORDER_IN_CATEGORY, DEVICE and DOWNLOAD_LINK feed the default specification; the
	 * category is stored there as a string.
	 */
	public static final int CATEGORY = 0;
	public static final int ORDER_IN_CATEGORY = 13;
	public static final DeviceType2 DEVICE = DeviceType2.UP; // 模块的对应设备
	public static final String DOWNLOAD_LINK = "www.vendor.example"; // 模块的下载地址

	private UrinaryProductionModule() {
	}

	@Override
	protected MeasureProxy<?> setupMeasureFragmentProxy() {
		return new UrinaryProductionFactory(DEVICE);
	}

	@Override
	protected UrinaryProductionCacheController createCacheController() {
		UrinaryProductionCacheController controller = new UrinaryProductionCacheController();
		// Links the controller back to this module before it is handed out.
		controller.setSyncModule(this);
		return controller;
	}

	public String makeDataProviderTag() {
		return null;
	}

	@Override
	public int getRecordStateResourceId(int state) {
		// The state is ignored: both overloads give the same drawable for any state or record.
		return R.drawable.jieguo_ic_niaoliang;
	}

	public int getRecordStateResourceId(BaseMeasureData entity) {
		return R.drawable.jieguo_ic_niaoliang;
	}

	@Override
	public String getRecordStateResourceUri(int state) {
		return null;
	}

	@Override
	public void onMCloudInfoInited() {
		// module基本信息
		setName(R.string.module_up);// 模块的名称
		setIntroduce(R.string.module_up_description);// 模块的介绍信息
		setDrawable(R.drawable.monitor_ic_nv);
		setPublic(true);
		setAllowGegua(true);
		setCheckedBackground(R.drawable.select_device_up);
		setDisplayDrawable(R.drawable.icon_uv);
		setOnlyItemId(14);
		setDevice(DeviceType2.UP);// 模块对应设备
	}

	@Override
	public ModuleSpecification onMCloudDefSpecificationInited() {
		// Made once and then reused; every call rewrites the same fields and returns that one
		// object.
		if (mDefaultSpecification == null) {
			mDefaultSpecification = new ModuleSpecification();
		}

		mDefaultSpecification.setOrderInCategory(Integer.valueOf(ORDER_IN_CATEGORY));
		mDefaultSpecification.setTag(DEVICE.getModuleId());
		mDefaultSpecification.setCategory(String.valueOf(CATEGORY));
		mDefaultSpecification.setDownloadLink(DOWNLOAD_LINK);
		// Uses the simple class name, so renaming the class changes the stored value.
		mDefaultSpecification
				.setClassName(UrinaryProductionModule.class.getSimpleName());
		mDefaultSpecification.setDisplayMode(DisplayMode.DISPLAY);
		mDefaultSpecification.setPackageName(CloudApplication.getInstance().getPackageName());

		// Config values are stored as the string true, not as booleans.
		mDefaultSpecification.putConfig("default_install", "true");
		mDefaultSpecification.putConfig("default_show_in_homepage", "true");
		mDefaultSpecification.putConfig("is_uninstallable", "true");
		return mDefaultSpecification;
	}

	public void toDataCenter(Context context) {
		// Passes a fixed integer and this module; toSingleDetail passes a different integer along
		// with the record's localId.
		MeasureDataActivity.start(context,
				536870913, this);

	}

	@Override
	public void toSingleDetail(Context context, String localId) {
		MeasureDataActivity.start(context,
				268435457, localId, this);

	}

	@Override
	public Fragment obtainSingleDetail(String localId) {
		// Both fragment getters return null; the to... methods open MeasureDataActivity instead.
		return null;
	}

	@Override
	public Fragment obtainDataCenter() {
		return null;
	}

}
