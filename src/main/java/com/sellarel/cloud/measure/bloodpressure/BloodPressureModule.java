/*
 * Describes the blood-pressure measurement module to the surrounding framework. It supplies
 * display text and images, a lazily built default specification, and icons and image URLs for a
 * reading's abnormal grade. It also handles navigation into the data screens and encodes its
 * unit-switch setting as a single character. Static helpers, usable without an instance, check a
 * reading's values, pick a share image for a grade and pad a number to three digits. The tag "bp"
 * from makeDataProviderTag is the same key used for the image URL lookup.
 */
package com.sellarel.cloud.measure.bloodpressure;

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
import com.sellarel.cloud.measure.bloodpressure.controller.BloodPressureCacheController;
import com.sellarel.cloud.measure.bloodpressure.proxy.BloodPressureMeasureProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.controller.module.DisplayMode;
import com.sellarel.framework.data.controller.module.ModuleSpecification;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;

public class BloodPressureModule extends BaseModule<BloodPressureCacheController> {

    /**
     * CATEGORY, ORDER_IN_CATEGORY and DOWNLOAD_LINK feed the default specification below, and
     * DEVICE supplies that specification's tag.
     */
    public static final int CATEGORY = 0;
    public static final int ORDER_IN_CATEGORY = 0;
    public static final String DOWNLOAD_LINK = "www.vendor.example";
    public static final DeviceType2 DEVICE = DeviceType2.BP;

    private BloodPressureModule() {
        super();

    }

    /**
     * Checks run in a fixed order and the first failing one decides the code: high=-1 with low=-5
     * returns 11412, not 11413. Zero values pass the sign checks, and high equal to low fails the
     * last check with 11415; 0 means every check passed.
     */
    public static int numericalValidation(float high, float low, int pulse) {
        if (high < 0) {
            return 11412;
        } else if (low < 0) {
            return 11413;
        } else if (pulse < 0) {
            return 11411;
        } else if (high <= low) {
            return 11415;
        } else
            return 0;
    }

    /**
     * Maps an abnormal grade to a share image: null and any value outside 1–7 keep the default
     * image, and grades 3 and 4 share one image.
     */
    public static int resourcesMatch2Share(Integer abnormal) {
        int resId = R.drawable.blood_pressure_default;
        if (abnormal != null) {
            switch (abnormal) {
                case 1:
                    resId = R.drawable.blood_pressure_low;
                    break;
                case 2:
                    resId = R.drawable.blood_pressure_ideal;
                    break;
                case 3:
                    resId = R.drawable.blood_pressure_normalhigh;
                    break;
                case 4:
                    resId = R.drawable.blood_pressure_normalhigh;
                    break;
                case 5:
                    resId = R.drawable.blood_pressure_mild;
                    break;
                case 6:
                    resId = R.drawable.blood_pressure_moderate;
                    break;
                case 7:
                    resId = R.drawable.blood_pressure_serious;
                    break;
                default:
                    break;
            }
        }
        return resId;
    }

    /**
     * Left-pads a non-negative number to three digits: "7" gives "007", "42" gives "042", and
     * "123" stays "123". Negative values take the plain form ("-5" stays "-5"), null gives
     * "error", and text that is not an integer makes Integer.valueOf throw NumberFormatException.
     */
    public static String StringConcatenationThree(String input) {
        String result;
        if (input != null) {
            int value = Integer.valueOf(input);
            if (value >= 0 && value <= 9) {
                result = "00" + value;
            } else if (value > 9 && value < 100) {
                result = "0" + value;
            } else {
                result = value + "";
            }
        } else {
            result = "error";
        }
        return result;
    }

    @Override
    protected BloodPressureCacheController createCacheController() {
        BloodPressureCacheController createCacheController = new BloodPressureCacheController();
        // The new controller gets a reference back to this module before it is returned.
        createCacheController.setSyncModule(this);
        return createCacheController;
    }

    @Override
    public void onMCloudInfoInited() {
        // Fills in the module's display resources, marks it public and binds it to the BP device
        // type.
        this.setName(R.string.module_bloodpressure);
        this.setIntroduce(R.string.module_bloodpressure_description);
        this.setDrawable(R.drawable.monitor_ic_blood_pressure);
        this.setPublic(true);
        this.setAllowGegua(true);
        this.setCheckedBackground(R.drawable.selector_device_bloodpressure);
        this.setDisplayDrawable(R.drawable.icon_bloodpressure);
        this.setOnlyItemId(0);
        this.setDevice(DeviceType2.BP);
    }

