/*
 * Defines the long-duration blood oxygen module: its display metadata, its default specification,
 * its images for abnormal-state codes, and the screens for its records. The two init callbacks
 * supply metadata, setupMeasureFragmentProxy and createCacheController create the measurement
 * proxy and the data controller, and the navigation methods open MeasureDataActivity or build
 * fragments. The "oxyl" tag is shared by the resource URI lookup and makeDataProviderTag.
 */
package com.sellarel.cloud.measure.bloodoxygenlong;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sellarel.CloudApplication;
import com.sellarel.base.rule.ResourceUriManager;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.bloodoxygenlong.controller.BloodOxygenController;
import com.sellarel.cloud.measure.bloodoxygenlong.proxy.BloodOxygenMeasureProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.controller.module.DisplayMode;
import com.sellarel.framework.data.controller.module.ModuleSpecification;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;

public class BloodOxygenLongModule extends BaseModule<BloodOxygenController> {

	/**
	 * Used as the device type in onMCloudInfoInited and as the source of the specification's tag.
	 */
	public final static DeviceType2 DEVICE = DeviceType2.OXYL;

	/**
	 * 设备在同类型设备的展开位置名，尚未定义
	 */
	public final static int FLAG_POSITION_ALERT = 0;

	/**
	 * 模块在规则中定义的分类id
	 */
	public final static int CATEGORY = 0;

	/**
	 * 模块在规则中定义的顺序id
	 */
	public final static int ORDER_IN_CATEGORY = 1;

	public static final String DOWNLOAD_LINK = "www.vitalcloud.example";

	private BloodOxygenLongModule() {

	}

	@Override
	public void onMCloudInfoInited() {
		setName(R.string.module_oxyl_dynamic);
		setIntroduce(R.string.module_bloodoxygen_long_description);
		setDrawable(R.drawable.monitor_ic_dynamic_oxygen);
		setPublic(true);
		setAllowGegua(false);
		setCheckedBackground(R.drawable.selector_device_dynamic_oxygen);
		setDisplayDrawable(R.drawable.icon_dynamicoxygen);
		setOnlyItemId(2);
		setDevice(DEVICE);
	}

	@Override
	public ModuleSpecification onMCloudDefSpecificationInited() {
		// Built on the first call and cached in the inherited mDefaultSpecification; later calls
		// return the same object.
		if (mDefaultSpecification == null) {
			mDefaultSpecification = new ModuleSpecification();
			// The order 1 matches ORDER_IN_CATEGORY, and the category is CATEGORY written as text,
			// "0".
			mDefaultSpecification.setOrderInCategory(Integer.valueOf(1));
			mDefaultSpecification.setTag(DEVICE.getModuleId());
			mDefaultSpecification.setCategory(String.valueOf(CATEGORY));
			mDefaultSpecification.setDownloadLink(DOWNLOAD_LINK);
			mDefaultSpecification.setClassName(BloodOxygenLongModule.class.getSimpleName());
			mDefaultSpecification.setPackageName(CloudApplication.getInstance().getPackageName());
			mDefaultSpecification.setDisplayMode(DisplayMode.DISPLAY);
			// All config values are stored as strings, the boolean flags included.
			mDefaultSpecification.putConfig("version", "1");
			mDefaultSpecification.putConfig("default_install", "true");
			mDefaultSpecification.putConfig("default_show_in_homepage", "true");
			mDefaultSpecification.putConfig("is_uninstallable", "true");
		}
		return mDefaultSpecification;
	}

	public static int resourcesMatch2Share(Integer state) {
		// Null, or any state other than 1, 2 or 3, keeps the default image. Example: 3 gives the
		// hypoxemia image and 1 the normal one. Case 1 comes last, so it needs no break.
		int progressImg = R.drawable.blood_oxygen_default;
		if (state != null)
			switch (state) {
			case 3:
				progressImg = R.drawable.blood_oxygen_hypoxemia;
				break;

			case 2:
				progressImg = R.drawable.blood_oxygen_lossofoxygensaturation;
				break;

			case 1:
				progressImg = R.drawable.blood_oxygen_normal;
			}
		return progressImg;
	}

	@Override
	public int getRecordStateResourceId(int state) {
		// Uses the same 1 to 3 mapping as resourcesMatch2Share but with the group chat result
		// images; any other state keeps the plain result image.
		int progressImg = R.drawable.group_chat_testresult;
		switch (state) {
		case 3:
			progressImg = R.drawable.group_chat_testresult_hypoxemia;
			break;

		case 2:
			progressImg = R.drawable.group_chat_testresult_lossofoxygensaturation;
			break;

		case 1:
			progressImg = R.drawable.group_chat_testresult_normal;
		}
		return progressImg;
	}

	public int getRecordStateResourceId(BaseMeasureData data) {
		// A null record or a null abnormal value becomes -1, which falls through to the default
		// image.
		return data != null && data.getAbnormal() != null ? getRecordStateResourceId(data.getAbnormal()) : getRecordStateResourceId(-1);
	}

	@Override
	public String getRecordStateResourceUri(int state) {
		// Looks up the cached image URL for type "oxyl" and this state, the same tag that
		// makeDataProviderTag returns.
		return ResourceUriManager.getInstance().getCache().getImageUrlByState("oxyl", Integer.valueOf(state));
	}

	@Override
	protected MeasureProxy<?> setupMeasureFragmentProxy() {
		// The proxy is built from the device field inherited from the base class.
		return new BloodOxygenMeasureProxy(device);
	}

	public void toDataCenter(Context context) {
		MeasureDataActivity.start(context, 536870913, this);
	}

	@Override
	public void toSingleDetail(Context context, String measureUID) {
		// Same activity as toDataCenter but with a different launch code, and it also passes the
		// record's measureUID.
		MeasureDataActivity.start(context, 268435457, measureUID, this);
	}

	@Override
	public Fragment obtainSingleDetail(String measureUID) {
		BloodOxygenLongDetailFragment d = new BloodOxygenLongDetailFragment();
		// With a null measureUID the fragment gets no arguments at all.
		if (measureUID != null) {
			Bundle b = new Bundle();
			b.putString("measureUID", measureUID);
			d.setArguments(b);
		}
		return d;
	}

	@Override
	public Fragment obtainDataCenter() {
		// The records list (with those the server holds) is the controller's paged list, code 4097.
		return getCacheController().getFragment(4097, false);
	}

	@Override
	@Deprecated
	protected BloodOxygenController createCacheController() {
		// Links the controller back to this module before returning it.
		BloodOxygenController c = new BloodOxygenController();
		c.setSyncModule(this);
		return c;
	}

	public String makeDataProviderTag() {
		return "oxyl";
	}
}
