/*
 * Registers the ECG measurement module with the module framework. It supplies the cache
 * controller, the measure fragment proxy, display metadata, default specifications, and the
 * fragments for a single result and for history. Channel and electrode values are read from the
 * saved EcgMeasureConfigure shared preferences. Navigation to the data center and to single
 * details goes through MeasureDataActivity, passing a fixed mode value and this module.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgRecordController;
import com.sellarel.cloud.measure.electrocardiogram.proxy.EcgMeasureFragmentProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.controller.module.ModuleSpecification;
import com.sellarel.framework.data.controller.module.DisplayMode;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;

public class ElectroCardioGramModule extends BaseModule<EcgRecordController> {

    public final static DeviceType2 DEVICE = DeviceType2.ECG;

    // 各种初始化基本信息
    public final static String NAME = "心电";
    public final static String TYPE = "ecg";
    public final static String DOWNLOAD_LINK = "www.vendor-download.example";
    public final static int CATEGORY = 0;
    public final static int ORDER_IN_CATEGORY = 5;

    /**
     * Shared by every call of the static getDefaultSpecification; it is created on first use and
     * then overwritten field by field on each call.
     */
    public static ModuleSpecification defaultSpec;



    @Override
    protected EcgRecordController createCacheController() {
        // The controller is linked back to this module before it is handed to the base class.
        EcgRecordController controller = new EcgRecordController();
        controller.setSyncModule(this);
        return controller;
    }

    @Override
    protected MeasureProxy<?> setupMeasureFragmentProxy() {
        return new EcgMeasureFragmentProxy(device);
    }

    @Override
    public ModuleSpecification getDefaultSpecification() {
        // Delegates with true, so the specification comes back with display mode DISPLAY.
        return getDefaultSpecification(true);
    }

    /**
     * Returns the same static object every time, so a later call with false switches the display
     * mode to HIDDEN for every holder of an earlier result.
     */
    public static ModuleSpecification getDefaultSpecification(boolean shouldShowinHomepage) {
        if (defaultSpec == null) {
            defaultSpec = new ModuleSpecification();
        }
        defaultSpec.setOrderInCategory(ORDER_IN_CATEGORY);
        defaultSpec.setTag(DEVICE.getModuleId());
        defaultSpec.setCategory(String.valueOf(CATEGORY));
        defaultSpec.setDownloadLink(DOWNLOAD_LINK);
        defaultSpec.setClassName(ElectroCardioGramModule.class.getSimpleName());
        defaultSpec.setPackageName(CloudApplication.getInstance().getPackageName());
        defaultSpec.setDisplayMode(shouldShowinHomepage ? DisplayMode.DISPLAY
                : DisplayMode.HIDDEN);
        defaultSpec.setDescription(null);
        defaultSpec.putConfig("default_install", "true");
        defaultSpec.putConfig("default_show_in_homepage", "true");
        defaultSpec.putConfig("is_uninstallable", "true");
        return defaultSpec;
    }

    // 分享时使用的图片资源。
    public static int resourcesMatch2Share(Integer state) {
        // The state argument is ignored; every state, null included, maps to the same drawable.
        return R.drawable.ecg_report_share;
    }

    /**
     * @return 获取导联。
     */
    public static int getChannelType() {
        // Reads the saved tvAisle setting, 0 when absent, and adds one, so a stored 0 yields
        // channel type 1 and a stored 2 yields 3.
        return CloudApplication.getInstance().getSharedPreferences("EcgMeasureConfigure", Context.MODE_PRIVATE).getInt("tvAisle", 0)
                + 1;
    }

    /**
     * @return 获取电极类型，为 3 减去已保存的电极设置。
     */
    public static int getElectricPoleTeye() {
        // With the stored value absent or 0 the result is 3; a stored 1 gives 2.
        int electricPoleType = CloudApplication.getInstance().getSharedPreferences("EcgMeasureConfigure", Context.MODE_PRIVATE).getInt("tvElectrode", 0);
        return 3 - electricPoleType;
    }

    @Override
    public void onMCloudInfoInited() {
        setName(R.string.module_ecg);
        setIntroduce(R.string.module_ecg_description);
        setDrawable(R.drawable.monitor_ic_ecg);
        setPublic(true);
        setAllowGegua(false);
        setCheckedBackground(R.drawable.selector_device_ecg);
        setDisplayDrawable(R.drawable.icon_ecg);
        setOnlyItemId(7);
        setDevice(DeviceType2.ECG);
    }

    @Override
    public ModuleSpecification onMCloudDefSpecificationInited() {

        // Fills the inherited mDefaultSpecification, creating it on the first call, with the same
        // values as the static version, except that the display mode is always DISPLAY.
        if (mDefaultSpecification == null) {
            mDefaultSpecification = new ModuleSpecification();
        }
        mDefaultSpecification.setOrderInCategory(ORDER_IN_CATEGORY);
        mDefaultSpecification.setTag(DEVICE.getModuleId());
        mDefaultSpecification.setCategory(String.valueOf(CATEGORY));
        mDefaultSpecification.setDownloadLink(DOWNLOAD_LINK);
        mDefaultSpecification.setClassName(ElectroCardioGramModule.class.getSimpleName());
        mDefaultSpecification.setPackageName(CloudApplication.getInstance().getPackageName());
        mDefaultSpecification.setDisplayMode(DisplayMode.DISPLAY);
        mDefaultSpecification.setDescription(null);
        mDefaultSpecification.putConfig("default_install", "true");
        mDefaultSpecification.putConfig("default_show_in_homepage", "true");
        mDefaultSpecification.putConfig("is_uninstallable", "true");
        return mDefaultSpecification;

    }

    public String makeDataProviderTag() {
        // Fixed tag, the same text as TYPE.
        return "ecg";
    }

    @Override
    public int getRecordStateResourceId(int recordState) {
        // Returns 0 for every record state; the URI variant below returns null for every state.
        return 0;
    }

    @Override
    public String getRecordStateResourceUri(int recordState) {
        return null;
    }

    public int getRecordStateResourceId(BaseMeasureData data) {
        return 0;
    }

    public void toDataCenter(Context context) {
        MeasureDataActivity.start(context, 536870913,
                this);
    }

    @Override
    public void toSingleDetail(Context context, String UUID) {
        MeasureDataActivity.start(context, 268435457, UUID, this);
    }

    @Override
    public Fragment obtainSingleDetail(String UUID) {
        EcgResultFragment mFragment = new EcgResultFragment();
        // With a null UUID no arguments are set, so the fragment receives no measureUID.
        if (UUID != null) {
            Bundle b = new Bundle();
            b.putString("measureUID", UUID);
            mFragment.setArguments(b);
        }

        return mFragment;
    }

    @Override
    public Fragment obtainDataCenter() {
        EcgHistoryListFragment mFragment = new EcgHistoryListFragment();
        // Retaining the instance keeps this fragment object across configuration changes such as
        // rotation.
        mFragment.setRetainInstance(true);
        return mFragment;
    }

}