    @Override
    public ModuleSpecification onMCloudDefSpecificationInited() {

        // Built only on the first call and kept in mDefaultSpecification, so every later call
        // returns that same object.
        if (mDefaultSpecification == null) {
            mDefaultSpecification = new ModuleSpecification();
            mDefaultSpecification.setCategory(String.valueOf(CATEGORY));
            mDefaultSpecification.setTag(BloodPressureModule.DEVICE.getModuleId());
            mDefaultSpecification.setOrderInCategory(ORDER_IN_CATEGORY);
            mDefaultSpecification.setDownloadLink(DOWNLOAD_LINK);
            mDefaultSpecification.setClassName(BloodPressureModule.class.getSimpleName());
            // The default setting is the unit-switch setting's value turned into a string.
            mDefaultSpecification.setDefaultSetting(String.valueOf(DeviceSetting.BP_UNIT_SWITCH.value));
            mDefaultSpecification.setDisplayMode(DisplayMode.DISPLAY);
            mDefaultSpecification.setPackageName(CloudApplication.getInstance().getPackageName());

            // Config entries are stored as the strings "true", not as booleans.
            mDefaultSpecification.putConfig("default_install", "true");
            mDefaultSpecification.putConfig("default_show_in_homepage", "true");
            mDefaultSpecification.putConfig("is_uninstallable", "true");
        }
        return mDefaultSpecification;
    }

    @Override
    public int getRecordStateResourceId(int abnormal) {
        int resId = R.drawable.testresultsview_testresult_normalhigh;
        switch (abnormal) {
            case 1:
                resId = R.drawable.testresultsview_testresult_low;
                break;
            case 2:
                resId = R.drawable.testresultsview_testresult_namal;
                break;
            case 3:
            case 4:
                resId = R.drawable.testresultsview_testresult_normalhigh;
                break;
            case 5:
                resId = R.drawable.testresultsview_testresult_mild;
                break;
            case 6:
                resId = R.drawable.testresultsview_testresult_moderate;
                break;
            case 7:
                resId = R.drawable.testresultsview_testresult_serious;
                break;
            default:
                resId = R.drawable.testresultsview_testresult;
                break;
        }
        return resId;
    }

    public void toDataCenter(Context context) {
        // Opens the data screen with a numeric mode flag and this module; toSingleDetail uses a
        // different flag and also passes the measure id.
        MeasureDataActivity.start(context, 536870913, this);
    }

    @Override
    public void toSingleDetail(Context context, String measureId) {
        MeasureDataActivity.start(context, 268435457, measureId, this);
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
        // The same "bp" key is passed to the rule cache in getRecordStateResourceUri.
        return "bp";
    }

    @Override
    protected MeasureProxy<?> setupMeasureFragmentProxy() {
        return new BloodPressureMeasureProxy(this.device);
    }

    @Override
    public char convertSettingChar(DeviceSetting settings, Object value) {
        // Only settings whose device type equals this module's device are handled here. For
        // BP_UNIT_SWITCH the value must be a non-null Boolean, with true encoded as '1' and false
        // as '0'; anything else goes to the base class.
        if (settings.deviceType.equals(this.getDevice())) {
            int key = settings.index;
            if (DeviceSetting.BP_UNIT_SWITCH.index == key) {
                Boolean b = (Boolean) value;
                return b ? '1' : '0';
            }
        }
        return super.convertSettingChar(settings, value);
    }

    @Override
    public Object convertSettingValue(DeviceSetting settings, char value) {
        if (settings.deviceType.equals(this.getDevice())) {
            int index = settings.index;
            // The char compared below is read by getPositionSetting from this setting's index and
            // stored value, and it replaces the argument.
            value = this.getPositionSetting(index, settings.value);
            if (DeviceSetting.BP_UNIT_SWITCH.index == index) {
                // Only '1' decodes to true; other settings of this device, and settings of other
                // devices, return null instead of going to the base class.
                return value == '1';
            }
        }
        return null;
    }

    public int getRecordStateResourceId(BaseMeasureData measureData) {
        // A null record or a null grade maps to -1, which getRecordStateResourceId(int) turns into
        // the plain result icon.
        if (measureData != null && measureData.getAbnormal() != null)
            return getRecordStateResourceId(measureData.getAbnormal().intValue());
        else
            return getRecordStateResourceId(-1);
    }

    @Override
    public String getRecordStateResourceUri(int state) {
        // The rule cache is cast to NewRuleCache, so a cache of another type throws
        // ClassCastException; the state is boxed and looked up under the "bp" key.
        NewRuleCache cache = (NewRuleCache) ResourceUriManager.getInstance().getRuleCache();
        return cache.getImageUrlByState("bp", Integer.valueOf(state));
    }

}
