/*
 * Describes the blood glucose meter module: display resources, default specification, cache
 * controller and measurement page factory. It also provides static helpers that turn a BloodSugar
 * record into a state code and icons. A non-zero abnormal field is returned as the state directly.
 * Otherwise SugarStateCalculator works it out from the displayed sugar value, measure state and
 * diabetes flag. Codes 1, 2, 3, 5, 6 and 7 map to specific icons, and any other code maps to the
 * normal icon. Data center and detail screens open through MeasureDataActivity.
 */
package com.sellarel.cloud.measure.bloodsugar;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.sellarel.CloudApplication;
import com.sellarel.base.rule.NewRuleCache;
import com.sellarel.base.rule.ResourceUriManager;
import com.sellarel.cloud.base.account.AccountPreference;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.device.DeviceSetting;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.bloodsugar.controller.BloodSugarController;
import com.sellarel.cloud.measure.bloodsugar.proxy.BloodSugarPageFactory;
import com.sellarel.cloud.measure.bloodsugar.util.SugarStateCalculator;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.controller.module.DisplayMode;
import com.sellarel.framework.data.controller.module.ModuleSpecification;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 血糖仪的模块信息，包含展示在设备中心的一些业务逻辑
 */
public class BloodSugarModule extends
        BaseModule<BloodSugarController> {
    /**
     * 同类型排序
     */
    public static final int ORDER_IN_CATEGORY = 3;


    /**
     * 类型id(标识该模块的类型)
     */
    public static final int CATEGORY = 0;

    public final static int BEFORE_DAWN = 0;
    public final static int BEFORE_EAT = 1;
    public final static int AFTER_EAT = 2;

    public static final String DOWNLOAD_LINK = "www.example-vendor.example";

    public static final DeviceType2 DEVICE = DeviceType2.BS;

    @Override
    protected BloodSugarController createCacheController() {
        // The controller is linked back to this module with setSyncModule before it is returned.
        BloodSugarController mBloodSugarController = new BloodSugarController();
        mBloodSugarController.setSyncModule(this);
        return mBloodSugarController;
    }

    @Override
    protected MeasureProxy<?> setupMeasureFragmentProxy() {
        // Uses the device field inherited from BaseModule.
        return new BloodSugarPageFactory(device);
    }

    @Override
    public void onMCloudInfoInited() {
        setPublic(true);
        setAllowGegua(true);
        setName(R.string.module_bloodsugar);
        setIntroduce(R.string.module_bloodsugar_description);

        setDrawable(R.drawable.monitor_ic_bloodsugar);
        setCheckedBackground(R.drawable.selector_device_bloodsugar);
        setDisplayDrawable(R.drawable.icon_blood_sugar);
        setOnlyItemId(4);

        setDevice(DEVICE);
    }

    @Override
    public ModuleSpecification onMCloudDefSpecificationInited() {
        // The spec is created only once, and its fields are rewritten on every call, so repeated
        // calls return the same object.
        if (mDefaultSpecification == null) {
            mDefaultSpecification = new ModuleSpecification();
        }
        mDefaultSpecification.setOrderInCategory(ORDER_IN_CATEGORY);
        mDefaultSpecification.setTag(DEVICE.getModuleId());
        mDefaultSpecification.setCategory(String.valueOf(CATEGORY));
        mDefaultSpecification.setDownloadLink(DOWNLOAD_LINK);
        mDefaultSpecification.setClassName(BloodSugarModule.class
                .getSimpleName());
        mDefaultSpecification.setPackageName(CloudApplication.getInstance()
                .getPackageName());
        mDefaultSpecification.setDisplayMode(DisplayMode.DISPLAY);
        mDefaultSpecification.setDescription(null);

        // Config values are stored as the string "true", not as booleans.
        mDefaultSpecification
                .putConfig("default_install", "true");
        mDefaultSpecification.putConfig(
                "default_show_in_homepage", "true");
        mDefaultSpecification.putConfig("is_uninstallable",
                "true");

        return mDefaultSpecification;
    }

    /**
     * 是否患有糖尿病
     */
    @Deprecated
    public static boolean getIsDiabetes() {
        // Reads the diabetes flag from the account preferences.
        return AccountPreference.getInstance().isSickDiabetes(false);
    }

    /**
     * 根据measureState 以及血糖值计算得出，血糖数据状态
     */
    public static int requireDiabeteState(BloodSugar bsbd) {
        // A non-null, non-zero abnormal value wins. For example, abnormal 6 returns 6 without any
        // calculation, while null or 0 falls through to the calculator.
        if (bsbd.getAbnormal() != null && bsbd.getAbnormal() != 0) {
            return bsbd.getAbnormal();
        } else {
            // Double.valueOf throws for a null or non-numeric sugarDisplay. The "state" entry must
            // be present, or unboxing the result throws.
            Map<String, Integer> retMap = SugarStateCalculator.calculateState(
                    Double.valueOf(bsbd.getSugarDisplay()).doubleValue(),
                    bsbd.getMeasureState(), getIsDiabetes());

            return retMap.get("state");
        }
    }

    /**
     * Same as above, but the caller supplies the diabetes flag instead of reading it from
     * preferences.
     */
    public static int requireDiabeteState(BloodSugar bsbd, boolean isDiabete) {
        if (bsbd.getAbnormal() != null && bsbd.getAbnormal() != 0) {
            return bsbd.getAbnormal();
        } else {
            Map<String, Integer> retMap = SugarStateCalculator.calculateState(
                    Double.valueOf(bsbd.getSugarDisplay()).doubleValue(),
                    bsbd.getMeasureState(), isDiabete);

            return retMap.get("state");
        }
    }

    public static int resourcesMatch2Share(BloodSugar bsbd) {

        // Any code not listed below, such as 0 or 4, keeps the normal share icon.
        int resIds = R.drawable.ic_share_sugar_normal;
        switch (requireDiabeteState(bsbd)) {
            case 6: {
                resIds = R.drawable.ic_share_sugar_over_high;
            }
            break;
            case 7: {
                resIds = R.drawable.ic_share_sugar_polar_high;
            }
            break;
            case 5: {
                resIds = R.drawable.ic_share_sugar_light_high;
            }
            break;
            case 3: {
                resIds = R.drawable.ic_share_sugar_light_low;
            }
            break;
            case 2: {
                resIds = R.drawable.ic_share_sugar_low;
            }
            break;
            case 1: {
                resIds = R.drawable.ic_share_sugar_polar_low;
            }
            break;
            default:
                break;
        }
        return resIds;
    }

    @Deprecated
    public static boolean isNumString(String str) {
        // The dot matches any single character and matches() needs the whole string. So "12.5" and
        // "12" pass, while "abc" and "" fail.
        Pattern pattern = Pattern.compile("^[0-9]*.[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    @Override
    public int getRecordStateResourceId(int state) {

        int t = R.drawable.ic_sugar_normal;

        // This warning is logged on every call.
        Log.w(getClass().getSimpleName(), "血糖暂时不提供规则库");
        switch (state) {

            case 6: {
                t = R.drawable.ic_sugar_over_high;
            }
            break;
            case 7: {
                t = R.drawable.ic_sugar_polar_high;
            }
            break;
            case 5: {
                t = R.drawable.ic_sugar_light_high;
            }
            break;
            case 3: {
                t = R.drawable.ic_sugar_light_low;
            }
            break;
            case 2: {
                t = R.drawable.ic_sugar_low;
            }
            break;
            case 1: {
                t = R.drawable.ic_sugar_polar_low;
            }
            break;
            default:
                break;
        }
        return t;

    }

    public void toDataCenter(Context ctx) {
        // Opens MeasureDataActivity in data center mode, passing this module.
        MeasureDataActivity.start(ctx, 536870913,
                this);
    }

    @Override
    public void toSingleDetail(Context ctx, String id) {
        // Opens MeasureDataActivity for the single record id, passing this module.
        MeasureDataActivity.start(ctx,
                268435457, id, this);
    }

    @Override
    public Fragment obtainSingleDetail(String id) {
        // Returns a new plain BaseFragment on each call.
        return new BaseFragment();
    }

    @Override
    public Fragment obtainDataCenter() {
        return new BaseFragment();
    }

    public String makeDataProviderTag() {

        // The same "bs" tag is used to look up rule images in getRecordStateResourceUri.
        return "bs";
    }

    @Override
    public Object convertSettingValue(DeviceSetting item, char value) {
        // Returns null for any setting and value.
        return null;
    }

    public int getRecordStateResourceId(BaseMeasureData bmd) {
        // A null or non-BloodSugar record falls back to -1, which maps to the normal icon.
        if (bmd != null && bmd instanceof BloodSugar) {
            return getRecordStateResourceId(requireDiabeteState((BloodSugar) bmd));
        }
        return getRecordStateResourceId(-1);
    }

    @Override
    public String getRecordStateResourceUri(int state) {
        // Assumes the rule cache is a NewRuleCache; otherwise the cast throws.
        NewRuleCache ruleCache = (NewRuleCache) ResourceUriManager
                .getInstance().getRuleCache();
        return ruleCache.getImageUrlByState("bs", state);
    }

}
