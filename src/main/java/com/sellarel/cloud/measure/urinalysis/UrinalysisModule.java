/*
 * Registers urinalysis as a measurement module. It supplies its controller, its tab factory, its
 * display settings and a default specification built on first request, and it opens the data
 * center or a single record. Static helpers map a result state to drawables for the on-screen and
 * shared views, and look up reference values by identity. NAME is read from string resources when
 * the class is initialized, so the application must be ready by then.
 */
package com.sellarel.cloud.measure.urinalysis;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.urinalysis.controller.UrinalysisController;
import com.sellarel.cloud.measure.urinalysis.proxy.UrinalysisTabFactory;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.controller.module.DisplayMode;
import com.sellarel.framework.data.controller.module.ModuleSpecification;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;

/**
 * 功能描述：尿检模块
 */
public class UrinalysisModule extends BaseModule<UrinalysisController> {

    public final static DeviceType2 DEVICE = DeviceType2.URINE;
    public static final String DOWNLOAD_LINK = "www.mcloudlife.com";
    public static final String NAME = CloudApplication.getStringRes(R.string.urinalysis);
    public static final String TYPE = "ua";
    public static final int CATEGORY = 0;
    public static final int ORDER_IN_CATEGORY = 12;


    /**
     * 查看图值正常，异常两种.
     *
     * @param item
     * @return
     */
    public static int requireImageResId(Integer item) {

        // Only 1 maps to the normal image; null and every other value, such as 2, give the
        // abnormal image.
        int resourceID = R.drawable.uls_state_abnromal;

        if (item == null)
            return resourceID;

        switch (item) {
            case 1:
                resourceID = R.drawable.uls_state_normal;
                break;
            default:
                break;
        }
        return resourceID;
    }

    /**
     * 查看图值正常，异常两种.
     *
     * @param item
     * @return
     */
    public static int resourcesMatch(Integer item) {

        // Same mapping as requireImageResId: 1 is normal, while null or any other value is
        // abnormal.
        int resourceID = R.drawable.uls_state_abnromal;

        if (item == null)
            return resourceID;

        switch (item) {
            case 1:
                resourceID = R.drawable.uls_state_normal;
                break;
            default:
                break;
        }

        return resourceID;

    }

    /**
     * 分享图值正常，异常两种.
     *
     * @param item
     * @return
     */
    public static int resourcesMatch2Share(Integer item) {
        // Here the test is reversed: only 2 is abnormal. So a value of 3 shows as abnormal on
        // screen but normal when shared, and null counts as normal.
        if (item != null)
            switch (item) {
                case 2:
                    return R.drawable.share_urine_unnormal;

                default:
                    return R.drawable.share_urine_normal;

            }
        else
            return R.drawable.share_urine_normal;
    }

    @Override
    protected UrinalysisController createCacheController() {
        UrinalysisController controller = new UrinalysisController();
        // Links the new controller back to this module.
        controller.setSyncModule(this);
        return controller;
    }

    @Override
    protected MeasureProxy<?> setupMeasureFragmentProxy() {
        return new UrinalysisTabFactory(DeviceType2.URINE);
    }

    @Override
    public void onMCloudInfoInited() {
        setName(R.string.module_urinalysis);
        setIntroduce(R.string.module_urinalysis_description);
        setDrawable(R.drawable.monitor_ic_urinalysis);
        setPublic(true);
        setAllowGegua(true);
        setCheckedBackground(R.drawable.selector_device_urinalysis);
        setDisplayDrawable(R.drawable.icon_urinalysis);
        setOnlyItemId(13);
        setDevice(DeviceType2.URINE);
    }

    public static ModuleSpecification defaultSpec;

    @Override
    public ModuleSpecification onMCloudDefSpecificationInited() {
        // Built once and kept in mDefaultSpecification, so later calls return the same object with
        // its settings.
        if (mDefaultSpecification == null) {
            mDefaultSpecification = new ModuleSpecification();
            mDefaultSpecification.setOrderInCategory(ORDER_IN_CATEGORY);
            mDefaultSpecification.setTag(DEVICE.getModuleId());
            // The category is stored as text, so CATEGORY 0 becomes "0".
            mDefaultSpecification.setCategory(String.valueOf(CATEGORY));
            mDefaultSpecification.setDownloadLink(DOWNLOAD_LINK);
            mDefaultSpecification.setClassName(UrinalysisModule.class.getSimpleName());
            mDefaultSpecification.setDisplayMode(DisplayMode.DISPLAY);
            mDefaultSpecification.setPackageName(CloudApplication.getInstance().getPackageName());
            mDefaultSpecification.setDescription(null);

            // Config flags are stored as the string "true", not as booleans.
            mDefaultSpecification.putConfig("default_install", "true");
            mDefaultSpecification.putConfig("default_show_in_homepage", "true");
            mDefaultSpecification.putConfig("is_uninstallable", "true");

        }
        return mDefaultSpecification;
    }

    @Override
    public int getRecordStateResourceId(int index) {
        return 0;
    }

    @Override
    public String getRecordStateResourceUri(int index) {
        return null;
    }

    public int getRecordStateResourceId(BaseMeasureData result) {
        return 0;
    }

    /**
     * Because the constructor is private, no other class can create an instance with new.
     */
    private UrinalysisModule() {

    }

    public void toDataCenter(Context context) {
        MeasureDataActivity.start(context, 536870913, this);
    }

    @Override
    public void toSingleDetail(Context context, final String measureUID) {
        MeasureDataActivity.start(context, 268435457, measureUID, this);
    }

    @Override
    public Fragment obtainSingleDetail(final String measureUID) {
        // Each call returns a new, empty BaseFragment.
        return new BaseFragment();
    }

    @Override
    public Fragment obtainDataCenter() {
        // Asks the cached controller for the fragment, passing false as the second argument.
        return getCacheController().getFragment(4097, false);
    }

    public String makeDataProviderTag() {
        return null;
    }

    public static String getRefValue(String identity) {
        // Looks up the identity in Urinalysis.refMappingValue and returns what that map holds for
        // it.
        return Urinalysis.refMappingValue.get(identity);
    }

}
