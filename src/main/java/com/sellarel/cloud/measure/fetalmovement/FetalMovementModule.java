/*
 * Describes the fetal movement module to the module framework: its name, icons and device type,
 * and its default specification. The specification holds the category, order, tag and the install,
 * homepage and uninstall flags. The module creates the sync controller that owns its cached
 * records, whose list page obtainDataCenter returns, and the proxy for its measuring screen. It
 * also opens the data center and single-record screens. Static helpers format elapsed seconds and
 * do date arithmetic on Calendar values.
 */
package com.sellarel.cloud.measure.fetalmovement;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.device.DeviceSetting;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.fetalmovement.controller.FetalMovementSyncController;
import com.sellarel.cloud.measure.fetalmovement.proxy.FetalMovementMeasureProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.controller.module.DisplayMode;
import com.sellarel.framework.data.controller.module.ModuleSpecification;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FetalMovementModule extends
        BaseModule<FetalMovementSyncController> {

    public static final String DOWNLOAD_LINK = "www.download-site.example";

    public static final int CATEGORY = 0;
    public static final int ORDER_IN_CATEGORY = 4;
    public static final DeviceType2 DEVICE = DeviceType2.FM;

    @Override
    protected FetalMovementSyncController createCacheController() {
        FetalMovementSyncController controller = new FetalMovementSyncController();
        // The controller is given a link back to this module.
        controller.setSyncModule(this);
        return controller;
    }

    @Override
    public void onMCloudInfoInited() {
        setName(R.string.module_fetal_movement_doppler);
        setIntroduce(R.string.module_fetaldoppler_description);
        setDrawable(R.drawable.monitor_ic_fetal_movement);
        setAllowGegua(false);
        setPublic(true);

        setCheckedBackground(R.drawable.selector_device_fetalmovement);
        setDisplayDrawable(R.drawable.icon_fetalmovement);
        setOnlyItemId(6);
        setDevice(DeviceType2.FM);
    }

    @Override
    public ModuleSpecification onMCloudDefSpecificationInited() {
        // The specification object is created only once, and each call writes the same values into
        // it again.
        if (mDefaultSpecification == null) {
            mDefaultSpecification = new ModuleSpecification();
        }
        mDefaultSpecification.setOrderInCategory(ORDER_IN_CATEGORY);
        mDefaultSpecification.setTag(DEVICE.getModuleId());
        mDefaultSpecification.setCategory(String.valueOf(CATEGORY));
        mDefaultSpecification.setDownloadLink(DOWNLOAD_LINK);

        mDefaultSpecification.setClassName(FetalMovementModule.class
                .getSimpleName());

        mDefaultSpecification.setPackageName(CloudApplication.getInstance()
                .getPackageName());
        mDefaultSpecification.setDisplayMode(DisplayMode.DISPLAY);
        mDefaultSpecification.putConfig("version", "1");

        mDefaultSpecification.putConfig(
                "default_install", "true");
        mDefaultSpecification.putConfig(
                "default_show_in_homepage", "true");

        mDefaultSpecification.putConfig(
                "is_uninstallable", "true");

        return mDefaultSpecification;
    }

    /**
     * Drops whole days first, then formats the rest as HH:MM:SS. For example, 90061 s (one day,
     * one hour, one minute and one second) becomes 3661 and shows 01:01:01.
     */
    public static String getDisplayTextFromSecond(int second) {
        int hour = 0;// 小时数
        int minute = 0;// 分钟数

        if (second >= 24 * 3600) {
            second = second % (24 * 3600);
            if (second >= 3600) {
                hour = second / 3600;
                second = second % 3600;
                if (second >= 60) {
                    minute = second / 60;
                    second = second % 60;

                }
            } else {
                if (second >= 60) {
                    minute = second / 60;
                    second = second % 60;
                }
            }
        } else {
            if (second >= 3600) {
                hour = second / 3600;
                second = second % 3600;
                if (second >= 60) {
                    minute = second / 60;
                    second = second % 60;
                }
            } else {
                if (second >= 60) {
                    minute = second / 60;
                }
                second = second % 60;
            }
        }

        return unitFormat(hour) + ":" + unitFormat(minute) + ":"
                + unitFormat(second);
    }

    /**
     * Pads 0 to 9 with a leading zero; negative values and values of 10 or more are returned as
     * plain digits.
     */
    public static String unitFormat(int i) {// 时间格式化
        String s = "" + i;
        if (i >= 0 && i < 10) {
            s = "0" + Integer.toString(i);
        }
        return s;
    }

    /**
     * Parses a yyyy-MM-dd string in the default time zone and sets the time to midnight of that
     * day. An unparseable string prints the stack trace and returns null.
     */
    public static Calendar paseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = null;
        try {
            Date objDate = sdf.parse(date); // 解析得到Date类型的对象
            calendar = Calendar.getInstance(); // 获取Calendar对象并初始化为当前系统日期
            calendar.setTimeInMillis(objDate.getTime()); // 使用Date类型的对象来设置calendar的时间
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return calendar;
    }

    /**
     * Moves the given calendar back nine months and seven days in place and returns the same
     * object. The lenient Calendar carries a negative month or day back into the previous year or
     * month.
     */
    public static Calendar dateConfinement(Calendar calendar) {
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) - 9,
                calendar.get(Calendar.DAY_OF_MONTH) - 7);

        return calendar;

    }

    /**
     * The difference in milliseconds is read as an instant after the epoch in the default time
     * zone, and its day of year is returned. A zero difference therefore gives day 1 in zones at
     * or east of UTC, and a difference of more than a year wraps around.
     */
    public static int nowGestDay(Calendar mtime1, Calendar mtime2) { // 两日期之差换算成年内天数，mtime2早于mtime1时返回-1
        long baseMTime = mtime2.getTimeInMillis() - mtime1.getTimeInMillis();
        int nowDay = 0;
        if (baseMTime < 0)
            return -1;
        else {
            System.out.println(baseMTime);
            Calendar date_1 = Calendar.getInstance();
            date_1.setTimeInMillis(baseMTime);
            nowDay = date_1.get(Calendar.DAY_OF_YEAR);
            return nowDay;

        }
    }

    @Override
    public int getRecordStateResourceId(int recordSate) {
        // Every record state gets the same icon.
        return R.drawable.ic_fhr_move;
    }

    public void toDataCenter(Context context) {
        MeasureDataActivity.start(context, 536870913, this);
    }

    @Override
    public void toSingleDetail(Context context, String measureUID) {
        MeasureDataActivity.start(context, 268435457, measureUID, this);
    }

    @Override
    public Fragment obtainSingleDetail(String measureUID) {
        // No single-record fragment is supplied here; toSingleDetail opens an activity instead.
        return null;
    }

    @Override
    public Fragment obtainDataCenter() {
        // The list of the account's fetal movement records, the page the sync controller makes (4097).
        return getCacheController().getFragment(4097, false);
    }

    public String makeDataProviderTag() {
        return "fm";
    }

    @Override
    protected MeasureProxy<?> setupMeasureFragmentProxy() {
        // The proxy is built around the module's device field.
        return new FetalMovementMeasureProxy(device);
    }

    @Override
    public String getRecordStateResourceUri(int recordSate) {
        return null;
    }

    @Override
    public Object convertSettingValue(DeviceSetting settingType,
                                      char characteristic) {
        return null;
    }

    /**
     * This overload takes a measure bean and is separate from the override above; it returns 0 for
     * any bean.
     */
    public int getRecordStateResourceId(BaseMeasureData measureBean) {
        return 0;
    }

}
