/*
 * Registers blood oxygen as a device module. It supplies display metadata, a lazily built default
 * specification, a cache controller linked back to this module, and a measure proxy. Static
 * helpers validate readings and map a record's abnormal state (1 to 3) to share and result images,
 * with a default for other values. It also converts the alert setting between its stored character
 * and a Boolean, and opens the data center screens.
 */
package com.sellarel.cloud.measure.bloodoxygen;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sellarel.CloudApplication;
import com.sellarel.base.rule.ResourceUriManager;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.device.DeviceSetting;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.bloodoxygen.controller.BloodOxygenCacheController;
import com.sellarel.cloud.measure.bloodoxygen.proxy.BloodOxygenMeasureProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.controller.module.DisplayMode;
import com.sellarel.framework.data.controller.module.ModuleSpecification;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;

public class BloodOxygenModule extends BaseModule<BloodOxygenCacheController> {

	public final static DeviceType2 DEVICE = DeviceType2.OXY;

	public final static String DOWNLOAD_LINK = "www.device-portal.example";
	
	public static final int CATEGORY=0;
	
	public static final int ORDER_IN_CATEGORY=1;

	/**
	 * The constructor is private, so no other class can create an instance with new.
	 */
	private BloodOxygenModule() {
	}

	@Override
	protected BloodOxygenCacheController createCacheController() {
		BloodOxygenCacheController controller = new BloodOxygenCacheController();
		// The controller is linked to this module before it is returned, so it can reach the
		// module when syncing.
		controller.setSyncModule(this);
		return controller;
	}

	@Override
	public void onMCloudInfoInited() {
		setName(R.string.module_bloodoxygen);
		setIntroduce(R.string.module_bloodoxygen_description);
		setDrawable(R.drawable.monitor_ic_hypoxemia);
		setPublic(true);
		setAllowGegua(true);
		setCheckedBackground(R.drawable.selector_device_oxygen);
		setDisplayDrawable(R.drawable.icon_oxygen);
		setOnlyItemId(1);
		setDevice(DeviceType2.OXY);
	}

	@Override
	public ModuleSpecification onMCloudDefSpecificationInited() {
		// The specification is built once and cached in mDefaultSpecification; later calls return
		// the same object, including its config entries.
		if (mDefaultSpecification == null) {

			mDefaultSpecification = new ModuleSpecification();
			mDefaultSpecification.setOrderInCategory(1);
			mDefaultSpecification.setTag(DEVICE.getModuleId());
			mDefaultSpecification.setCategory(String.valueOf(CATEGORY));
			mDefaultSpecification.setDownloadLink(DOWNLOAD_LINK);
			mDefaultSpecification.setClassName(BloodOxygenModule.class.getSimpleName());
			mDefaultSpecification.setPackageName(CloudApplication.getInstance()
					.getPackageName());
			mDefaultSpecification.setDisplayMode(DisplayMode.DISPLAY);
			mDefaultSpecification.putConfig("status", "0");
			mDefaultSpecification.putConfig("default_install", "true");
			mDefaultSpecification.putConfig("default_show_in_homepage", "true");
			mDefaultSpecification.putConfig("is_uninstallable", "true");
		}
		return mDefaultSpecification;
	}

	// 返回测量值无效时的状态码，有效时返回0
	public static int numericalValidation(int oxygen, int rate) {
		// Oxygen is checked before rate: (-1, -1) gives 11410, (95, -1) gives 11411, and (95, 72)
		// gives 0.
		if (oxygen < 0) {
			return 11410;
		} else if (rate < 0) {
			return 11411;
		}
		return 0;
	}

	/**
	 * 返回模块自分享时对应资源图片ID。
	 */
	public static int resourcesMatch2Share(Integer oxyState) {
		// A null state or any value other than 1, 2 or 3 keeps the default image; for example, 2
		// selects the loss-of-saturation image.
		int resourceId = R.drawable.blood_oxygen_default;
		if (oxyState == null)
			return resourceId;

		switch (oxyState) {
		case 1:
			resourceId = R.drawable.blood_oxygen_normal;
			break;
		case 2:
			resourceId = R.drawable.blood_oxygen_lossofoxygensaturation;
			break;
		case 3:
			resourceId = R.drawable.blood_oxygen_hypoxemia;
			break;

		}

		return resourceId;
	}

	@Override
	public int getRecordStateResourceId(int state) {
		// States 1 to 3 select the normal, loss-of-saturation and hypoxemia result images, and any
		// other state keeps the generic result image.
		int resId = R.drawable.group_chat_testresult;
		switch (state) {
		case 1:
			resId = R.drawable.group_chat_testresult_normal;
			break;
		case 2:
			resId =R.drawable.group_chat_testresult_lossofoxygensaturation;
			break;
		case 3:
			resId =R.drawable.group_chat_testresult_hypoxemia;
			break;
		default:
			break;
		}
		return resId;
	}

	public void toDataCenter(Context context) {
		MeasureDataActivity.start(context, 536870913, this);
	}

	@Override
	public void toSingleDetail(Context context, String id) {
		MeasureDataActivity.start(context, 268435457, id, this);
	}

	@Override
	public Fragment obtainSingleDetail(String id) {
		return null;
	}

	@Override
	public Fragment obtainDataCenter() {
		return null;
	}

	public String makeDataProviderTag() {
		return "oxy";
	}

	@Override
	protected MeasureProxy<?> setupMeasureFragmentProxy() {
		return new BloodOxygenMeasureProxy(device);
	}

	@Override
	public Object convertSettingValue(DeviceSetting deviceSetting, char setting) {
		// Only settings of this module's device are read. For the OXY_ALERT index, the character
		// '0' becomes true and any other character false; other keys and other devices return
		// null.
		if (deviceSetting.deviceType.equals(getDevice())) {
			int keyIndex = deviceSetting.index;
			char value = getPositionSetting(keyIndex, deviceSetting.value);
			if (DeviceSetting.OXY_ALERT.index == keyIndex) {
				return value == '0';
			}
		}
		return null;
	}

	@Override
	public char convertSettingChar(DeviceSetting deviceSetting, Object value) {
		if (deviceSetting.deviceType.equals(getDevice())) {
			int keyIndex = deviceSetting.index;
			if (DeviceSetting.OXY_ALERT.index == keyIndex) {
				// This is the inverse of convertSettingValue, so true is stored as '0' and false
				// as '1'. The value must be a non-null Boolean, and other settings go to the base
				// class.
				return (Boolean) value == true ? '0' : '1';
			}
		}
		return super.convertSettingChar(deviceSetting, value);
	}

	public int getRecordStateResourceId(BaseMeasureData data) {
		// A null record or a null abnormal value is passed on as -1, which falls through to the
		// generic result image.
		if (data != null && data.getAbnormal() != null) {
			return getRecordStateResourceId(data.getAbnormal().intValue());
		} else {
			return getRecordStateResourceId(-1);
		}
	}

	@Override
	public String getRecordStateResourceUri(int state) {
		// The image URI uses the same "oxy" tag that makeDataProviderTag returns.
		return ResourceUriManager.getInstance().getImageUriProvider()
				.getImageUrlByState("oxy", state);
	}
}
