/*
 * Maps each screen of the urine output module to a fragment for the given device type. The
 * overview, measure and setting screens, and createFragment through createOverview, each return a
 * new UrinaryProductionInputFragment. The result screen returns a
 * UrinaryProductionStatisticFragment. There is no history screen and no title format, so both
 * return null. Every fragment gets the incoming arguments Bundle as passed in.
 */
package com.sellarel.cloud.measure.urinaproduction.factory;

import android.os.Bundle;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.measure.urinaproduction.UrinaryProductionInputFragment;
import com.sellarel.cloud.measure.urinaproduction.UrinaryProductionStatisticFragment;
import com.sellarel.mcloud.data.bean.dbtable.UrinaryProduction;

/**
 * 尿量计的界面功能配置类-工厂类
 */
public class UrinaryProductionFactory extends MeasureProxy<UrinaryProduction> {

    public UrinaryProductionFactory(DeviceType2 type) {
        super(type);
    }

    @Override
    protected String getTitleFormat() {
        // No title format string is supplied for this device.
        return null;
    }

    @Override
    public MeasureFragment createFragment(Bundle arguments) {
        // Follows createOverview, which in turn follows createSetting.
        return createOverview(arguments);
    }

    @Override
    public MeasureFragment createOverview(Bundle arguments) {
        // Overview and measure both reuse the input fragment that createSetting builds, so changing
        // createSetting changes all three screens.
        return createSetting(arguments);
    }

    @Override
    public MeasureFragment createMeasure(Bundle arguments) {
        return createSetting(arguments);
    }

    @Override
    public MeasureFragment createResult(Bundle arguments) {
        UrinaryProductionStatisticFragment fragment = new UrinaryProductionStatisticFragment();
        // The Bundle is handed on as is, so the fragment sees exactly what the caller passed.
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public MeasureFragment createHistory(Bundle arguments) {
        // No history fragment exists for this device; callers get null.
        return null;
    }

    @Override
    public MeasureFragment createSetting(Bundle arguments) {
        UrinaryProductionInputFragment fragment = new UrinaryProductionInputFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
